/*
 * Answers the add-image menu. The first option starts picking an image to add at the end of the
 * selected folder. The second option opens a numbered list of online resource sites and passes the
 * chosen address to the system in an ACTION_VIEW intent.
 */
package com.cybelio.gamemakerx.imageeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

/**
 * Handles the choice made in the add image menu.
 */
class AddImageListener implements DialogInterface.OnClickListener
{
	
	/** The panel. */
	final ImageThumbPanel panel;

	/**
	 * Instantiates a new adds the image listener.
	 *
	 * @param panel the panel
	 */
	AddImageListener(ImageThumbPanel panel)
	{
		this.panel = panel;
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
		if (which == 0) // Import
		{
			// The insertion index is the selected folder's first index plus its image count, so
			// the new image lands just after that folder's last image; e.g. a folder starting at 3
			// with 4 images gives 7.
			panel.folder.pickImage(panel.folder.getSelectedFolderContentCount() + panel.folder.getSelectedFolderFirstContentIndex(), PickImageListener.ADD_AND_RETURN_BITMAP_NORMAL);
		}
		else if (which == 1) // Online resources
		{
			int resourcesLength = 5;
			String[] topRightOptions = new String[resourcesLength];
			// resources runs parallel to topRightOptions, so the list position chosen in the
			// dialog indexes straight into it.
			final String[] resources = new String[resourcesLength];

			topRightOptions[0] = LocalizedStrings.spritersResourceSite;
			topRightOptions[1] = LocalizedStrings.spriteDatabaseSite;
			topRightOptions[2] = LocalizedStrings.openGameArtSite;
			topRightOptions[3] = LocalizedStrings.aigeiSite;
			topRightOptions[4] = LocalizedStrings.baiduSite;

			resources[0] = "https://www.spriters-resource.com";
			resources[1] = "http://www.spritedatabase.net";
			resources[2] = "https://opengameart.org";
			resources[3] = "http://www.aigei.com/game/";
			resources[4] = "https://www.baidu.com/s?wd=游戏素材&tn=PARTNER_ID&ie=utf-8";

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Button codes are negative, so only a choice from the list opens a page.
					if (which >= 0)
					{
						Uri uri = Uri.parse(resources[which]);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						MainController.mainActivity.startActivity(intent);
					}
				}
			};

			DialogBuilder builder = DialogBuilder.createUntitledNumberedList(panel.getContext(), topRightOptions, listener);

			builder.show();
		}
	}
}
