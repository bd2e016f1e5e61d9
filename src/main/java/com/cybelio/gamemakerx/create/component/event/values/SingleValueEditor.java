/*
 * Edits one event value of the element. resetObjectSelection replaces iEventValueData with a
 * one-entry array holding EventValueNew(0), and layoutDetails shows a label beside an
 * EventValueView bound to that object. updateValues copies nothing, since the view holds the
 * element's own value object.
 */
package com.cybelio.gamemakerx.create.component.event.values;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class SingleValueEditor extends EventElementView
{
   public SingleValueEditor(
      BehaviorPickerView behaviorPickerView, 
      long eventElementType, 
      JNIEventElement el)
   {
      super(behaviorPickerView, eventElementType, el);
   }

   @Override
   public int getObjectCount()
   {
      return 1;
   }
   
   @Override
   public void resetObjectSelection()
   {
      // A fresh one-entry array replaces whatever value array the element held.
      element.iEventValueData = new JNIEventValue[1];
      element.iEventValueData[0] = MainController.EventValueNew(0);
   }

   @Override
   public int layoutDetails(RelativeLayout details)
   {
      int gap = LayoutMetrics.marginMedium;
      
      // h is the label width of two button heights, and the value view starts at marginMedium + h.
      int h = (int)(LayoutMetrics.buttonHeight * 2.0f);
      
      TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1, 
         LayoutMetrics.paddingTiny, 0f, 0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft
         (label, LayoutMetrics.marginMedium, gap, h, LayoutMetrics.buttonHeight);
      details.addView(label);
      
      details.addView(new EventValueView(getContext(), null, element.iEventValueData[0], 
         LayoutMetrics.marginMedium + h, gap, 
            LayoutMetrics.screenWidth - h - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight));
      // The row ends with a small margin instead of a medium one: with marginMedium 20,
      // buttonHeight 60 and marginSmall 10 the height is 90.
      gap += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;

      return gap;
   }

   @Override
   public void updateValues()
   {
   }
}
