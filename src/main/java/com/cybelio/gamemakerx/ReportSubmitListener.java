/*
 * Final step of the report flow: on the prompt's positive button it gathers the event code, the
 * session credentials, the target ids and the entered text as value/key pairs and posts them to
 * ReportHelper.serverUrl, with ReportResponseHandler handling the reply.
 */
package com.cybelio.gamemakerx;

import android.content.DialogInterface;
import android.os.Handler;

import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.util.Vector;

class ReportSubmitListener implements DialogInterface.OnClickListener {
	final ReasonDialogListener reasonListener;

	ReportSubmitListener(ReasonDialogListener reasonListener) {
		this.reasonListener = reasonListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			MainController.instance.showLoadingOverlay(true, "处理中");
			// Each entry is a value followed by its numeric key. The event code goes under key 0
			// and is found through the listener chain using the chosen index.
			Vector<String[]> params = new Vector<String[]>();
			params.add(new String[] { reasonListener.choiceListener.reportEvents[reasonListener.reasonIndex], "0" });
			params.add(new String[] { UserSession.userId, "1066" });
			params.add(new String[] { UserSession.token, "1068" });
			params.add(new String[] { Long.valueOf(reasonListener.choiceListener.objectId).toString(), "1084" });
			params.add(new String[] { Integer.valueOf(reasonListener.choiceListener.objectType).toString(), "1076" });
			params.add(new String[] { Long.valueOf(reasonListener.choiceListener.senderId).toString(), "1085" });
			String content = DialogBuilder.getInputText(dialog);
			// With an empty prompt nothing is sent and only the overlay shown above is hidden, so
			// a report always needs some text.
			if (content.length() > 0) {
				params.add(new String[] { content, "99519" });
				(new ContentLoader(false, null)).sendRequest(-1, ReportHelper.serverUrl, params, new Handler(new ReportResponseHandler(this)));
			} else {
				MainController.instance.showLoadingOverlay(false, null);
			}
		}
	}
}
