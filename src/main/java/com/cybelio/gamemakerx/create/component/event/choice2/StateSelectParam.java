/*
 * Edits an event element that has a flag checkbox, one state value and an optional pair of extra
 * values. resetObjectSelection sets element.iLongData to two zeros, where slot 0 picks the state
 * button's caption and slot 1 holds the checkbox. It sets element.iEventValueData to one new value
 * followed by two nulls, and a non-null slot 1 is what marks the extra pair as switched on.
 * layoutDetails builds the rows from that state. The extras checkbox's listener then adds or
 * removes the extra rows at run time, creating or nulling slots 1 and 2 so that the next layout
 * draws the same set.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class StateSelectParam extends EventElementView
{
    /**
     * Views are kept as fields so that listeners created in layoutDetails reach the current
     * instance; the extra-pair views are created only while the pair is on and are set to null
     * when it is switched off.
     */
    private Button stateButton, toggleButton, secondStateButton, enableButton;
    private TextView secondLabel;
    private EventValueView valueField, secondValueField, thirdValueField;
    
    public StateSelectParam(BehaviorPickerView pickerView, long elementPosition,
            JNIEventElement eventElement)
    {
        super(pickerView, elementPosition, eventElement);
    }
    
    @Override
    public int getObjectCount()
    {
        return 1;
    }
    
    @Override
    public void updateValues()
    {
    }
    
    /**
     * Defaults: caption slot and flag both 0, one fresh state value, and no extra pair (slots 1
     * and 2 null).
     */
    @Override
    public void resetObjectSelection()
    {
        element.iLongData = new long[2];
        element.iLongData[0] = 0;
        element.iLongData[1] = 0;
        element.iEventValueData = new JNIEventValue[3];
        element.iEventValueData[0] = MainController
                .EventValueNew(0);
        element.iEventValueData[1] = null;
        element.iEventValueData[2] = null;
    }
    
    /**
     * Builds up to five rows (flag, state, extras switch, second state, third value) and returns
     * the y below the last row built. The extra rows count toward that y only when
     * iEventValueData[1] is non-null at call time; rows added later by the extras checkbox are
     * placed by the listener instead.
     */
    @Override
    public int layoutDetails(final RelativeLayout layout)
    {
        int x = LayoutMetrics.marginMedium;
        int y = x;
        int w = (int) (LayoutMetrics.buttonHeight * 2.0f);
        int h = LayoutMetrics.buttonHeight;
        
        // Cleared first so the state dialogs never write into value views left over from an
        // earlier layout when the extra pair is now off.
        secondValueField = null;
        thirdValueField = null;
        
        TextView stateLabel = WidgetFactory.createTrimmedStyledTextView(
                getContext(), LocalizedStrings.firstOptionLabel, LayoutMetrics.paddingTiny,
                0.0f, 0.0f, LayoutMetrics.paddingTiny,
                GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(stateLabel, x, y, w, h);
        layout.addView(stateLabel);
        
        toggleButton = WidgetFactory.createCheckboxButton(getContext());
        // Checked only when slot 1 is exactly 1; each click writes back 1 or 0.
        boolean argSelected = element.iLongData[1] == 1;
        toggleButton.setSelected(argSelected);
        
        x += w;
        // The square checkbox sits right after the two-button-wide label.
        GameUtils.alignViewTopLeft(toggleButton, x, y, h, h);
        toggleButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleButton.setSelected(!toggleButton.isSelected());
                element.iLongData[1] = (toggleButton.isSelected() ? 1 : 0);
            }
        });
        layout.addView(toggleButton);
        
        x = LayoutMetrics.marginMedium;
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        w = (int) (LayoutMetrics.buttonHeight * 2.0f);
        h = LayoutMetrics.buttonHeight;
        
        // Slot 0 = 0 gives the plain state caption and any other value the alternate one; picking
        // a state sets slot 0 back to 0 and restores the plain caption, so the two stay in step.
        boolean allStates = element.iLongData[0] == 0;
        stateButton = WidgetFactory.createStyledButton(getContext(),
                allStates ? LocalizedStrings.stateButtonText : LocalizedStrings.stateButtonAltText,
                LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny);
        
        GameUtils.alignViewTopLeft(stateButton, x, y, w, h);
        stateButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                
                // State numbers and names are read fresh on each click from the element's object
                // type, index by index.
                int allStateCount = MainController
                        .ObjectGetGenerationStatesCount(
                        element.iEventObject1GameObjectType);
                final long[] allStateValues = new long[allStateCount];
                String[] allStateNames = new String[allStateCount];
                for (int i = 0; i < allStateCount; i++) {
                    JNIStateInfo stateInfo = MainController
                            .ObjectGetGenerationStateTop2Down(
                            element.iEventObject1GameObjectType, -1, i);
                    allStateValues[i] = stateInfo.iState;
                    allStateNames[i] = stateInfo.iStateName;
                }
                
                DialogInterface.OnClickListener listener = 
                        new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative which values come from dialog buttons rather than list items,
                        // so they change nothing.
                        if (which < 0)
                            return;
                        element.iLongData[0] = 0;
                        stateButton.setText(LocalizedStrings.stateButtonText);
                        // Keeps only sub-value 0 and stores the chosen state number as its long
                        // constant with 0.0 as the double part, then redraws the field.
                        valueField.eventValue.removeSubValuesAt(1);
                        valueField.eventValue.setNumberConstLongAt(0,
                                allStateValues[which]);
                        valueField.eventValue.setNumberConstDoubleAt(0, 0.0);
                        valueField.refresh();
                    }
                };
                
                DialogBuilder.createUntitledNumberedList(getContext(),
                        allStateNames, listener).show();
            }
        });
        layout.addView(stateButton);
        
        x += w;
        // The state value field spans from the button's right edge to the screen edge.
        int eventValueWidth = LayoutMetrics.screenWidth - x;
        valueField = new EventValueView(getContext(), null,
                element.iEventValueData[0], x, y,
                eventValueWidth, LayoutMetrics.buttonHeight);
        layout.addView(valueField);
        
        x = LayoutMetrics.marginMedium;
        // A large margin, rather than the medium one, separates the extras row from the state row.
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginLarge;
        w = (int) (LayoutMetrics.buttonHeight * 2.0f);
        
        TextView enableLabel = WidgetFactory.createTrimmedStyledTextView(
                getContext(), LocalizedStrings.extraValuesLabel, LayoutMetrics.paddingTiny,
                0.0f, 0.0f, LayoutMetrics.paddingTiny,
                GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(enableLabel, x, y, w, h);
        layout.addView(enableLabel);
        
        enableButton = WidgetFactory.createCheckboxButton(getContext());
        
        // The pair counts as on exactly when slot 1 holds a value.
        boolean enableButtonSelected = (element.iEventValueData[1] != null);
        enableButton.setSelected(enableButtonSelected);
        enableButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                enableButton.setSelected(!enableButton.isSelected());
                // Switching on allocates fresh values for slots 1 and 2, replacing any earlier
                // ones, and then builds the two extra rows directly into the layout.
                if (enableButton.isSelected()) {
                    element.iEventValueData[1] = MainController.EventValueNew(0);
                    element.iEventValueData[2] = MainController.EventValueNew(0);
                    
                    int x = LayoutMetrics.marginMedium;
                    int w = (int) (LayoutMetrics.buttonHeight * 2.0f);
                    int h = LayoutMetrics.buttonHeight;
                    // The extra rows go below the three fixed rows, at three button heights plus
                    // six medium margins; with buttonHeight 40 and marginMedium 10 that puts them
                    // at y = 180.
                    int extraY = h*3 + x*6;
                    secondStateButton = WidgetFactory.createStyledButton(
                            getContext(), LocalizedStrings.stateButtonText,
                            LayoutMetrics.paddingTiny, 0.0f, 0.0f,
                            LayoutMetrics.paddingTiny);
                    GameUtils.alignViewTopLeft(secondStateButton, x, extraY,
                            w, h);
                    secondStateButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            int allStateCount = MainController
                                    .ObjectGetGenerationStatesCount(
                                    element.iEventObject1GameObjectType);
                            final long[] allStateValues = new long[allStateCount];
                            String[] allStateNames = new String[allStateCount];
                            for (int i = 0; i < allStateCount; i++) {
                                JNIStateInfo stateInfo = MainController
                                        .ObjectGetGenerationStateTop2Down(
                                        element.iEventObject1GameObjectType,
                                        -1, i);
                                allStateValues[i] = stateInfo.iState;
                                allStateNames[i] = stateInfo.iStateName;
                            }
                            
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    if (which < 0)
                                        return;
                                    // Writes through the field at click time, so it reaches
                                    // whichever second value view currently exists.
                                    secondValueField.eventValue
                                            .removeSubValuesAt(1);
                                    secondValueField.eventValue
                                            .setNumberConstLongAt(0,
                                                    allStateValues[which]);
                                    secondValueField.eventValue
                                            .setNumberConstDoubleAt(0, 0.0);
                                    secondValueField.refresh();
                                }
                            };
                            
                            DialogBuilder.createUntitledNumberedList(getContext(),
                                    allStateNames, listener).show();
                        }
                    });
                    layout.addView(secondStateButton);
                    
                    // Both extra value fields start to the right of the button column and run to
                    // the screen edge.
                    int tempX = x + w;
                    int evw = LayoutMetrics.screenWidth - tempX;
                    secondValueField = new EventValueView(getContext(), null,
                            element.iEventValueData[1], tempX, extraY, evw, h);
                    layout.addView(secondValueField);
                    
                    // The third-value row sits one button height plus a medium margin below the
                    // second-state row.
                    extraY += h + LayoutMetrics.marginMedium;
                    secondLabel = WidgetFactory.createTrimmedStyledTextView(
                            getContext(), LocalizedStrings.thirdValueLabel,
                            LayoutMetrics.paddingTiny, 0.0f, 0.0f,
                            LayoutMetrics.paddingTiny,
                            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
                    GameUtils.alignViewTopLeft(secondLabel, x, extraY, w, h);
                    layout.addView(secondLabel);
                    
                    evw = LayoutMetrics.screenWidth - tempX;
                    thirdValueField = new EventValueView(getContext(), null,
                            element.iEventValueData[2], tempX, extraY, evw, h);
                    layout.addView(thirdValueField);
                    
                    // The layout itself is realigned with its top at marginMedium + marginLarge +
                    // buttonHeight + cellWidth and its height ending a medium margin below the
                    // third value field, so the rows just added fall inside it.
                    int bottom = LayoutMetrics.marginMedium;
                    bottom += LayoutMetrics.marginLarge + LayoutMetrics.buttonHeight
                            + LayoutMetrics.cellWidth;
                    GameUtils.alignViewTopLeft(layout, 0, bottom,
                            LayoutMetrics.screenWidth, extraY + h
                            + LayoutMetrics.marginMedium);
                } else {
                    // Switching off nulls slots 1 and 2, which a later layout reads as off. The
                    // four extra views are removed while the fields still point at them, and only
                    // then are the fields cleared.
                    element.iEventValueData[1] = null;
                    element.iEventValueData[2] = null;
                    layout.removeView(secondStateButton);
                    layout.removeView(secondLabel);
                    layout.removeView(secondValueField);
                    layout.removeView(thirdValueField);
                    secondStateButton = null;
                    secondLabel = null;
                    secondValueField = null;
                    thirdValueField = null;
                }
            }
        });
        
        x += w;
        GameUtils.alignViewTopLeft(enableButton, x, y, h, h);
        layout.addView(enableButton);
        
        x = LayoutMetrics.marginMedium;
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        w = (int) (LayoutMetrics.buttonHeight * 2.0f);
        h = LayoutMetrics.buttonHeight;
        
        // Decided at layout time: rebuilds the extra rows from the existing slots 1 and 2 in the
        // normal flow, advancing y so they count toward the returned height.
        if (enableButton.isSelected())
        {
            secondStateButton = WidgetFactory.createStyledButton(getContext(),
                    LocalizedStrings.stateButtonText, LayoutMetrics.paddingTiny, 0.0f, 0.0f,
                    LayoutMetrics.paddingTiny);
            
            GameUtils.alignViewTopLeft(secondStateButton, x, y, w, h);
            secondStateButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int allStateCount = MainController
                            .ObjectGetGenerationStatesCount(element.iEventObject1GameObjectType);
                    final long[] allStateValues = new long[allStateCount];
                    String[] allStateNames = new String[allStateCount];
                    for (int i = 0; i < allStateCount; i++)
                    {
                        JNIStateInfo stateInfo = MainController
                                .ObjectGetGenerationStateTop2Down(element.iEventObject1GameObjectType,
                                        -1, i);
                        allStateValues[i] = stateInfo.iState;
                        allStateNames[i] = stateInfo.iStateName;
                    }
                    
                    DialogInterface.OnClickListener listener = 
                            new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (which < 0)
                                return;
                            // Same write as the state row uses, but aimed at the second value
                            // view.
                            secondValueField.eventValue.removeSubValuesAt(1);
                            secondValueField.eventValue.setNumberConstLongAt(0,
                                    allStateValues[which]);
                            secondValueField.eventValue.setNumberConstDoubleAt(0, 0.0);
                            secondValueField.refresh();
                        }
                    };
                    
                    DialogBuilder.createUntitledNumberedList(getContext(),
                        allStateNames, listener).show();
                }
            });
            layout.addView(secondStateButton);
            
            x += w;
            int evw = LayoutMetrics.screenWidth - x;
            secondValueField = new EventValueView(getContext(), null,
                    element.iEventValueData[1], x, y, evw, h);
            layout.addView(secondValueField);
            
            y += h + LayoutMetrics.marginMedium;
            secondLabel = WidgetFactory.createTrimmedStyledTextView(getContext(),
                    LocalizedStrings.thirdValueLabel, LayoutMetrics.paddingTiny, 0.0f, 0.0f,
                    LayoutMetrics.paddingTiny,
                    GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(secondLabel, LayoutMetrics.marginMedium, y, w, h);
            layout.addView(secondLabel);
            
            w = (int) (LayoutMetrics.buttonHeight * 2.0f);
            h = LayoutMetrics.buttonHeight;
            // The third value field shares the second field's left edge and width, one row lower.
            thirdValueField = new EventValueView(getContext(), null,
                    element.iEventValueData[2], x, y, evw, h);
            layout.addView(thirdValueField);
            
            y += h + LayoutMetrics.marginMedium;
        }
        
        // y ends a medium margin below the last row built, whether or not the extra rows were
        // drawn.
        return y;
    }
}
