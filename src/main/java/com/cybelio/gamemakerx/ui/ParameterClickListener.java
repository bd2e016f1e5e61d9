/*
 * Opens the behavior's parameter names for a parameter value term. The list appears only in
 * context 1 and when the owner's captured behaviorInfo has at least one parameter name; otherwise
 * the click does nothing.
 */
package com.cybelio.gamemakerx.ui;

import android.view.View;
import android.widget.Button;

class ParameterClickListener implements View.OnClickListener{
	final EventValueView owner;
	final int index;
	final Button button;
	
	ParameterClickListener(EventValueView parentView, int index, Button b) {
		owner = parentView;
		this.index = index;
		button = b;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.contextType == 1
				&& owner.behaviorInfo.iParameterName != null
				&& owner.behaviorInfo.iParameterName.length != 0){
			DialogBuilder.createUntitledNumberedList(owner.getContext(), 
					owner.behaviorInfo.iParameterName,
					new ParameterDialogListener(this))
			.show();
		}
	}
}
