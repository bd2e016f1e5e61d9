/*
 * Completes a two-value row edit once submitProjectInfo reports back. Zero shows the new second
 * value on the row button and saves the file, and any other value restores both old values in the
 * row's values array.
 */
package com.cybelio.gamemakerx.dialogs;

import com.cybelio.gamemakerx.ResultCallback;

class PairEditCallback implements ResultCallback {
	final String newSecond;
	final String oldSecond;
	final String oldFirst;
	final PairEditListener editListener;

	PairEditCallback(PairEditListener editListener, String newSecond,
			String oldSecond, String oldFirst) {
		this.editListener = editListener;
		this.newSecond = newSecond;
		this.oldSecond = oldSecond;
		this.oldFirst = oldFirst;
	}

	public void onResult(Object value) {
		if ((Integer) value != 0) {
			editListener.rowListener.values[1] = this.oldSecond;
			editListener.rowListener.values[0] = this.oldFirst;
		} else {
			editListener.rowListener.button.setText(this.newSecond);
			editListener.rowListener.builder.saveFile.save();
		}

	}
}
