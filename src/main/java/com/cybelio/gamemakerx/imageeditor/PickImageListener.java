package com.cybelio.gamemakerx.imageeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.cybelio.gamemakerx.ui.FileListPicker;
import com.cybelio.gamemakerx.ui.FolderCallback;

/**
 * Lets the user pick images from the gallery or from files.
 */
class PickImageListener implements DialogInterface.OnClickListener
{
	
	/** The folder. */
	final ImageFolderView folder;
	
	/** The request code. */
	final int requestCode;
	
	/** The target index. */
	final int targetIndex;

	/**
	 * Instantiates a new pick image listener.
	 *
	 * @param folder the folder
	 * @param requestCode the request code
	 * @param targetIndex the target index
	 */
	PickImageListener(ImageFolderView folder, int requestCode, int targetIndex)
	{
		this.folder = folder;
		this.requestCode = requestCode;
		// requestCode selects add or replace. targetIndex is the entry that replace overwrites.
		this.targetIndex = targetIndex;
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
		if (which == 0)
		{
			// The gallery result returns to the activity with requestCode, so the folder's context
			// must be an Activity.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) folder.getContext()).startActivityForResult(intent, requestCode);
		}
		else if (which == 1)
		{
			FolderCallback picked = new PickedFilesCallback(this);
			// Accepts bmp as well as the formats named in the add menu. PickedFilesCallback
			// branches on requestCode the same way.
			new FileListPicker(folder.getContext(), null).showFiltered(requestCode != RETURN_BITMAP_REPLACE, new String[] { "png", "jpg", "bmp" }, picked);
		}
	}

	// Pick image request codes

	/** The Constant ADD_AND_RETURN_BITMAP_NORMAL. */
	public static final int ADD_AND_RETURN_BITMAP_NORMAL = 10002;
	
	/** The Constant RETURN_BITMAP_REPLACE. */
	public static final int RETURN_BITMAP_REPLACE = 10001;
}
