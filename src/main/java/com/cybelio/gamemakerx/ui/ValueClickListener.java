/*
 * Opens a text prompt for a constant term, passing the label the row was built with as default
 * text; ValueDialogListener parses and stores the entry.
 */
package com.cybelio.gamemakerx.ui;

import android.view.View;
import android.widget.Button;

class ValueClickListener implements View.OnClickListener{
	final Button button;
	final EventValueView owner;
	final int index;
	final String text;
	
	ValueClickListener(EventValueView parentView, String defText, Button button, int index) {
		owner = parentView;
		this.text = defText;
		this.button = button;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		DialogBuilder.createPrompt(owner.getContext(), text, new ValueDialogListener(this))
			.show();
	}
}
