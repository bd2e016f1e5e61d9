/*
 * Loads the project's ROM off the UI thread, then sends a message with arg1 0 to the listener's
 * Handler, so completion is handled on that Handler's thread.
 */
package com.cybelio.gamemakerx.dialogs;

import android.os.Message;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;

class RomCopyRunnable implements Runnable
{
	RomCopyTask task;
	RomCopyRunnable(RomCopyTask t, RomCheckClickListener l)
	{
		task=t;
	}
	@Override
	public void run()
	{
		MainController.loadRom(LocalizedStrings.rootDir+MainController.getFileName(task.listener.position)+"/", 1, 1);
		Message m = task.listener.handler.obtainMessage();
		m.arg1=0;						
		task.listener.handler.sendMessage(m);
	}
}
