/*
 * Does the export work on the background thread that ExportStarter starts, taking every setting
 * from the ExportConfirmListener it reaches through its callback chain. The target path must
 * already be in listView.exportPath, which ExportSelectionCallback sets before the thread starts.
 */
package com.cybelio.gamemakerx.dialogs;

class ExportRunnable implements Runnable {
	final ExportSelectionCallback.ExportStarter starter;

	ExportRunnable(ExportSelectionCallback.ExportStarter starter) {
		this.starter = starter;
	}

	public void run() {
		try {
			ExportConfirmListener confirmListener = this.starter.callback.confirmListener;
			// 0 and 1 build an APK, 2 a Windows package, anything else an OS X package
			switch (confirmListener.platform) {
			case 0:
			case 1:
				confirmListener.listView.buildApk(confirmListener.projectIndex,
						confirmListener.listView.exportPath,
						confirmListener.platform);
				break;
			case 2:
				confirmListener.listView.buildDataPackage(
						confirmListener.projectIndex,
						confirmListener.listView.exportPath,
						"rawwin32.zip", "play.exe");
				break;
			default:
				confirmListener.listView.buildDataPackage(
						confirmListener.projectIndex,
						confirmListener.listView.exportPath,
						"rawosx.zip", "play");
				break;
			}
			// The handler gets 0 only after the build call returns, and any exception sends 1
			// instead.
			confirmListener.handler.sendEmptyMessage(0);
		} catch (Exception ex) {
			this.starter.callback.confirmListener.handler
					.sendEmptyMessage(1);
			ex.printStackTrace();
		}
	}
}
