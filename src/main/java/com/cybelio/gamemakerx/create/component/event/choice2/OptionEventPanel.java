/*
 * Builds and drives an editor panel for one event element: a row of three option tabs, six value
 * rows that stay visible under every tab, and further rows that are shown or hidden by the
 * selected tab and by checkbox toggles. All of the panel's state lives in the inherited element:
 * iLongData holds the tab index and three 0/1 toggle flags, and iEventValueData holds 22 values,
 * each bound to exactly one EventValueView row. Those arrays must already hold at least 4 and 22
 * entries (resetObjectSelection allocates exactly that) before layoutDetails runs, because layout
 * reads them by index. layoutDetails creates every view, sorts the tab-dependent ones into two
 * lists and ends by applying visibility; later tab and checkbox clicks write the new state into
 * iLongData and re-run the visibility methods.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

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

/**
 * The element field read and written throughout is inherited from EventElementView; this class
 * never declares it.
 */
public class OptionEventPanel extends EventElementView {

  /**
   * Views shown only while tab 1 is selected, stored as label and field pairs in row order.
   * Rebuilt from scratch by each layoutDetails call. The seven shared rows are also in
   * groupTwoViews, so the same view object can sit in both lists.
   */
  private Vector<View> groupOneViews = new Vector<View>();
  /**
   * Views shown only while tab 2 is selected: the seven shared rows plus the rows laid out from
   * toggleOneRowY onward for that tab. Rebuilt from scratch by each layoutDetails call.
   */
  private Vector<View> groupTwoViews = new Vector<View>();

  /**
   * Rows bound to iEventValueData slots 0 to 5. They are added to neither group list, so no tab
   * ever hides them.
   */
  private EventValueView commonValueOneField;
  private EventValueView commonValueTwoField;
  private EventValueView commonValueThreeField;
  private EventValueView commonValueFourField;
  private EventValueView commonValueFiveField;
  private EventValueView commonValueSixField;
  /**
   * Rows bound to slots 6 to 12. They belong to both group lists, so they show under tabs 1 and 2
   * and are hidden under tab 0.
   */
  private EventValueView sharedValueOneField;
  private EventValueView sharedValueTwoField;
  private EventValueView sharedValueThreeField;
  private EventValueView sharedValueFourField;
  private EventValueView sharedValueFiveField;
  private EventValueView sharedValueSixField;
  private EventValueView sharedValueSevenField;
  /**
   * Rows bound to slots 13 to 16, shown only when tab 1 is selected and toggle one is checked.
   */
  private EventValueView toggleOneValueOneField;
  private EventValueView toggleOneValueTwoField;
  private EventValueView toggleOneValueThreeField;
  private EventValueView toggleOneValueFourField;
  /**
   * Rows bound to slots 17 and 18, shown only when tab 1 is selected and toggle two is checked.
   */
  private EventValueView toggleTwoValueOneField;
  private EventValueView toggleTwoValueTwoField;
  /**
   * Rows bound to slots 19 to 21, used only by tab 2 and drawn over the space that tab 1's toggle
   * rows use.
   */
  private EventValueView groupTwoValueOneField;
  private EventValueView groupTwoValueTwoField;
  private EventValueView groupTwoValueThreeField;

  /**
   * These labels are kept as fields, unlike the other row labels, because the toggle visibility
   * methods must switch each of them together with its field. toggleRowLabel heads the slot 13
   * row.
   */
  private TextView toggleRowLabel;
  private TextView toggleOneValueTwoLabel;
  private TextView toggleOneValueThreeLabel;
  private TextView toggleOneValueFourLabel;
  private TextView toggleTwoValueOneLabel;
  private TextView toggleTwoValueTwoLabel;

  /**
   * Holds the three tabs; a tab's array index is the value stored in iLongData[0] when it is
   * chosen.
   */
  private Button[] optionButtons;
  /**
   * Checkboxes that mirror iLongData[1], [2] and [3] as selected or not selected.
   */
  private Button toggleOneButton;
  private Button toggleTwoButton;
  private Button toggleThreeButton;

  public OptionEventPanel(BehaviorPickerView aParent, long aParentElementId, JNIEventElement aElement) {
    super(aParent, aParentElementId, aElement);
  }

  @Override
  public int getObjectCount() {
    // Fixed at one, whatever tab or toggle state the element holds.
    return 1;
  }

