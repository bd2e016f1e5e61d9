/*
 * Opens the game-object picker when one object row's name button is tapped. It keeps the owning
 * element, the button, the row index and the row layouts so the picker's selection callback can
 * write the chosen object into that row and reveal its value rows.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;

class AddObjectClickListener implements View.OnClickListener {
	final GameObjectListElement owner;
	final Button button;
	final int rowIndex;
	final RelativeLayout nameRow;
	final RelativeLayout valueRow;
	final RelativeLayout row2;

	AddObjectClickListener(GameObjectListElement owner, Button button, int rowIndex, RelativeLayout nameRow, RelativeLayout valueRow, RelativeLayout row2) {
		this.owner = owner;
		this.button = button;
		this.rowIndex = rowIndex;
		this.nameRow = nameRow;
		this.valueRow = valueRow;
		this.row2 = row2;
	}

	@Override
	public void onClick(View v) {
		// The picker gets this listener, so it can reach the row state above through its outer
		// field.
		GameObjectPicker picker = new GameObjectPicker(this, owner.getContext(), BehaviorPickerView.instance);
		picker.configure(false, false, false, true, false, false, 0);
	}


}
