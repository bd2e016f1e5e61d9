/*
 * Reads the GIF frame delay prompt, stores it on the panel, shows the loading overlay and
 * schedules GifImportRunnable 100 ms later on the current thread's looper. The delay lets this
 * callback return before the import runs.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;
import android.os.Handler;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class GifImportListener implements DialogInterface.OnClickListener {
	final AnimationPanel panel;
    final String[] names;
    final String[] paths;
    final int folderIndex;
	
	GifImportListener(	AnimationPanel panelArg,
						String[] namesArg,
						String[] pathsArg,
						int index) {
		panel = panelArg;
		names = namesArg;
		paths = pathsArg;
		folderIndex = index;
	}
	
    public void onClick(DialogInterface dialog, int which) {
		if(which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		
		try {
			String rate = DialogBuilder.getInputText(dialog);
			// Empty input ends without importing. Non-numeric input throws, is printed, and leaves
			// the overlay hidden.
			if(rate.length() > 0) {
				panel.pendingGifFrameRate = new Integer(rate).intValue();
				MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
				new Handler().postDelayed(new GifImportRunnable(this), 100);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
