/*
 * Edits an event element that holds one of three options in iLongData[0] and two event values in
 * iEventValueData. resetObjectSelection fills those arrays with defaults. layoutDetails reads them
 * to build a row of three tab buttons and two labelled value rows, and returns the height used.
 * Clicks go to onOptionClicked, which writes the new index back into the element and shows the
 * second value row only while the third option is selected. layoutDetails must run before any
 * click, since it creates the buttons and views that onOptionClicked touches.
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

public class ThreeWayChoiceEvent extends EventElementView {
	private Button[] optionButtons;
	private EventValueView firstValueView;
	private TextView conditionalLabel;
	private EventValueView conditionalValueView;
	
	/**
	 * Clicking the tab that is already selected returns at once, so a click never deselects a tab.
	 * Otherwise the loop compares buttons by reference, stores the clicked one's position (0 to 2)
	 * and deselects the other two.
	 */
	private void onOptionClicked(Button clickedButton) {
		if(clickedButton.isSelected()) return;
		for(int i = 0; i < optionButtons.length; i++) {
			if(optionButtons[i] == clickedButton) {
				element.iLongData[0] = i;
				optionButtons[i].setSelected(true);
			} else {
				optionButtons[i].setSelected(false);
			}
		}
		conditionalLabel.setVisibility(optionButtons[2].isSelected() ? View.VISIBLE : View.INVISIBLE);
		conditionalValueView.setVisibility(optionButtons[2].isSelected() ? View.VISIBLE : View.INVISIBLE);
	}

	public ThreeWayChoiceEvent(BehaviorPickerView behavPicker, long behavId, JNIEventElement element) {
		super(behavPicker, behavId, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// Defaults to option 0 with two fresh values from MainController.EventValueNew(0);
		// layoutDetails indexes both arrays, so they must be filled before it runs.
		element.iLongData = new long[1];
		element.iLongData[0] = 0;
		
		element.iEventValueData = new JNIEventValue[2];
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[1] = MainController.EventValueNew(0);
	}

	@Override
	public int layoutDetails(RelativeLayout layout) {
		layout.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
		int yPos = LayoutMetrics.marginMedium;
		
		// A full-width background strip, buttonHeight + marginMedium high, from the top; the tabs
		// are added to layout rather than to it, so they sit over it.
		RelativeLayout optionsBar = new RelativeLayout(getContext());
		optionsBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
		GameUtils.alignViewTopLeft(optionsBar, 0, 0, LayoutMetrics.screenWidth,
				LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
		layout.addView(optionsBar );
		
		int xPos = LayoutMetrics.marginMedium;
		// Each tab is 1.75 button heights wide and spaced by marginMedium; with buttonHeight 40
		// and marginMedium 10 the tabs are 70 wide at x 10, 90 and 170.
		int buttonSize = (int)(1.75f * LayoutMetrics.buttonHeight);
		
		Button option1Button = WidgetFactory.createTwoStateButton(
				getContext(),
				LocalizedStrings.optionLabel1,
				MainController.tabSelectedBitmap,
				MainController.tabUnselectedBitmap );
		GameUtils.alignViewTopLeft(option1Button, xPos, yPos, buttonSize, LayoutMetrics.buttonHeight);
		layout.addView(option1Button);
		
		xPos += LayoutMetrics.marginMedium + buttonSize;
		
		Button option2Button = WidgetFactory.createTwoStateButton(
				getContext(),
				LocalizedStrings.optionLabel2,
				MainController.tabSelectedBitmap,
				MainController.tabUnselectedBitmap );
		GameUtils.alignViewTopLeft(option2Button, xPos, yPos, buttonSize, LayoutMetrics.buttonHeight);
		layout.addView(option2Button);
		
		xPos += LayoutMetrics.marginMedium + buttonSize;
		
		Button option3Button = WidgetFactory.createTwoStateButton(
				getContext(),
				LocalizedStrings.optionLabel3,
				MainController.tabSelectedBitmap,
				MainController.tabUnselectedBitmap );
		GameUtils.alignViewTopLeft(option3Button, xPos, yPos, buttonSize, LayoutMetrics.buttonHeight);
		layout.addView(option3Button);
		
		optionButtons = new Button[] {
				option1Button,
				option2Button,
				option3Button
		};
		
		for(int i = 0; i < optionButtons.length; i++) {
			// Restores the selection from the stored index; a stored value outside 0 to 2 leaves
			// no tab selected.
			if(i == element.iLongData[0]) optionButtons[i].setSelected(true);
			optionButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onOptionClicked((Button)v);
				}
			});
		}
		
		yPos += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		
		xPos = LayoutMetrics.marginMedium;
		int labelWidth = (int)(LayoutMetrics.buttonHeight * 2);
		
		TextView firstLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.firstLabel,
				LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(firstLabel, xPos, yPos, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(firstLabel);
		
		xPos += labelWidth;
		firstValueView = new EventValueView(getContext(), null, element.iEventValueData[0],
				xPos, yPos, LayoutMetrics.screenWidth - labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(firstValueView);
		
		yPos += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		xPos = LayoutMetrics.marginMedium;
		
		conditionalLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.conditionalLabelText,
				LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(conditionalLabel, xPos, yPos, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(conditionalLabel);
		
		xPos += labelWidth;
		conditionalValueView = new EventValueView(getContext(), null, element.iEventValueData[1],
				xPos, yPos, LayoutMetrics.screenWidth - labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(conditionalValueView);
		
		// The second row is built in every case and only hidden here, so onOptionClicked just
		// switches its visibility later.
		if(!optionButtons[2].isSelected()) {
			conditionalLabel.setVisibility(View.INVISIBLE);
			conditionalValueView.setVisibility(View.INVISIBLE);
		}
		
		// The reported height ends one margin below the last row.
		yPos += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		// Three rows, each adding buttonHeight + marginMedium to the starting margin; with the
		// example numbers this returns 10 + 3 × 50 = 160.
		return yPos;
	}

	@Override
	public void updateValues() {
	}
}
