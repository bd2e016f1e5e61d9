/*
 * Confirms deletion from the scene thumbnail menu: on the positive button it removes the scene and
 * refreshes the grid, and other buttons do nothing.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class DeleteSceneListener implements DialogInterface.OnClickListener
{
	final ThumbMenuListener menu;

	DeleteSceneListener(ThumbMenuListener menu)
	{
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			MainController.SceneRemove(menu.sceneIndex);
			menu.grid.refresh();
		}
	}
}
