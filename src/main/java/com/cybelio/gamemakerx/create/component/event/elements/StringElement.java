/*
 * Edits a single text value held in element.iStringData[0]. resetObjectSelection clears it to
 * null, layoutDetails shows it on a button beside a label, and tapping the button opens a prompt
 * seeded with the current text. Confirming a non-empty entry updates both the button and the
 * stored string.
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

public class StringElement extends EventElementView {
	public StringElement(BehaviorPickerView parent, long eventElementID, JNIEventElement element) {
		super(parent, eventElementID, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		element.iStringData = new String[1];
		// Null marks that no text has been set; the button built in layoutDetails takes its first
		// text from this slot.
		element.iStringData[0] = null;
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

		final Button button = WidgetFactory.createStyledButton(getContext(), element.iStringData[0], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder.createPrompt(getContext(), element.iStringData[0], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newValue = DialogBuilder.getInputText(dialog);
						// Empty input is ignored, so the previous text (or null) stays, and a
						// stored value cannot be cleared to an empty string from this dialog.
						if (newValue.length() > 0) {
							button.setText(newValue);
							element.iStringData[0] = newValue;
						}
					}
				}).show();
			}
		});
		// Since nextLeft is marginMedium + labelWidth, this width equals screenWidth - nextLeft -
		// marginMedium, which leaves a right margin equal to the left one.
		GameUtils.alignViewTopLeft(button, nextLeft, nextTop, LayoutMetrics.screenWidth - labelWidth - (LayoutMetrics.marginMedium * 2), LayoutMetrics.buttonHeight);
		layout.addView(button);

		// The returned height is one button row with a medium margin above and below.
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

		return nextTop;
	}
}
