/*
 * Applies a push-down once the child picker is confirmed. It copies the type values gathered by
 * the checkbox listener into a long array, asks the controller to push the chosen state down to
 * those children, and rebuilds the states list with the values stored in the menu's click
 * listener.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

import java.util.Vector;

class PushDownConfirmListener implements DialogInterface.OnClickListener {
	final StateMenuActionListener actionListener;
	final Vector selected;

	PushDownConfirmListener(StateMenuActionListener actionListener, Vector selected) {
		this.actionListener = actionListener;
		this.selected = selected;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		// Nothing happens when another button was pressed or no child is checked.
		if (which == DialogInterface.BUTTON_POSITIVE && selected.size() > 0) {
			long[] children = new long[selected.size()];
			for (int i = 0; i < selected.size(); i++) {
				children[i] = ((Long) selected.elementAt(i)).longValue();
			}
			MainController.GameObjectPushDownState(actionListener.clickListener.animationID,
					actionListener.clickListener.stateIndex, children);
			GameObjectStatesView.populateStates(actionListener.clickListener.gameObjectType,
					actionListener.clickListener.screen, actionListener.clickListener.update,
					actionListener.clickListener.animationID,
					actionListener.clickListener.owner, actionListener.clickListener.gameObjectId,
					actionListener.clickListener.scrollView,
					actionListener.clickListener.statesList,
					actionListener.clickListener.contentLayout);
		}
	}
}/* class PushDownConfirmListener */
