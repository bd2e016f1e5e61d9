/*
 * Opens a two-entry numbered list dialog when its button is clicked: a clear entry, then an on
 * entry for index 0 or an off entry for any other index. OptionSelectedListener handles the pick.
 * It gets this listener, for its button, value view and toggle, plus the same array, so a dialog
 * position maps straight back to the label shown.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;

class OptionPickerListener implements View.OnClickListener {
	final OptionEventPanel optionEvent;
	final int index;
	final Button button;
	final EventValueView valueView;
	final Button toggleButton;

	OptionPickerListener(OptionEventPanel optionEvent, int index, Button button, EventValueView valueView, Button toggleButton) {
		this.optionEvent = optionEvent;
		this.index = index;
		this.button = button;
		this.valueView = valueView;
		this.toggleButton = toggleButton;
	}
	
	@Override
	public void onClick(View v) {
		String rightOption;
		if(index == 0) {
			rightOption = LocalizedStrings.on;
		} else {
			rightOption = LocalizedStrings.off;
		}
		final String optionArray[] = {
				LocalizedStrings.optionClear,
				rightOption
		};
		
		(DialogBuilder.createUntitledNumberedList(
			optionEvent.getContext(), optionArray, new OptionSelectedListener(this, optionArray)))
			.show();
	}
}
