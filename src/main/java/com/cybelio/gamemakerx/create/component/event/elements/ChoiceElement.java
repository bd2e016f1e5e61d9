/*
 * Edits a two-way choice for an event element, kept as a single long in element.iLongData[0].
 * resetObjectSelection seeds that slot, and layoutDetails draws a label and a button whose text
 * comes from the stored value; picking an entry from the button's list dialog updates both the
 * button text and the stored long. The stored value runs opposite to the list index, so 1 goes
 * with the first choice and 0 with the second.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ChoiceElement extends EventElementView {
	public ChoiceElement(BehaviorPickerView parent, long eventElementID, JNIEventElement element) {
		super(parent, eventElementID, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// layoutDetails reads index 0 of this array, so the array must exist before layout; the
		// seed of 1 makes the first choice the default.
		element.iLongData = new long[1];
		element.iLongData[0] = 1;
	}

	@Override
	public void updateValues() {
		// no custom updates
	}

	@Override
	public int layoutDetails(final RelativeLayout layout) {
		int nextTop = LayoutMetrics.marginMedium;
		int labelWidth = 2 * LayoutMetrics.buttonHeight;
		final String[] choices = new String[] {LocalizedStrings.enabled, LocalizedStrings.disabled};
		int nextLeft = LayoutMetrics.marginMedium;
		TextView labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.choiceLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(labelView);
		nextLeft += labelWidth;

		// Any nonzero stored value shows choices[0]; only a stored 0 shows choices[1].
		final Button button = WidgetFactory.createStyledButton(getContext(), choices[element.iLongData[0] == 0 ? 1 : 0], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder.createUntitledNumberedList(getContext(), choices, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ignore negative indices
						if (which < 0) return;
						button.setText(choices[which]);
						// Index 0 stores 1 and index 1 stores 0, the same mapping the button text
						// uses when it is first built.
						element.iLongData[0] = which == 0 ? 1 : 0;
					}
				}).show();
			}
		});
		// The width ends the button at screenWidth - marginMedium, so the right margin matches the
		// left one.
		GameUtils.alignViewTopLeft(button, nextLeft, nextTop, LayoutMetrics.screenWidth - nextLeft - (LayoutMetrics.marginMedium), LayoutMetrics.buttonHeight);
		layout.addView(button);

		// The returned height is marginMedium + buttonHeight + marginMedium: one row with a medium
		// margin above and below.
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		return nextTop;
	}
}
