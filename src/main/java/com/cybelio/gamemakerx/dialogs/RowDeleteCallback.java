/*
 * Finishes a row deletion once submitProjectInfo reports back. A nonzero result puts the removed
 * values back into items at their old index, and zero removes the row from container and rowViews
 * and saves the file.
 */
package com.cybelio.gamemakerx.dialogs;

import com.cybelio.gamemakerx.ResultCallback;

class RowDeleteCallback implements ResultCallback {
	final String values[];
	final int index;
	final RowDeleteDialogListener dialogListener;

	RowDeleteCallback(RowDeleteDialogListener dialogListener, String values[],
			int index) {
		this.dialogListener = dialogListener;
		this.values = values;
		this.index = index;
	}

	public void onResult(Object value) {
		if ((Integer) value != 0) {
			dialogListener.clickListener.builder.items.insertElementAt(
					this.values, this.index);
		} else {
			dialogListener.clickListener.builder.container.removeView(dialogListener.clickListener.row);
			dialogListener.clickListener.builder.rowViews
					.removeElement(dialogListener.clickListener.row);
			dialogListener.clickListener.builder.saveFile.save();
		}
	}
}