  /**
   * Replaces both arrays with fresh ones, so nothing from an earlier state survives. With every
   * iLongData entry at zero, tab 0 is selected and all toggles are off; the next layout therefore
   * shows only the tabs and the six common rows.
   */
  @Override
  public void resetObjectSelection() {
    //iLongData[0] = selected option tab
    //iLongData[1] = toggle one state
    //iLongData[2] = toggle two state
    //iLongData[3] = toggle three state
    this.element.iLongData = new long[4];
    this.element.iLongData[0] = 0;
    this.element.iLongData[1] = 0;
    this.element.iLongData[2] = 0;
    this.element.iLongData[3] = 0;

    // One slot per EventValueView row: 0 to 5 common, 6 to 12 shared, 13 to 16 toggle one, 17 and
    // 18 toggle two, 19 to 21 tab 2 only. Each slot starts from EventValueNew(0).
    this.element.iEventValueData = new JNIEventValue[22];
    this.element.iEventValueData[0] = MainController.EventValueNew(0);
    this.element.iEventValueData[1] = MainController.EventValueNew(0);
    this.element.iEventValueData[2] = MainController.EventValueNew(0);
    this.element.iEventValueData[3] = MainController.EventValueNew(0);
    this.element.iEventValueData[0] = MainController.EventValueNew(0);
    this.element.iEventValueData[1] = MainController.EventValueNew(0);
    this.element.iEventValueData[2] = MainController.EventValueNew(0);
    this.element.iEventValueData[3] = MainController.EventValueNew(0);
    this.element.iEventValueData[4] = MainController.EventValueNew(0);
    this.element.iEventValueData[5] = MainController.EventValueNew(0);
    this.element.iEventValueData[6] = MainController.EventValueNew(0);
    this.element.iEventValueData[7] = MainController.EventValueNew(0);
    this.element.iEventValueData[8] = MainController.EventValueNew(0);
    this.element.iEventValueData[9] = MainController.EventValueNew(0);
    this.element.iEventValueData[10] = MainController.EventValueNew(0);
    this.element.iEventValueData[11] = MainController.EventValueNew(0);
    this.element.iEventValueData[12] = MainController.EventValueNew(0);
    this.element.iEventValueData[13] = MainController.EventValueNew(0);
    this.element.iEventValueData[14] = MainController.EventValueNew(0);
    this.element.iEventValueData[15] = MainController.EventValueNew(0);
    this.element.iEventValueData[16] = MainController.EventValueNew(0);
    this.element.iEventValueData[17] = MainController.EventValueNew(0);
    this.element.iEventValueData[18] = MainController.EventValueNew(0);
    this.element.iEventValueData[19] = MainController.EventValueNew(0);
    this.element.iEventValueData[20] = MainController.EventValueNew(0);
    this.element.iEventValueData[21] = MainController.EventValueNew(0);
  }

  /**
   * Click handler for every tab. It selects the clicked tab, deselects the other two, records the
   * index and re-applies visibility.
   */
  private void selectOptionButton(Button aButton) {
    // A click on the tab that is already selected changes nothing, so the loop and the visibility
    // refresh are skipped.
    if (aButton.isSelected()) {
      return;
    }
    // Matching is by object identity, so aButton must be one of the three buttons created by the
    // latest layoutDetails call.
    for (int i = 0; i < optionButtons.length; i++) {
      if (optionButtons[i] == aButton) {
        optionButtons[i].setSelected(true);
        // The loop index is the tab number, so clicking optionButtons[2] stores 2 in iLongData[0].
        element.iLongData[0] = i;
      }
      else {
        optionButtons[i].setSelected(false);
      }
    }
    // Must run after iLongData[0] is written, because refreshOptionVisibility reads the tab from
    // there and not from the buttons.
    refreshOptionVisibility();
  }

  /**
   * Reads the checkbox's selected state, not iLongData[1]; the checkbox listener keeps the two
   * equal. The four rows are set to GONE when the box is unchecked.
   */
  private void updateToggleOneVisibility() {
    toggleRowLabel.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
    toggleOneValueTwoLabel.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
    toggleOneValueThreeLabel.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
    toggleOneValueFourLabel.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
    toggleOneValueOneField.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
    toggleOneValueTwoField.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
    toggleOneValueThreeField.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
    toggleOneValueFourField.setVisibility(toggleOneButton.isSelected() ? View.VISIBLE : View.GONE);
  }

