package com.cybelio.gamemakerx.imageeditor;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * Moves the clicked image into the chosen folder.
 */
class FolderMoveListener implements DialogInterface.OnClickListener
{
	
	/** The menu. */
	final ThumbMenuListener menu;

	/**
	 * Instantiates a new folder move listener.
	 *
	 * @param menu the menu
	 */
	FolderMoveListener(ThumbMenuListener menu)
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
		// Negative which values are dialog buttons, not list items.
		if (which >= 0)
		{
			ImageFolderView folderView = menu.panel.folder;

			if (which == folderView.folderList.getSelectedFolderIndex())
				return;

			// 0.Find Item Index And Target Index

			int toDrag = folderView.getClickedContentIndex();
			// Entry count of the target folder. Added to its first index, it gives the slot just
			// past that folder's run.
			int nextFolderStartingIndex = folderView.countInFolder(which);
			int firstIndexOfTargetFolder = folderView.firstIndexOfFolder(which);
			// Computed before item[4] changes, while the item still counts in its old folder.
			int targetIndex = firstIndexOfTargetFolder + nextFolderStartingIndex;

			// 1.Modify Items

			Object[] item = folderView.entries.elementAt(toDrag);
			item[4] = which;

			// 2.Move Items

			// If At Same Place
			if (toDrag == targetIndex)
			{
				folderView.thumbPanel.refresh();

				return;
			}

			// If need to change position
			else
			{
				Vector<Integer> v = new Vector<Integer>();

				for (int i = 0; i < folderView.entries.size(); i++)
					v.addElement(i);

				v.removeElementAt(toDrag);

				// Removing toDrag shifted later slots down by one, hence targetIndex - 1 when
				// moving forward. For 5 entries, toDrag 1 and targetIndex 4: [0,2,3,4] becomes
				// [0,2,3,1,4].
				if (targetIndex < toDrag)
					v.insertElementAt(new Integer(toDrag), targetIndex);

				else if (targetIndex > toDrag)
				{
					v.insertElementAt(new Integer(toDrag), targetIndex - 1);
				}

				int temp[] = new int[folderView.entries.size()];

				for (int i = 0; i < temp.length; i++)
					temp[i] = v.elementAt(i);

				folderView.reorderImages(temp, null);

				folderView.thumbPanel.refresh();
			}
		}
	}
}
