package com.cybelio.gamemakerx.imageeditor;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Handles the choice made in a thumbnail's menu.
 */
class ThumbMenuListener implements DialogInterface.OnClickListener
{
	
	/** The panel. */
	final ImageThumbPanel panel;
	
	/** The index. */
	final int index;

	/**
	 * Instantiates a new thumb menu listener.
	 *
	 * @param panel the panel
	 * @param index the index
	 */
	ThumbMenuListener(ImageThumbPanel panel, int index)
	{
		this.panel = panel;
		// index is an entry index across all folders, fixed when the menu opened.
		this.index = index;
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

		DialogBuilder builder = null;

		if (which == 0) // Rename
		{
			builder = DialogBuilder.createPrompt(panel.getContext(), panel.folder.getName(index), new RenameListener(this));
		}
		else if (which == 1) // Insert
		{
			// The target is the clicked entry's index, so the new image is inserted before it.
			panel.folder.pickImage(index, PickImageListener.ADD_AND_RETURN_BITMAP_NORMAL);
		}
		else if (which == 2) // Replace
		{
			panel.folder.pickImage(index, PickImageListener.RETURN_BITMAP_REPLACE);
		}
		else if (which == 3) // Export
		{
			try
			{
				// Named after the image name; an existing file with that name is overwritten.
				String fileName = LocalizedStrings.exportPictureDir + panel.folder.getName(index) + "." + "png";

				File file = new File(fileName);
				file.getParentFile().mkdirs();

				FileOutputStream out = new FileOutputStream(file);

				try
				{
					// Exports the full size from disk; the entry holds the scaled copy after loading.
					Bitmap b = panel.folder.getBitmap(index);
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				finally
				{
					out.close();
				}

				String title = LocalizedStrings.exportSuccess;
				String message = LocalizedStrings.exportPathLabel + file.getAbsolutePath();
				builder = DialogBuilder.createTitledMessage(panel.getContext(), title + "\n" + message);
			}
			catch (Exception e)
			{
				// builder stays null, so no dialog appears on failure.
				e.printStackTrace();
			}
		}
		else if (which == 4) // Move To
		{
			String[] folders = new String[panel.folder.folderList.getFolderCount()];

			// List position equals folder index, which FolderMoveListener uses as the target
			// folder.
			for (int i = 0; i < panel.folder.folderList.getFolderCount(); i++)
				folders[i] = panel.folder.folderList.getFolderName(i);

			builder = DialogBuilder.createUntitledNumberedList(panel.getContext(), folders, new FolderMoveListener(this));
		}
		else if (which == 5) // Delete
		{
			builder = DialogBuilder.createAlert(panel.getContext(), new DeleteListener(this));
		}

		if (builder != null)
			builder.show();
	}
}
