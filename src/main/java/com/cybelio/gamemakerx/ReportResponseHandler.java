/*
 * Handles the server reply to a submitted report: it hides the loading overlay and shows either a
 * network error or the server's message.
 */
package com.cybelio.gamemakerx;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class ReportResponseHandler implements Handler.Callback {
	ReportResponseHandler(ReportSubmitListener submitListener) {
	}

	public boolean handleMessage(Message msg) {
		try {
			MainController.instance.showLoadingOverlay(false, null);
			// SUCCESS 0 marks a failed request. Otherwise DATA is read as a UNICODE string from
			// position "0" and shown unchanged. Exceptions are printed and false is still
			// returned.
			if (msg.getData().getInt("SUCCESS") == 0) {
				DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
			} else {
				String errmsg = GameUtils.readString(msg.getData().getByteArray("DATA"), new StringBuffer("0"), "UNICODE", true);
				DialogBuilder.createTitledMessage(MainController.mainActivity, errmsg).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