  /**
   * Uses INVISIBLE rather than GONE for the unchecked state, unlike updateToggleOneVisibility.
   */
  private void updateToggleTwoVisibility() {
    toggleTwoValueOneLabel.setVisibility(toggleTwoButton.isSelected() ? View.VISIBLE : View.INVISIBLE);
    toggleTwoValueTwoLabel.setVisibility(toggleTwoButton.isSelected() ? View.VISIBLE : View.INVISIBLE);
    toggleTwoValueOneField.setVisibility(toggleTwoButton.isSelected() ? View.VISIBLE : View.INVISIBLE);
    toggleTwoValueTwoField.setVisibility(toggleTwoButton.isSelected() ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Applies the tab stored in iLongData[0] to both group lists. The common rows are never touched,
   * so they stay visible under every tab.
   */
  private void refreshOptionVisibility() {
    // Any value other than 0, 1 or 2 matches no case, and every view keeps its current visibility.
    int selectedOption = (int) element.iLongData[0];
    switch (selectedOption) {
      // Tab 0 hides both lists, which leaves only the tabs and the common rows.
      case 0: {
        for (int i = 0; i < groupOneViews.size(); i++) {
          groupOneViews.elementAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < groupTwoViews.size(); i++) {
          groupTwoViews.elementAt(i).setVisibility(View.GONE);
        }
        break;
      }
      // The other group is hidden first and this one is shown second. The shared rows are in both
      // lists, so reversing these two loops would leave them hidden under tab 1.
      case 1: {
        for (int i = 0; i < groupTwoViews.size(); i++) {
          groupTwoViews.elementAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < groupOneViews.size(); i++) {
          groupOneViews.elementAt(i).setVisibility(View.VISIBLE);
        }
        // Showing the whole list has just made every toggle-dependent row visible; these two calls
        // hide the rows again when their checkbox is unchecked. For example, with toggle one
        // checked and toggle two unchecked, slots 13 to 16 show and slots 17 and 18 become
        // invisible.
        updateToggleOneVisibility();
        updateToggleTwoVisibility();
        break;
      }
      // Same hide-then-show order as case 1, so the shared rows end up visible. Toggle three has
      // no dependent rows, so no toggle update is needed here.
      case 2: {
        for (int i = 0; i < groupOneViews.size(); i++) {
          groupOneViews.elementAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < groupTwoViews.size(); i++) {
          groupTwoViews.elementAt(i).setVisibility(View.VISIBLE);
        }
        break;
      }
    }
  }

  /**
   * Does nothing in this panel. Tab and toggle changes are written to element by the click
   * listeners at the moment they happen.
   */
  @Override
  public void updateValues() {

  }

  /**
   * Builds every view of the panel into aLayout and returns the height in pixels that the content
   * needs. All rows are positioned absolutely from a running currentY, and the method finishes by
   * applying the stored tab's visibility.
   */
  @Override
  public int layoutDetails(RelativeLayout aLayout) {
    // Clearing is needed on a repeat call; otherwise the lists would keep views from an earlier
    // layout and visibility changes would also act on them.
    this.groupOneViews.removeAllElements();
    this.groupTwoViews.removeAllElements();
    aLayout.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));

    // Tabs sit one medium margin below the top edge; currentY then moves down one row at a time.
    int currentY = LayoutMetrics.marginMedium;
    int detailsHeight;

    // Option tabs
    {
      // Backing strip for the tab row. It spans the full width and reaches from y 0 to the bottom
      // edge of the tabs, which start at y marginMedium and are buttonHeight tall.
      RelativeLayout background = new RelativeLayout(getContext());
      background.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
      GameUtils.alignViewTopLeft(background, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight);
      aLayout.addView(background);

      // Each tab is 1.75 button heights wide with one margin between tabs. With buttonHeight 40
      // and margin 10, each tab is 70 wide and the tabs start at x 10, 90 and 170.
      int cumulativeX = LayoutMetrics.marginMedium;
      int tabWidth = (int) (1.75f * LayoutMetrics.buttonHeight);
      optionButtons = new Button[3];
      {
        Button b = WidgetFactory.createTwoStateButton(getContext(), LocalizedStrings.choiceTabOneText, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(b, cumulativeX, currentY, tabWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(b);
        optionButtons[0] = b;
        cumulativeX = cumulativeX + LayoutMetrics.marginMedium + tabWidth;
      }
      {
        Button b = WidgetFactory.createTwoStateButton(getContext(), LocalizedStrings.choiceTabTwoText, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(b, cumulativeX, currentY, tabWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(b);
        optionButtons[1] = b;
        cumulativeX = cumulativeX + LayoutMetrics.marginMedium + tabWidth;
      }
      {
        Button b = WidgetFactory.createTwoStateButton(getContext(), LocalizedStrings.choiceTabThreeText, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(b, cumulativeX, currentY, tabWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(b);
        optionButtons[2] = b;
      }

      // Selects the tab stored in iLongData[0] and routes every tab's click to selectOptionButton.
      // The other tabs are not explicitly deselected here because they are newly created.
      for (int i = 0; i < optionButtons.length; i++) {
        // Compares an int with a long; if the stored value is outside 0 to 2, no tab starts
        // selected, and the first click on any tab selects it.
        if (i == element.iLongData[0]) {
          optionButtons[i].setSelected(true);
        }
        optionButtons[i].setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            selectOptionButton((Button)v);
          }
        });
      }
    }

    //Value rows; which of them are shown depends on the selected option
    {
      // Value rows start one margin below the tab row. Every row below advances currentY by
      // buttonHeight plus marginMedium.
      currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      // Labels are two button heights wide, and each field starts right after its label. With
      // button height 40 and margin 10, a label spans x 10 to 90 and its field starts at 90 with
      // width screenWidth − 90.
      int labelWidth = 2 * LayoutMetrics.buttonHeight;
      // The field therefore ends exactly at the screen's right edge: margin plus label width plus
      // field width equals screenWidth.
      int fieldWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - labelWidth;

      int currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value1,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        // First of the six common rows, bound to slot 0. It is added to no list, so it is visible
        // under every tab.
        commonValueOneField = new EventValueView(getContext(), null, element.iEventValueData[0], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(commonValueOneField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value2,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        commonValueTwoField = new EventValueView(getContext(), null, element.iEventValueData[1], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(commonValueTwoField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.commonValueThreeText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        commonValueThreeField = new EventValueView(getContext(), null, element.iEventValueData[2], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(commonValueThreeField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.commonValueFourText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        commonValueFourField = new EventValueView(getContext(), null, element.iEventValueData[3], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(commonValueFourField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.commonValueFiveText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        commonValueFiveField = new EventValueView(getContext(), null, element.iEventValueData[4], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(commonValueFiveField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.commonValueSixText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        commonValueSixField = new EventValueView(getContext(), null, element.iEventValueData[5], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(commonValueSixField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value1,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        // First of the seven shared rows, bound to slot 6. Its label and field go into both lists,
        // so tab 1 and tab 2 both show it.
        sharedValueOneField = new EventValueView(getContext(), null, element.iEventValueData[6], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(sharedValueOneField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(sharedValueOneField);

        groupTwoViews.addElement(l);
        groupTwoViews.addElement(sharedValueOneField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value2,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        sharedValueTwoField = new EventValueView(getContext(), null, element.iEventValueData[7], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(sharedValueTwoField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(sharedValueTwoField);

        groupTwoViews.addElement(l);
        groupTwoViews.addElement(sharedValueTwoField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.sharedValueThreeText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        sharedValueThreeField = new EventValueView(getContext(), null, element.iEventValueData[8], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(sharedValueThreeField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(sharedValueThreeField);

        groupTwoViews.addElement(l);
        groupTwoViews.addElement(sharedValueThreeField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.sharedValueFourText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        sharedValueFourField = new EventValueView(getContext(), null, element.iEventValueData[9], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(sharedValueFourField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(sharedValueFourField);

        groupTwoViews.addElement(l);
        groupTwoViews.addElement(sharedValueFourField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.sharedValueFiveText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        sharedValueFiveField = new EventValueView(getContext(), null, element.iEventValueData[10], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(sharedValueFiveField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(sharedValueFiveField);

        groupTwoViews.addElement(l);
        groupTwoViews.addElement(sharedValueFiveField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.sharedValueSixText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        sharedValueSixField = new EventValueView(getContext(), null, element.iEventValueData[11], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(sharedValueSixField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(sharedValueSixField);

        groupTwoViews.addElement(l);
        groupTwoViews.addElement(sharedValueSixField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.sharedValueSevenText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        sharedValueSevenField = new EventValueView(getContext(), null, element.iEventValueData[12], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(sharedValueSevenField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(sharedValueSevenField);

        groupTwoViews.addElement(l);
        groupTwoViews.addElement(sharedValueSevenField);
      }

      // Remembers where the tab 1 toggle rows begin, so that the tab 2 rows can later be placed
      // over the same vertical space.
      int toggleOneRowY = currentY;
      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.toggleLabel1,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        // Starts checked only when iLongData[1] is exactly 1; any other value reads as unchecked.
        toggleOneButton = WidgetFactory.createCheckboxButton(getContext());
        toggleOneButton.setSelected(element.iLongData[1] == 1);
        toggleOneButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The state is flipped first and then copied into iLongData[1] as 1 or 0, so the
            // stored flag and the box always agree after a click.
            toggleOneButton.setSelected(!toggleOneButton.isSelected());
            element.iLongData[1] = toggleOneButton.isSelected() ? 1 : 0;
            updateToggleOneVisibility();
          }
        });
        // The checkbox is a square, buttonHeight wide and tall, placed where a value field would
        // start.
        GameUtils.alignViewTopLeft(toggleOneButton, currentX, currentY, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneButton);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        // The toggle row itself belongs to tab 1 as a whole; only the four rows below it also
        // follow the checkbox.
        groupOneViews.addElement(l);
        groupOneViews.addElement(toggleOneButton);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        // Kept in a field so updateToggleOneVisibility can hide it along with the slot 13 field.
        toggleRowLabel = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value1,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(toggleRowLabel, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleRowLabel);
        currentX = currentX + labelWidth;

        toggleOneValueOneField = new EventValueView(getContext(), null, element.iEventValueData[13], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneValueOneField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(toggleRowLabel);
        groupOneViews.addElement(toggleOneValueOneField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        toggleOneValueTwoLabel = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value2,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(toggleOneValueTwoLabel, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneValueTwoLabel);
        currentX = currentX + labelWidth;

        toggleOneValueTwoField = new EventValueView(getContext(), null, element.iEventValueData[14], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneValueTwoField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(toggleOneValueTwoLabel);
        groupOneViews.addElement(toggleOneValueTwoField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        toggleOneValueThreeLabel = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.sharedValueThreeText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(toggleOneValueThreeLabel, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneValueThreeLabel);
        currentX = currentX + labelWidth;

        toggleOneValueThreeField = new EventValueView(getContext(), null, element.iEventValueData[15], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneValueThreeField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(toggleOneValueThreeLabel);
        groupOneViews.addElement(toggleOneValueThreeField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        toggleOneValueFourLabel = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.sharedValueFourText,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(toggleOneValueFourLabel, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneValueFourLabel);
        currentX = currentX + labelWidth;

        toggleOneValueFourField = new EventValueView(getContext(), null, element.iEventValueData[16], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleOneValueFourField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(toggleOneValueFourLabel);
        groupOneViews.addElement(toggleOneValueFourField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.secondToggleLabel,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(l);
        currentX = currentX + labelWidth;

        // Starts checked only when iLongData[2] is exactly 1. Its listener updates only the two
        // rows below it, which use slots 17 and 18.
        toggleTwoButton = WidgetFactory.createCheckboxButton(getContext());
        toggleTwoButton.setSelected(element.iLongData[2] == 1);
        toggleTwoButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            toggleTwoButton.setSelected(!toggleTwoButton.isSelected());
            element.iLongData[2] = toggleTwoButton.isSelected() ? 1 : 0;
            updateToggleTwoVisibility();
          }
        });
        GameUtils.alignViewTopLeft(toggleTwoButton, currentX, currentY, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleTwoButton);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(l);
        groupOneViews.addElement(toggleTwoButton);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        toggleTwoValueOneLabel = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value1,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(toggleTwoValueOneLabel, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleTwoValueOneLabel);
        currentX = currentX + labelWidth;

        toggleTwoValueOneField = new EventValueView(getContext(), null, element.iEventValueData[17], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleTwoValueOneField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(toggleTwoValueOneLabel);
        groupOneViews.addElement(toggleTwoValueOneField);
      }

      currentX = LayoutMetrics.marginMedium;
      {
        toggleTwoValueTwoLabel = WidgetFactory.createTrimmedStyledTextView(getContext(),
            LocalizedStrings.value2,
            LayoutMetrics.paddingTiny,
            0.0f,
            0.0f,
            LayoutMetrics.paddingTiny,
            GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(toggleTwoValueTwoLabel, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleTwoValueTwoLabel);
        currentX = currentX + labelWidth;

        toggleTwoValueTwoField = new EventValueView(getContext(), null, element.iEventValueData[18], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
        aLayout.addView(toggleTwoValueTwoField);
        currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        groupOneViews.addElement(toggleTwoValueTwoLabel);
        groupOneViews.addElement(toggleTwoValueTwoField);
      }

      // Taken after tab 1's last row, which is the tallest stack. With buttonHeight 40 and margin
      // 10: the tabs end at 60, six common rows reach 360, seven shared rows reach 710
      // (toggleOneRowY), and eight more rows give 1110.
      detailsHeight = currentY;

      // The rows of the third option take the place of the first toggle and the rows after it
      currentY = toggleOneRowY;

      {
        // The tab 2 rows restart at toggleOneRowY and use four rows, while tab 1 uses eight rows
        // from the same point. The tab 2 rows therefore fit inside the height already recorded,
        // and the two stacks never show at once.
        currentX = LayoutMetrics.marginMedium;
        {
          TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
              LocalizedStrings.groupTwoValueOneText,
              LayoutMetrics.paddingTiny,
              0.0f,
              0.0f,
              LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
          GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
          aLayout.addView(l);
          currentX = currentX + labelWidth;

          groupTwoValueOneField = new EventValueView(getContext(), null, element.iEventValueData[19], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
          aLayout.addView(groupTwoValueOneField);
          currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
          groupTwoViews.addElement(l);
          groupTwoViews.addElement(groupTwoValueOneField);
        }

        currentX = LayoutMetrics.marginMedium;
        {
          TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
              LocalizedStrings.value2,
              LayoutMetrics.paddingTiny,
              0.0f,
              0.0f,
              LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
          GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
          aLayout.addView(l);
          currentX = currentX + labelWidth;

          groupTwoValueTwoField = new EventValueView(getContext(), null, element.iEventValueData[20], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
          aLayout.addView(groupTwoValueTwoField);
          currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
          groupTwoViews.addElement(l);
          groupTwoViews.addElement(groupTwoValueTwoField);
        }

        currentX = LayoutMetrics.marginMedium;
        {
          TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
              LocalizedStrings.thirdToggleLabel,
              LayoutMetrics.paddingTiny,
              0.0f,
              0.0f,
              LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
          GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
          aLayout.addView(l);
          currentX = currentX + labelWidth;

          // Starts checked only when iLongData[3] is exactly 1. Unlike the other two toggles, its
          // listener only stores the flag and changes no visibility.
          toggleThreeButton = WidgetFactory.createCheckboxButton(getContext());
          toggleThreeButton.setSelected(element.iLongData[3] == 1);
          toggleThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              toggleThreeButton.setSelected(!toggleThreeButton.isSelected());
              element.iLongData[3] = toggleThreeButton.isSelected() ? 1 : 0;
            }
          });
          GameUtils.alignViewTopLeft(toggleThreeButton, currentX, currentY, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
          aLayout.addView(toggleThreeButton);
          currentY = currentY + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
          groupTwoViews.addElement(l);
          groupTwoViews.addElement(toggleThreeButton);
        }

        currentX = LayoutMetrics.marginMedium;
        {
          TextView l = WidgetFactory.createTrimmedStyledTextView(getContext(),
              LocalizedStrings.groupTwoValueThreeText,
              LayoutMetrics.paddingTiny,
              0.0f,
              0.0f,
              LayoutMetrics.paddingTiny,
              GameUtils.rotateRight8(Dimens.gapSmallAlias3));
          GameUtils.alignViewTopLeft(l, currentX, currentY, labelWidth, LayoutMetrics.buttonHeight);
          aLayout.addView(l);
          currentX = currentX + labelWidth;

          // Last row of the tab 2 stack. currentY is not advanced after it, because detailsHeight
          // was already fixed from the taller tab 1 stack.
          groupTwoValueThreeField = new EventValueView(getContext(), null, element.iEventValueData[21], currentX, currentY, fieldWidth, LayoutMetrics.buttonHeight);
          aLayout.addView(groupTwoValueThreeField);
          groupTwoViews.addElement(l);
          groupTwoViews.addElement(groupTwoValueThreeField);
        }

      }

    }

    //Show the rows of the selected option
    refreshOptionVisibility();

    // The visibility refresh just before this line has to come after every row is built, because
    // it uses both filled lists and the toggle buttons and labels created above. The returned
    // height is the same whichever tab is selected.
    return detailsHeight;
  }
}
