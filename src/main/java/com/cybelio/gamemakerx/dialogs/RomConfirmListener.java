/*
 * Handles the answer to the older-version prompt: the positive button starts the ROM load, and any
 * other button hides the loading overlay that RomCheckClickListener left shown.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class RomConfirmListener implements DialogInterface.OnClickListener
{
	RomCheckClickListener listener;
	RomConfirmListener(RomCheckClickListener l)
	{
		listener=l;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which==DialogInterface.BUTTON_POSITIVE)
		{
			new RomCopyTask(listener);
		}
		else
		{
			MainController.instance.showLoadingOverlay(false, null);
		}
	}
}
