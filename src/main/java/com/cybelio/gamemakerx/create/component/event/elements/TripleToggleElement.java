/*
 * Edits three optional values, each switched on or off by its own checkbox. Row k pairs the flag
 * element.iLongData[k] with the value element.iEventValueData[k], for k from 0 to 2;
 * resetObjectSelection creates all six entries at defaults with every flag cleared. layoutDetails
 * builds the rows from top to bottom, each as a label, a checkbox and a value view. Each
 * checkbox's click handler flips its own flag and shows or hides its own value view.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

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

public class TripleToggleElement extends EventElementView {
	public TripleToggleElement(BehaviorPickerView parent, long eventElementID, JNIEventElement element) {
		super(parent, eventElementID, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// Both arrays need three entries because layoutDetails indexes slots 0 to 2 of each; every
		// flag starts at 0, so every value view starts hidden.
		element.iLongData = new long[3];
		element.iLongData[0] = 0;
		element.iLongData[1] = 0;
		element.iLongData[2] = 0;
		element.iEventValueData = new JNIEventValue[3];
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[1] = MainController.EventValueNew(0);
		element.iEventValueData[2] = MainController.EventValueNew(0);
	}

	@Override
	public void updateValues() {
		// no custom updates
	}

	@Override
	public int layoutDetails(final RelativeLayout layout) {
		int nextTop = LayoutMetrics.marginMedium;
		int labelWidth = 2 * LayoutMetrics.buttonHeight;
		int nextLeft = LayoutMetrics.marginMedium;
		TextView labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.firstToggleLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(labelView);
		nextLeft += labelWidth;
		final Button button0 = WidgetFactory.createCheckboxButton(getContext());
		// The box is checked only when the stored flag is exactly 1.
		button0.setSelected(element.iLongData[0] == 1);
		GameUtils.alignViewTopLeft(button0, nextLeft, nextTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		layout.addView(button0);
		// The value view starts right after the square checkbox and runs to the right edge of the
		// screen.
		nextLeft += LayoutMetrics.buttonHeight;
		final EventValueView value0 = new EventValueView(getContext(), null, element.iEventValueData[0], nextLeft, nextTop, LayoutMetrics.screenWidth - nextLeft, LayoutMetrics.buttonHeight);
		// INVISIBLE hides the view but keeps it in the layout; the same test runs at build time
		// and on each click, so the view and the flag stay in step.
		value0.setVisibility(button0.isSelected() ? View.VISIBLE : View.INVISIBLE);
		layout.addView(value0);
		button0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is flipped first, and then both the flag and the visibility are
				// derived from the new state.
				button0.setSelected(!button0.isSelected());
				element.iLongData[0] = button0.isSelected() ? 1 : 0;
				value0.setVisibility(button0.isSelected() ? View.VISIBLE : View.INVISIBLE);
			}
		});
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		// The second row repeats the first with slot 1; nextLeft goes back to the left margin, and
		// nextTop has already moved down one row.
		nextLeft = LayoutMetrics.marginMedium;
		labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.secondToggleLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(labelView);
		nextLeft += labelWidth;
		final Button button1 = WidgetFactory.createCheckboxButton(getContext());
		button1.setSelected(element.iLongData[1] == 1);
		GameUtils.alignViewTopLeft(button1, nextLeft, nextTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		layout.addView(button1);
		nextLeft += LayoutMetrics.buttonHeight;
		final EventValueView value1 = new EventValueView(getContext(), null, element.iEventValueData[1], nextLeft, nextTop, LayoutMetrics.screenWidth - nextLeft, LayoutMetrics.buttonHeight);
		value1.setVisibility(button1.isSelected() ? View.VISIBLE : View.INVISIBLE);
		layout.addView(value1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button1.setSelected(!button1.isSelected());
				element.iLongData[1] = button1.isSelected() ? 1 : 0;
				value1.setVisibility(button1.isSelected() ? View.VISIBLE : View.INVISIBLE);
			}
		});
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		// The third row uses slot 2 in the same way.
		nextLeft = LayoutMetrics.marginMedium;
		labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.thirdToggleLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(labelView);
		nextLeft += labelWidth;
		final Button button2 = WidgetFactory.createCheckboxButton(getContext());
		button2.setSelected(element.iLongData[2] == 1);
		GameUtils.alignViewTopLeft(button2, nextLeft, nextTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		layout.addView(button2);
		nextLeft += LayoutMetrics.buttonHeight;
		final EventValueView value2 = new EventValueView(getContext(), null, element.iEventValueData[2], nextLeft, nextTop, LayoutMetrics.screenWidth - nextLeft, LayoutMetrics.buttonHeight);
		value2.setVisibility(button2.isSelected() ? View.VISIBLE : View.INVISIBLE);
		layout.addView(value2);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button2.setSelected(!button2.isSelected());
				element.iLongData[2] = button2.isSelected() ? 1 : 0;
				value2.setVisibility(button2.isSelected() ? View.VISIBLE : View.INVISIBLE);
			}
		});
		// The returned height is marginMedium plus three rows of buttonHeight + marginMedium;
		// hidden value views still count, because their rows are reserved either way.
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		return nextTop;
	}
}
