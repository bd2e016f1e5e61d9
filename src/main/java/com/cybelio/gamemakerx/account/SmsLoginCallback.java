/*
 * Handles the result of a phone-and-code login started by SubmitHandler, the same way as the
 * password login. A null result saves the session, sets the logged-in state and shows a success
 * message whose button ends the process, while an Integer status goes to LoginErrorDialog.
 */
package com.cybelio.gamemakerx.account;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class SmsLoginCallback implements ResultCallback {
	final SubmitHandler handler;
	
	SmsLoginCallback(SubmitHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onResult(Object result) {
		// A null result means success; otherwise it is an error status code
		if (result == null) {
			UserSession.saveSession();
			MainController.instance.updateLoginState(true);
			DialogBuilder.createTitledMessageWithListener(MainController.mainActivity, LocalizedStrings.loginSuccess, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// System.exit(0) ends the whole process, not only this activity, once the
					// message's button is tapped.
					System.exit(0);
				}
			}).show();
		} else {
			new LoginErrorDialog(handler, (Integer) result);
		}
	}
}
