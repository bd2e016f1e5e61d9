/*
 * Starts an export after the user confirms, with the positive button opening a folder picker.
 * ExportSelectionCallback then builds the target path and starts ExportRunnable, which reads
 * platform, projectIndex and suffix from here and sends handler 0 on success or 1 on failure.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;
import android.os.Handler;

import com.cybelio.gamemakerx.ui.FileListPicker;

class ExportConfirmListener implements DialogInterface.OnClickListener {
	final ProjectListView listView;
	final int projectIndex;
	final int platform;
	final String suffix;
	final Handler handler;

	ExportConfirmListener(ProjectListView listView, int platform,
			int projectIndex, Handler handler, String suffix) {
		this.listView = listView;
		this.platform = platform;
		this.projectIndex = projectIndex;
		this.handler = handler;
		this.suffix = suffix;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON1) {
			FileListPicker picker = new FileListPicker(this.listView.getContext(), null);
			picker.showFiltered(
					false, null, new ExportSelectionCallback(this));
		}
	}
}
