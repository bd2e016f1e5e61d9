/*
 * Finishes a team-space scene download. It checks the downloaded file's version, picks a name that
 * clashes with no other scene, imports the scene into the selected folder at the menu's insert
 * index and refreshes the thumbnails. The temporary directory is emptied afterwards, whether or
 * not the import happened.
 */
package com.cybelio.gamemakerx.behavior.editor;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;

 class ImportSceneCallback implements ResultCallback
{

	final NewSceneMenuListener menu;
	final int option;

	ImportSceneCallback(NewSceneMenuListener menuListener, int option)
	{
		this.menu = menuListener;
		this.option = option;
	}

	public void onResult(Object result)
	{
		// Only downloads started from menu option 1 are processed here, and the result is then the
		// downloaded file name.
		if (option == 1)
		{

			String uploadFileName = (String)result;

			int filestatus = MainController.SceneCheckVersionLegal(LocalizedStrings.tempDir + uploadFileName);
			if (filestatus == 1)
			{

				// Dropping the last four characters of the file name gives the scene name.
				String name = uploadFileName.substring(0, uploadFileName.length() - 4);
				// prefix the name until it no longer clashes, rescanning from the start
				for (int i = 0; i < MainController.SceneGetCount(); i++)
				{
					if (name.equalsIgnoreCase(MainController.SceneGetName(i)))
					{
						name = "copy_" + name;
						i = -1;
					}
				}

				String full_path_name = (LocalizedStrings.tempDir + uploadFileName);


				MainController.SceneImport(full_path_name, name, menu.insertIndex, menu.folderView.folderList.getSelectedFolderIndex());
				menu.folderView.thumbGrid.refresh();

			}
			else
			{
				DialogBuilder.createNotice(menu.folderView.getContext(), LocalizedStrings.sourceVersionTooHigh).show();
			}

			GameUtils.deleteContents(LocalizedStrings.tempDir);

		}
	}
}
