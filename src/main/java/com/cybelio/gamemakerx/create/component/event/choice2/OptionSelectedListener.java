/*
 * Applies the entry picked in the OptionPickerListener dialog. It stores the pick in the button
 * tag, shows its label, resets the linked event value to a plain zero, and then sets the value
 * view's visibility from the toggle and the new tag.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

import android.content.DialogInterface;
import android.view.View;

class OptionSelectedListener implements DialogInterface.OnClickListener {
	final OptionPickerListener picker;
	final String[] options;

	OptionSelectedListener(OptionPickerListener optionPickerListener, String[] options) {
		this.picker = optionPickerListener;
		this.options = options;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int selectedIndex) {
		if(selectedIndex >= 0) {
			// The tag holds the chosen option minus one; a negative tag means cleared
			picker.button.setTag(new Integer(selectedIndex - 1));
			picker.button.setText(options[selectedIndex]);
			// Drops every sub-value after the first and sets the first to type 0 holding constant
			// 0, so each pick starts the value from zero.
			picker.valueView.eventValue.removeSubValuesAt(1);
			picker.valueView.eventValue.setValueTypeAt(0, 0);
			picker.valueView.eventValue.setNumberConstLongDoubleAt(0, (double)0);
			picker.valueView.refresh();
			// Picking position 1 with the toggle on gives tag 0 and shows the view; picking the
			// clear entry gives tag -1 and hides it.
			if(picker.toggleButton.isSelected()) {
				if(((Integer)picker.button.getTag()).intValue() < 0) {
					picker.valueView.setVisibility(View.INVISIBLE);
				} else {
					picker.valueView.setVisibility(View.VISIBLE);
				}
			} else {
				picker.valueView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
