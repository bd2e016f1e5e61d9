/*
 * Builds a scrollable sheet that edits one game object's data in place: name, visibility, a set of
 * optional built-in properties, X and Y position with their alignment, and the named custom
 * properties of the object's type. Every control writes straight into the JNIGameObjectData passed
 * to the constructor, and this class has no separate apply step. Optional values share one scheme:
 * a null field in objectData means the property is not overridden, and a checkbox switches that
 * field between null and the eventValue of the matching EventValueView, whose visibility follows
 * the checkbox. A view starts from the stored override when there is one, and otherwise from the
 * default value MainController returns for the object's type. Name, visibility and alignment edits
 * go through small listener classes in this package, which reach back into the panel's
 * package-private buttons and value views.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

/**
 * Layout is done by hand. Each child gets absolute coordinates from GameUtils.alignViewTopLeft
 * inside a RelativeLayout row, and a running left offset is reset to LayoutMetrics.marginMedium at
 * the start of every control group, then advanced past each part of the row.
 */
public class GameObjectPropertyPanel extends DialogSheet
{
    /**
     * Computed once, when the class is first initialized, so later changes to
     * LayoutMetrics.screenHeight do not reach it. It is half the screen height: for example 360
     * when screenHeight is 720.
     */
    public static final int dialogWidth = (int)(LayoutMetrics.screenHeight*0.5);
    
    /**
     * These views are fields rather than locals because each checkbox listener is created before
     * its view exists. Anonymous classes can capture only effectively final locals, while a field
     * is read at click time, after the constructor has assigned it.
     */
    private EventValueView depthValueView;
    private EventValueView stateValueView;
    private EventValueView angleValueView;
    private EventValueView directionValueView;
    private EventValueView xScaleValueView;
    private EventValueView yScaleValueView;
    private EventValueView animationRateValueView;
    private EventValueView speedValueView;
    private EventValueView speedAngleValueView;
    private EventValueView torqueValueView;
    /**
     * The lighting listener reads this field at click time to flip its own selection.
     */
    private Button lightingButton;
    private EventValueView blurValueView;
    
    /**
     * Package-private so that NameClickListener, NameDialogListener and VisibleDialogListener can
     * read the current text and set new labels after a dialog closes.
     */
    Button nameButton;
    Button visibleButton;

    /**
     * The option buttons switch between absolute and relative mode. The value buttons show the
     * relative percentage and are enabled only while the alignment type is at least 0.
     */
    Button xAlignButton;
    Button yAlignButton;
    Button xAlignValueButton;
    Button yAlignValueButton;

    /**
     * Always attached and without a checkbox, unlike the optional properties. The option dialog
     * listeners rewrite their eventValue when the alignment mode changes and then call refresh().
     */
    EventValueView xAlignValueView;
    EventValueView yAlignValueView;
    
