/*
 * Opens the numbered state menu when a row's menu button is tapped. It keeps the arguments
 * populateStates needs, so the action listeners it spawns can act on state stateIndex of
 * animationID and rebuild the same list in the same views.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;
import com.cybelio.gamemakerx.ui.reorder.MultiTouchScrollView;

final class StateMenuClickListener implements View.OnClickListener {
	final long animationID;
	/**
	 * Index among the editable rows, counted by cIndex, not the row position.
	 */
	final int stateIndex;
	final StateListScreen screen;
	final GameObjectStatesView owner;
	final long gameObjectType;
	final boolean update;
	final int gameObjectId;
	final MultiTouchScrollView scrollView;
	final DragReorderLayout statesList;
	final RelativeLayout contentLayout;

	StateMenuClickListener(StateListScreen stateListScreen, long animationID, GameObjectStatesView owner,
			int stateIndex, long gameObjectType, boolean update, int gameObjectId, MultiTouchScrollView scrollView,
			DragReorderLayout statesList, RelativeLayout contentLayout) {
		this.screen = stateListScreen;
		this.animationID = animationID;
		this.owner = owner;
		this.stateIndex = stateIndex;
		this.gameObjectType = gameObjectType;
		this.update = update;
		this.gameObjectId = gameObjectId;
		this.scrollView = scrollView;
		this.statesList = statesList;
		this.contentLayout = contentLayout;
	}

	public void onClick(View view) {

		// The order of these labels sets the which values StateMenuActionListener handles: add 0,
		// delete 1, pull up 2, push down 3.
		DialogBuilder.createUntitledNumberedList(MainController.mainActivity, new String[] {
				LocalizedStrings.add, LocalizedStrings.deleteLabel,
				LocalizedStrings.pullUpToParent, LocalizedStrings.pushDownToChild},
				new StateMenuActionListener(this)).show();
	}

}/* class: StateMenuClickListener */
