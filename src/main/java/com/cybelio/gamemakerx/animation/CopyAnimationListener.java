/*
 * Handles the clone prompt: creates a new animation with the entered name and the source's
 * parameters, copies the source's content into it, loads it at index 0 and starts looped playback.
 * An empty name or a non-positive button does nothing.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;
import android.view.View;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class CopyAnimationListener implements DialogInterface.OnClickListener {
	final ContentMenuListener menu;
	
	CopyAnimationListener(ContentMenuListener menuArg) {
		menu = menuArg;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if(which != DialogInterface.BUTTON_POSITIVE)
		{
			return;
		}
		
		String newName = DialogBuilder.getInputText(dialog);
		if(newName.length() <= 0)
		{
			return;
		}
		
		Object[] params = menu.list.panel.contentList.getSelectedContentParameter();
		// 参数：动画ID、名称、位置x、位置y、缩放、背景色
		
		// 创建一个新动画
		long sourceID = new Long((String)params[0]).longValue();
		// The copy is created in folder index 1, with position, scale and canvas colour taken from
		// params.
		long newAnimationID = menu.list.panel.createAnimation(newName, 1, params);
		
		// createAnimation gave the new animation one blank frame, and the engine copy runs after
		// that.
		MainController.XSpriteCopyAnimation1ToAnimation2(sourceID, newAnimationID);
		// 更换动画时切换成播放状态
		MainController.XSpriteMakeIAnimationByID(0, newAnimationID, 0, 0);
		menu.list.panel.startReversePlayback();
		
		menu.list.panel.bindPlaybackController();
		
		menu.list.panel.stopButton.setVisibility(View.INVISIBLE);
	}
}
