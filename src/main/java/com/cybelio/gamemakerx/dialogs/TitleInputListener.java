/*
 * Stores a title typed in the PropertiesDialog on the save file and submits it, passing the new
 * and old text to SettingCallback.
 */
package com.cybelio.gamemakerx.dialogs;

import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;

class TitleInputListener implements DialogSheetDelegate {
	final ShowTitleClickListener clickListener;

	TitleInputListener(ShowTitleClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public boolean onDone(DialogSheet prompt) {
		String newText = ((PropertiesDialog) prompt).secondValueButton
				.getText().toString();
		// Only empty text is skipped, so a title made of spaces is still submitted, and onDone
		// returns true either way.
		if (newText.length() > 0) {
			String oldText = clickListener.saveFile.title;
			clickListener.saveFile.title = newText;
			clickListener.listView.submitProjectInfo(
					clickListener.saveFile, new SettingCallback(this,
							newText, oldText));
		}
		return true;
	}

	@Override public void onCancel(DialogSheet prompt) {}
}
