/*
 * Keeps a shared list of child object types in step with the checkboxes of a multi-choice dialog,
 * so the push-down confirmation can later read which children were picked.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

import java.util.Vector;

class ChildChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final String[] childNames;
	final Vector selected;

	ChildChoiceListener(StateMenuActionListener stateMenuActionListener, String[] childrenName, Vector selected) {
		this.childNames = childrenName;
		this.selected = selected;
	}

	public void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
		long type = MainController.GameObjectGetType(childNames[i]);
		if (!isChecked) {
			// Unchecking removes only the first entry with the same type, then stops.
			for (int j = 0; j < selected.size(); j++) {
				if (((Long) selected.elementAt(j)).longValue() == type) {
					selected.removeElementAt(j);
					return;
				}
			}
		} else {
			selected.addElement(new Long(type));

		}
	}
}/* class ChildChoiceListener */
