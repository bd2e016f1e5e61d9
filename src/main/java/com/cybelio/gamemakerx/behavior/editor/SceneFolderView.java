/*
 * Holds the scene browser, with a folder strip on top and a thumbnail grid below, both backed by
 * the scene list kept by MainController. The index helpers assume scenes are kept grouped by
 * folder in ascending folder order. A folder's scenes therefore form one contiguous run, and grid
 * positions map to global indexes by adding the folder's first index. Listeners in the package
 * reach the folder list, the grid and the resort call through this view. The grid also uses the
 * thumbnail cache and the pending-load queue held here.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class SceneFolderView extends LinearLayout
{
	/**
	 * Set to the most recently constructed view.
	 */
	public static SceneFolderView instance;
	final FoldersView folderList;
	public final ThumbPanel thumbGrid;
	/**
	 * Entries are {scene id, ImageView} pairs that the grid queues for thumbnails not yet cached;
	 * the queue is cleared on reload.
	 */
	public Vector<Object[]> pendingThumbLoads = new Vector<Object[]>();
	public Hashtable<Integer, Bitmap> thumbCache = new Hashtable<Integer, Bitmap>();

	public SceneFolderView(Context context)
	{
		super(context);
		instance = this;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
		folderList = new FoldersView(context, false, true, true, true)
		{
			@Override
			public String getContentError(long contentId)
			{
				return null;
			}

			@Override
			public void onContentSelected(long contentId)
			{
			}

			@Override
			public void onContentsReordered(int[] sortOrder)
			{
				// sortOrder lists the old folder indexes in their new order. Scenes are regrouped
				// in that folder sequence, and each scene gets its folder's new position. Example:
				// sortOrder [1,0] with scene folders [0,0,1] gives order [2,0,1] and folders
				// [0,1,1].
				Vector<Integer> newOrder = new Vector<Integer>();
				for (int i = 0; i < sortOrder.length; i++)
					for (int j = 0; j < MainController.SceneGetCount(); j++)
						if (MainController.SceneGetFolderIndex(j) == sortOrder[i])
							newOrder.addElement(j);
				int[] content_sortOrder = new int[newOrder.size()];
				for (int i = 0; i < newOrder.size(); i++)
					content_sortOrder[i] = newOrder.elementAt(i);
				int[] newFolders = new int[MainController.SceneGetCount()];
				int count = 0;
				for (int i = 0; i < sortOrder.length; i++)
					for (int j = 0; j < MainController.SceneGetCount(); j++)
						if (MainController.SceneGetFolderIndex(j) == sortOrder[i])
							newFolders[count++] = i;
				resortScenes(content_sortOrder, newFolders);
				thumbGrid.refresh();
			}

			@Override
			public void onFoldersReordered(int[] sortOrder)
			{
			}

			@Override
			public void onContentsChanged()
			{
			}

			@Override
			public void onFolderChanged()
			{
				thumbGrid.refresh();
			}

			@Override
			public View createContentView(long contentId)
			{
				return null;
			}

			@Override
			public void onAddRequested()
			{

			}

			@Override
			public void onFolderSelected(int index)
			{
			}

			@Override
			public void onFolderMenuAction(int folder)
			{
			}

			@Override
			public boolean canRemoveFolder(int folder)
			{
				// The folder is removed as soon as removal is asked for, and the views are
				// refreshed before the removal is allowed.
				MainController.SceneRemoveFolder(folder);
				this.refreshViews();
				return true;
			}
		};
		addView(folderList, new ViewGroup.LayoutParams(
				LayoutMetrics.screenWidth,
				LayoutMetrics.titleHeight));
		thumbGrid = new ThumbGrid(this, context, 0, true, false, true, true, context);
		addView(thumbGrid, new ViewGroup.LayoutParams(
				LayoutMetrics.screenWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	final int getAllContentCount()
	{
		return MainController.SceneGetCount();
	}

	final int getClickedContentIndex()
	{
		// Converts the grid's clicked thumbnail position into a global scene index.
		return getSelectedFolderFirstContentIndex() + thumbGrid.getClickedThumbIndex();
	}

	final int getSelectedFolderContentCount()
	{
		return countScenesInFolder(folderList.getSelectedFolderIndex());
	}

	final int getFolderIndexOf(int content)
	{
		return MainController.SceneGetFolderIndex(content);
	}

	/**
	 * Counts the scenes in one folder; the early break relies on folder order. Example: folders
	 * [0,0,1,1,1,2] give 3 for folder 1.
	 */
	final int countScenesInFolder(int folderIndex)
	{
		int count = 0;

		for (int i = 0; i < MainController.SceneGetCount(); i++)
		{
			int folder = MainController.SceneGetFolderIndex(i);
			if (folder == folderIndex)
				count++;
			else if (folder > folderIndex)
				break;
		}

		return count;
	}

	/**
	 * Returns the number of scenes in lower folders, which is the global index where the folder
	 * begins, even when the folder is empty. Example: folders [0,0,1,1,1,2] give 2 for folder 1.
	 */
	final int getFirstSceneIndexOf(int folderIndex)
	{
		int count = 0;

		for (int i = 0; i < MainController.SceneGetCount(); i++)
		{
			int folder = MainController.SceneGetFolderIndex(i);
			if (folder < folderIndex)
				count++;
			else if (folder == folderIndex)
				break;
		}

		return count;
	}

	final Bitmap getCachedBitmap(long contentId)
	{
		if(thumbCache.get(contentId)!=null)
			return thumbCache.get(contentId);
		else
			return null;
	}

	final void showNewSceneMenu(int newContentIndex)
	{
		String[] items;
		// Region code 2, and projects without a team, get only the new-scene item. The item order
		// must match the cases in NewSceneMenuListener.
		if (MainController.getRegionCode() == 2)
			items = new String[] { LocalizedStrings.newScene };
		else if(MainController.instance.hasTeam)
			items = new String[] { LocalizedStrings.newScene, LocalizedStrings.importFromTeam + LocalizedStrings.teamLabel, LocalizedStrings.importSharedFromTeam + LocalizedStrings.teamLabel };
		else
			items = new String[] { LocalizedStrings.newScene };
			
		DialogBuilder.createUntitledNumberedList(getContext(), items, new NewSceneMenuListener(this, newContentIndex)).show();
	}

	final void resortScenes(int[] content_sortOrder, int[] newFolders)
	{
		MainController.SceneResort(content_sortOrder, newFolders);
	}

	public final int getSelectedFolderFirstContentIndex()
	{
		return getFirstSceneIndexOf(folderList.getSelectedFolderIndex());
	}

	/**
	 * Rebuilds the view from the scene folder file under the ROM path. A missing file is first
	 * created and saved with one default folder, and a first scene is inserted at index 0 in
	 * folder 0 and saved.
	 */
	public void reloadScenes()
	{		final String sRomPath = MainController.getRomPath();
		String datFileName = sRomPath + "scenes/scenesfolder.dat";

		// without a folder file, create one with a default folder and a first scene
		File datFile = new File(datFileName);

		if (!datFile.exists())
		{
			try
			{
				datFile.createNewFile();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			folderList.clear();
			folderList.requestAddFolder(LocalizedStrings.defaultFolderName, 0);
			folderList.setFilePath(datFileName);
			folderList.save();

			MainController.SceneInsert(LocalizedStrings.defaultSceneName + "1", 0, 0);
			MainController.SceneSave();

		}
		// Cached and queued thumbnails refer to the previous scene list, so they are dropped
		// before the folders are reloaded.
		pendingThumbLoads.clear();
		thumbCache.clear();

		folderList.setFilePath(datFileName);
		folderList.load();
		folderList.refreshViews();

		thumbGrid.refresh();
	}
}
