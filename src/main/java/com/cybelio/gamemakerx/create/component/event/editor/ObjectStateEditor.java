/*
 * Edits an event element holding two longs, an object choice in slot 0 and a state id in slot 1,
 * each picked from a dialog opened by its own button on a single row. resetObjectSelection
 * supplies the default pair {0, -1} only when the element has no long data yet. layoutDetails
 * builds both buttons from that pair and stores the current picks in their Long tags, and
 * updateValues writes the tags back into the existing array. The state dialog is filled from the
 * object type stored on the element at click time.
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
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ObjectStateEditor extends EventElementView {

   private Button objectButton;
   private Button stateButton;

   public ObjectStateEditor(BehaviorPickerView parent, long id, JNIEventElement eventElement) {
      super(parent, id, eventElement);
   }

   @Override
   public int getObjectCount() {
      return 1;
   }

   @Override
   public void updateValues() {
      // Writes into the existing array rather than replacing it, so iLongData must already hold at
      // least two entries, as resetObjectSelection or earlier data provide.
      element.iLongData[0] = (Long)objectButton.getTag();
      element.iLongData[1] = (Long) stateButton.getTag();
   }

   @Override
   public void resetObjectSelection() {
      // Existing data is kept, so reopening the editor shows the earlier picks; only a missing
      // array gets object 0 and state -1.
      if (element.iLongData == null) element.iLongData = new long[] {0,-1};
   }

   @Override
   public int layoutDetails(RelativeLayout container) {
      int ypos = LayoutMetrics.marginMedium;

      int labelWidth = (int)(LayoutMetrics.buttonHeight* 2f);
      int xpos = LayoutMetrics.marginMedium;
      TextView label1TextView = WidgetFactory.createTrimmedStyledTextView(getContext(),
              LocalizedStrings.object,
              LayoutMetrics.paddingTiny,0f,0f,LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(label1TextView,xpos, ypos, labelWidth, LayoutMetrics.buttonHeight);
      container.addView(label1TextView);
      xpos+=labelWidth;

      objectButton = WidgetFactory.createStyledButton(getContext(), element.iLongData[0]>=0
              ? LocalizedStrings.numericComparisonSymbols[(int)element.iLongData[0]] : null  ,0,0,0,0);
      // The value is cast to int and then boxed as Long, so the Long cast in updateValues
      // succeeds.
      objectButton.setTag(new Long((int)element.iLongData[0]));
      GameUtils.alignViewTopLeft(objectButton,xpos, ypos, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
      objectButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            DialogBuilder.createUntitledNumberedList(getContext(),LocalizedStrings.numericComparisons ,
                    new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                          // Negative values are dialog button constants, not list rows, so they
                          // leave the pick unchanged.
                          if (which < 0) return;
                          objectButton.setTag(new Long(which));
                          objectButton.setText(LocalizedStrings.numericComparisonSymbols[which]);
                       }
                    }
            ).show();
         }
      });
      container.addView(objectButton);
      xpos+=LayoutMetrics.buttonHeight;

      stateButton = WidgetFactory.createStyledButton(getContext(),
              MainController.ObjectGetStateName(element.iEventObject1GameObjectType, element.iLongData[1])
              ,0,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0);
      stateButton.setTag(new Long(element.iLongData[1]));
      // The state button stretches from the end of the square object button to one margin short of
      // the screen edge. With screenWidth 1000, marginMedium 10 and buttonHeight 50, it starts at
      // x 160 and is 830 wide.
      GameUtils.alignViewTopLeft(stateButton,xpos, ypos, LayoutMetrics.screenWidth-xpos-LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
      stateButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (element.iEventObject1GameObjectType < 0) {
               // no object selected so we don't know what states to fetch
               return;
            }
            // open a dialog listing the object's generation states
            final int count = MainController.ObjectGetGenerationStatesCount(element.iEventObject1GameObjectType);
            // The arrays are final so the dialog listener can map the picked row back to both the
            // state id and its name.
            final long[] states = new long[count];
            final String[] stateNames = new String[count];
            for (int i=0; i<count; i++) {
               JNIStateInfo stateInfo =
                       MainController.ObjectGetGenerationStateTop2Down(element.iEventObject1GameObjectType, -1, i);
               states[i] = stateInfo.iState;
               stateNames[i] = stateInfo.iStateName;
            }
            DialogBuilder.createUntitledNumberedList(getContext(), stateNames,
                    new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                          if (which < 0) return;
                          stateButton.setTag(new Long(states[which]));
                          stateButton.setText(stateNames[which]);
                       }
                    }
            ).show();
         }
      });

      container.addView(stateButton);
      // Two margins follow the row, so the returned height is marginMedium*3 + buttonHeight, 80 in
      // the example.
      ypos+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium*2);

      return ypos;
   }


}
