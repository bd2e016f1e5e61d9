/*
 * Builds a dialog sheet for editing one math slot, at position index, of an event value, split
 * into three tabs: function, random and measure. Each tab owns a layout of labels, a type picker
 * and value fields, and all three layouts sit at the same spot in the body; selectTab makes one
 * visible. loadFromEvent fills every control from the slot's arrays and selects the tab recorded
 * in iMathInfoTag, and saveToEvent writes all controls back into that slot. loadFromEvent has to
 * run before saveToEvent, since it is what first sets the tags that saveToEvent unboxes from the
 * two type buttons.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class EventMathPanel extends DialogSheet {
  /**
   * Sized for six button-height rows with a medium margin above, between and below them, so seven
   * margins in all; for example, buttonHeight 40 and marginMedium 10 give 6*40 + 7*10 = 310.
   */
  private static final int panelHeight = LayoutMetrics.buttonHeight * 6 + LayoutMetrics.marginMedium * 7;
  /**
   * A 2-pixel strip across the full tab bar; selectTab raises it above the tab buttons and then
   * raises the chosen tab above it, so only the chosen tab is drawn over the strip.
   */
  final LinearLayout selectionBar;
  /**
   * The event value of the view passed in; saveToEvent writes into its arrays and loadFromEvent
   * reads from them, always at slot index.
   */
  private final JNIEventValue event;
  private final EventValueView functionValueField;
  private final EventValueView measureValueField1;
  private final EventValueView measureValueField2;
  private final EventValueView measureValueField3;
  private final EventValueView measureValueField4;
  private final EventValueView randomValueField1;
  private final EventValueView randomValueField2;
  private final Button functionTabButton;
  private final Button functionTypeButton;
  private final Button measureTypeButton;
  private final Button measureTabButton;
  private final Button randomTabButton;
  /**
   * Created once with EventValueNew(0) and used only as a copy source, to reset value fields
   * whenever a section is cleared.
   */
  private final JNIEventValue emptyValue;
  /**
   * Slot in the event's per-slot arrays that this panel reads and writes.
   */
  private final int index;
  private final RelativeLayout functionLayout;
  private final RelativeLayout measureLayout;
  private final RelativeLayout randomLayout;
  private final TextView measureLabel1;
  private final TextView measureLabel2;
  private final TextView measureLabel3;
  private final TextView measureLabel4;

  public EventMathPanel(Context context, EventValueView valueView, int index, DialogSheetDelegate delegate) {
    super(context, panelHeight, delegate);
    event = valueView.eventValue;
    this.index = index;
    emptyValue = MainController.EventValueNew(0);
    int headerWidth = (int)((LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight * 4) * 0.6F);
    TextView headerView = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.math);
    GameUtils.alignViewTopLeft(headerView, (LayoutMetrics.screenWidth - headerWidth) / 2, LayoutMetrics.marginMedium, headerWidth, LayoutMetrics.buttonHeight);
    addToButtonBar(headerView);
    int pad = LayoutMetrics.marginMedium;
    RelativeLayout tabBar = new RelativeLayout(getContext());
    tabBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
    GameUtils.alignViewTopLeft(tabBar, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
    addToBody(tabBar);
    // Each tab is 1.75 button heights wide, and the tabs sit left to right, each starting one
    // medium margin after the previous tab ends.
    int tab1Width = (int)(LayoutMetrics.buttonHeight * 1.75F);
    functionTabButton = WidgetFactory.createTwoStateButton(context, LocalizedStrings.function, MainController.tabUnselectedBitmap, MainController.tabSelectedBitmap);
    GameUtils.alignViewTopLeft(functionTabButton, pad, pad, tab1Width, LayoutMetrics.buttonHeight);
    functionTabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectTab((Button)v);
      }
    });
    tabBar.addView(functionTabButton);
    int tab2X = pad + tab1Width + LayoutMetrics.marginMedium;
    randomTabButton = WidgetFactory.createTwoStateButton(context, LocalizedStrings.random, MainController.tabUnselectedBitmap, MainController.tabSelectedBitmap);
    GameUtils.alignViewTopLeft(randomTabButton, tab2X, pad, tab1Width, LayoutMetrics.buttonHeight);
    randomTabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectTab((Button)v);
      }
    });
    tabBar.addView(randomTabButton);
    int tab3X = tab2X + tab1Width + LayoutMetrics.marginMedium;
    measureTabButton = WidgetFactory.createTwoStateButton(context, LocalizedStrings.measure, MainController.tabUnselectedBitmap, MainController.tabSelectedBitmap);
    GameUtils.alignViewTopLeft(measureTabButton, tab3X, pad, tab1Width, LayoutMetrics.buttonHeight);
    measureTabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectTab((Button)v);
      }
    });
    tabBar.addView(measureTabButton);
    selectionBar = new LinearLayout(getContext());
    selectionBar.setBackgroundColor(GameUtils.rotateRight8(255));
    // The strip is the full screen width and 2 pixels high; the two numeric arguments are passed
    // to layoutViewWithRules unchanged.
    GameUtils.layoutViewWithRules(selectionBar, 9, 12, 0, 0, LayoutMetrics.screenWidth, 2);
    tabBar.addView(selectionBar);
    int labelWidth = (int)(LayoutMetrics.buttonHeight * 2.0F);
    // Value fields start right after the label column and run to the screen's right edge.
    int valueFieldWidth = LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium;
    int y1 = LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    functionLayout = new RelativeLayout(context);
    // The function, random and measure layouts all get this same origin and size, so they overlap;
    // which one shows is decided by selectTab, not by position.
    GameUtils.alignViewTopLeft(functionLayout, 0, y1, LayoutMetrics.screenWidth, panelHeight - LayoutMetrics.buttonHeight);
    addToBody(functionLayout);
    int iy = LayoutMetrics.marginMedium;
    int ty = LayoutMetrics.paddingTiny;
    int tx = LayoutMetrics.paddingTiny;
    TextView functionLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.function, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(functionLabel, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    functionLayout.addView(functionLabel);
    // Display order of the function types in the picker
    int[] functionTypeValues = {13, 0, 11, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    String[] functionTypeNames = new String[functionTypeValues.length];
    for (int i = 0; i < functionTypeNames.length; i++) {
      functionTypeNames[i] = getFunctionName(functionTypeValues[i]);
    }
    int ly = LayoutMetrics.paddingTiny;
    int lx = LayoutMetrics.paddingTiny;
    functionTypeButton = WidgetFactory.createDialogButton(getContext(), null, functionTypeNames, 0.0F, ly, lx, 0.0F, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Negative values are not list positions and would throw ArrayIndexOutOfBoundsException on
        // functionTypeValues, so they are dropped.
        if (which < 0) {
          return;
        }
        // The tag holds the function type value, not the list position; saveToEvent later unboxes
        // this tag into iFuctionTypes.
        functionTypeButton.setTag(functionTypeValues[which]);
        functionTypeButton.setText(getFunctionName(functionTypeValues[which]));
        // The function's value field is only redrawn here; unlike a measure type change, picking a
        // function keeps the value already entered.
        functionValueField.refresh();
      }
    });
    GameUtils.alignViewTopLeft(functionTypeButton, pad + labelWidth, iy, valueFieldWidth - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
    functionLayout.addView(functionTypeButton);
    iy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    TextView functionTypeLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.functionType, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(functionTypeLabel, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    functionLayout.addView(functionTypeLabel);
    functionValueField = new EventValueView(getContext(), null, MainController.EventValueNew(0), pad + labelWidth, iy, valueFieldWidth, LayoutMetrics.buttonHeight);
    functionLayout.addView(functionValueField);
    y1 = LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    randomLayout = new RelativeLayout(context);
    GameUtils.alignViewTopLeft(randomLayout, 0, y1, LayoutMetrics.screenWidth, panelHeight - LayoutMetrics.buttonHeight);
    addToBody(randomLayout);
    iy = LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    TextView randomLabel1 = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.randomLabel1Text, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(randomLabel1, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    randomLayout.addView(randomLabel1);
    randomValueField1 = new EventValueView(getContext(), null, MainController.EventValueNew(0), pad + labelWidth, iy, valueFieldWidth, LayoutMetrics.buttonHeight);
    randomLayout.addView(randomValueField1);
    iy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    TextView randomLabel2 = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.randomLabel2Text, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(randomLabel2, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    randomLayout.addView(randomLabel2);
    randomValueField2 = new EventValueView(getContext(), null, MainController.EventValueNew(0), pad + labelWidth, iy, valueFieldWidth, LayoutMetrics.buttonHeight);
    randomLayout.addView(randomValueField2);
    y1 = LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    measureLayout = new RelativeLayout(context);
    GameUtils.alignViewTopLeft(measureLayout, 0, y1, LayoutMetrics.screenWidth, panelHeight - LayoutMetrics.buttonHeight);
    addToBody(measureLayout);
    iy = LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    TextView measureLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.measureCategory, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(measureLabel, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureLabel);
    String[] measureTypeNames = {LocalizedStrings.twoPointsDistance, LocalizedStrings.twoPointsAngle, 
        LocalizedStrings.includedAngle};
    ly = LayoutMetrics.paddingTiny;
    lx = LayoutMetrics.paddingTiny;
    // Here the list position is the measure type itself, since measureTypeNames uses the same
    // order as getMeasureName.
    measureTypeButton = WidgetFactory.createDialogButton(getContext(), null, measureTypeNames, 0.0F, ly, lx, 0.0F, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which < 0) {
          return;
        }
        // Changing the measure type resets all four measure values to empty, so anything typed
        // before the switch is lost.
        updateMeasureType(which);
      }
    });
    GameUtils.alignViewTopLeft(measureTypeButton, pad + labelWidth, iy, valueFieldWidth - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureTypeButton);
    iy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    // The four measure labels start with no text; updateMeasureType sets their text and visibility
    // to suit the chosen measure type.
    measureLabel1 = WidgetFactory.createTrimmedStyledTextView(context, null, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(measureLabel1, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureLabel1);
    measureValueField1 = new EventValueView(getContext(), null, MainController.EventValueNew(0), pad + labelWidth, iy, valueFieldWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureValueField1);
    iy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    measureLabel2 = WidgetFactory.createTrimmedStyledTextView(context, null, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(measureLabel2, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureLabel2);
    measureValueField2 = new EventValueView(getContext(), null, MainController.EventValueNew(0), pad + labelWidth, iy, valueFieldWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureValueField2);
    iy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    measureLabel3 = WidgetFactory.createTrimmedStyledTextView(context, null, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(measureLabel3, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureLabel3);
    measureValueField3 = new EventValueView(getContext(), null, MainController.EventValueNew(0), pad + labelWidth, iy, valueFieldWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureValueField3);
    iy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    ty = LayoutMetrics.paddingTiny;
    tx = LayoutMetrics.paddingTiny;
    measureLabel4 = WidgetFactory.createTrimmedStyledTextView(context, null, tx, 0.0F, 0.0F, ty, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(measureLabel4, pad, iy, labelWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureLabel4);
    measureValueField4 = new EventValueView(getContext(), null, MainController.EventValueNew(0), pad + labelWidth, iy, valueFieldWidth, LayoutMetrics.buttonHeight);
    measureLayout.addView(measureValueField4);
  }

  /**
   * Maps a function type value to its localized label; values outside 0..14 leave the result null.
   * Type 13 maps to the same string used for the functionType label.
   */
  public static final String getFunctionName(int typeIndex) {
    String functionName = null;
    switch (typeIndex) {
      case 0:
        functionName = LocalizedStrings.absoluteValue;
        break;
      case 1:
        functionName = LocalizedStrings.squareRoot;
        break;
      case 2:
        functionName = LocalizedStrings.root;
        break;
      case 3:
        functionName = LocalizedStrings.sin;
        break;
      case 4:
        functionName = LocalizedStrings.arcSin;
        break;
      case 5:
        functionName = LocalizedStrings.cos;
        break;
      case 6:
        functionName = LocalizedStrings.arcCos;
        break;
      case 7:
        functionName = LocalizedStrings.tan;
        break;
      case 8:
        functionName = LocalizedStrings.arcTan;
        break;
      case 9:
        functionName = LocalizedStrings.cotan;
        break;
      case 10:
        functionName = LocalizedStrings.arcCotan;
        break;
      case 11:
        functionName = LocalizedStrings.truncate;
        break;
      case 12:
        functionName = LocalizedStrings.round;
        break;
      case 13:
        functionName = LocalizedStrings.functionType;
        break;
      case 14:
        functionName = LocalizedStrings.normalizeAngle;
    }
    return functionName;
  }

  /**
   * Maps measure types 0..2 to their localized labels, in the same order as the measure picker;
   * any other value returns null.
   */
  public static final String getMeasureName(int typeIndex) {
    String measureName = null;
    switch (typeIndex) {
      case 0:
        measureName = LocalizedStrings.twoPointsDistance;
        break;
      case 1:
        measureName = LocalizedStrings.twoPointsAngle;
        break;
      case 2:
        measureName = LocalizedStrings.includedAngle;
    }
    return measureName;
  }

  /**
   * Keeps the three tab buttons and layouts in parallel arrays, so the tab at position i controls
   * the layout at position i. Tapping a tab that is already selected changes nothing.
   */
  private void selectTab(Button tab) {
    if (tab.isSelected()) { return; }
    // The strip goes to the front before the loop, so the selected tab, raised inside the loop,
    // ends up above it while the other tabs stay below it.
    selectionBar.bringToFront();
    Button tabs[] = {functionTabButton, randomTabButton, measureTabButton};
    RelativeLayout panels[] = {functionLayout, randomLayout, measureLayout};
    for (int i = 0; i < tabs.length; i++) {
      if (tabs[i] == tab) {
        tabs[i].setSelected(true);
        panels[i].setVisibility(View.VISIBLE);
        tabs[i].bringToFront();
      } else {
        tabs[i].setSelected(false);
        panels[i].setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Stores the type in the button's tag for saveToEvent, shows the label text, and sets up the
   * value rows: types 0 and 1 use four rows (x1, y1, x2, y2), type 2 uses two rows (angle1,
   * angle2). Any other type leaves labels and visibility as they were, and the button shows a null
   * text.
   */
  private void updateMeasureType(int type) {
    measureTypeButton.setTag(type);
    measureTypeButton.setText(getMeasureName(type));
    switch (type) {
      case 0:
      case 1:
        measureLabel1.setVisibility(View.VISIBLE);
        measureLabel2.setVisibility(View.VISIBLE);
        measureLabel3.setVisibility(View.VISIBLE);
        measureLabel4.setVisibility(View.VISIBLE);
        measureLabel1.setText(LocalizedStrings.x1Label);
        measureLabel2.setText(LocalizedStrings.y1Label);
        measureLabel3.setText(LocalizedStrings.x2Label);
        measureLabel4.setText(LocalizedStrings.y2Label);
        measureValueField1.setVisibility(View.VISIBLE);
        measureValueField2.setVisibility(View.VISIBLE);
        measureValueField3.setVisibility(View.VISIBLE);
        measureValueField4.setVisibility(View.VISIBLE);
        break;
      case 2:
        measureLabel1.setVisibility(View.VISIBLE);
        measureLabel2.setVisibility(View.VISIBLE);
        measureLabel3.setVisibility(View.INVISIBLE);
        measureLabel4.setVisibility(View.INVISIBLE);
        measureLabel1.setText(LocalizedStrings.angle1);
        measureLabel2.setText(LocalizedStrings.angle2);
        // Rows 3 and 4 are hidden and their labels cleared, but their values are still reset below
        // and still saved by saveToEvent.
        measureLabel3.setText(null);
        measureLabel4.setText(null);
        measureValueField1.setVisibility(View.VISIBLE);
        measureValueField2.setVisibility(View.VISIBLE);
        measureValueField3.setVisibility(View.INVISIBLE);
        measureValueField4.setVisibility(View.INVISIBLE);
    }
    // Every measure value goes back to empty on each call, whatever the type; this is why
    // loadFromEvent calls this method before copying in the stored values.
    measureValueField1.eventValue.copy(emptyValue);
    measureValueField2.eventValue.copy(emptyValue);
    measureValueField3.eventValue.copy(emptyValue);
    measureValueField4.eventValue.copy(emptyValue);
    measureValueField1.refresh();
    measureValueField2.refresh();
    measureValueField3.refresh();
    measureValueField4.refresh();
  }

  /**
   * Writes the state of all three tabs into slot index, not only the visible one, so the stored
   * function, random and measure data always match the controls. The tags are unboxed with an
   * Integer cast and need loadFromEvent or a pick to have set them first.
   */
  public void saveToEvent() {
    // Records which tab is showing as 0 for function, 1 for random, 2 for measure; if none is
    // selected, iMathInfoTag[index] keeps its old value.
    if (functionTabButton.isSelected()) {
      event.iMathInfoTag[index] = 0;
    } else if (randomTabButton.isSelected()) {
      event.iMathInfoTag[index] = 1;
    } else if (measureTabButton.isSelected()) {
      event.iMathInfoTag[index] = 2;
    }
    event.iFuctionTypes[index] = (Integer)functionTypeButton.getTag();
    // Each slot gets the result of clone() on the field's value rather than the field's own value
    // object.
    event.iFuctionValues[index] = functionValueField.eventValue.clone();
    event.iRandomNumberValues1[index] = randomValueField1.eventValue.clone();
    event.iRandomNumberValues2[index] = randomValueField2.eventValue.clone();
    event.iMeatureTypes[index] = (Integer)measureTypeButton.getTag();
    event.iMeatureValues1[index] = measureValueField1.eventValue.clone();
    event.iMeatureValues2[index] = measureValueField2.eventValue.clone();
    event.iMeatureValues3[index] = measureValueField3.eventValue.clone();
    event.iMeatureValues4[index] = measureValueField4.eventValue.clone();
  }

  /**
   * Loads only the section named by iMathInfoTag[index] from the event and resets the other two to
   * defaults: function type 0, measure type 0 and empty values. For example, a tag of 1 selects
   * the random tab and fills both random fields, the function picker shows getFunctionName(0), and
   * the measure tab shows the two-point distance layout with empty fields.
   */
  public void loadFromEvent() {
    // If the tag is not 0, 1 or 2, no selectTab call is made here, so the tab selection is left as
    // it was.
    int mathTag = event.iMathInfoTag[index];
    if (mathTag == 0) {
      selectTab(functionTabButton);
      // Setting this tag is what lets saveToEvent unbox the function type later.
      functionTypeButton.setTag(new Integer(event.iFuctionTypes[index]));
      functionTypeButton.setText(getFunctionName(event.iFuctionTypes[index]));
      functionValueField.eventValue.copy(event.iFuctionValues[index]);
    } else {
      functionTypeButton.setTag(new Integer(0));
      functionTypeButton.setText(getFunctionName(0));
      functionValueField.eventValue.copy(emptyValue);
    }
    // Each refresh runs after its copy, so the field shows the value it now holds, whether loaded
    // or empty.
    functionValueField.refresh();

    if (mathTag == 1) {
      selectTab(randomTabButton);
      randomValueField1.eventValue.copy(event.iRandomNumberValues1[index]);
      randomValueField2.eventValue.copy(event.iRandomNumberValues2[index]);
    } else {
      randomValueField1.eventValue.copy(emptyValue);
      randomValueField2.eventValue.copy(emptyValue);
    }
    randomValueField1.refresh();
    randomValueField2.refresh();

    if (mathTag == 2) {
      selectTab(measureTabButton);
      // This runs before the four copies below because updateMeasureType clears all measure
      // values; the other way round, the stored values would be replaced with empty ones.
      updateMeasureType(event.iMeatureTypes[index]);
      measureValueField1.eventValue.copy(event.iMeatureValues1[index]);
      measureValueField2.eventValue.copy(event.iMeatureValues2[index]);
      measureValueField3.eventValue.copy(event.iMeatureValues3[index]);
      measureValueField4.eventValue.copy(event.iMeatureValues4[index]);
    } else {
      // Also sets the measure button's tag to 0, which saveToEvent needs even when the measure tab
      // was never used.
      updateMeasureType(0);
      measureValueField1.eventValue.copy(emptyValue);
      measureValueField2.eventValue.copy(emptyValue);
      measureValueField3.eventValue.copy(emptyValue);
      measureValueField4.eventValue.copy(emptyValue);
    }
    // All four measure fields are redrawn, including ones updateMeasureType has hidden for type 2.
    measureValueField1.refresh();
    measureValueField2.refresh();
    measureValueField3.refresh();
    measureValueField4.refresh();
  }
}
