/*
 * Applies or undoes a title change after the server answers: 0 updates the button text and saves
 * the file, and any other value restores the old title.
 */
package com.cybelio.gamemakerx.dialogs;

import com.cybelio.gamemakerx.ResultCallback;

class SettingCallback implements ResultCallback
{
	TitleInputListener listener;
	final String newTitle;
	final String oldTitle;
	SettingCallback(TitleInputListener t, String newValue, String oldValue)
	{
		listener=t;
		newTitle=newValue;
		oldTitle=oldValue;
	}
	@Override
	public void onResult(Object z)
	{
		int response = ((Integer) z).intValue();						
		if (response==0)
		{										
			listener.clickListener.button.setText(newTitle);
			listener.clickListener.saveFile.save();
		}
		else
		{
			listener.clickListener.saveFile.title = oldTitle;
		}
	}		
}
