/*
 * Acts as the login sheet's delegate: on done it reads the fields of the selected tab, caps their
 * length, checks them, and starts UserSession.login with the callback for that mode. Input that
 * fails a check shows a format error instead.
 */
package com.cybelio.gamemakerx.account;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;

class SubmitHandler implements DialogSheetDelegate {
	final LoginScreen owner;
	
	SubmitHandler(LoginScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onDone(DialogSheet sheet) {
		String first, second;
		// The password tab's selected state picks the mode; otherwise the phone-and-code fields
		// are used.
		if (owner.passwordTab.isSelected()) {
			first = owner.accountInput.getText().toString();
			// Values over 256 characters are cut to their first 255, e.g. 300 characters give 255,
			// while exactly 256 are kept as is.
			if (first.length() > 256)
				first = first.substring(0, 255);
			second = owner.passwordInput.getText().toString();
			if (second.length() > 256)
				second = second.substring(0, 255);
			if (first.length() != 0 && second.length() != 0) {
				// Password login passes an empty phone and code; SMS login below passes an empty
				// account and password.
				UserSession.login(first, second, "", "", new AccountLoginCallback(this));
				return true;
			}
		} else {
			first = owner.phoneInput.getText().toString();
			if (first.length() > 256)
				first = first.substring(0, 255);
			second = owner.codeInput.getText().toString();
			if (second.length() > 256)
				second = second.substring(0, 255);
			if (GameUtils.isPhoneNumber(first) && second.length() != 0) {
				UserSession.login("", "", first, second, new SmsLoginCallback(this));
				return true;
			}
		}
		// Reached when either field is empty, or in SMS mode when the phone number fails
		// isPhoneNumber.
		DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.wrongInputFormat).show();
		// Every path returns true, both after starting a login and after showing the error.
		return true;
	}

	@Override
	public void onCancel(DialogSheet sheet) {	
	}
}
