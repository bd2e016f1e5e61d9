/*
 * Edits two event values of the element and nothing else. resetObjectSelection creates both with
 * EventValueNew(0) and gives the second 1.0 at index 0. layoutDetails lays out two labelled
 * EventValueView rows bound to those objects. iLongData is never touched, and updateValues copies
 * nothing because the views hold the element's own value objects.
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

public class PairValueEditor extends EventElementView
{
   public PairValueEditor(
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
      element.iEventValueData = new JNIEventValue[2];
      element.iEventValueData[0] = MainController.EventValueNew(0);
      element.iEventValueData[1] = MainController.EventValueNew(0);
      // Only the second value is set to 1.0; the first stays as EventValueNew(0) returns it.
      element.iEventValueData[1].setNumberConstLongDoubleAt(0, 1.0);
   }

   @Override
   public int layoutDetails(RelativeLayout details)
   {
      int gap = LayoutMetrics.marginMedium;
      
      // h is the label width of two button heights, and each value view starts at marginMedium + h
      // and reaches the screen edge.
      int h = (int)(LayoutMetrics.buttonHeight * 2.0f);
      
      TextView firstLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1, 
         LayoutMetrics.paddingTiny, 0f, 0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft
         (firstLabel, LayoutMetrics.marginMedium, gap, h, LayoutMetrics.buttonHeight);
      details.addView(firstLabel);
      
      details.addView(new EventValueView(getContext(), null, element.iEventValueData[0], 
         LayoutMetrics.marginMedium + h, gap, 
            LayoutMetrics.screenWidth - h - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight));
      // gap moves down one row, a button height plus a medium margin.
      gap += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

      TextView secondLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2, 
         LayoutMetrics.paddingTiny, 0f, 0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft
         (secondLabel, LayoutMetrics.marginMedium, gap, h, LayoutMetrics.buttonHeight);
      details.addView(secondLabel);
      
      details.addView(new EventValueView(getContext(), null, element.iEventValueData[1], 
         LayoutMetrics.marginMedium + h, gap, 
         LayoutMetrics.screenWidth - h - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight));
      gap += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

      // The height is marginMedium plus two rows of buttonHeight + marginMedium; with 20 and 60
      // that is 20 + 80 + 80 = 180.
      return gap;
   }

   /**
    * Nothing to copy back: the views were handed the element's value objects.
    */
   @Override
   public void updateValues()
   {
   }
}
