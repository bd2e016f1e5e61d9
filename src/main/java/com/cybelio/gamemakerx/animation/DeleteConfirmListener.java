/*
 * On confirmation, removes the selected animation from the list, restarts looped playback and
 * re-binds the render target, with the stop button hidden because looped playback is starting.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ContentMenuListener menu;
	
	DeleteConfirmListener(ContentMenuListener menuArg) {
		menu = menuArg;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if(arg1 != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		
		// Playback is restarted on whatever animation index 0 holds after the removal.
		menu.list.panel.contentList.requestRemoveContent();
		menu.list.panel.startReversePlayback();
		menu.list.panel.bindPlaybackController();
		menu.list.panel.stopButton.setVisibility(View.INVISIBLE);
	}
}
