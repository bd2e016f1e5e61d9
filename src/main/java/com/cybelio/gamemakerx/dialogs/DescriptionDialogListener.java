/*
 * Applies a confirmed description edit by setting it on the save file at once and then submitting
 * it. It keeps the previous text so DescriptionSavedCallback can restore it if the submit fails.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class DescriptionDialogListener extends Object implements
		DialogInterface.OnClickListener {
	final DescriptionClickListener clickListener;

	DescriptionDialogListener(DescriptionClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON1) {
			String newText = DialogBuilder.getInputText(dialog);
			// Text made only of spaces and newlines is ignored, but tabs are not removed by this
			// check.
			if (newText.replaceAll(" ", "").replaceAll("\n", "").length() == 0)
				return;

			String oldDescription = clickListener.saveFile.description;
			clickListener.saveFile.description = newText;
			clickListener.listView.submitProjectInfo(
					clickListener.saveFile, new DescriptionSavedCallback(this,
							newText, oldDescription));
		}
	}
}
