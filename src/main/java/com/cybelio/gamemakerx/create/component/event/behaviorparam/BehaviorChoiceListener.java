/*
 * Handles a pick in the behavior list dialog by rebuilding the event element's data for the chosen
 * behavior, relabelling the picker button and laying out that behavior's parameter views. The
 * element, infos, button and layout all come from the BehaviorPickClickListener that opened the
 * dialog, so this listener writes into the same element that BehaviorParamView draws from.
 */
package com.cybelio.gamemakerx.create.component.event.behaviorparam;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;

// The user has made a choice of behavior.  Set up the parameter
// UI for it (if any).

class BehaviorChoiceListener implements DialogInterface.OnClickListener
{
    final BehaviorPickClickListener pickListener;
    
    BehaviorChoiceListener(BehaviorPickClickListener pickListener)
    {
        super();
        this.pickListener = pickListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        // A negative item is ignored, which leaves the element's data and the button unchanged.
        if (item >= 0)
        {
            JNIBehaviorInfo behaviorInfo = MainController.GameObjectGetGenerationBehavior(pickListener.owner.element.iEventObject1GameObjectType, item);
            
            int numObjectParams = 0;
            if (behaviorInfo.iParameterObjectType != null)
                numObjectParams = behaviorInfo.iParameterObjectType.length;
            
            // Alter the element's data array.
            pickListener.owner.element.iLongData = new long[1+numObjectParams];
            
            // Slot 0 holds the behavior index and each object parameter starts at -3, which
            // buildParamViews shows as an empty button; for example, 2 object parameters and item
            // 4 give [4, -3, -3].
            pickListener.owner.element.iLongData[0] = item;
            for (int i = 0; i < numObjectParams; i++)
                pickListener.owner.element.iLongData[1+i] = -3; // not set yet
            
            int numParams = 0;
            if (behaviorInfo.iParameterTypes != null)
                numParams = behaviorInfo.iParameterTypes.length;
            // Object-parameter slots come first and value slots follow, each created for its
            // declared type, so the later copy in buildParamViews finds every slot in range and
            // keeps these values.
            pickListener.owner.element.iEventValueData = new JNIEventValue[numObjectParams + numParams];
            for (int i = 0; i < pickListener.owner.element.iEventValueData.length; i++)
                if (i < numObjectParams)
                    pickListener.owner.element.iEventValueData[i] = MainController.EventValueNew(0); // null value for parameter
                else 
                    pickListener.owner.element.iEventValueData[i] = MainController.EventValueNew(behaviorInfo.iParameterTypes[i - numObjectParams]);
            
            pickListener.button.setText(pickListener.infos[item].iName);

            int paramsStartY = LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight + LayoutMetrics.cellWidth + LayoutMetrics.marginLarge;
            // The returned y position, counted from the given start offset, becomes the layout's
            // height.
            int paramsHeight = pickListener.owner.buildParamViews(LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium * 2, pickListener.layout, behaviorInfo);
            GameUtils.alignViewTopLeft(pickListener.layout, 0, paramsStartY, LayoutMetrics.screenWidth, paramsHeight);
        } // end if valid choice
    }

}
