/*
 * Edits an event element with six optional numeric settings. resetObjectSelection gives each of
 * six event values a starting constant and allocates ten long flags. layoutDetails draws one row
 * per setting with a label, a checkbox and a value view. A row is enabled when the flag at the
 * same index in iLongData is 1; the checkbox flips that flag between 0 and 1 and shows or hides
 * the value view to match. Only flags 0 to 5 are read by the layout.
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

public class ToggleListEvent extends EventElementView {

	public ToggleListEvent(BehaviorPickerView behavPicker, long behavId, JNIEventElement element) {
		super(behavPicker, behavId, element);
	}
	
	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// One value per row, starting at 1, 1, 0.02, 0.02, 1920 and 0; every row starts disabled
		// because flags 0 to 5 are 0.
		element.iEventValueData = new JNIEventValue[6];
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[0].setNumberConstLongDoubleAt(0, 1D);
		element.iEventValueData[1] = MainController.EventValueNew(0);
		element.iEventValueData[1].setNumberConstLongDoubleAt(0, 1D);
		element.iEventValueData[2] = MainController.EventValueNew(0);
		element.iEventValueData[2].setNumberConstLongDoubleAt(0, 0.02D);
		element.iEventValueData[3] = MainController.EventValueNew(0);
		element.iEventValueData[3].setNumberConstLongDoubleAt(0, 0.02D);
		element.iEventValueData[4] = MainController.EventValueNew(0);
		element.iEventValueData[4].setNumberConstLongDoubleAt(0, 1920D);
		element.iEventValueData[5] = MainController.EventValueNew(0);
		element.iEventValueData[5].setNumberConstLongDoubleAt(0, 0D);
		element.iLongData = new long[10];
		element.iLongData[0] = 0;
		element.iLongData[1] = 0;
		element.iLongData[2] = 0;
		element.iLongData[3] = 0;
		element.iLongData[4] = 0;
		element.iLongData[5] = 0;
		element.iLongData[6] = 0;
		element.iLongData[7] = 1;
		element.iLongData[8] = 0;
		element.iLongData[9] = 0;
	}
	
	@Override
	public void updateValues() {
	}
	
	@Override
	public int layoutDetails(final RelativeLayout layout) {
		int yPos = LayoutMetrics.marginMedium;
		// Labels are 2.5 button heights wide; the checkbox sits right after the label, and the
		// value view starts one button height further and fills the rest of the screen width.
		int labelSize = (int)(LayoutMetrics.buttonHeight * 2.5f);
		
		String toggleLabels[] = {
				LocalizedStrings.toggleLabel1,
				LocalizedStrings.secondToggleLabel,
				LocalizedStrings.thirdToggleLabel,
				LocalizedStrings.toggleLabel4,
				LocalizedStrings.toggleLabel5,
				LocalizedStrings.toggleLabel6};
		
		for(int i = 0; i < toggleLabels.length; i++) {
			// Copied into a final local because the click listener below captures it, while i
			// changes on each pass.
			final int rowIndex = i;
			int xPos = LayoutMetrics.marginMedium;
			
			TextView labelText = WidgetFactory.createTrimmedStyledTextView(getContext(), toggleLabels[i],
					LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(labelText, xPos, yPos, labelSize, LayoutMetrics.buttonHeight);
			layout.addView(labelText);
			
			xPos += labelSize;
			
			final EventValueView valueView = new EventValueView(getContext(), null, element.iEventValueData[i],
					xPos + LayoutMetrics.buttonHeight , yPos, LayoutMetrics.screenWidth - xPos - LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			// Only a flag of exactly 1 counts as on; any other value hides the view and leaves the
			// checkbox unselected.
			if(element.iLongData[i] == 1) {
				valueView.setVisibility(View.VISIBLE);
			} else {
				valueView.setVisibility(View.INVISIBLE);
			}
			layout.addView(valueView);
			
			final Button toggle = WidgetFactory.createCheckboxButton(getContext());
			toggle.setSelected(element.iLongData[i] == 1);
			
			toggle.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checkbox's selected state, not the stored flag, picks the direction, so
					// after a click the flag and the checkbox agree at 0 or 1.
					if(toggle.isSelected()) {
						element.iLongData[rowIndex] = 0;
						toggle.setSelected(false);
						valueView.setVisibility(View.INVISIBLE);
					} else {
						element.iLongData[rowIndex] = 1;
						toggle.setSelected(true);
						valueView.setVisibility(View.VISIBLE);
					}
				}
			});
			
			GameUtils.alignViewTopLeft(toggle, xPos, yPos, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			layout.addView(toggle);
			
			yPos += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		}
		
		String x = LocalizedStrings.xLabel;
		String y = LocalizedStrings.yLabel;
		
		// Six rows of buttonHeight + marginMedium after the first margin; with buttonHeight 40 and
		// marginMedium 10 this returns 10 + 6 × 50 = 310.
		return yPos;
	}
}
