/*
 * Edits a single on/off flag kept in the element's iLongData[0], where 1 means on and any other
 * value means off. layoutDetails shows a label and a button whose caption reflects the flag.
 * Tapping the button opens a two-item list, and picking an item only rewrites the caption. The
 * element changes only when updateValues reads that caption back, so layoutDetails must run before
 * updateValues, which uses the button it creates.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ToggleChoiceEditor extends EventElementView
{
   /**
    * Created in layoutDetails; until updateValues runs, its caption is the only place a pending
    * choice is held.
    */
   private Button choiceButton;
   
   public ToggleChoiceEditor(BehaviorPickerView behaviorPickerView, long eventElementType, JNIEventElement el)
   {
      super(behaviorPickerView, eventElementType, el);
   }

   private boolean isChecked()
   {
      // Only exactly 1 counts as checked, so a stored 2 shows as off.
      return element.iLongData[0] == 1;
   }

   @Override
   public int getObjectCount()
   {
      return 1;
   }
   
   @Override
   public void resetObjectSelection()
   {
      element.iLongData = new long[1];
      // A reset element starts switched on.
      element.iLongData[0] = 1;
   }

   @Override
   public int layoutDetails(RelativeLayout details)
   {
      int gap = LayoutMetrics.marginMedium;
      
      int h = (int)(LayoutMetrics.buttonHeight * 2.0f);
      
      TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.toggleChoiceLabel, 
         LayoutMetrics.paddingTiny, 0f, 0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft
         (label, LayoutMetrics.marginMedium, gap, h, LayoutMetrics.buttonHeight);
      details.addView(label);
      
      choiceButton = WidgetFactory.createStyledButton(getContext(), 
         isChecked() ? LocalizedStrings.on : LocalizedStrings.off,
         0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0f);
      // Sits right of the label, which is h = 2 * buttonHeight wide; its width puts the right edge
      // at screenWidth - marginMedium.
      GameUtils.alignViewTopLeft
         (choiceButton, LayoutMetrics.marginMedium + h, gap, 
            LayoutMetrics.screenWidth - h - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
      choiceButton.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            DialogBuilder.createUntitledNumberedList
               (getContext(), new String[] { LocalizedStrings.on, LocalizedStrings.off }, new DialogInterface.OnClickListener()
            {
               public void onClick(DialogInterface dialog, int which)
               {
                  // which is the tapped row, so 0 and 1 follow the order of the array above; any
                  // other index leaves the caption unchanged.
                  switch(which)
                  {
                     case 0:
                        choiceButton.setText(LocalizedStrings.on);
                        break;
                     case 1:
                        choiceButton.setText(LocalizedStrings.off);
                        break;
                     default:
                        break;
                  }
               }
            }).show();
         }
      });
      details.addView(choiceButton);
      
      // The height is the top margin, one button row and two more medium margins below it.
      return gap + LayoutMetrics.marginMedium * 2 + LayoutMetrics.buttonHeight;
   }
   
   @Override
   public void updateValues()
   {
      // The match against the on string ignores case, so any other caption, including off, stores
      // 0.
      element.iLongData[0] = choiceButton.getText().toString().equalsIgnoreCase(LocalizedStrings.on) ? 1 : 0;
   }
}
