/*
 * Edits an event element holding a single event value, shown as one labelled input row.
 * resetObjectSelection gives the element one fresh zero value. layoutDetails builds the input from
 * slot 0 without keeping a reference to it.
 */
package com.cybelio.gamemakerx.create.component.event.editor;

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

public class SingleValueEditor extends EventElementView {

   public SingleValueEditor(BehaviorPickerView parent, long id, JNIEventElement eventElement) {
      super(parent, id, eventElement);
   }

   @Override
   public int getObjectCount() {
      return 1;
   }

   @Override
   public void updateValues() {
   }

   @Override
   public void resetObjectSelection() {
      element.iEventValueData = new JNIEventValue[1];
      element.iEventValueData[0] = MainController.EventValueNew(0);
   }

   @Override
   public int layoutDetails(RelativeLayout container) {
      int ypos = LayoutMetrics.marginMedium;
      // The label is three button heights wide, one more than in the multi-row editors. With
      // buttonHeight 50 and marginMedium 10, the input starts at x 160 and fills the remaining
      // screen width.
      int firstLabelWidth = (int)(LayoutMetrics.buttonHeight * 3f);

      int xpos = LayoutMetrics.marginMedium;
      TextView label1TextView = WidgetFactory.createTrimmedStyledTextView(
              getContext(), LocalizedStrings.value + " =",
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label1TextView,xpos, ypos, firstLabelWidth, LayoutMetrics.buttonHeight);
      container.addView(label1TextView);
      xpos+=firstLabelWidth;
      EventValueView value1View = new EventValueView(getContext(), null,
              element.iEventValueData[0], xpos,ypos,
              (LayoutMetrics.screenWidth-xpos),LayoutMetrics.buttonHeight);
      container.addView(value1View);
      // The returned height is one row with a margin above and below, 70 in the example.
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);

      return ypos;
   }


}
