/*
 * Applies a non-empty new name to the selected animation's list data and its thumbnail label, then
 * saves the list.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class RenameListener implements DialogInterface.OnClickListener {
	final ContentMenuListener menu;
	
	RenameListener(ContentMenuListener menuArg) {
		menu = menuArg;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if(arg1 != DialogInterface.BUTTON_POSITIVE)
		{
			return;
		}
		
		String contentName = DialogBuilder.getInputText(arg0);
		if(contentName.length() > 0)
		{
			menu.list.panel.contentList.setSelectedContentName(contentName);
			menu.list.panel.contentList.getSelectedContentUIThumb().setName(contentName);
			
			menu.list.panel.contentList.save();
		}
	}
}
