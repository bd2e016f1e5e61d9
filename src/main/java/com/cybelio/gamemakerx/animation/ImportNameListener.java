/*
 * Handles the name prompt for a new animation: a non-empty name creates it in the menu's folder
 * with the type picked earlier.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;
import android.view.View;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class ImportNameListener implements DialogInterface.OnClickListener {
	final ImportChoiceListener choice;
	
	ImportNameListener(ImportChoiceListener choiceArg) {
		choice = choiceArg;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		
		String name = DialogBuilder.getInputText(dialog);
		if(name.length() > 0)
		{
			ImportMenuListener menu = choice.menu;
			menu.panel.createAnimation(name, menu.folderIndex, null);
			// The stop button is hidden after the new animation is created.
			menu.panel.stopButton.setVisibility(View.INVISIBLE);
		}
	}
}
