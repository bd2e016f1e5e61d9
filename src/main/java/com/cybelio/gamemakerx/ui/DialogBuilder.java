/*
 * Builds one AlertDialog from a long parameter list, whose body is a message, a single-choice
 * list, a multi-choice list or buttons only, with an optional text input box. The static factories
 * fix the title, button labels, back-button handling and body kind for each use; callers then call
 * show(). A single OnClickListener receives button presses, list taps and cancels, told apart by
 * its which argument. When an input box is present, the show listener focuses it and opens the
 * keyboard, and getInputText reads it back from the focused view.
 */
package com.cybelio.gamemakerx.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;

public class DialogBuilder
{
    /**
     * Created in setup; setView and show work on it afterwards.
     */
    private AlertDialog dialog;
    /**
     * Set only when includeInputBox is true. The show listener reads this field when the dialog
     * appears, so assigning it after the listener is registered still works.
     */
    private EditText input;
    /**
     * Kept for the input-method lookup that runs after the dialog is shown.
     */
    private Context context;

    /**
     * Private, so dialogs are made only through the static factories.
     */
    private DialogBuilder(Context context, String title, boolean lockBackButton, String message, String[] stringArray, String positiveButton, String negativeButton, boolean includeInputBox, String inputDefault, DialogInterface.OnClickListener onClick, DialogInterface.OnMultiChoiceClickListener multiChoiceListener, boolean[] checkedItems)
    {
        setup(context, title, lockBackButton, message, stringArray, positiveButton, negativeButton, includeInputBox, inputDefault, onClick, multiChoiceListener, checkedItems);
    }

    /**
     * A non-null message takes precedence: in that case stringArray and multiChoiceListener are
     * ignored.
     */
    public void setup(Context context, String title, boolean lockBackButton, String message, String[] stringArray, String positiveButton, String negativeButton, boolean includeInputBox, String inputDefault, DialogInterface.OnClickListener onClick, DialogInterface.OnMultiChoiceClickListener multiChoiceListener, boolean[] checkedItems)
    {
        this.context = context;

        // MainController.contextType is passed as the builder's theme argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, MainController.contextType);
        builder.setTitle(title);
        // The message is set on the created dialog rather than on the builder, so the list branch
        // below is skipped entirely.
        if (message != null)
        {
            dialog = builder.create();
            dialog.setMessage(message);
        }
        else
        {
            // When the message and both listeners are null, the dialog has no list and shows only
            // its title, its buttons and any input box.
            if (onClick != null && multiChoiceListener == null)
            {
                //single list selector
                builder.setItems(stringArray, onClick);
            }
            else if (multiChoiceListener != null)
            {
                //multiple list selector
                if (checkedItems == null)
                    checkedItems = new boolean[stringArray.length];
                builder.setMultiChoiceItems(stringArray, checkedItems, multiChoiceListener);
            }
            dialog = builder.create();
        }
        // Taps outside do not cancel. Only back (when lockBackButton is true) or a programmatic
        // cancel reaches the cancel listener.
        dialog.setCanceledOnTouchOutside(false);
        // A cancel is reported to onClick as which = BUTTON_NEGATIVE. If onClick is null, nothing
        // is reported.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                if (onClick != null)
                    onClick.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        // The window background is a solid colour derived from Color.WHITE by
        // GameUtils.rotateRight8.
        Drawable colorDrawable = new ColorDrawable(GameUtils.rotateRight8(Color.WHITE));
        dialog.getWindow().setBackgroundDrawable(colorDrawable);

        // When lockBackButton is false, back only dismisses, so neither onCancel nor onClick runs.
        // When it is true, back keeps the default handling, which cancels and so reaches onClick
        // with BUTTON_NEGATIVE.
        if (!lockBackButton)
        {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dialogInterface.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        // The keyboard request is posted to run after the current message, once the shown dialog's
        // window exists. toggleSoftInput switches the keyboard's state rather than only opening
        // it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                if (input != null)
                {
                    input.setFocusable(true);
                    input.setFocusableInTouchMode(true);

                    input.requestFocus();

                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((InputMethodManager) DialogBuilder.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                }
            }
        });

