/*
 * Builds a dialog sheet that edits one slot, chosen by index, of the owner view's event value:
 * which game object the slot refers to, a bone tag value and a bone info type. The constructor
 * reads the slot from parallel arrays in the owner's JNIEventValue into fields, lays out a title
 * and three label-and-control rows, and wires the controls to update those fields. Nothing reaches
 * the owner until apply() copies the fields back into the same arrays at the same index. The
 * object source is kept in parameterIndex: -1 for self, -2 for a specific object UID, and 0 or
 * more for a parameter object.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class EventObjectParamView extends DialogSheet {
    /**
     * Sheet width is three button heights plus four medium margins, passed to the DialogSheet
     * constructor.
     */
    private static final int contentWidth = LayoutMetrics.buttonHeight * 3 + LayoutMetrics.marginMedium * 4;

    private EventValueView owner;
    /**
     * Position of the edited entry in every per-slot array of the owner's event value; the
     * constructor and apply() both use it.
     */
    private final int index;

    /**
     * -1 means self, -2 means a specific object picked by UID, and 0 or more is a zero-based
     * parameter object index.
     */
    private int parameterIndex;
    private long objectType;
    private JNIEventValue objectUid;

    private EventValueView valueEditor;
    private Button boneTypeButton;

    /**
     * Display text for the bone info type; the stored type value is used directly as an index
     * here, so it must lie in 0..5.
     */
    private final String[] labels = {
        LocalizedStrings.boneInfoTypeOption0,
        LocalizedStrings.boneInfoTypeOption1,
        LocalizedStrings.boneInfoTypeOption2,
        LocalizedStrings.boneInfoTypeOption3,
        LocalizedStrings.boneInfoTypeOption4,
        LocalizedStrings.boneInfoTypeOption5,
    };

    public EventObjectParamView(Context ctx, EventValueView owner, int index, DialogSheetDelegate delegate) {
        super(ctx, contentWidth, delegate);

        this.owner = owner;
        this.index = index;
        JNIEventValue v = owner.eventValue;
        parameterIndex = v.iEventObjectsFromParameterObjectIndex[index];
        objectUid = v.iEventObjectsGameObjectUID[index];
        // For self the type comes from the owner view; in every other case it is read from the
        // slot's stored game object type.
        objectType = (parameterIndex == -1
            ? owner.objectTypeId
            : (parameterIndex == -2 ? v.iEventObjectsGameObjectType[index] : v.iEventObjectsGameObjectType[index]));

        // ------------------------------------------------------------------

        final int TITLE_WIDTH = ((LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2) - LayoutMetrics.buttonHeight * 4);
        final int titleWidth = (int) (TITLE_WIDTH * 0.6f);
        final TextView nameText = WidgetFactory.createTrimmedTextView(ctx, LocalizedStrings.boneInfo);
        GameUtils.alignViewTopLeft(nameText, (LayoutMetrics.screenWidth - titleWidth) / 2, LayoutMetrics.marginMedium, titleWidth, LayoutMetrics.buttonHeight);
        addToButtonBar(nameText);

        // ------------------------------------------------------------------

        final int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.5f);

        int x = LayoutMetrics.marginMedium;
        final int firstY = LayoutMetrics.marginMedium;
        int y = firstY;

        // ------------------------------------------------------------------

        TextView label = WidgetFactory.createTrimmedStyledTextView(ctx, LocalizedStrings.object, LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, x, y, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(label);

        x += labelWidth;
        final Button button = WidgetFactory.createStyledButton(ctx, "", 0.0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0f);
        GameUtils.alignViewTopLeft(button, x, y, LayoutMetrics.screenWidth - x - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
        // The object button only opens a chooser when the owner's context type is 1; otherwise it
        // just shows the current choice.
        if (owner.contextType == 1) {
            button.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                final JNIBehaviorInfo bi = owner.behaviorInfo;
                final String[] parameterObjectList = bi.iParameterObjectName;
                final int NUM = (parameterObjectList != null ? parameterObjectList.length : 0);
                // The chooser has self first, then one entry per parameter object, then the
                // specific-ID entry last, so a behavior with no parameter objects gives two
                // entries.
                final String[] list = new String[1 + NUM + 1];
                list[0] = MainController.GameObjectGetName(bi.iCurrentGameObjectType);
                for (int i = 0; i < NUM; ++i) {
                    list[1 + i] = owner.behaviorInfo.iParameterObjectName[i];
                }
                list[1 + NUM] = LocalizedStrings.specificIdObject;

                final String[] details = new String[1 + NUM + 1];
                details[0] = LocalizedStrings.self + ": " + MainController.GameObjectGetName(owner.behaviorInfo.iCurrentGameObjectType);
                for (int i = 0; i < NUM; ++i) {
                    details[1 + i] = LocalizedStrings.parameterObject + (i+1) + ": " + owner.behaviorInfo.iParameterObjectName[i];
                }
                details[1 + NUM] = LocalizedStrings.specificIdObject;

                // Which maps back by position: with two parameter objects the list has four
                // entries, which 0 gives parameterIndex -1, which 2 gives 1 (shown as parameter
                // object 2), and which 3 opens the object picker.
                DialogBuilder.createUntitledNumberedList( ctx, details, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
                    if (which < 0) return;

                    if (which >= list.length - 1) {
                        // The picker works on a separate value made by EventValueNew and filled
                        // from the current UID when there is one, so objectUid is replaced only
                        // when onDone runs.
                        JNIEventValue fixedUid = MainController.EventValueNew(0);
                        if (objectUid != null) fixedUid.copy(objectUid);
                        ObjectPickerSheet dlg = new ObjectPickerSheet( MainController.mainActivity, objectType, fixedUid, false, new DialogSheetDelegate() {
                            @Override
                            public boolean onDone(DialogSheet s) {
                                ObjectPickerSheet d = (ObjectPickerSheet) s;
                                // Choosing a specific object switches the source to -2 and takes
                                // both type and UID from the picker.
                                parameterIndex = -2;
                                objectType = d.getObjectType();
                                objectUid = d.getObjectUID();
                                button.setText(LocalizedStrings.specificIdObject+ ": " + MainController.GameObjectGetName(objectType));
                                return true;
                            }
                            @Override
                            public void onCancel(DialogSheet s) {
                            }
                        });
                        dlg.show();
                    } else {
                        parameterIndex = which - 1;
                        // The type is looked up from the displayed object name in list, not from
                        // details, which carries prefixes.
                        objectType = MainController.GameObjectGetType(list[which]);
                        button.setText(details[which]);
                    }
                }} ).show();
            }} );
        }
        // Initial button text follows the same three cases as the chooser; parameter objects are
        // numbered from 1 for display.
        button.setText(parameterIndex == -1
            ? LocalizedStrings.self + " " + MainController.GameObjectGetName(objectType)
            : (parameterIndex == -2
                ? LocalizedStrings.specificIdObject + ": " + MainController.GameObjectGetName(objectType)
                : LocalizedStrings.parameterObject + (parameterIndex + 1) + ": " + MainController.GameObjectGetName(v.iEventObjectsGameObjectType[index])));
        addToBody(button);

        // ------------------------------------------------------------------ new row

        x = LayoutMetrics.marginMedium;
        // Each new row starts at the left margin, one button height plus one medium margin lower.
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        label = WidgetFactory.createTrimmedStyledTextView( ctx, LocalizedStrings.boneTag, LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, x, y, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(label);

        x += labelWidth;
        // The editor gets its own event value of the owner's tag kind; the slot's bone tag is
        // copied in and refresh() is needed so the view shows the copied value.
        valueEditor = new EventValueView(getContext(), null, MainController.EventValueNew(owner.eventValue.iNumberOrStringTag), x, y, LayoutMetrics.screenWidth - x, LayoutMetrics.buttonHeight);
        valueEditor.eventValue.copy(owner.eventValue.iBoneTag[index]);
        valueEditor.refresh();
        addToBody(valueEditor);

        // ------------------------------------------------------------------ new row

        x = LayoutMetrics.marginMedium;
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        label = WidgetFactory.createTrimmedStyledTextView(ctx, LocalizedStrings.boneInfo, LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, x, y, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(label);

        x += labelWidth;
        // The selected option index is kept in the button's tag, which apply() reads back.
        boneTypeButton = WidgetFactory.createDialogButton(ctx, "", labels, 0.0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0f, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which < 0) return;
                boneTypeButton.setTag(new Integer(which));
                boneTypeButton.setText(labels[which]);
            }
        });
        // Tag and text are seeded from the stored bone info type before any choice is made, so
        // apply() always finds an Integer tag.
        boneTypeButton.setTag(new Integer(owner.eventValue.iBoneInfoType[index]));
        boneTypeButton.setText(labels[owner.eventValue.iBoneInfoType[index]]);
        GameUtils.alignViewTopLeft(boneTypeButton, x, y, LayoutMetrics.screenWidth - x - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
        addToBody(boneTypeButton);
    }

    /**
     * Writes the edited fields into the owner's arrays at index; before this call the owner's
     * event value is left unchanged by the sheet.
     */
    public void apply() {
        JNIEventValue v = owner.eventValue;
        v.iEventObjectsGameObjectType[index] = objectType;
        v.iEventObjectsFromParameterObjectIndex[index] = parameterIndex;
        v.iEventObjectsGameObjectUID[index] = objectUid;
        // The bone tag is copied into the existing slot object rather than replaced by the
        // editor's value.
        v.iBoneTag[index].copy(valueEditor.eventValue);
        owner.eventValue.iBoneInfoType[index] = ((Integer)boneTypeButton.getTag()).intValue();
    }
}
