/*
 * Takes the name typed at the publish prompt and stores it as the save file's title along with a
 * generated description, then submits the project info and hands the outcome to
 * PublishedStateCallback.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class DefaultNameListener implements DialogInterface.OnClickListener {
	final ConfirmPublishListener confirmListener;

	DefaultNameListener(ConfirmPublishListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON1) {
			String newText = DialogBuilder.getInputText(dialog);
			// Input made only of spaces and newlines counts as blank and ends the step with
			// nothing changed.
			if (newText.replaceAll(" ", "").replaceAll("\n", "").length() == 0)
				return;
			confirmListener.resultHandler.saveFile.title = newText;
			// The description starts out as four digits taken from the current time
			String seed = Long.valueOf(System.currentTimeMillis()).toString();
			// For a time string ending in 98765 this gives 9876, dropping the last digit and
			// keeping the four before it.
			confirmListener.resultHandler.saveFile.description = seed.substring(
					seed.length() - 5, seed.length() - 1);
			confirmListener.resultHandler.listView.submitProjectInfo(
					confirmListener.resultHandler.saveFile,
					new PublishedStateCallback(this));
		}
	}
}