        // Both buttons share onClick, which tells them apart by BUTTON_POSITIVE and
        // BUTTON_NEGATIVE. A null label adds no button.
        if (positiveButton != null)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, onClick);
        if (negativeButton != null)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, onClick);
        // The default text is fully selected, so typing replaces it.
        if (includeInputBox)
        {
            input = new EditText(context);
            input.setText(inputDefault);
            input.selectAll();
            dialog.setView(input);
        }
    }

    /**
     * Replaces the dialog's content view, including any input box set by setup.
     */
    public void setView(View view)
    {
        dialog.setView(view);
    }

    public void show()
    {
        dialog.show();
    }

    /**
     * The dialog's focused view must be an EditText. If another view has focus, the cast throws
     * ClassCastException; if nothing has focus, the call throws NullPointerException.
     */
    public static final String getInputText(DialogInterface dialogInterface)
    {
        AlertDialog dialog = ((AlertDialog) dialogInterface);
        return ((EditText) dialog.getCurrentFocus()).getText().toString();
    }

    /*
     * Static builder functions
     */

    public static final DialogBuilder createAlert(Context context, DialogInterface.OnClickListener onClick)
    {
        // No message and no list, so only the warning title and OK/Cancel are shown.
        return new DialogBuilder(context, LocalizedStrings.warning, false, null, null, LocalizedStrings.ok, LocalizedStrings.cancel, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    /**
     * Identical to createNotice: a hint title, OK and no listener.
     */
    public static final DialogBuilder createAlert(Context context, String msg)
    {
        return createNotice(context, msg);
    }
    public static final DialogBuilder createAlertWithText(Context context, String msg, DialogInterface.OnClickListener onClick)
    {
        return new DialogBuilder(context, LocalizedStrings.warning, false, msg, null, LocalizedStrings.ok, LocalizedStrings.cancel, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createConfirmWithText(Context context, String msg, DialogInterface.OnClickListener onClick)
    {
        // The same as createAlertWithText, but with yes/no labels.
        return new DialogBuilder(context, LocalizedStrings.warning, false, msg, null, LocalizedStrings.yes, LocalizedStrings.no, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createTitledMessage(Context context, String message)
    {
        return new DialogBuilder(context, LocalizedStrings.hint, false, message, null, LocalizedStrings.ok, null, false, null, null, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createTitledMessageWithListener(Context context, String message, DialogInterface.OnClickListener onClick)
    {
        // lockBackButton is true, so back cancels and onClick receives BUTTON_NEGATIVE even though
        // there is no negative button.
        return new DialogBuilder(context, LocalizedStrings.hint, true, message, null, LocalizedStrings.ok, null, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createTextInput(Context context, String title, String message)
    {
        // includeInputBox is false here, so this dialog shows only the message and OK, with no
        // text box.
        return new DialogBuilder(context, title, false, message, null, LocalizedStrings.ok, null, false, null, null, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createTitledConfirm(Context context, String message, DialogInterface.OnClickListener onClick)
    {
        return new DialogBuilder(context, LocalizedStrings.hint, true, message, null, LocalizedStrings.ok, LocalizedStrings.cancel, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createPrompt(Context context, String promptText, DialogInterface.OnClickListener onClick)
    {
        // No message, and promptText is prefilled into the input box.
        return new DialogBuilder(context, LocalizedStrings.pleaseInput, false, null, null, LocalizedStrings.ok, LocalizedStrings.cancel, true, promptText, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createEditPrompt(Context context, String content, String promptText, DialogInterface.OnClickListener onClick)
    {
        // The title is null, so only content, the input box and OK/Cancel appear.
        return new DialogBuilder(context, null, false, content, null, LocalizedStrings.ok, LocalizedStrings.cancel, true, promptText, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createEditPromptWithTitle(Context context, String title, String content, String promptText, DialogInterface.OnClickListener onClick)
    {
        return new DialogBuilder(context, title, false, content, null, LocalizedStrings.ok, LocalizedStrings.cancel, true, promptText, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createNumberedList(Context context, String title, String[] list, DialogInterface.OnClickListener onClick)
    {
        // Items are numbered from 1, so {"A","B"} becomes {"1.A","2.B"}, while the which value
        // passed to onClick for a list tap stays 0-based.
        String[] newList = new String[list.length];
        for (int i = 0; i < list.length; i++)
        {
            newList[i] = (i + 1) + "." + list[i];
        }
        return new DialogBuilder(context, LocalizedStrings.listTitlePrefix + title, false, null, newList, null, LocalizedStrings.cancel, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    /**
     * onClick receives OK, Cancel and cancel events, while multiClick receives each item toggle.
     */
    public static final DialogBuilder createNumberedMultiChoice(Context context, String title, String[] list, boolean[] checkedItems, DialogInterface.OnClickListener onClick, DialogInterface.OnMultiChoiceClickListener multiClick)
    {
        String[] newList = new String[list.length];
        for (int i = 0; i < list.length; i++)
        {
            newList[i] = (i + 1) + "." + list[i];
        }
        return new DialogBuilder(context, LocalizedStrings.listTitlePrefix + title, false, null, newList, LocalizedStrings.ok, LocalizedStrings.cancel, false, null, onClick, multiClick, checkedItems);
    }
    public static final DialogBuilder createUntitledNumberedList(Context context, String[] list, DialogInterface.OnClickListener onClick)
    {
        String[] newList = new String[list.length];
        for (int i = 0; i < list.length; i++)
        {
            newList[i] = (i + 1) + "." + list[i];
        }
        // The title is only the list prefix.
        return new DialogBuilder(context, LocalizedStrings.listTitlePrefix, false, null, newList, null, LocalizedStrings.cancel, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createInputWithDefault(Context context, String title, String inputDesc, String inputDefault)
    {
        // Only a Cancel button is added and onClick is null, so a press or a cancel reports
        // nothing back.
        return new DialogBuilder(context, title, false, inputDesc, null, null, LocalizedStrings.cancel, true, inputDefault, null, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createNotice(Context context, String msg)
    {
        // OK only closes the dialog, because no listener is attached.
        return new DialogBuilder(context, LocalizedStrings.hint, false, msg, null, LocalizedStrings.ok, null, false, null, null, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createNoticeWithListener(Context context, String msg, DialogInterface.OnClickListener onClick)
    {
        // Unlike createTitledMessageWithListener, back only dismisses here, so onClick is not
        // called.
        return new DialogBuilder(context, LocalizedStrings.hint, false, msg, null, LocalizedStrings.ok, null, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
    public static final DialogBuilder createYesNo(Context context, String msg, DialogInterface.OnClickListener onClick)
    {
        return createYesNoDialog(context, LocalizedStrings.yes, LocalizedStrings.no, msg, onClick);
    }
    public static final DialogBuilder createYesNoDialog(Context context, String yes, String no, String message, DialogInterface.OnClickListener onClick)
    {
        // lockBackButton is true, so back cancels and onClick sees BUTTON_NEGATIVE.
        return new DialogBuilder(context, LocalizedStrings.hint, true, message, null, yes, no, false, null, onClick, (DialogInterface.OnMultiChoiceClickListener) null, null);
    }
}
