package com.cybelio.gamemakerx.imageeditor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.util.HashMap;

/**
 * Applies the name entered for an image.
 */
class RenameListener implements DialogInterface.OnClickListener
{
	
	/** The menu. */
	final ThumbMenuListener menu;

	/**
	 * Instantiates a new rename listener.
	 *
	 * @param menu the menu
	 */
	RenameListener(ThumbMenuListener menu)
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
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			String name = DialogBuilder.getInputText(dialog);

			// Empty names are ignored. The check is case-insensitive over all images, this one
			// included, so changing only the letter case is refused.
			if (name.length() > 0)
			{
				for (int i = 0; i < menu.panel.folder.getImageCount(); i++)
				{
					if (DialogBuilder.getInputText(dialog).equalsIgnoreCase(menu.panel.folder.getName(i)))
					{
						DialogBuilder.createNotice(menu.panel.getContext(), LocalizedStrings.nameExists).show();
						return;
					}
				}
			}

			if (DialogBuilder.getInputText(dialog).length() > 0)
			{
				@SuppressWarnings("unchecked")
				HashMap<String, String> nameMap = (HashMap<String, String>) menu.panel.folder.getEntry(menu.index)[0];

				// Only the current language's name changes; other languages keep theirs.
				nameMap.put(MainController.getLanguage(), name);

				// The thumb takes the folder-relative clicked index, while the entry uses
				// menu.index.
				menu.panel.folder.thumbPanel.setThumbName(menu.panel.getClickedThumbIndex(), name);

				menu.panel.folder.saveIndex();
			}
		}
	}
}
