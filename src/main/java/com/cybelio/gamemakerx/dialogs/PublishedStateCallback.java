/*
 * Updates a project row after its new title and description are submitted. On a zero result it
 * shows the upload and title buttons, enables the description, preview and remove controls, and
 * starts publishing the project.
 */
package com.cybelio.gamemakerx.dialogs;

import android.view.View;

import com.cybelio.gamemakerx.ResultCallback;

class PublishedStateCallback implements ResultCallback {
	final DefaultNameListener nameListener;

	PublishedStateCallback(DefaultNameListener nameListener) {
		this.nameListener = nameListener;
	}

	public void onResult(Object value) {
		// Any nonzero result leaves the row as it is.
		if ((Integer) value == 0) {
			// INVISIBLE rather than GONE keeps the placeholder's layout space, so the row does not
			// reflow.
			nameListener.confirmListener.resultHandler.placeholderView.setVisibility(View.INVISIBLE);
			nameListener.confirmListener.resultHandler.uploadButton.setVisibility(View.VISIBLE);
			nameListener.confirmListener.resultHandler.titleButton.setVisibility(View.VISIBLE);
			nameListener.confirmListener.resultHandler.titleButton.setText(nameListener.confirmListener.resultHandler.saveFile.title);
			nameListener.confirmListener.resultHandler.descriptionButton.setEnabled(true);
			nameListener.confirmListener.resultHandler.descriptionButton.setText(nameListener.confirmListener.resultHandler.saveFile.description);
			nameListener.confirmListener.resultHandler.statusIcon.setVisibility(View.VISIBLE); 
			nameListener.confirmListener.resultHandler.previewIcon.setEnabled(true);
			nameListener.confirmListener.resultHandler.removeIcon.setEnabled(true);
			// startPublish runs last, after the row already shows the new title and description.
			nameListener.confirmListener.resultHandler.listView
					.startPublish(
							nameListener.confirmListener.resultHandler.index,
							nameListener.confirmListener.resultHandler.saveFile,
							false);
		}
	}
}
