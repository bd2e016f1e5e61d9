/*
 * Handles the animation-type list of a new animation and asks for its name next.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ImportChoiceListener implements DialogInterface.OnClickListener {
	final ImportMenuListener menu;
	
	ImportChoiceListener(ImportMenuListener menuArg) {
		menu = menuArg;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which < 0) {
			return;
		}
		
		// The list index becomes the type for createAnimation: 0 for the keyframe entry, 1 for
		// bone.
		menu.panel.pendingImportType = which;
		
		DialogBuilder.createPrompt(menu.panel.getContext(), LocalizedStrings.defaultNewName, 
				new ImportNameListener(this)).show();
	}
}
