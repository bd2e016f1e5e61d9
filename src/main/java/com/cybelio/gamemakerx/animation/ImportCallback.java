/*
 * Receives a downloaded team resource. Only the single-copy choice (3) is acted on: its file in
 * tempDir is imported as .zxsp into folder 0 and tempDir is cleared afterwards.
 */
package com.cybelio.gamemakerx.animation;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ResultCallback;

class ImportCallback implements ResultCallback {
	final ImportMenuListener menu;
	final int choice;
	
	ImportCallback(ImportMenuListener menuArg, int pick) {
		menu = menuArg;
		choice = pick;
	}

	@Override
	public void onResult(Object result) {
		if(choice == 3)
		{
			String fileName = (String)result;
			// The display name drops the last five characters, e.g. "jump.zxsp" becomes "jump".
			menu.panel.importZxsp(menu.panel.getContext(), 
					new String[] {fileName.substring(0, fileName.length() - 5)}, 
					new String[] {LocalizedStrings.tempDir + fileName}, 0);
			
			GameUtils.deleteContents(LocalizedStrings.tempDir);
		}
	}
}
