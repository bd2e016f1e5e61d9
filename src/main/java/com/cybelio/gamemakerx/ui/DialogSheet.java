package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;

/**
 * A modal dialog with an optional scroll view and an optional button bar with
 * Cancel and Done buttons above the body. The Cancel button sits at the left edge
 * and the Done button at the right edge. If the user hits system UI back while
 * a DialogSheet is open, the sheet is dismissed without calling any delegate.
 */
public abstract class DialogSheet extends RelativeLayout {
    private int sheetHeight;
    private RelativeLayout buttonBar;
    private LinearLayout scrim;
    private RelativeLayout bodyContainer;
    private Button doneButton;
    private Button cancelButton;
    private DialogSheetDelegate delegate;

    private BackPressListener previousBackListener;

    /**
     * Back press dismisses the sheet without calling the delegate, unlike the Cancel and Done
     * buttons.
     */
    private BackPressListener backListener = new BackPressListener() {
		@Override
		public boolean backPressed() {
			dismiss();
			return false;
		}
    };

    /** Constructor */
    public DialogSheet(Context context, int height, DialogSheetDelegate delegate) {
        super(context);
        buildLayout(context, height, delegate, false, true);
    }

    /** Constructor (specify with or without button bar) */
    public DialogSheet(Context context, int height, DialogSheetDelegate delegate,
                       boolean useButtonBar) {
        super(context);
        buildLayout(context, height, delegate, false, useButtonBar);
    }

    /** Constructor (specify with or without scrollview and with or without button bar) */
    public DialogSheet(Context context, int height, DialogSheetDelegate delegate,
                       boolean useScrollview, boolean useButtonBar) {
        super(context);
        buildLayout(context, height, delegate, useScrollview, useButtonBar);
    }

