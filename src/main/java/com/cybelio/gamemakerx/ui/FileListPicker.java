/*
 * Lists the entries of a directory under the storage root for a file browser, sorting the names
 * alphabetically and checking for each whether it is a directory, then returns both arrays through
 * the callback in one call.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ResultCallback;

import java.io.File;
import java.util.Arrays;

public final class FileListPicker extends FileBrowserView {
	public FileListPicker(Context context, BackPressListener parent) {
		super(context, parent);
	}
	
	@Override
	public String getRoot() {
		return LocalizedStrings.getStoragePath();
	}
	
	@Override
	public void listFiles(String root, final ResultCallback cb) {
		String[] files= new File(root).list();
		// File.list gives null when the path is not a readable directory, so an empty array is
		// used and the callback still receives two empty arrays.
		if (files == null) {
			files= new String[0];
		}

		String[] sorted= new String[files.length];
		Boolean[] isDir= new Boolean[files.length];
		Arrays.sort(files);
		File f;
		for (int i= 0; i < files.length; i++) {
			f= new File(root + "/" + files[i]);
			sorted[i]= files[i];
			isDir[i]= f.isDirectory();
		}
		
		// Index 0 holds the sorted names and index 1 the matching directory flags, both in the
		// same order.
		cb.onResult(new Object[] { sorted, isDir });
	}
}
