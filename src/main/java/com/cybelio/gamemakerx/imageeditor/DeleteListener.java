package com.cybelio.gamemakerx.imageeditor;

import android.content.DialogInterface;

/**
 * Deletes the image once the alert is confirmed.
 */
class DeleteListener implements DialogInterface.OnClickListener
{
	
	/** The menu. */
	final ThumbMenuListener menu;

	/**
	 * Instantiates a new delete listener.
	 *
	 * @param menu the menu
	 */
	DeleteListener(ThumbMenuListener menu)
	{
		this.menu = menu;
	}

	/**
	 * On click.
	 *
	 * @param dialog the dialog
	 * @param which the which
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// -1 is DialogInterface.BUTTON_POSITIVE; any other button keeps the image. Passing true
		// saves the index and refreshes the thumbs.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			menu.panel.folder.removeImage(menu.index, true);
		}
	}
}
