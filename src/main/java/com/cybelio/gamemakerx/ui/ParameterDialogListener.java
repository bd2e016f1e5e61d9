/*
 * Stores the id at the picked row of iParameterID as the term's parameter id and shows the name at
 * that row, so both arrays must share positions; no refresh follows.
 */
package com.cybelio.gamemakerx.ui;

import android.content.DialogInterface;

class ParameterDialogListener implements DialogInterface.OnClickListener{
	final ParameterClickListener clickListener;
	
	ParameterDialogListener(ParameterClickListener l) {
		clickListener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0){
			clickListener.owner.eventValue.iUndeterminedID[clickListener.index] =
					clickListener.owner.behaviorInfo.iParameterID[which];
			clickListener.button.setText(clickListener.owner.behaviorInfo.iParameterName[which]);
		}
	}
}
