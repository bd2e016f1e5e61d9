/*
 * Creates a scene from the name typed into the prompt, in the selected folder at the menu's insert
 * index, then opens it in the scene editor.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;
import android.os.Handler;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.BaseScreen.ShowMode;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class NewSceneNameListener implements DialogInterface.OnClickListener
{
	final NewSceneMenuListener menu;

	NewSceneNameListener(NewSceneMenuListener menuListener)
	{
		this.menu = menuListener;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			String name = DialogBuilder.getInputText(dialog);
			// An empty name closes the prompt without creating anything.
			if (name.length() > 0)
			{
				int folder = menu.folderView.folderList.getSelectedFolderIndex();
				// A non-null result is an error message, which is shown instead of opening the
				// editor.
				String error = MainController.SceneInsert(name, menu.insertIndex, folder);
				if (error != null)
					DialogBuilder.createNotice(menu.folderView.getContext(), error)
							.show();
				else
				{
					// Reloading first makes the folder view and thumbnails include the new scene
					// before the editor opens on it.
					menu.folderView.reloadScenes();

					new SceneEditView(menu.folderView.getContext(), menu.insertIndex,
							MainController.instance.interstitialEnabled ? ShowMode.ALLWITH_SHOW : ShowMode.NONE).onEnter();
					// repaint once the editor is shown
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							GLRenderView.requestPaint();
						}
					}, 100L);
				}
			}
		}
	}
}
