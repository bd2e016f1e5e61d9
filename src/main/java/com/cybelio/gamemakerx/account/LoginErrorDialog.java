/*
 * Turns a login status code from the login callbacks into a localized message and shows it as a
 * titled dialog on the main activity: -1 banned account, 1 account not found, 2 wrong password, 3
 * wrong verification code.
 */
package com.cybelio.gamemakerx.account;

import android.app.Activity;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class LoginErrorDialog {
	// Shows the message for a login error status; unknown statuses are ignored
	public LoginErrorDialog(SubmitHandler handler, int status) {
		Activity activity;
		String message;
		switch (status) {
		case -1:
			activity = MainController.mainActivity;
			message = LocalizedStrings.accountBanned;
			break;
		case 1:
			activity = MainController.mainActivity;
			message = LocalizedStrings.accountNotFound;
			break;
		case 2:
			activity = MainController.mainActivity;
			message = LocalizedStrings.wrongPassword;
			break;
		case 3:
			activity = MainController.mainActivity;
			message = LocalizedStrings.wrongVerificationCode;
			break;
		// Any other code, such as 0, returns before a dialog is built, so nothing is shown.
		default:
			return;
		}
		DialogBuilder.createTitledMessage(activity, message).show();
	}
}
