/*
 * Handles the reply for an uploaded project, first hiding the overlay and then reporting a failed
 * request or showing the returned text. The text appears as a confirm alert when the return code
 * is 0 or -3 and as a plain message otherwise. Confirming the alert makes UploadRetryListener
 * clear the submission with the saveFile and items held here.
 */
package com.cybelio.gamemakerx.dialogs;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.util.Vector;

class UploadResultHandler implements Handler.Callback {
	final SaveFile saveFile;
	final ProjectListView listView;
	final Vector items;

	UploadResultHandler(ProjectListView listView, SaveFile saveFile,
			Vector items) {
		this.listView = listView;
		this.saveFile = saveFile;
		this.items = items;
	}

	public boolean handleMessage(Message msg) {
		try {
			MainController.instance.showLoadingOverlay(false, null);
			if (msg.getData().getInt("SUCCESS") == 0) {
				DialogBuilder.createNotice(MainController.mainActivity,
						LocalizedStrings.errorMessage).show();
				return false;
			}
			// The reply holds an integer return code followed by a text, read in that order
			// through the shared offset in indexRef.
			byte data[] = msg.getData().getByteArray("DATA");
			StringBuffer indexRef = new StringBuffer("0");
			int returnCode = GameUtils.readInt(data, indexRef, true);
			String text = GameUtils.readString(data, indexRef, "UNICODE",
					true);
			if (returnCode == 0 || returnCode == -3) {
				DialogBuilder.createAlertWithText(
						MainController.mainActivity, text,
						new UploadRetryListener(this)).show();
			} else
				DialogBuilder.createTitledMessage(
						MainController.mainActivity, text).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
