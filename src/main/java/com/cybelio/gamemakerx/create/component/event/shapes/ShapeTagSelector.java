/*
 * Lets the user pick two independent sets of shape tags from the sprite's tag list, shown side by
 * side with one checkbox button per tag. layoutDetails builds the left column into primaryButtons
 * and the right column into secondaryButtons. It preselects each tag found, ignoring case, in the
 * matching stored group, then appends the stored tags that the sprite list lacks. Each button
 * keeps its tag string as its view tag and toggles its own selected state on click. updateValues
 * rebuilds the element's arrays from those two button lists, so layoutDetails must run first.
 */
package com.cybelio.gamemakerx.create.component.event.shapes;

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
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

/**
 * Selects two groups of shape tags. The element stores the size of the first group
 * in iLongData[0], the size of the second in iLongData[1] and the slot in iLongData[2];
 * iStringData holds the first group's tags followed by the second group's.
 */
public class ShapeTagSelector extends EventElementView
{
   /**
    * Written into iLongData[2] both on reset and on every update, so the stored slot always comes
    * from the constructor argument.
    */
   private final int slot;
   /**
    * Left-column buttons in display order: sprite tags first, then stored extras. updateValues
    * stores the first group in this same order.
    */
   private final Vector<Button> primaryButtons;
   private final Vector<Button> secondaryButtons;

   public ShapeTagSelector(
      BehaviorPickerView behaviorPickerView, 
      long eventElementType, 
      JNIEventElement el,
      int slot, 
      int spare1, 
      int spare2)
   {
      super(behaviorPickerView, eventElementType, el);
      primaryButtons = new Vector<Button>();
      secondaryButtons = new Vector<Button>();
      this.slot = slot;
   }

   @Override
   public int getObjectCount()
   {
      return 2;
   }
   
   @Override
   public void resetObjectSelection()
   {
      // A new array of five longs, where entries 3 and 4 stay 0. iStringData is not touched here,
      // and the layout loops read none of it while both counts are 0.
      element.iLongData = new long[5];
      element.iLongData[0] = 0;
      element.iLongData[1] = 0;
      element.iLongData[2] = slot;
   }

