/*
 * Edits an event element made of three event values and one comparison choice, shown as three
 * labelled rows where the third row puts a comparison button before its value input.
 * resetObjectSelection gives the element a zero choice and three new zero values. layoutDetails
 * reads those arrays to build the widgets and keeps references to them. updateValues then copies
 * the widgets' state back into fresh arrays on the element, so layoutDetails must run before
 * updateValues because the input and button fields stay null until then.
 */
package com.cybelio.gamemakerx.create.component.event.editor;

import android.content.DialogInterface;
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
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ChoiceValueEditor extends EventElementView {

   private EventValueView firstInput;
   private Button choiceButton;
   private EventValueView secondInput;
   private EventValueView thirdInput;

   public ChoiceValueEditor(BehaviorPickerView parent, long id, JNIEventElement eventElement) {
      super(parent, id, eventElement);
   }

   @Override
   public int getObjectCount() {
      return 1;
   }

   @Override
   public void updateValues() {
      // New arrays replace the element's old ones, so only the choice read from the button tag and
      // the three current values remain. The tag is an Integer, unboxed and widened to long.
      element.iLongData = new long[1];
      element.iLongData[0] = (Integer)choiceButton.getTag();
      element.iEventValueData = new JNIEventValue[3];
      element.iEventValueData[0] = firstInput.eventValue;
      element.iEventValueData[1] = secondInput.eventValue;
      element.iEventValueData[2] = thirdInput.eventValue;
   }

   @Override
   public void resetObjectSelection() {
      element.iLongData = new long[1];
      element.iLongData[0] = 0;
      element.iEventValueData = new JNIEventValue[3];
      // Slot order matters: slots 0 and 1 feed the first two rows, and slot 2 feeds the row after
      // the comparison button.
      element.iEventValueData[0] = MainController.EventValueNew(0);
      element.iEventValueData[1] = MainController.EventValueNew(0);
      element.iEventValueData[2] = MainController.EventValueNew(0);
   }

   @Override
   public int layoutDetails(RelativeLayout container) {
      int ypos = LayoutMetrics.marginMedium;
      // Labels are two button heights wide. With buttonHeight 50 and marginMedium 10, a label
      // spans x 10..110, and its input starts at 110 and fills the rest of the screen width.
      int labelWidth = (int)(LayoutMetrics.buttonHeight * 2f);

      int xpos = LayoutMetrics.marginMedium;
      TextView label1TextView = WidgetFactory.createTrimmedStyledTextView(getContext(),LocalizedStrings.value1,
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label1TextView,xpos, ypos, labelWidth, LayoutMetrics.buttonHeight);
      container.addView(label1TextView);
      xpos+=labelWidth;
      firstInput = new EventValueView(getContext(), null,
              element.iEventValueData[0], xpos,ypos,(LayoutMetrics.screenWidth-xpos),LayoutMetrics.buttonHeight);
      container.addView(firstInput);
      // Each row advances ypos by one button height plus a margin, 60 in the example, so three
      // rows leave ypos at 10+3*60 = 190, which is returned as the height used.
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);

      xpos = LayoutMetrics.marginMedium;
      TextView label2TextView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2,
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label2TextView,xpos, ypos, labelWidth, LayoutMetrics.buttonHeight);
      container.addView(label2TextView);
      xpos+=labelWidth;
      secondInput = new EventValueView(getContext(), null,
              element.iEventValueData[1], xpos,ypos,(LayoutMetrics.screenWidth-xpos),LayoutMetrics.buttonHeight);
      container.addView(secondInput);
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);

      xpos = LayoutMetrics.marginMedium;
      TextView label3TextView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.thirdValueLabel,
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label3TextView,xpos, ypos, labelWidth, LayoutMetrics.buttonHeight);
      container.addView(label3TextView);
      xpos+=labelWidth;

      // A negative stored choice leaves the button without text. Otherwise the choice indexes
      // numericComparisonSymbols, so it must be below that array's length.
      choiceButton = WidgetFactory.createStyledButton(getContext(), element.iLongData[0]>=0
              ? LocalizedStrings.numericComparisonSymbols[(int)element.iLongData[0]]
              : null,0,0,0,0);
      // The tag carries the current choice index, so updateValues reads it without parsing the
      // button text.
      choiceButton.setTag(new Integer((int)element.iLongData[0]));
      GameUtils.alignViewTopLeft(choiceButton,xpos, ypos, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
      choiceButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            DialogBuilder.createUntitledNumberedList(getContext(),LocalizedStrings.numericComparisons ,
                    new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                          // Negative values are dialog button constants rather than list
                          // positions, so only real list picks change the choice.
                          if (which < 0) return;
                          choiceButton.setTag(new Integer(which));
                          // The index picked from numericComparisons also indexes
                          // numericComparisonSymbols, so the two arrays must line up entry for
                          // entry.
                          choiceButton.setText(LocalizedStrings.numericComparisonSymbols[which]);
                       }
                    }
            ).show();
         }
      });
      container.addView(choiceButton);
      // The comparison button is square, so the third input starts one button height further right
      // than the other inputs, at x 160 in the example.
      xpos+=LayoutMetrics.buttonHeight;
      thirdInput = new EventValueView(getContext(), null,
              element.iEventValueData[2], xpos,ypos,(LayoutMetrics.screenWidth-xpos),LayoutMetrics.buttonHeight);
      container.addView(thirdInput);
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);

      return ypos;
   }


}
