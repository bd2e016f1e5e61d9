/*
 * Opens a numbered list of loop labels for one loop term of an EventValueView; the labels, loop
 * ids and button it carries are read by LoopDialogListener when a row is picked.
 */
package com.cybelio.gamemakerx.ui;

import android.view.View;
import android.widget.Button;

class LoopClickListener implements View.OnClickListener {
	final EventValueView owner;
	final String[] labels;
	final int index;
	final long[] ids;
	final Button button;

	LoopClickListener(EventValueView parentView, String[] labels, int index, long[] ids, Button button) {
		owner = parentView;
		this.labels = labels;
		this.index = index;
		this.ids = ids;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		DialogBuilder
				.createUntitledNumberedList(owner.getContext(), labels, new LoopDialogListener(this))
				.show();
	}
}
