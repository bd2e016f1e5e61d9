/*
 * Edits an event element made of an index, two pairs of event values and a set of chosen shape
 * tags. resetObjectSelection takes the index from storedIndex and creates four zero values.
 * layoutDetails draws two titled pairs of value rows and then one checkbox row per shape tag,
 * pre-selecting tags already in iStringData and collecting the checkboxes in shapeTagButtons.
 * updateValues copies the four inputs and the tags of the selected checkboxes back to the element,
 * so layoutDetails must run before it to create those widgets.
 */
package com.cybelio.gamemakerx.create.component.event.editor;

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

import java.util.Vector;

public class ShapeTagEditor extends EventElementView {

   private EventValueView firstInput;
   private EventValueView secondInput;
   private EventValueView thirdInput;
   private EventValueView fourthInput;

   /**
    * Checkbox buttons of the current layout, in shape tag order; each button's tag holds its shape
    * tag string.
    */
   private Vector<Button> shapeTagButtons = new Vector<Button>();
   /**
    * Index written into iLongData[0] on reset. updateValues refreshes it from the element, so a
    * later reset keeps the saved index instead of the constructor value.
    */
   private int storedIndex;

   public ShapeTagEditor(BehaviorPickerView parent, long id, JNIEventElement eventElement, int index) {
      super(parent, id, eventElement);
      storedIndex = index;
   }

   @Override
   public int getObjectCount() {
      return 1;
   }

   @Override
   public void updateValues() {
      // Reads the index back first, so storedIndex follows whatever the element holds at save
      // time.
      storedIndex = (int)element.iLongData[0];
      element.iEventValueData = new JNIEventValue[4];
      element.iEventValueData[0] = firstInput.eventValue;
      element.iEventValueData[1] = secondInput.eventValue;
      element.iEventValueData[2] = thirdInput.eventValue;
      element.iEventValueData[3] = fourthInput.eventValue;

      // Collects tags in button order, which is the order the shape tags were listed in. With none
      // selected, iStringData becomes an empty array, not null.
      Vector<String> selectedTags = new Vector<String>();
      for (int i=0; i<shapeTagButtons.size(); i++) {
         Button shapeTagButton = shapeTagButtons.elementAt(i);
         if (shapeTagButton.isSelected()) {
            selectedTags.addElement((String) shapeTagButton.getTag());
         }
      }

      element.iStringData = new String[selectedTags.size()];
      for (int i=0; i<selectedTags.size(); i++) {
         element.iStringData[i] = selectedTags.elementAt(i);
      }
   }

   @Override
   public void resetObjectSelection() {
      // Replaces the index and the values but leaves iStringData alone, so previously chosen tags
      // still show as selected after a reset.
      element.iLongData = new long[1];
      element.iLongData[0] = storedIndex;
      element.iEventValueData = new JNIEventValue[4];
      element.iEventValueData[0] = MainController.EventValueNew(0);
      element.iEventValueData[1] = MainController.EventValueNew(0);
      element.iEventValueData[2] = MainController.EventValueNew(0);
      element.iEventValueData[3] = MainController.EventValueNew(0);
   }

   @Override
   public int layoutDetails(RelativeLayout container) {
      // Clearing first keeps checkboxes from an earlier layout out of the list; otherwise
      // updateValues would also read buttons no longer on screen.
      shapeTagButtons.removeAllElements();

      int ypos = LayoutMetrics.marginMedium;
      int labelWidth = (int)(LayoutMetrics.buttonHeight * 2f);

      TextView recToIntLabel = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.shapeTagFirstPairTitle);
      GameUtils.alignViewTopLeft(recToIntLabel,0, ypos, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
      container.addView(recToIntLabel);
      // The first title advances only one button height, while the second title further down also
      // adds a margin.
      ypos+=LayoutMetrics.buttonHeight;

      int xpos = LayoutMetrics.marginMedium;

      TextView label1TextView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1,
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label1TextView,xpos, ypos, labelWidth, LayoutMetrics.buttonHeight);
      container.addView(label1TextView);
      xpos+=labelWidth;
      firstInput = new EventValueView(getContext(), null,
              element.iEventValueData[0], xpos,ypos,(LayoutMetrics.screenWidth-xpos),LayoutMetrics.buttonHeight);
      container.addView(firstInput);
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

