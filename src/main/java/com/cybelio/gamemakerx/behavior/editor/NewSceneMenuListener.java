/*
 * Handles the add-scene menu. Item 0 asks for a name and creates an empty scene, while items 1 and
 * 2 download a scene from the team space. The item positions follow the list built by the folder
 * view's new-scene menu.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.ProjectResourceTask;

class NewSceneMenuListener implements DialogInterface.OnClickListener
{
	final SceneFolderView folderView;
	final int insertIndex;

	NewSceneMenuListener(SceneFolderView folderView, int insertIndex)
	{
		this.folderView = folderView;
		this.insertIndex = insertIndex;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			DialogBuilder newSceneNameDiglog = DialogBuilder.createPrompt(folderView.getContext(),
					LocalizedStrings.sceneName, new NewSceneNameListener(this));
			newSceneNameDiglog.show();
		}
		else if (which == 1 || which == 2)
		{

			// Item 2 requests the shared resource, and the callback finishes the import.
			ProjectResourceTask.downloadResource("场景",
					TeamInfo.load(MainController.instance.romPath + "inteam.txt"),
					which == 2,
					new ImportSceneCallback(this, which));

		}
	}
}
