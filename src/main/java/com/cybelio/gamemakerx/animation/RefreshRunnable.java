/*
 * Re-binds the render target when ContentListView posts it after loading a new animation.
 */
package com.cybelio.gamemakerx.animation;

class RefreshRunnable implements Runnable {
	final ContentListView list;
	
	RefreshRunnable(ContentListView listArg) {
		list = listArg;
	}
	
	public void run()
	{
		list.panel.bindPlaybackController();
	}
}
