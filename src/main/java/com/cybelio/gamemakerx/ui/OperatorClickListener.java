/*
 * Opens the operator list for the term at index, using number operator labels or string comparison
 * names by value tag; OperatorDialogListener applies the pick.
 */
package com.cybelio.gamemakerx.ui;

import android.view.View;

class OperatorClickListener implements View.OnClickListener{
	final EventValueView owner;
	final int index;
	
	OperatorClickListener(EventValueView parentView, int index) {
		owner = parentView;
		this.index = index;
	}
	
	@Override public void onClick(View v){
		DialogBuilder.createUntitledNumberedList(owner.getContext(), 
				owner.eventValue.iNumberOrStringTag == 0 ? owner.operatorLabels : owner.comparisonNames,
				new OperatorDialogListener(this))
		.show();
	}
}