    /**
     * objectId feeds only the title, while objectData is edited in place by every handler. Rows
     * are built top to bottom, and that is also their order on screen, because each createRow call
     * appends to the same vertical LinearLayout.
     */
    public GameObjectPropertyPanel(Context context, long objectId, final JNIGameObjectData objectData, boolean fromEvent, DialogSheetDelegate dialogSheetDelegate)
    {
        super(context, dialogWidth, dialogSheetDelegate);
        setCancelButtonVisible(false);
        
        // Title width is the screen width minus two medium margins and four button heights, then
        // scaled to 60 percent. With screenWidth 1000, marginMedium 10 and buttonHeight 50, this
        // is 1000 - 20 - 200 = 780 before scaling.
        int width = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium*2 - LayoutMetrics.buttonHeight*4;
        // The compound assignment casts the float product back to int and truncates it: 780
        // becomes 468. The title is then centred at x = (1000 - 468) / 2 = 266.
        width *= 0.6f;
        
        // With fromEvent, the title is the name, the object id label, a dash and objectId, then
        // the UID label, a dash and objectData.iUID. Otherwise it is just the object's name.
        TextView t = WidgetFactory.createTrimmedTextView(context, fromEvent ? (MainController.GameObjectGetName(objectId) + " " + LocalizedStrings.objectId + "-" + objectId + " " + LocalizedStrings.uidLabel + "-" + objectData.iUID) : MainController.GameObjectGetName(objectId));
        GameUtils.alignViewTopLeft(t, (LayoutMetrics.screenWidth-width)/2, LayoutMetrics.marginMedium, width, LayoutMetrics.buttonHeight);
        addToButtonBar(t);

        // Width of the label column, two button heights. With buttonHeight 50, each label or label
        // button is 100 wide.
        int labelButtonWidth = (int)(LayoutMetrics.buttonHeight*2.0f);
        
        // The body scrolls because the rows together can be taller than the sheet. The
        // LinearLayout inside it holds one RelativeLayout per row.
        ScrollView scrollView = new ScrollView(getContext());
        GameUtils.alignViewTopLeft(scrollView, 0, LayoutMetrics.marginMedium, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addToBody(scrollView);
        
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the layout grow with every row added, which gives the
        // ScrollView something to scroll.
        scrollView.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        
        RelativeLayout row;
        
        // The label sits in the label column at the left margin, and the control to its right
        // takes the rest of the row.
        int left = LayoutMetrics.marginMedium;
        t = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.name,  LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        // The name button spans the rest of the row: screen width minus the left margin, the label
        // column and a right margin.
        nameButton = WidgetFactory.createStyledButton(getContext(), null, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        nameButton.setText(objectData.iName);
        // A tap opens a prompt prefilled with this button's text. The accepted name goes to
        // objectData.iName and back onto this button.
        nameButton.setOnClickListener(new NameClickListener(this, objectData));
        GameUtils.alignViewTopLeft(nameButton, left+labelButtonWidth, 0, LayoutMetrics.screenWidth - left - labelButtonWidth - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(t);
        row.addView(nameButton);
        
        left = LayoutMetrics.marginMedium;
        t = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.visible,  LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        // Only iVisible == 1 shows the visible label; any other value shows the invisible one.
        visibleButton = WidgetFactory.createStyledButton(getContext(), objectData.iVisible==1 ? LocalizedStrings.visibleOption : LocalizedStrings.invisible, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        visibleButton.setOnClickListener(new VisibleClickListener(this, objectData));
        GameUtils.alignViewTopLeft(visibleButton, left+labelButtonWidth, 0, LayoutMetrics.screenWidth - left - labelButtonWidth - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(t);
        row.addView(visibleButton);
        
        // The lighting label, lighting button and blur controls are built but not placed in any row.
        left = LayoutMetrics.marginMedium;
        t = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.lightness,  LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        lightingButton = WidgetFactory.createCheckboxButton(getContext());
        // Selection mirrors iEnableBeLighting == 1.
        lightingButton.setSelected(objectData.iEnableBeLighting==1 ? true : false);
        lightingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The handler flips the selection first and then stores it, so iEnableBeLighting
                // ends up as 1 or 0 to match the new state.
                lightingButton.setSelected(lightingButton.isSelected()==false);
                objectData.iEnableBeLighting = lightingButton.isSelected() ? 1 : 0;
            }
        });
        GameUtils.alignViewTopLeft(lightingButton, left+labelButtonWidth, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        
        left = LayoutMetrics.marginMedium;
        Button blurButton = WidgetFactory.createDefaultButton(getContext(), LocalizedStrings.blur, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);
        blurButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same null-toggle scheme as the property rows below: null means no blur override,
                // and switching it on attaches the blur view's eventValue.
                if(objectData.iBlurEValue == null)
                {
                    objectData.iBlurEValue = blurValueView.eventValue;
                    blurValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iBlurEValue = null;
                    blurValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        // Starts selected only when a blur override is already stored.
        blurButton.setSelected(objectData.iBlurEValue != null);
        GameUtils.alignViewTopLeft(blurButton, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        // With no blur override, the view starts with a new event value from EventValueNew(0), so
        // the first switch-on attaches that value.
        blurValueView = new EventValueView(getContext(),
                null,
                objectData.iBlurEValue == null ?  MainController.EventValueNew(0): objectData.iBlurEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        blurValueView.setVisibility(objectData.iBlurEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        left = LayoutMetrics.marginMedium;
        // Checkbox for the optional depth override. Every optional property below repeats this
        // pattern: a click while the field is null stores the value view's eventValue in
        // objectData and shows the view, and the next click sets the field back to null and hides
        // the view.
        Button depthButton = WidgetFactory.createCheckboxButton(getContext());
        depthButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The null check on objectData, not the button's selection, decides the branch, so
                // the stored data and the checkbox stay in step.
                if(objectData.iDepthEValue == null)
                {
                    objectData.iDepthEValue = depthValueView.eventValue;
                    depthValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iDepthEValue = null;
                    depthValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        depthButton.setSelected(objectData.iDepthEValue != null);
        GameUtils.alignViewTopLeft(depthButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        // Move past the checkbox so the label starts right after it. The value view then starts
        // one label column further on.
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.depth,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);

        // With no override, the view shows the default value MainController supplies for this
        // object type and property code, so switching the checkbox on starts editing from that
        // default.
        depthValueView = new EventValueView(getContext(),
                null,
                objectData.iDepthEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -12) : objectData.iDepthEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        // Visibility starts in step with the checkbox selection set above.
        depthValueView.setVisibility(objectData.iDepthEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(depthButton);
        row.addView(t);
        row.addView(depthValueView);
        
        left = LayoutMetrics.marginMedium;
        // Picker button that offers a list of the type's states. It is shown only while the state
        // override is on, so the handler below shows and hides it together with the value view.
        final Button subStateButton = WidgetFactory.createStyledButton(getContext() , LocalizedStrings.state, 0, 0, 0, 0);
        subStateButton.setVisibility(objectData.iStateEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        Button stateButton = WidgetFactory.createCheckboxButton(getContext());
        stateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The state toggle also shows or hides the picker, so the picker can be used only
                // while the override is active.
                if(objectData.iStateEValue == null)
                {
                    objectData.iStateEValue = stateValueView.eventValue;
                    subStateButton.setVisibility(View.VISIBLE);
                    stateValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iStateEValue = null;
                    subStateButton.setVisibility(View.INVISIBLE);
                    stateValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        stateButton.setSelected(objectData.iStateEValue != null);
        GameUtils.alignViewTopLeft(stateButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.state,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        // The state row has four parts (checkbox, label, picker button, value view), so left moves
        // forward by the label column twice.
        left += labelButtonWidth;
        
        subStateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds two parallel arrays, state ids and their names, by asking the native side
                // for each index from 0 to count - 1. A count of 0 gives an empty list dialog.
                int num = MainController.ObjectGetGenerationStatesCount(objectData.iType);
                final long[] list = new long[num];
                final String[] labellist = new String[num];
                String s;
                for(int i = 0; i < list.length; ++i)
                {
                    JNIStateInfo readData = MainController.ObjectGetGenerationStateTop2Down(objectData.iType, -1, i);
                    
                    list[i] = readData.iState;
                    s = readData.iStateName;
                    labellist[i] = s;
                }
                
                // The numbered list shows the names, and the tapped index selects the matching id
                // from list.
                DialogBuilder.createUntitledNumberedList(getContext(), labellist, new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Negative values are Android's dialog button constants, not list rows, so
                        // they are ignored.
                        if(which < 0)
                            return;
                        // Reduces the expression to a single constant. It drops sub-values from
                        // index 1 onward, sets element 0 to type 0, stores the chosen state id as
                        // its long constant, clears its double constant, and then redraws the
                        // view.
                        stateValueView.eventValue.removeSubValuesAt(1);
                        stateValueView.eventValue.setValueTypeAt(0, 0);
                        stateValueView.eventValue.setNumberConstLongAt(0, list[which]);
                        stateValueView.eventValue.setNumberConstDoubleAt(0, 0.0);
                        stateValueView.refresh();
                    }
                }).show();
            }
        });
        GameUtils.alignViewTopLeft(subStateButton, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        left += labelButtonWidth;
        
        // Starts at the running left offset, after the checkbox, label and picker, and takes the
        // remaining width.
        stateValueView = new EventValueView(getContext(),
                null,
                objectData.iStateEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -7) : objectData.iStateEValue,
                left,
                0,
                LayoutMetrics.screenWidth - (left),
                LayoutMetrics.buttonHeight);
        stateValueView.setVisibility(objectData.iStateEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        // The state, direction and animation-rate rows are added only when GameObjectIsMaplayer
        // returns 0. Otherwise their controls are still built but never attached, so those
        // overrides keep the values they were loaded with.
        if(MainController.GameObjectIsMaplayer(objectData.iType) == 0)
        {
            row = createRow(linearLayout, LayoutMetrics.buttonHeight);
            row.addView(stateButton);
            row.addView(t);
            row.addView(subStateButton);
            row.addView(stateValueView);
        }
        
        // Angle override, using the same toggle scheme as depth.
        left = LayoutMetrics.marginMedium;
        Button angleButton = WidgetFactory.createCheckboxButton(getContext());
        angleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(objectData.iAngleEValue == null)
                {
                    objectData.iAngleEValue = angleValueView.eventValue;
                    angleValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iAngleEValue = null;
                    angleValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        angleButton.setSelected(objectData.iAngleEValue != null);
        GameUtils.alignViewTopLeft(angleButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.angle,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);

        // The angle's built-in default is fetched by its own property code, like the other
        // optional rows.
        angleValueView = new EventValueView(getContext(),
                null,
                objectData.iAngleEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -3) : objectData.iAngleEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        angleValueView.setVisibility(objectData.iAngleEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(angleButton);
        row.addView(t);
        row.addView(angleValueView);
        
        left = LayoutMetrics.marginMedium;
        // Like the state picker, this button is visible only while the direction override is on.
        final Button subDirectionButton = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.direction, 0, 0, 0, 0);
        
        Button directionButton = WidgetFactory.createCheckboxButton(getContext());
        directionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows and hides the picker along with the value view, the same way as the state
                // row.
                if(objectData.iDirectionIndexEValue == null)
                {
                    objectData.iDirectionIndexEValue = directionValueView.eventValue;
                    subDirectionButton.setVisibility(View.VISIBLE);
                    directionValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iDirectionIndexEValue = null;
                    subDirectionButton.setVisibility(View.INVISIBLE);
                    directionValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        directionButton.setSelected(objectData.iDirectionIndexEValue != null);
        GameUtils.alignViewTopLeft(directionButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.direction,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);

        left += labelButtonWidth;
        
        subDirectionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The chosen row index itself is stored, so the order of
                // LocalizedStrings.directionOptions defines the stored direction values.
                DialogBuilder.createUntitledNumberedList(getContext(), LocalizedStrings.directionOptions, new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if(which < 0)
                            return;
                        
                        // Reduces the direction expression to a single constant before storing the
                        // chosen index.
                        directionValueView.eventValue.removeSubValuesAt(1);
                        directionValueView.eventValue.setValueTypeAt(0, 0);
                        // The list index itself is stored as the constant: for example, the third
                        // entry stores 2.
                        directionValueView.eventValue.setNumberConstLongDoubleAt(0, which);
                        directionValueView.refresh();
                    }
                }).show();
            }
        });
        GameUtils.alignViewTopLeft(subDirectionButton, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        left += labelButtonWidth;
        
        directionValueView = new EventValueView(getContext(),
                null,
                objectData.iDirectionIndexEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -4) : objectData.iDirectionIndexEValue,
                left,
                0,
                LayoutMetrics.screenWidth - (left),
                LayoutMetrics.buttonHeight);
        // Set after the value view is created, so both direction controls start in step with the
        // override.
        subDirectionButton.setVisibility(objectData.iDirectionIndexEValue != null ? View.VISIBLE : View.INVISIBLE);
        directionValueView.setVisibility(objectData.iDirectionIndexEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        if(MainController.GameObjectIsMaplayer(objectData.iType) == 0)
        {
            row = createRow(linearLayout, LayoutMetrics.buttonHeight);
            row.addView(directionButton);
            row.addView(t);
            row.addView(subDirectionButton);
            row.addView(directionValueView);
        }
        
        left = LayoutMetrics.marginMedium;
        
        // A selected default button serves as the X label. It is two button heights tall and
        // covers both lines of the X row: the mode and percent buttons on top, the value view
        // below.
        t = WidgetFactory.createDefaultButton(getContext(), LocalizedStrings.xLabel,  LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny);
        t.setSelected(true);
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight*2);
        
        left += labelButtonWidth;
        
        // Alignment type -1 is shown as absolute position; any other value is shown as relative to
        // the screen.
        xAlignButton = WidgetFactory.createStyledButton(getContext(), objectData.iXAlignmentType==-1 ? LocalizedStrings.absolutePositionOption :  LocalizedStrings.relativeScreen, 0,0,0,0);
        GameUtils.alignViewTopLeft(xAlignButton, left, 0, (LayoutMetrics.screenWidth-left)/2, LayoutMetrics.buttonHeight);

        xAlignValueButton = WidgetFactory.createStyledButton(getContext(), objectData.iXAlignmentType+"%", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        // Enabled only for an alignment type of 0 or more, so the percentage prompt cannot be
        // opened in absolute mode.
        xAlignValueButton.setEnabled(objectData.iXAlignmentType >= 0);
        xAlignValueButton.setOnClickListener(new XAlignClickListener(this, objectData));
        GameUtils.alignViewTopLeft(xAlignValueButton, left+(LayoutMetrics.screenWidth-left)/2, 0, (LayoutMetrics.screenWidth-left)/2-LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);

        // Takes a snapshot of the alignment and X value as they were when the panel opened.
        // XAlignOptionDialogListener restores them when the user switches back to relative mode
        // and the object started out relative.
        int previousXAlignment = objectData.iXAlignmentType;
        JNIEventValue previousX = MainController.EventValueNew(0);
        previousX.copy(objectData.iXEValue);
        
        // The option listener receives the snapshot, not the live values, so later edits in this
        // panel do not change what it restores.
        xAlignButton.setOnClickListener(new XAlignOptionClickListener(this, objectData, previousXAlignment, previousX));
        // Placed one button height down, under the mode and percent buttons, and spans from the
        // label column to the screen edge. It edits objectData.iXEValue directly.
        xAlignValueView = new EventValueView(getContext(), null, objectData.iXEValue, left, LayoutMetrics.buttonHeight, LayoutMetrics.screenWidth - left, LayoutMetrics.buttonHeight);
        
        // Double-height row for the two lines of X controls.
        row = createRow(linearLayout, LayoutMetrics.buttonHeight*2);
        row.addView(t);
        row.addView(xAlignButton);
        row.addView(xAlignValueButton);
        row.addView(xAlignValueView);
        
        left = LayoutMetrics.marginMedium;

        // The Y row mirrors the X row, using iYAlignmentType, iYEValue and the Y listener classes.
        t = WidgetFactory.createDefaultButton(getContext(), LocalizedStrings.yLabel,  LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny);
        t.setSelected(true);
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight*2);
        
        left += labelButtonWidth;
        
        // Uses relativeScreenLabel for relative mode, the same string YAlignOptionClickListener
        // offers in its list.
        yAlignButton = WidgetFactory.createStyledButton(getContext(), objectData.iYAlignmentType==-1 ? LocalizedStrings.absolutePositionOption :  LocalizedStrings.relativeScreenLabel, 0,0,0,0);
        GameUtils.alignViewTopLeft(yAlignButton, left, 0, (LayoutMetrics.screenWidth-left)/2, LayoutMetrics.buttonHeight);

        yAlignValueButton = WidgetFactory.createStyledButton(getContext(), objectData.iYAlignmentType+"%", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        yAlignValueButton.setEnabled(objectData.iYAlignmentType >= 0);
        yAlignValueButton.setOnClickListener(new YAlignClickListener(this, objectData));
        GameUtils.alignViewTopLeft(yAlignValueButton, left+(LayoutMetrics.screenWidth-left)/2, 0, (LayoutMetrics.screenWidth-left)/2-LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
        
        // Snapshot for YAlignOptionDialogListener, taken before any edit in this panel.
        int previousYAlignment = objectData.iYAlignmentType;
        JNIEventValue previousY = MainController.EventValueNew(0);
        previousY.copy(objectData.iYEValue);
        
        yAlignButton.setOnClickListener(new YAlignOptionClickListener(this, objectData, previousYAlignment, previousY));
        // Second line of the Y row; it edits objectData.iYEValue directly.
        yAlignValueView = new EventValueView(getContext(), null, objectData.iYEValue, left, LayoutMetrics.buttonHeight, LayoutMetrics.screenWidth - left, LayoutMetrics.buttonHeight);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight*2);
        row.addView(t);
        row.addView(yAlignButton);
        row.addView(yAlignValueButton);
        row.addView(yAlignValueView);
        
        left = LayoutMetrics.marginMedium;
        // Horizontal scale override, using the same toggle scheme as depth.
        Button xScaleButton = WidgetFactory.createCheckboxButton(getContext());
        xScaleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(objectData.iXScaleEValue == null)
                {
                    objectData.iXScaleEValue = xScaleValueView.eventValue;
                    xScaleValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iXScaleEValue = null;
                    xScaleValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        xScaleButton.setSelected(objectData.iXScaleEValue != null);
        GameUtils.alignViewTopLeft(xScaleButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.horizontalScale,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        xScaleValueView = new EventValueView(getContext(),
                null,
                objectData.iXScaleEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -10) : objectData.iXScaleEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        xScaleValueView.setVisibility(objectData.iXScaleEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(xScaleButton);
        row.addView(t);
        row.addView(xScaleValueView);
        
        left = LayoutMetrics.marginMedium;
        // Vertical scale override, using the same toggle scheme.
        Button yScaleButton = WidgetFactory.createCheckboxButton(getContext());
        yScaleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(objectData.iYScaleEValue == null)
                {
                    objectData.iYScaleEValue = yScaleValueView.eventValue;
                    yScaleValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iYScaleEValue = null;
                    yScaleValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        yScaleButton.setSelected(objectData.iYScaleEValue != null);
        GameUtils.alignViewTopLeft(yScaleButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.verticalScale,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        yScaleValueView = new EventValueView(getContext(),
                null,
                objectData.iYScaleEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -11) : objectData.iYScaleEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        yScaleValueView.setVisibility(objectData.iYScaleEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(yScaleButton);
        row.addView(t);
        row.addView(yScaleValueView);
        
        left = LayoutMetrics.marginMedium;
        // Animation rate override; its row is attached only under the GameObjectIsMaplayer rule
        // described above.
        Button animationRateButton = WidgetFactory.createCheckboxButton(getContext());
        animationRateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(objectData.iAnimationRateEValue == null)
                {
                    objectData.iAnimationRateEValue = animationRateValueView.eventValue;
                    animationRateValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iAnimationRateEValue = null;
                    animationRateValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        animationRateButton.setSelected(objectData.iAnimationRateEValue != null);
        GameUtils.alignViewTopLeft(animationRateButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.animeProgress,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        animationRateValueView = new EventValueView(getContext(),
                null,
                objectData.iAnimationRateEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -9) : objectData.iAnimationRateEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        animationRateValueView.setVisibility(objectData.iAnimationRateEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        if(MainController.GameObjectIsMaplayer(objectData.iType) == 0)
        {
            row = createRow(linearLayout, LayoutMetrics.buttonHeight);
            row.addView(animationRateButton);
            row.addView(t);
            row.addView(animationRateValueView);
        }
        
        left = LayoutMetrics.marginMedium;
        // Speed override, using the same toggle scheme.
        Button speedButton = WidgetFactory.createCheckboxButton(getContext());
        speedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(objectData.iSpeedEValue == null)
                {
                    objectData.iSpeedEValue = speedValueView.eventValue;
                    speedValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iSpeedEValue = null;
                    speedValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        speedButton.setSelected(objectData.iSpeedEValue != null);
        GameUtils.alignViewTopLeft(speedButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.speed,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        speedValueView = new EventValueView(getContext(),
                null,
                objectData.iSpeedEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -5) : objectData.iSpeedEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        speedValueView.setVisibility(objectData.iSpeedEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(speedButton);
        row.addView(t);
        row.addView(speedValueView);

        left = LayoutMetrics.marginMedium;
        // Speed angle override, using the same toggle scheme.
        Button speedAngleButton = WidgetFactory.createCheckboxButton(getContext());
        speedAngleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(objectData.iSpeedAngleEValue == null)
                {
                    objectData.iSpeedAngleEValue = speedAngleValueView.eventValue;
                    speedAngleValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iSpeedAngleEValue = null;
                    speedAngleValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        speedAngleButton.setSelected(objectData.iSpeedAngleEValue != null);
        GameUtils.alignViewTopLeft(speedAngleButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.speedAngle,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        speedAngleValueView = new EventValueView(getContext(),
                null,
                objectData.iSpeedAngleEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -6) : objectData.iSpeedAngleEValue,
                left + labelButtonWidth,
                0,
                LayoutMetrics.screenWidth - (left + labelButtonWidth),
                LayoutMetrics.buttonHeight);
        speedAngleValueView.setVisibility(objectData.iSpeedAngleEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(speedAngleButton);
        row.addView(t);
        row.addView(speedAngleValueView);

        left = LayoutMetrics.marginMedium;
        Button torqueButton = WidgetFactory.createCheckboxButton(getContext());
        torqueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Torque override, stored in iToraueEValue, using the same toggle scheme.
                if(objectData.iToraueEValue == null)
                {
                    objectData.iToraueEValue = torqueValueView.eventValue;
                    torqueValueView.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                }
                else
                {
                    objectData.iToraueEValue = null;
                    torqueValueView.setVisibility(View.INVISIBLE);
                    v.setSelected(false);
                }
            }
        });
        torqueButton.setSelected(objectData.iToraueEValue != null);
        GameUtils.alignViewTopLeft(torqueButton, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        left += LayoutMetrics.buttonHeight;

        t = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.torque,  0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(t, left, 0, labelButtonWidth, LayoutMetrics.buttonHeight);
        
        torqueValueView = new EventValueView(getContext(),
                null,
                objectData.iToraueEValue == null ?  MainController.GameObjectGetBuildInPropertyEValue(objectData.iType, -13) : objectData.iToraueEValue,
                        left + labelButtonWidth,
                        0,
                        LayoutMetrics.screenWidth - (left + labelButtonWidth),
                        LayoutMetrics.buttonHeight);
        torqueValueView.setVisibility(objectData.iToraueEValue != null ? View.VISIBLE : View.INVISIBLE);
        
        row = createRow(linearLayout, LayoutMetrics.buttonHeight);
        row.addView(torqueButton);
        row.addView(t);
        row.addView(torqueValueView);
        
        // Empty spacer row between the built-in properties and the custom ones. The row variable
        // is reassigned before it is used again.
        row = createRow(linearLayout, LayoutMetrics.marginLarge);
        
        // One entry per custom property id. An entry whose name lookup returns null gets no row at
        // all.
        for(int j = 0; j < objectData.iPropertyID.length; ++j)
        {
            String pname = objectData.getPropertyName(j);
            if(pname == null)
                continue;
            
            // Double height: checkbox and name on the first line, and the value view or expand
            // button on the second.
            row = createRow(linearLayout, LayoutMetrics.buttonHeight * 2);

            left = LayoutMetrics.marginMedium;
            final Button toggleBtn = WidgetFactory.createCheckboxButton(getContext());
            // Starts selected only when this slot of iPropertyEValues already holds an override.
            toggleBtn.setSelected(objectData.iPropertyEValues[j] != null);
            GameUtils.alignViewTopLeft(toggleBtn, left, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            row.addView(toggleBtn);

            t = WidgetFactory.createTrimmedStyledTextView(getContext(), pname, 0, 0, 0, 0, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(t, left+LayoutMetrics.buttonHeight, 0, LayoutMetrics.screenWidth - left, LayoutMetrics.buttonHeight);
            row.addView(t);

            // Second-line controls are indented by one checkbox width.
            left = LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight;
            
            // A tag outside 0 to 3 leaves the row with only the name and a checkbox that has no
            // click handler.
            int pstringfloattag = MainController.GameObjectGetPropertyFloatStringTagByID(objectData.iType, objectData.iPropertyID[j]);
            // The type's default for this property, used when no override is stored. Depending on
            // the tag, it is cast to a single JNIEventValue or to an array.
            Object builtInPValue = MainController.GameObjectGetPropertyEValue(objectData.iType, objectData.iPropertyID[j]);

            // Tags 0 and 1 hold a single value, tags 2 and 3 an array of values.
            if(pstringfloattag == 0
                    || pstringfloattag == 1)
            {
                // A final copy of j, because the anonymous listener can capture only effectively
                // final locals.
                final int index = j;
                // If building the view throws, for example on a cast that does not match, the
                // stack trace is printed. The row then keeps its checkbox and name but has no
                // value view and no click handler.
                try
                {
                    final EventValueView pValueView = new EventValueView(getContext(),
                            null, 
                            objectData.iPropertyEValues[j] != null ? (JNIEventValue) objectData.iPropertyEValues[j] : (JNIEventValue) builtInPValue,
                            left, LayoutMetrics.buttonHeight, LayoutMetrics.screenWidth - left, LayoutMetrics.buttonHeight);
                    pValueView.setVisibility(objectData.iPropertyEValues[index] != null ? View.VISIBLE : View.INVISIBLE);
                    
                    row.addView(pValueView);
                    
                    toggleBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Same null-toggle scheme, applied to this property's slot in
                            // iPropertyEValues.
                            if(objectData.iPropertyEValues[index] == null)
                            {
                                objectData.iPropertyEValues[index] = pValueView.eventValue;
                                pValueView.setVisibility(View.VISIBLE);
                                toggleBtn.setSelected(true);
                            }
                            else
                            {
                                objectData.iPropertyEValues[index] = null;
                                pValueView.setVisibility(View.INVISIBLE);
                                toggleBtn.setSelected(false);
                            }
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(pstringfloattag == 2
                    || pstringfloattag == 3)
            {
                // Expand button on the second line. It appears only while the array override is
                // on.
                final Button expandButton = WidgetFactory.createCheckboxButton(getContext());
                expandButton.setVisibility(objectData.iPropertyEValues[j] != null ? View.VISIBLE : View.INVISIBLE);
                GameUtils.alignViewTopLeft(expandButton, left, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                row.addView(expandButton);
                
                // Edits in the element views go to this array, whether it is the stored override
                // or the built-in default.
                JNIEventValue[] arrayData = objectData.iPropertyEValues[j] != null ? (JNIEventValue[])objectData.iPropertyEValues[j] : (JNIEventValue[])builtInPValue;
                // Kept final so the toggle listener can put this same array back into
                // iPropertyEValues when the override is switched on.
                final JNIEventValue[] copySource = arrayData;
                
                // Added right after the property row, so the element list appears beneath it. Its
                // height is one button height per element: 3 elements give 3 button heights plus
                // createRow's margin.
                final RelativeLayout subRow = createRow(linearLayout, LayoutMetrics.buttonHeight*arrayData.length);
                // Starts collapsed; only the expand button opens it.
                subRow.setVisibility(View.GONE);
                
                for(int i = 0; i < arrayData.length; ++i)
                {
                    t = WidgetFactory.createTrimmedStyledTextView(getContext(), new Integer(i).toString(),  LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(com.cybelio.gamemakerx.Dimens.gapSmallAlias3));
                    // Each element gets its index as a label in a square cell, with a value view
                    // beside it, stacked one button height apart.
                    GameUtils.alignViewTopLeft(t, left, LayoutMetrics.buttonHeight*i, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                    subRow.addView(t);
                    
                    EventValueView valueView = new EventValueView(getContext(),
                            null, 
                            arrayData[i],
                            left + LayoutMetrics.buttonHeight,
                            LayoutMetrics.buttonHeight*i,
                            LayoutMetrics.screenWidth - left - LayoutMetrics.buttonHeight,
                            LayoutMetrics.buttonHeight);
                    subRow.addView(valueView);
                }
                
                // Flips its own selection and shows or collapses the element list to match.
                expandButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        expandButton.setSelected(expandButton.isSelected() == false);
                        subRow.setVisibility(expandButton.isSelected() ? View.VISIBLE : View.GONE);
                    }
                });
                
                final int index = j;
                toggleBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Switching the override either way leaves the list collapsed and the
                        // expand button unselected. Only the expand button's visibility differs
                        // between the two branches.
                        if(objectData.iPropertyEValues[index] == null)
                        {
                            objectData.iPropertyEValues[index] = copySource;
                            expandButton.setSelected(false);
                            expandButton.setVisibility(View.VISIBLE);
                            subRow.setVisibility(View.GONE);
                            toggleBtn.setSelected(true);
                        }
                        else
                        {
                            objectData.iPropertyEValues[index] = null;
                            expandButton.setSelected(false);
                            expandButton.setVisibility(View.INVISIBLE);
                            subRow.setVisibility(View.GONE);
                            toggleBtn.setSelected(false);
                        }
                    }
                });
            }
        }
        
        // Empty spacer row at the bottom of the list.
        row = createRow(linearLayout, LayoutMetrics.marginMedium);
    }
    
    /**
     * Appends an empty RelativeLayout as the next row, as wide as the screen and dpHeight plus
     * marginMedium tall: for example 50 + 10 = 60. Callers place children inside it at absolute
     * offsets.
     */
    private RelativeLayout createRow(LinearLayout linearLayout, int dpHeight)
    {
        RelativeLayout relativeLayout;
        relativeLayout = new RelativeLayout(getContext());
        linearLayout.addView(relativeLayout, new RelativeLayout.LayoutParams(LayoutMetrics.screenWidth, dpHeight+LayoutMetrics.marginMedium));
        
        return relativeLayout;
    }
}
