package com.cybelio.gamemakerx.dialogs;

import android.os.Handler;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.FolderCallback;

import java.util.Vector;

class ExportSelectionCallback implements FolderCallback {
	final ExportConfirmListener confirmListener;

	ExportSelectionCallback(ExportConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void onFolderChosen(Vector<String> paths) {
		// Only the first chosen folder is used. The path is that folder followed directly by the
		// project's name and the suffix, with no separator added.
		this.confirmListener.listView.exportPath = ((String) paths.elementAt(0))
				+ MainController.getFileName(
						this.confirmListener.projectIndex)
				+ this.confirmListener.suffix;
		(new ExportStarter(this))
				.start();
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				MainController.instance.showInterstitialAd();
			}
		}, 500);
	}

	class ExportStarter {
		final ExportSelectionCallback callback;

		ExportStarter(ExportSelectionCallback callback) {
			this.callback = callback;
		}

		public void start() {
			// The overlay is shown before the thread starts, so it is up for the whole export.
			MainController.instance.showLoadingOverlay(true,
					LocalizedStrings.exporting);
			(new Thread(new ExportRunnable(this)))
					.start();
		}
	}
}