    /**
     * Build the layout for the sheet.
     *
     * @param context Context.
     * @param height Height of sheet in pixels.
     * @param delegate Delegate to handle onCancel(), onDone() callbacks.
     * @param useScrollview Add a ScrollView under the button bar.
     * @param useButtonBar Add a button bar at the top.
     */
    private void buildLayout(Context context, int height, DialogSheetDelegate delegate,
                             boolean useScrollview, boolean useButtonBar) {
        sheetHeight = height;
        this.delegate = delegate;

        // With a bar, room is reserved for one button plus a small margin above and below it. For
        // example, buttonHeight 40 and marginSmall 8 give 56.
        final int heightForButtonBar = useButtonBar ?
                LayoutMetrics.buttonHeight + 2 * LayoutMetrics.marginSmall : 0;
        // Top of the button bar; the sheet hangs from the bottom of the screen. For example,
        // screenHeight 800, height 400 and a bar of 56 give 344. Callers keep height plus bar
        // within screenHeight so this stays non-negative.
        final int availableHeight = LayoutMetrics.screenHeight - (height + heightForButtonBar);

        if (useButtonBar) {
            // Button bar
            buttonBar = new RelativeLayout(context);
            buttonBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
            GameUtils.alignViewTopLeft(buttonBar, 0, availableHeight, LayoutParams.FILL_PARENT,
                    heightForButtonBar);
            addView(buttonBar);

            // Highlight at top of button bar
            LinearLayout ll = new LinearLayout(getContext());
            ll.setBackgroundColor(GameUtils.rotateRight8(255));
            GameUtils.alignViewTopLeft(ll, 0, 0, LayoutMetrics.screenWidth, 2);
            buttonBar.addView(ll);

            // Keyline at bottom of button bar
            ll = new LinearLayout(getContext());
            ll.setBackgroundColor(GameUtils.rotateRight8(255));
            GameUtils.layoutViewWithRules(ll,
                    RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM,
                    0, 0, LayoutMetrics.screenWidth, 2);
            buttonBar.addView(ll);

            // Cancel and Done buttons (on button bar)
            cancelButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.cancel);
            // The sheet is dismissed before the delegate hears onCancel, and a null delegate is
            // allowed.
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (DialogSheet.this.delegate != null) {
                        DialogSheet.this.delegate.onCancel(DialogSheet.this);
                    }
                }
            });
            GameUtils.alignViewTopLeft(cancelButton,
                                       LayoutMetrics.marginSmall, LayoutMetrics.marginSmall,
                                       2 * LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            buttonBar.addView(cancelButton);

            doneButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.ok);
            // The sheet closes only when there is no delegate or onDone returns true, so a
            // delegate can keep it open, for example while input is incomplete.
            doneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogSheet.this.delegate == null ||
                            DialogSheet.this.delegate.onDone(DialogSheet.this)) {
                        dismiss();
                    }
                }
            });
            // Right-aligned: button width 2 * buttonHeight plus a small margin from the right
            // edge. For example, 480 - 80 - 8 = 392.
            GameUtils.alignViewTopLeft(doneButton,
                    LayoutMetrics.screenWidth - 2 * LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall,
                    LayoutMetrics.marginSmall,
                    2 * LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            buttonBar.addView(doneButton);
        } else {
            // Without a bar, both buttons sit directly on the sheet, starting a small margin below
            // the top of the body area.
            cancelButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.cancel);
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (DialogSheet.this.delegate != null) {
                        DialogSheet.this.delegate.onCancel(DialogSheet.this);
                    }
                }
            });
            GameUtils.alignViewTopLeft(cancelButton,
                                       LayoutMetrics.marginSmall,
                                       availableHeight + LayoutMetrics.buttonHeight +
                                       LayoutMetrics.marginSmall,
                                       2 * LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);

            doneButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.ok);
            doneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogSheet.this.delegate == null ||
                            DialogSheet.this.delegate.onDone(DialogSheet.this)) {
                        dismiss();
                    }
                }
            });
            GameUtils.alignViewTopLeft(doneButton,
                    LayoutMetrics.screenWidth - 2 * LayoutMetrics.buttonHeight -
                    LayoutMetrics.marginSmall,
                    availableHeight + LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall,
                    2 * LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);

            // Buttons are added before the body so that addView(bodyContainer, 0) below keeps the
            // body drawn beneath them.
            addView(cancelButton);
            addView(doneButton);
        }

        // Add bodyContainer as a view or just a container, overflow content into a scroll view.
        final int bodyTopMargin = availableHeight +
                (useButtonBar ? heightForButtonBar : LayoutMetrics.buttonHeight);
        // With a bar, the body starts right under it, so its bottom lands on the screen bottom,
        // for example 344 + 56 + 400 = 800. Without a bar, the offset is buttonHeight instead.
        if (useScrollview) {
            // ScrollView
            final ScrollView sv = new ScrollView(context);
            sv.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
            GameUtils.alignViewTopLeft(sv, 0, bodyTopMargin, LayoutParams.FILL_PARENT, sheetHeight);
            addView(sv);

            // Container for body views
            bodyContainer = new RelativeLayout(context);
            bodyContainer.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
            // Bottom padding keeps the last body view from touching the end of the scrolled
            // content.
            bodyContainer.setPadding(0, 0, 0, LayoutMetrics.marginSmall);
            // WRAP_CONTENT height lets the body grow past sheetHeight so that the ScrollView can
            // scroll it.
            sv.addView(bodyContainer, 0, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
                                                          LayoutParams.WRAP_CONTENT));
        } else {
            bodyContainer = new RelativeLayout(context);
            bodyContainer.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
            GameUtils.alignViewTopLeft(bodyContainer, 0, bodyTopMargin, LayoutParams.FILL_PARENT,
                                       sheetHeight);
            addView(bodyContainer, 0);
        }

        // Add dimming scrim at bottom of stack; it swallows clicks on whatever lies behind the sheet.
        scrim = new LinearLayout(context);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
        scrim.setBackgroundColor(GameUtils.rotateRight8(187));
        GameUtils.alignViewTopLeft(scrim, 0, 0,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Index 0 puts the scrim beneath the body, the bar and the buttons, so only the area
        // outside the sheet is dimmed.
        addView(scrim, 0);

        // The sheet starts hidden; show() attaches it and makes it visible.
        setVisibility(View.INVISIBLE);
    }

    /** Add a view to the body area. */
    public void addToBody(View child) {
        bodyContainer.addView(child);
    }

    /** Add a view to the button bar. */
    public void addToButtonBar(View child) {
        // buttonBar is null when the sheet was built without a button bar, so this is only for
        // sheets with a bar.
        buttonBar.addView(child);
    }

    /** Set the Cancel button visible or invisible. */
    public void setCancelButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's place in the layout, unlike GONE.
        cancelButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Set the Done button visible or invisible. */
    public void setDoneButtonVisible(boolean visible) {
        doneButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Dismiss the dialog without triggering callbacks. */
    public void dismiss() {
        // Detaches the sheet, so a later show() re-adds it. The back handler goes back to whatever
        // show() saved, or to null if show() was never called.
        MainController.instance.removeChildView(DialogSheet.this);
        setVisibility(View.INVISIBLE);
        MainController.instance.backHandler = previousBackListener;
    }

    /** Remove scrim that dims the background. */
    public void removeScrim() {
        removeView(scrim);
    }

    /** Add to view hierarchy, and make visible. */
    public void show() {
        // Route back presses to this sheet while it is shown
        previousBackListener = MainController.instance.backHandler;
        // show() and dismiss() pair up. A second show() while shown would save this sheet's own
        // listener as the previous one.
        MainController.instance.backHandler = backListener;

        // The sheet is only added when detached. bringToFront then places it above views added
        // since it was attached.
        if (getParent() ==  null) {
            MainController.instance.addView(this);
        }
        bringToFront();
        setVisibility(View.VISIBLE);
    }

    /** Set cancel button text */
    public void setCancelButtonText(String s) {
        cancelButton.setText(s);
    }

    /** Set done button text */
    public void setDoneButtonText(String s) {
        doneButton.setText(s);
    }

    /** Set the delegate to use for callbacks in response to button presses. */
    public void setUISheetDelegate(DialogSheetDelegate delegate) {
        // A null delegate is accepted; Done then always dismisses.
        this.delegate = delegate;
    }
}
