/*
 * Moves the selected animation to the folder picked from the list built in ContentMenuListener; a
 * negative index (no list item) is ignored.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;

class FolderSelectListener implements DialogInterface.OnClickListener {
	final ContentMenuListener menu;
	
	FolderSelectListener(ContentMenuListener menuArg) {
		menu = menuArg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which < 0) {
			return;
		}
		
		menu.list.requestMoveSelectedContent(which);
	}
}
