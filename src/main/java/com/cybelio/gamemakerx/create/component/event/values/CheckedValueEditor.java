/*
 * Edits two event values and a checkbox flag on the element. resetObjectSelection sets the flag to
 * 0 and creates both values, giving the second 1.0 through setNumberConstLongDoubleAt.
 * layoutDetails stacks two labelled EventValueView rows and a checkbox row, handing each view the
 * element's own JNIEventValue object. The checkbox writes iLongData[0] directly, and updateValues
 * copies nothing back.
 */
package com.cybelio.gamemakerx.create.component.event.values;

import android.view.View;
import android.widget.Button;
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

public class CheckedValueEditor extends EventElementView
{
   public CheckedValueEditor(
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
      // iLongData[0] holds the checkbox state: 1 for checked, 0 for unchecked.
      element.iLongData = new long[1];
      element.iLongData[0] = 0;

      element.iEventValueData = new JNIEventValue[2];
      element.iEventValueData[0] = MainController.EventValueNew(0);
      element.iEventValueData[1] = MainController.EventValueNew(0);
      // Only the second value gets 1.0 at index 0; the first keeps what EventValueNew(0) produced.
      element.iEventValueData[1].setNumberConstLongDoubleAt(0, 1.0);
   }

   @Override
   public int layoutDetails(RelativeLayout details)
   {
      int gap = LayoutMetrics.marginMedium;
      
      // h is the label column width, twice a button height, and each editor starts at marginMedium
      // + h.
      int h = (int)(LayoutMetrics.buttonHeight * 2.0f);
      
      TextView firstLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1, 
         LayoutMetrics.paddingTiny, 0f, 0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft
         (firstLabel, LayoutMetrics.marginMedium, gap, h, LayoutMetrics.buttonHeight);
      details.addView(firstLabel);
      
      // With width screenWidth - h - marginMedium, the value view runs from marginMedium + h to
      // the right screen edge.
      details.addView(new EventValueView(getContext(), null, element.iEventValueData[0], 
         LayoutMetrics.marginMedium + h, gap, 
            LayoutMetrics.screenWidth - h - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight));
      // Each row moves gap down by a button height plus a medium margin.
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

      TextView checkLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.checkBoxLabel, 
         LayoutMetrics.paddingTiny, 0f, 0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft
         (checkLabel, LayoutMetrics.marginMedium, gap, h, LayoutMetrics.buttonHeight);
      details.addView(checkLabel);

      final Button checkBox = WidgetFactory.createCheckboxButton(getContext());
      // Only a stored 1 shows as checked.
      checkBox.setSelected(element.iLongData[0] == 1);
      // The flag is written to the element immediately on each toggle
      checkBox.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            checkBox.setSelected(!checkBox.isSelected());
            // Each tap writes 1 or 0, so any other stored value is replaced on the first tap.
            element.iLongData[0] = checkBox.isSelected() ? 1 : 0;
         }
      });
      GameUtils.alignViewTopLeft
         (checkBox, LayoutMetrics.marginMedium + h, gap, 
            LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
      details.addView(checkBox);

      // With marginMedium 20 and buttonHeight 60, gap goes 20, 100, 180, and the method returns
      // 260.
      return gap + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
   }

   /**
    * The flag was already stored on each tap, and the value objects were passed to the views
    * directly.
    */
   @Override
   public void updateValues()
   {
   }
}
