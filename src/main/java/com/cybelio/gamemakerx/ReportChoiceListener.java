/*
 * Holds the report target and the event codes chosen in ReportHelper, and responds to a report
 * type choice by opening a confirmation alert tied to that index.
 */
package com.cybelio.gamemakerx;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

final class ReportChoiceListener implements DialogInterface.OnClickListener {
	final long objectId;
	final long senderId;
	final int objectType;
	final String[] reportEvents;

	ReportChoiceListener(String[] reportEvents, long objectId, int objectType, long senderId) {
		this.reportEvents = reportEvents;
		this.objectId = objectId;
		this.objectType = objectType;
		this.senderId = senderId;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The negative button cancels. Any other value of which is taken as the chosen list index
		// and passed on.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			return;
		}
		DialogBuilder.createAlert(MainController.mainActivity, new ReasonDialogListener(this, which)).show();
	}
}
