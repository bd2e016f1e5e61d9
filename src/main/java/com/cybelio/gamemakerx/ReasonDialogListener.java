/*
 * Second step of the report flow: after the user confirms the alert for a chosen report type, it
 * opens a text prompt whose hint depends on that type and passes the input on to
 * ReportSubmitListener.
 */
package com.cybelio.gamemakerx;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class ReasonDialogListener implements DialogInterface.OnClickListener {
	final ReportChoiceListener choiceListener;
	final int reasonIndex;

	ReasonDialogListener(ReportChoiceListener choiceListener, int reasonIndex) {
		this.choiceListener = choiceListener;
		this.reasonIndex = reasonIndex;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String hint;
			// Indices 0 to 4 share one hint and index 5 has its own. Any higher index, which is
			// the last of the seven types, shows the list of game genres.
			if (reasonIndex <= 4) {
				hint = "理由";
			} else if (reasonIndex == 5) {
				hint = "目标作者账号";
			} else {
				hint = "Action\nAdventure\nShooting\nRolePlaying\nWord\nStrategy\nCard\nSimulation\nPuzzle\nCasual\nMusic\nSports\nRacing\nKids";
			}
			DialogBuilder.createPrompt(MainController.mainActivity, hint, new ReportSubmitListener(this)).show();
		}
	}
}
