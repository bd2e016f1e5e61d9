/*
 * Object picker opened from one name button of GameObjectListElement. When a selection is
 * restored, it stores the chosen object in that row's slot, shows its name on the button and
 * reveals the row's value rows. Removals and additions are ignored.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.ObjectPickerLayout;

import java.util.Vector;

class GameObjectPicker extends ObjectPickerLayout {
	final AddObjectClickListener outer;

	GameObjectPicker(AddObjectClickListener layout, Context context, BackPressListener delegate) {
		super(context, delegate);
		this.outer = layout;
	}

	@Override
	public void restoreSelection(Vector<Long> o, Vector<Integer> s,
								 Vector<Integer> d, Vector<Integer> n, Vector<Integer> j) {
		// Only the first picked id is used, and the other vectors are ignored; an empty vector
		// makes elementAt throw.
		long objectID = o.elementAt(0);
		outer.button.setText(MainController.GameObjectGetName(objectID));
		// The native call builds the slot's object data from the picked id, replacing whatever the
		// slot held.
		outer.owner.element.iGameObjectData[outer.rowIndex] = MainController.GameObjectGetAddObjectsActionGameObject(objectID);
		outer.nameRow.setPadding(0, 0, 0, LayoutMetrics.marginSmall);
		outer.valueRow.setVisibility(View.VISIBLE);
		outer.row2.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemRemoved(long objectID) {
		
	}

	@Override			
	public void onItemAdded(long objectID,int x,int y,int direction) {}
}
