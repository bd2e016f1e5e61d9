/*
 * Handles the reply for one project row. It hides the loading overlay and then either reports a
 * failed request, asks for confirmation when the return code is positive, or shows the returned
 * text as a message. The confirm path runs through ConfirmPublishListener, DefaultNameListener and
 * PublishedStateCallback, which reach this object's saveFile, views and index through their
 * chained fields.
 */
package com.cybelio.gamemakerx.dialogs;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class PublishResultHandler implements Handler.Callback {
	/**
	 * The row's views are held here so PublishedStateCallback can reveal and fill them once a
	 * title is stored.
	 */
	final SaveFile saveFile;
	final ProjectListView listView;
	final int index;
	final Button uploadButton;
	final Button titleButton;
	final Button descriptionButton;
	final ImageView statusIcon;
	final ImageView previewIcon;
	final ImageView removeIcon;
	final ImageView placeholderView;

	PublishResultHandler(ProjectListView listView, SaveFile saveFile,
			ImageView placeholderView, Button uploadButton, Button titleButton,
			Button descriptionButton, ImageView statusIcon,
			ImageView previewIcon, ImageView removeIcon, int index) {
		this.listView = listView;
		this.saveFile = saveFile;
		this.placeholderView = placeholderView;
		this.uploadButton = uploadButton;
		this.titleButton = titleButton;
		this.descriptionButton = descriptionButton;
		this.statusIcon = statusIcon;
		this.previewIcon = previewIcon;
		this.removeIcon = removeIcon;
		this.index = index;
	}

	public boolean handleMessage(Message msg) {
		try {
			MainController.instance.showLoadingOverlay(false, null);
			if (msg.getData().getInt("SUCCESS") == 0) {
				DialogBuilder.createNotice(MainController.mainActivity,
						LocalizedStrings.errorMessage).show();
				return false;
			}
			byte data[] = msg.getData().getByteArray("DATA");
			StringBuffer indexRef = new StringBuffer("0");
			int returnCode = GameUtils.readInt(data, indexRef, true);
			String exportedTitle = GameUtils.readString(data, indexRef, "UNICODE",
					true);
			// For example, a return code of 1 opens the confirm dialog, while 0 or -2 only shows
			// the text.
			if (returnCode > 0) {
				DialogBuilder.createAlertWithText(
						MainController.mainActivity, exportedTitle,
						new ConfirmPublishListener(this)).show();
			} else
				DialogBuilder.createTitledMessage(
						MainController.mainActivity, exportedTitle).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
