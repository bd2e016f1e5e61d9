/*
 * Dispatches the state menu by item position: 0 opens the editor, 1 asks to confirm a delete, 2
 * pulls the state up to the parent, and 3 picks children to push it down to. Every value it needs
 * comes from the click listener that created it, and the listeners it creates reach those values
 * back through it.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.property.editor.StateEditor;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.util.Vector;

class StateMenuActionListener implements DialogInterface.OnClickListener {
	final StateMenuClickListener clickListener;

	StateMenuActionListener(StateMenuClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == 0) {
			StateEditor stateEditor = new StateEditor(MainController.mainActivity);
			// Passes -1 and null with the stored index, whereas a tap on a preview strip passes
			// fetched state info and -1 as the index.
			stateEditor.show(clickListener.screen, clickListener.animationID,
					clickListener.owner, -1, null, clickListener.stateIndex);
		} else if (which == 1) {
			DialogBuilder
					.createAlert(MainController.mainActivity, new DeleteStateConfirmListener(this))
					.show();
		} else if (which == 2) {
			// Pull-up runs only when the parent type is zero or more.
			if (MainController.GameObjectGetParentType(clickListener.animationID) >= 0) {
				MainController.GameObjectPullUpState(clickListener.animationID,
						clickListener.stateIndex);
				GameObjectStatesView.populateStates(clickListener.gameObjectType,
						clickListener.screen, clickListener.update, clickListener.animationID,
						clickListener.owner, clickListener.gameObjectId, clickListener.scrollView,
						clickListener.statesList, clickListener.contentLayout);
			}
		} else if (which == 3) {
			// Filled by the checkbox listener and read by the confirm listener.
			final Vector childList = new Vector();
			final String[] children;
			children = MainController.GameObjectGetDirectChildsName(clickListener.animationID);
			if (children != null && children.length > 0) {
				DialogBuilder
						.createNumberedMultiChoice(MainController.mainActivity, "", children, null,
								new PushDownConfirmListener(this, childList),
								new ChildChoiceListener(this, children, childList)).show();
			}

		}
	}
}/* class StateMenuActionListener */
