/*
 * Runs the confirm dialog that PublishResultHandler raises. On the positive button it opens a name
 * prompt, and DefaultNameListener takes the answer.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ConfirmPublishListener implements DialogInterface.OnClickListener {
	final PublishResultHandler resultHandler;

	ConfirmPublishListener(PublishResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
		// BUTTON1 has the same value as BUTTON_POSITIVE, and any other button does nothing.
		if (which == DialogInterface.BUTTON1) {
			DialogBuilder.createPrompt(
					MainController.mainActivity, LocalizedStrings.projectName,
					new DefaultNameListener(this)).show();
		}
	}
}
