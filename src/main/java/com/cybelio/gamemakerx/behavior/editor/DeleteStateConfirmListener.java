/*
 * Handles the answer to the delete-state confirmation. On the positive button it asks the
 * controller to delete the chosen state, then either shows the returned error or rebuilds the
 * states list from the values stored in the menu's click listener.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class DeleteStateConfirmListener implements DialogInterface.OnClickListener {
	final StateMenuActionListener actionListener;

	DeleteStateConfirmListener(StateMenuActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String error = MainController.GameObjectDeleteTemplateStateAt(
					actionListener.clickListener.animationID,
					actionListener.clickListener.stateIndex);
			// A non-null result is an error message; the list is rebuilt only when deletion
			// returned null.
			if (error != null) {
				DialogBuilder.createNotice(MainController.mainActivity, error).show();
			} else
				GameObjectStatesView.populateStates(actionListener.clickListener.gameObjectType,
						actionListener.clickListener.screen, actionListener.clickListener.update,
						actionListener.clickListener.animationID,
						actionListener.clickListener.owner, actionListener.clickListener.gameObjectId,
						actionListener.clickListener.scrollView,
						actionListener.clickListener.statesList,
						actionListener.clickListener.contentLayout);
		}
	}
}/* class DeleteStateConfirmListener */