      TextView toIntLabel = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.shapeTagSecondPairTitle);
      GameUtils.alignViewTopLeft(toIntLabel,0, ypos, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
      container.addView(toIntLabel);
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);

      xpos = LayoutMetrics.marginMedium;
      // The second pair reuses the value1 and value2 labels; only the title above tells the pairs
      // apart.
      TextView label3TextView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1,
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label3TextView,xpos, ypos, labelWidth, LayoutMetrics.buttonHeight);
      container.addView(label3TextView);
      xpos+=labelWidth;
      thirdInput = new EventValueView(getContext(), null,
              element.iEventValueData[2], xpos,ypos,(LayoutMetrics.screenWidth-xpos),LayoutMetrics.buttonHeight);
      container.addView(thirdInput);
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);

      xpos = LayoutMetrics.marginMedium;
      TextView label4TextView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2,
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label4TextView,xpos, ypos, labelWidth, LayoutMetrics.buttonHeight);
      container.addView(label4TextView);
      xpos+=labelWidth;
      fourthInput = new EventValueView(getContext(), null,
              element.iEventValueData[3], xpos,ypos,(LayoutMetrics.screenWidth-xpos),LayoutMetrics.buttonHeight);
      container.addView(fourthInput);
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);

      TextView chooseShapeTagText = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.shapeTag);
      GameUtils.alignViewTopLeft(chooseShapeTagText,0, ypos, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
      container.addView(chooseShapeTagText);
      ypos+=(LayoutMetrics.buttonHeight);

      // The count and each tag are read fresh on every layout.
      int shapeTagCount = MainController.XSpriteGetShapeTagCount();
      for (int i=0; i<shapeTagCount; i++) {
         // Used as the x offset that centres the label plus checkbox pair. With screenWidth 1000
         // and buttonHeight 50, labelWidth is 100 and the offset is (1000-150)/2 = 425. The label
         // then spans 425..525 and the checkbox 525..575, leaving 425 on each side.
         int iconWidth = (LayoutMetrics.screenWidth-(labelWidth+LayoutMetrics.buttonHeight))/2;

         final String shapeTag = MainController.XSpriteGetShapeTag(i);
         TextView shapeTagTextView = WidgetFactory.createTrimmedStyledTextView(getContext(), shapeTag,
                 LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
                 GameUtils.rotateRight8(Dimens.gapSmallAlias3));
         GameUtils.alignViewTopLeft(shapeTagTextView,iconWidth, ypos, labelWidth, LayoutMetrics.buttonHeight);
         container.addView(shapeTagTextView);

         final Button button = WidgetFactory.createCheckboxButton(getContext());
         button.setTag(shapeTag);
         GameUtils.alignViewTopLeft(button,iconWidth+labelWidth, ypos, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
         // A tag counts as already chosen when it matches a stored tag ignoring case. With no
         // stored tags, every checkbox starts unselected.
         if (element.iStringData != null) {
            for (int j=0; j<element.iStringData.length; j++) {
               if (shapeTag.equalsIgnoreCase(element.iStringData[j])) {
                  button.setSelected(true);
                  break;
               }
            }
         }
         container.addView(button);
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Only the selected state toggles; the element is not touched until updateValues
              // reads the buttons.
              button.setSelected(!button.isSelected());
            }
         });
         shapeTagButtons.addElement(button);

         // Each tag row adds buttonHeight plus a margin, so the returned height grows by 60 per
         // tag in the example.
         ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);
      }

      return ypos ;
   }
}