   @Override
   public int layoutDetails(RelativeLayout details)
   {
      int gap = LayoutMetrics.marginMedium;

      // w is the label width for one column: the screen minus two buttons and three medium
      // margins, halved. For screenWidth 720, buttonHeight 60 and marginMedium 20 this gives (720
      // - 120 - 60) / 2 = 270.
      int w = LayoutMetrics.screenWidth - (LayoutMetrics.buttonHeight * 2) 
         - LayoutMetrics.marginMedium * 3;
      w /= 2;

      TextView leftTitle = WidgetFactory.createTrimmedTextView(getContext(), 
         LocalizedStrings.shapeTag);
      GameUtils.alignViewTopLeft
         (leftTitle, 0, gap, 
            LayoutMetrics.screenWidth / 2, LayoutMetrics.buttonHeight);
      details.addView(leftTitle);
      // From here gap is the top of the next left-column row.
      gap += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

      final int n = MainController.XSpriteGetShapeTagCount();
      for(int i = 0; i < n; ++i)
      {
         final String tag = MainController.XSpriteGetShapeTag(i);
         int x = LayoutMetrics.marginMedium;
         final Button tagButton = WidgetFactory.createCheckboxButton(getContext());
         tagButton.setTag(tag);
         // The first group occupies iStringData[0] up to iStringData[iLongData[0] - 1], and a
         // case-insensitive match there preselects the box.
         for(int j = 0; j < element.iLongData[0]; ++j)
            if(tag.equalsIgnoreCase(element.iStringData[j]))
            {
               tagButton.setSelected(true);
               break;
            }
         GameUtils.alignViewTopLeft
            (tagButton, x, gap, 
               LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
         details.addView(tagButton);
         tagButton.setOnClickListener(new View.OnClickListener()
         {
            public void onClick(View view)
            {
               // The selected state is the checkbox value, and nothing is written to the element
               // until updateValues.
               tagButton.setSelected(!tagButton.isSelected());
            }
         });
         primaryButtons.addElement(tagButton);
         x += LayoutMetrics.buttonHeight;

         TextView tagLabel = WidgetFactory.createTrimmedStyledTextView
            (getContext(), tag, 0f, 
               LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 
               0f, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
         GameUtils.alignViewTopLeft
            (tagLabel, x, gap, w, LayoutMetrics.buttonHeight);
         details.addView(tagLabel);
         // Each row steps down by one button height plus a small margin.
         gap += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
      }
      // Stored tags that the sprite no longer defines are still listed, preselected
      for(int z = 0; z < element.iLongData[0]; ++z)
      {
         String tag = element.iStringData[z];
         boolean unique = true;
         // A stored tag counts as missing only if no current sprite tag equals it ignoring case.
         for(int k = 0; k < n; ++k)
            if(tag.equalsIgnoreCase(MainController.XSpriteGetShapeTag(k)))
            {
               unique = false;
               break;
            }
         if(unique)
         {
            int x = LayoutMetrics.marginMedium;
            final Button tagButton = WidgetFactory.createCheckboxButton(getContext());
            tagButton.setTag(tag);
            tagButton.setSelected(true);
            GameUtils.alignViewTopLeft
               (tagButton, x, gap, 
                  LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            details.addView(tagButton);
            tagButton.setOnClickListener(new View.OnClickListener()
            {
               public void onClick(View view)
               {
                  tagButton.setSelected(!tagButton.isSelected());
               }
            });
            primaryButtons.addElement(tagButton);
            x += LayoutMetrics.buttonHeight;

            TextView tagLabel = WidgetFactory.createTrimmedStyledTextView
               (getContext(), tag, 0f, 
                  LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 
                  0f, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft
               (tagLabel, x, gap, w, LayoutMetrics.buttonHeight);
            details.addView(tagLabel);
            gap += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
         }
      }
      
      TextView rightTitle = WidgetFactory.createTrimmedTextView(getContext(), 
         LocalizedStrings.shapeTag);
      // The right title sits at y = marginMedium, the same y the left title used, so both columns
      // start level.
      GameUtils.alignViewTopLeft
         (rightTitle, LayoutMetrics.screenWidth / 2, LayoutMetrics.marginMedium, 
            LayoutMetrics.screenWidth / 2, LayoutMetrics.buttonHeight);
      details.addView(rightTitle);
      // q tracks the right column as gap tracks the left, and it starts at the value gap had after
      // the left title.
      int q = LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight 
         + LayoutMetrics.marginMedium;

      final int m = MainController.XSpriteGetShapeTagCount();
      for(int i = 0; i < m; ++i)
      {
         String tag = MainController.XSpriteGetShapeTag(i);
         // Centres the button and label inside the right half: with the numbers above, 360 + (360
         // - 270 - 60) / 2 = 375.
         int x = LayoutMetrics.screenWidth / 2 + (LayoutMetrics.screenWidth / 2 
            - w - LayoutMetrics.buttonHeight) / 2;
         final Button tagButton = WidgetFactory.createCheckboxButton(getContext());
         tagButton.setTag(tag);
         // The second group starts right after the first, at iStringData[iLongData[0]]. With
         // counts 2 and 3 it is read from indexes 2 to 4.
         for(int j = 0; j < element.iLongData[1]; ++j)
            if(tag.equalsIgnoreCase
               (element.iStringData[(int)element.iLongData[0] + j]))
            {
               tagButton.setSelected(true);
               break;
            }
         GameUtils.alignViewTopLeft
            (tagButton, x, q, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
         details.addView(tagButton);
         tagButton.setOnClickListener(new View.OnClickListener()
         {
            public void onClick(View view)
            {
               tagButton.setSelected(!tagButton.isSelected());
            }
         });
         secondaryButtons.addElement(tagButton);
         x += LayoutMetrics.buttonHeight;

         TextView tagLabel = WidgetFactory.createTrimmedStyledTextView
            (getContext(), tag, 0f, 
               LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0f, 
               GameUtils.rotateRight8(Dimens.gapSmallAlias3));
         GameUtils.alignViewTopLeft
            (tagLabel, x, q, w, LayoutMetrics.buttonHeight);
         details.addView(tagLabel);
         q += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
      }
      // Right-column counterpart of the loop that lists stored tags missing from the sprite,
      // reading the second group's slice.
      for(int z = 0; z < element.iLongData[1]; ++z)
      {
         String tag = element.iStringData[(int)element.iLongData[0] + z];
         boolean unique = true;
         for(int k = 0; k < m; ++k)
            if(tag.equalsIgnoreCase(MainController.XSpriteGetShapeTag(k)))
            {
               unique = false;
               break;
            }
         if(unique)
         {
            // These extra rows start half a medium margin into the right half, not at the centred
            // x used above.
            int x = LayoutMetrics.screenWidth / 2 + LayoutMetrics.marginMedium / 2;
            final Button tagButton = WidgetFactory.createCheckboxButton(getContext());
            tagButton.setTag(tag);
            tagButton.setSelected(true);
            GameUtils.alignViewTopLeft
               (tagButton, x, q, 
                  LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            details.addView(tagButton);
            tagButton.setOnClickListener(new View.OnClickListener()
            {
               public void onClick(View view)
               {
                  tagButton.setSelected(!tagButton.isSelected());
               }
            });
            secondaryButtons.addElement(tagButton);
            x += LayoutMetrics.buttonHeight;

            TextView tagLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), 
               tag, 0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 
               0f, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft
               (tagLabel, x, q, w, LayoutMetrics.buttonHeight);
            details.addView(tagLabel);
            q += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
         }
      }

      // The two columns grow independently, so the taller one sets the height.
      return Math.max(gap, q);
   }
   
   @Override
   public void updateValues()
   {    
      Vector<String> first, second;
      first = new Vector<String>();
      // Only selected buttons are kept, so a tag unchecked here is dropped from storage, including
      // tags the sprite no longer lists.
      for(int i = 0; i < primaryButtons.size(); ++i)
      {
         Button tagButton = primaryButtons.elementAt(i);
         if(tagButton.isSelected())
         {
            String tag = (String)tagButton.getTag();
            first.addElement(tag);
         }
      }
      second = new Vector<String>();
      for(int i = 0; i < secondaryButtons.size(); ++i)
      {
         Button tagButton = secondaryButtons.elementAt(i);
         if(tagButton.isSelected())
         {
            String tag = (String)tagButton.getTag();
            second.addElement(tag);
         }
      }
      // Rebuilt from scratch in the same layout resetObjectSelection uses, with the counts taken
      // from the selections.
      element.iLongData = new long[5];
      element.iLongData[0] = first.size();
      element.iLongData[1] = second.size();
      element.iLongData[2] = slot;
      // For 2 left and 1 right selections the array has length 3: indexes 0 and 1 hold the first
      // group and index 2 the second.
      element.iStringData = new String[(int)(element.iLongData[0] 
         + element.iLongData[1])];
      for(int i = 0; i < first.size(); ++i)
         element.iStringData[i] = (String)first.elementAt(i);
      for(int i = 0; i < second.size(); ++i)
         element.iStringData[(int)element.iLongData[0] + i] = (String)second.elementAt(i);
   }
}
