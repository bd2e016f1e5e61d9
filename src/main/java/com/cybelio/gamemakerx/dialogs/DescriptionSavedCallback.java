/*
 * Finishes a description edit once submitProjectInfo reports back. A zero result shows the new
 * text on the button and saves the file, and any other value puts the old description back.
 */
package com.cybelio.gamemakerx.dialogs;

import com.cybelio.gamemakerx.ResultCallback;

class DescriptionSavedCallback implements ResultCallback {
	final String oldDescription;
	final String newDescription;
	final DescriptionDialogListener editListener;

	DescriptionSavedCallback(DescriptionDialogListener dialogListener,
			String newDescription, String oldDescription) {
		this.editListener = dialogListener;
		this.newDescription = newDescription;
		this.oldDescription = oldDescription;
	}

	public void onResult(Object value) {
		if ((Integer) value != 0) {
			editListener.clickListener.saveFile.description = this.oldDescription;
		} else {
			editListener.clickListener.button.setText(this.newDescription);
			editListener.clickListener.saveFile.save();
		}
	}
}
