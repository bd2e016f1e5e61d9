/*
 * Edits an event element made of one value and one checkbox flag. resetObjectSelection creates two
 * longs and one JNIEventValue, all at defaults; layoutDetails draws a labeled value row and, below
 * it, a labeled checkbox. Each tap on the checkbox is mirrored into element.iLongData[1], while
 * the value row is bound to element.iEventValueData[0].
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.Gravity;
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

public class ToggleElement extends EventElementView {
	public ToggleElement(BehaviorPickerView parent, long eventElementID, JNIEventElement element) {
		super(parent, eventElementID, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// layoutDetails reads iLongData[1] and iEventValueData[0], so both arrays must be sized
		// before layout; the flag starts cleared.
		element.iLongData = new long[2];
		element.iLongData[0] = 0;
		element.iLongData[1] = 0;
		element.iEventValueData = new JNIEventValue[1];
		element.iEventValueData[0] = MainController.EventValueNew(0);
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
		TextView labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(labelView);
		nextLeft += labelWidth;
		layout.addView(new EventValueView(getContext(), null, element.iEventValueData[0], nextLeft, nextTop, LayoutMetrics.screenWidth - nextLeft, LayoutMetrics.buttonHeight));
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		nextLeft = LayoutMetrics.marginMedium;
		labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.checkboxLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		// Only the checkbox label is set to vertically centered, left-aligned text.
		labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(labelView);
		nextLeft += labelWidth;
		final Button button = WidgetFactory.createCheckboxButton(getContext());
		// Only a stored 1 shows as checked; any other value shows as unchecked.
		button.setSelected(element.iLongData[1] == 1);
		GameUtils.alignViewTopLeft(button, nextLeft, nextTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		layout.addView(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected state is toggled first and then stored, so this handler writes 1
				// when the box is checked and 0 when it is not.
				button.setSelected(!button.isSelected());
				element.iLongData[1] = button.isSelected() ? 1 : 0;
			}
		});
		// The returned height is marginMedium plus two rows of buttonHeight + marginMedium.
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		return nextTop;
	}
}
