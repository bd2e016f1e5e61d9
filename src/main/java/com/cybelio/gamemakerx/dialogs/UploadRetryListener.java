/*
 * On the positive button of the alert from UploadResultHandler, asks the list view to clear the
 * submission for its save file and items.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;

class UploadRetryListener implements DialogInterface.OnClickListener {
	final UploadResultHandler resultHandler;

	UploadRetryListener(UploadResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON1)
			resultHandler.listView.clearSubmission(resultHandler.saveFile,
					resultHandler.items);
	}
}
