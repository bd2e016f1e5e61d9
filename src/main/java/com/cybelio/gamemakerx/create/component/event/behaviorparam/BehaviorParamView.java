/*
 * Draws the behavior-generation details of an event element and keeps the element's data in step
 * with them. layoutDetails adds a behavior label and picker button, and once a behavior is chosen
 * it calls buildParamViews to add one picker per object parameter and one value editor per value
 * parameter. iLongData holds the behavior index in slot 0, followed by one object-choice code per
 * object parameter. iEventValueData holds the object-parameter values first and the
 * value-parameter values after them. The click listeners in this package take this view as their
 * owner and write straight into its element.
 */
package com.cybelio.gamemakerx.create.component.event.behaviorparam;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.BehaviorView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class BehaviorParamView extends EventElementView
{
    public BehaviorParamView(BehaviorPickerView pickerView, long elementID, JNIEventElement pair)
    {
        super(pickerView, elementID, pair);
    }
    
    @Override
    public int getObjectCount()
    {
        return 1;
    }
    
    @Override
    public void resetObjectSelection()
    {
        // A single -1 entry means no behavior is chosen, so layoutDetails draws only the label and
        // an empty picker, and buildParamViews adds nothing.
        element.iLongData = new long[] { -1 };
    }
    
    @Override
    public int layoutDetails(RelativeLayout containerView)
    {
        int yPosn = LayoutMetrics.marginMedium;
        
        // Get behavior infos.
        int numInfos = MainController.GameObjectGetGenerationBehaviorsCount(element.iEventObject1GameObjectType);
        // Infos are fetched in index order, so an array position matches both the behavior index
        // stored in iLongData[0] and the item number returned by the list dialog.
        JNIBehaviorInfo[] behaviorInfos = new JNIBehaviorInfo[numInfos];
        for (int i = 0; i < numInfos; i++)
            behaviorInfos[i] = MainController.GameObjectGetGenerationBehavior(element.iEventObject1GameObjectType, i);
        
        int leftWidth = (int)(2.0f * LayoutMetrics.buttonHeight);
        
        // Behavior label.
        TextView objectLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.behaviorLabel, LayoutMetrics.paddingTiny,
            0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(objectLabel, LayoutMetrics.marginMedium, yPosn, leftWidth, LayoutMetrics.buttonHeight);
        containerView.addView(objectLabel);
        
        // Behavior picker.
        int choiceIndex = (int)element.iLongData[0];

        String currentText = null;
        if (choiceIndex != -1)
            currentText = behaviorInfos[choiceIndex].iName;

        Button objectPicker = WidgetFactory.createStyledButton(getContext(), currentText,
            0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        objectPicker.setTag(new Integer(choiceIndex));
        // The container is passed so that a later choice can add that behavior's parameter views
        // to the same layout.
        objectPicker.setOnClickListener(new BehaviorPickClickListener(this, behaviorInfos, objectPicker, containerView));
        
        GameUtils.alignViewTopLeft(objectPicker, LayoutMetrics.marginMedium + leftWidth, yPosn,
            LayoutMetrics.screenWidth - leftWidth - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
        containerView.addView(objectPicker);
        
        yPosn += (LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight);
        
        if (choiceIndex != -1)
            yPosn = buildParamViews(yPosn, containerView, behaviorInfos[choiceIndex]);
        
        // The result is the y position below the last added view.
        return yPosn;
    }
    
    @Override
    public void updateValues()
    {
    }
    
    /**
     * Adds object-parameter pickers and value-parameter editors for behaviorInfo below yPosn and
     * returns the y position after the last row, or yPosn unchanged when no behavior is chosen. If
     * the behavior has value parameters, it also replaces element.iEventValueData with an array
     * sized for this behavior, keeping earlier entries where they fit.
     */
    final int buildParamViews(int yPosn, RelativeLayout containerView, JNIBehaviorInfo behaviorInfo)
    {
        if (element.iLongData[0] != -1)
        {
            int labelWidth = (int)(2.0f * LayoutMetrics.buttonHeight);

            if (behaviorInfo.iParameterObjectType != null)
            {
                // Add subhead label.
                TextView subheadLabel = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.parameterObject);
                GameUtils.alignViewTopLeft(subheadLabel, 0, yPosn, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
                containerView.addView(subheadLabel);
                yPosn += LayoutMetrics.buttonHeight;
                
                // Choices come from BehaviorView.sBehaviorInfo, not from behaviorInfo. Entry 0 is
                // the self object, entries 1 to n are that info's parameter objects, and the last
                // entry opens the full object picker, so two parameter objects give four entries.
                String []objectChoices = new String[2 + BehaviorView.sBehaviorInfo.iParameterObjectName.length];
                // Build the object choices list.
                objectChoices[0] = LocalizedStrings.self + ": " + MainController.GameObjectGetName(BehaviorView.sBehaviorInfo.iCurrentGameObjectType);
                for (int i = 0; i < BehaviorView.sBehaviorInfo.iParameterObjectName.length; i++)
                    objectChoices[i+1] = LocalizedStrings.parameterObject + (i+1) + ": " + BehaviorView.sBehaviorInfo.iParameterObjectName[i];
                objectChoices[objectChoices.length-1] = LocalizedStrings.pickObjectLabel;
                
                for (int i = 0; i < behaviorInfo.iParameterObjectType.length; i++)
                {
                    int leftPosn = LayoutMetrics.marginMedium;
                    
                    TextView paramLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), behaviorInfo.iParameterObjectName[i],
                        LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
                    GameUtils.alignViewTopLeft(paramLabel, leftPosn, yPosn, labelWidth, LayoutMetrics.buttonHeight);
                    containerView.addView(paramLabel);
                    
                    leftPosn += labelWidth;
                    
                    // Object picker.
                    Button paramPicker = WidgetFactory.createStyledButton(getContext(), "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
                    
                    // The stored code sets the button text: -1 is the self object, -2 an object
                    // picked in the sheet, -3 not set yet, and any n from 0 upward shows
                    // choices[n+1]. For example, 0 shows parameter object 1, matching the item-1
                    // that ParamChoiceListener stores.
                    int choiceIndex = (int)element.iLongData[i+1];
                    String currentChoice = null;
                    if (choiceIndex == -1) // current object
                        currentChoice = objectChoices[0];
                    else if (choiceIndex == -2) // picked by selection
                        currentChoice = LocalizedStrings.pickedObjectLabel;
                    else if (choiceIndex == -3) // not set yet
                        currentChoice = "";
                    else 
                        currentChoice = objectChoices[choiceIndex+1];
                    paramPicker.setText(currentChoice);
                    // The listener keeps i, so a choice writes to iLongData[i+1] and
                    // iEventValueData[i].
                    paramPicker.setOnClickListener(new ParamClickListener(this, objectChoices, i, paramPicker));
                    
                    GameUtils.alignViewTopLeft(paramPicker, leftPosn, yPosn,
                        LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
                    containerView.addView(paramPicker);
                    
                    yPosn += (LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight);
                }
            } // end if has object parameters
            
            // When the behavior has no value parameters, iEventValueData is left as it was.
            if (behaviorInfo.iParameterTypes != null)
            {
                // Add subhead label.
                TextView subheadLabel = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.parameterValue);
                GameUtils.alignViewTopLeft(subheadLabel, 0, yPosn, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
                containerView.addView(subheadLabel);
                yPosn += LayoutMetrics.buttonHeight;
                
                int numObjectParams = 0;
                if (behaviorInfo.iParameterObjectType != null)
                    numObjectParams = behaviorInfo.iParameterObjectType.length;
                
                // Make a new array of parameters and try to copy over the previous param screens' parameters
                // if they still fit.
                JNIEventValue []paramValues = new JNIEventValue[numObjectParams + behaviorInfo.iParameterTypes.length];
                
                // Copy over parameter values.
                for (int i = 0; i < numObjectParams; i++)
                    paramValues[i] = element.iEventValueData[i];
                // Object-parameter slots are copied as they are and must already exist in the old
                // array. Value slots are kept where the old array reaches and otherwise get a new
                // value of type 0; for 1 object parameter and 3 values over an old array of length
                // 3, slots 1 and 2 are kept and slot 3 is new.
                for (int i = 0; i < behaviorInfo.iParameterTypes.length; i++)
                    if (numObjectParams+i < element.iEventValueData.length)
                        paramValues[numObjectParams+i] = element.iEventValueData[numObjectParams+i];
                    else
                        paramValues[numObjectParams+i] = MainController.EventValueNew(0);
                
                for (int i = 0; i < behaviorInfo.iParameterTypes.length; i++)
                {
                    int leftPosn = LayoutMetrics.marginMedium;

                    // Add param label.
                    TextView paramLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), behaviorInfo.iParameterName[i],
                        LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
                    GameUtils.alignViewTopLeft(paramLabel, leftPosn, yPosn, labelWidth, LayoutMetrics.buttonHeight);
                    containerView.addView(paramLabel);
                    
                    leftPosn += labelWidth;
                    
                    // Each editor is bound to the same JNIEventValue object that is stored into
                    // the element below.
                    EventValueView paramView = new EventValueView(getContext(), null, paramValues[numObjectParams+i], leftPosn, yPosn, LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
                    containerView.addView(paramView);

                    yPosn += (LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight);
                }
                
                // Set the new param values in the iEventValueData array.
                element.iEventValueData = paramValues;
            }
        } // end if a behavior is chosen
        
        return yPosn;
    }
}
