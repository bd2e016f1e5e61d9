/*
 * Applies a picked loop row: stores ids[which] as the term's loop id and relabels the button,
 * without refreshing the row or notifying changeListener.
 */
package com.cybelio.gamemakerx.ui;

import android.content.DialogInterface;

class LoopDialogListener implements DialogInterface.OnClickListener {
	final LoopClickListener clickListener;

	LoopDialogListener(LoopClickListener l) {
		clickListener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0){
			clickListener.owner.eventValue.iLoopIDConsts[clickListener.index] = clickListener.ids[which];
			clickListener.button.setText(clickListener.labels[which]);
		}
	}
}
