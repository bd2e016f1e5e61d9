package com.cybelio.gamemakerx.imageeditor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cybelio.gamemakerx.ui.FolderCallback;

import java.io.File;
import java.util.Vector;

/**
 * Adds or replaces images with the picked files.
 */
class PickedFilesCallback implements FolderCallback
{
	
	/** The picker. */
	final PickImageListener picker;

	/**
	 * Instantiates a new picked files callback.
	 *
	 * @param picker the picker
	 */
	PickedFilesCallback(PickImageListener picker)
	{
		this.picker = picker;
	}

	/**
	 * On folder chosen.
	 *
	 * @param v the picked file paths
	 */
	@Override
	public void onFolderChosen(Vector<String> v)
	{
		// Each path is handled on its own; a failing file is printed and skipped, and the rest
		// continue.
		for (int i = 0; i < v.size(); i++)
		{
			try
			{
				File file = new File(v.elementAt(i));

				Bitmap bitmap = MediaStore.Images.Media.getBitmap(picker.folder.getContext().getContentResolver(), Uri.fromFile(file));

				// In replace mode every file overwrites the same target, so the last one wins.
				// When adding, the file name including its extension becomes the image name.
				if (picker.requestCode == PickImageListener.RETURN_BITMAP_REPLACE)
					ImageFolderView.instance.replaceImage(picker.targetIndex, bitmap);
				else
					ImageFolderView.instance.addImage(bitmap, file.getName());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
