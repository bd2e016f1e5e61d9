/*
 * Constructing it immediately starts the ROM load on a new thread.
 */
package com.cybelio.gamemakerx.dialogs;

class RomCopyTask
{
	RomCheckClickListener listener;
	RomCopyTask(RomCheckClickListener l)
	{
		listener=l;
		new Thread(new RomCopyRunnable(this, listener)).start();
	}
}
