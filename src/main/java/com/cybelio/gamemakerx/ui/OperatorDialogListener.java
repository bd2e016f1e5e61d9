/*
 * Applies a picked operator row to the owner's term at index, then rebuilds the owner's row.
 */
package com.cybelio.gamemakerx.ui;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.jniclass.JNIEventValue;

class OperatorDialogListener implements DialogInterface.OnClickListener{
	final OperatorClickListener clickListener;
	
	OperatorDialogListener(OperatorClickListener l) {
		clickListener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which < 0) return;
		
		int operator;
		// Rows map to codes as in EventValueView: the row itself for numbers, row plus 14 for
		// strings, so join becomes 15.
		if (which > 0) {
			operator = clickListener.owner.eventValue.iNumberOrStringTag == 0 ? 
					which : clickListener.owner.eventValue.iNumberOrStringTag == 1 ? 
							which+14 : 0;
		} else operator = -1;
		
		// Row 0 (none) removes the sub value at index instead of clearing its operator.
		if (which > 0) {
			JNIEventValue eventValue = clickListener.owner.eventValue;
			if (eventValue.iOperators[clickListener.index] != operator) {
				eventValue.setOperatorAt(clickListener.index, operator);
			}
		} else {
			clickListener.owner.eventValue.removeSubValuesAt(clickListener.index);
		}
		clickListener.owner.refresh();
	}
}
