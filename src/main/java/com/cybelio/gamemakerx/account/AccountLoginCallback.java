/*
 * Handles the result of an account-and-password login started by SubmitHandler. A null result
 * saves the session, switches the app to the logged-in state and shows a success message whose
 * button ends the process. Any other result is cast to an Integer status and shown through
 * LoginErrorDialog.
 */
package com.cybelio.gamemakerx.account;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class AccountLoginCallback implements ResultCallback {
	final SubmitHandler handler;
	
	AccountLoginCallback(SubmitHandler handler) {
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
					System.exit(0);
				}
			}).show();
		} else {
			// The cast throws ClassCastException if a non-null result is not an Integer.
			new LoginErrorDialog(handler, (Integer) result);
		}
	}
}
