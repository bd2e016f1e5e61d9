/*
 * A form for one event element with eight numeric value rows, each a label next to an
 * EventValueView bound to one slot of element.iEventValueData. When mode is 1, it also stores a
 * toggle as 0 or 1 in element.iLongData[0]. resetObjectSelection fills the element with defaults
 * and must run before layoutDetails, because layoutDetails reads those arrays.
 */
package com.cybelio.gamemakerx.create.component.event.editors2;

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

// clang-format off
public class FlagParamEditor extends EventElementView
{
	/**
	 * Chosen by the caller and fixed for the editor's life. It is 1 for the toggle variant, which
	 * changes the first label and adds the checkbox row. Only 0 and 1 are tested, so any other
	 * value gives the non-toggle layout but the mode-1 first label.
	 */
	private final int  mode;


	public FlagParamEditor(BehaviorPickerView parent, long eventID,
			JNIEventElement element, int mode)
	{
		super(parent, eventID, element);
		this.mode = mode;
	}


	@Override
	public int getObjectCount()
	{
		return 1;
	}


	@Override
	public void resetObjectSelection()
	{
		// iLongData is only allocated for the toggle variant. Mode 0 leaves whatever the element
		// already held.
		if (mode == 1)
		{
			element.iLongData = new long[1];
			element.iLongData[0] = 0;
		}

		// Slots 1, 3 and 4 start as the numeric constant 1. The other five keep what
		// EventValueNew(0) produces.
		element.iEventValueData = new JNIEventValue[8];
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[1] = MainController.EventValueNew(0);
		element.iEventValueData[1].setNumberConstLongDoubleAt(0, 1);
		element.iEventValueData[2] = MainController.EventValueNew(0);
		element.iEventValueData[3] = MainController.EventValueNew(0);
		element.iEventValueData[3].setNumberConstLongDoubleAt(0, 1);
		element.iEventValueData[4] = MainController.EventValueNew(0);
		element.iEventValueData[4].setNumberConstLongDoubleAt(0, 1);
		element.iEventValueData[5] = MainController.EventValueNew(0);
		element.iEventValueData[6] = MainController.EventValueNew(0);
		element.iEventValueData[7] = MainController.EventValueNew(0);
	}


	@Override
	public int layoutDetails(final RelativeLayout layout)
	{
		int curY = LayoutMetrics.marginMedium;
		int labelWidth = (int)(2.0f * LayoutMetrics.buttonHeight);

		String[] labelStrings = new String[8];
		labelStrings[0] = mode == 0 ? LocalizedStrings.value1: LocalizedStrings.firstValueToggleLabel;
		labelStrings[1] = LocalizedStrings.value2;
		labelStrings[2] = LocalizedStrings.thirdValueLabel;
		labelStrings[3] = LocalizedStrings.fourthValueLabel;
		labelStrings[4] = LocalizedStrings.fifthValueLabel;
		labelStrings[5] = LocalizedStrings.sixthValueLabel;
		labelStrings[6] = LocalizedStrings.seventhValueLabel;
		labelStrings[7] = LocalizedStrings.eighthValueLabel;

		// The row count comes from the element's array, not from labelStrings, so an array longer
		// than eight would index past the labels.
		for (int i = 0; i < element.iEventValueData.length; i++)
		{
			int curX = LayoutMetrics.marginMedium;

			TextView label = WidgetFactory.createTrimmedStyledTextView(
					getContext(), labelStrings[i], LayoutMetrics.paddingTiny, 0, 0,
					LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(label, curX, curY, labelWidth,
					LayoutMetrics.buttonHeight);
			layout.addView(label);
			curX += labelWidth;

			// The value view starts right after the fixed-width label and runs to the screen edge.
			// With buttonHeight 100 and marginMedium 10, labels span x 10 to 210 and values fill
			// the rest.
			layout.addView(new EventValueView(getContext(), null, element.iEventValueData[i], curX, curY, LayoutMetrics.screenWidth-curX, LayoutMetrics.buttonHeight));
			curY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
		}

		// The toggle row goes below the value rows and reads iLongData[0], which only
		// resetObjectSelection in mode 1 creates here.
		if (mode == 1)
		{
			int curX = LayoutMetrics.marginMedium;

			TextView label = WidgetFactory.createTrimmedStyledTextView(
					getContext(), LocalizedStrings.toggleLabel, LayoutMetrics.paddingTiny, 0, 0,
					LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(label, curX, curY, labelWidth,
					LayoutMetrics.buttonHeight);
			layout.addView(label);
			curX += labelWidth;

			Button checkbox = WidgetFactory.createCheckboxButton(getContext());
			checkbox.setSelected(element.iLongData[0] == 1);
			checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the visual state first, then writes 1 or 0 straight into the element,
					// so nothing is left for updateValues to copy.
					checkbox.setSelected(!checkbox.isSelected());
					element.iLongData[0] = checkbox.isSelected() ? 1 : 0;
				}
			});
			GameUtils.alignViewTopLeft(checkbox, curX, curY,
					LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			layout.addView(checkbox);
			curY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
		}

		// This is the y just below the last row. With marginMedium 10 and buttonHeight 100, eight
		// rows give 10 + 8 × 110 = 890, or 1000 with the toggle row.
		return curY;
	}


	@Override
	public void updateValues()
	{
		// Nothing to do here.
	}
}
