/*
 * Reads the rotation prompt opened by TransformMenuListener (default "90") and rotates the
 * selected animation by that value. Non-numeric input is ignored, while negative values pass
 * through unchanged.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class ScaleInputListener implements DialogInterface.OnClickListener
{
	final TransformMenuListener transform;
	
	ScaleInputListener(TransformMenuListener menu)
	{
		transform = menu;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			String tag = DialogBuilder.getInputText(dialog);
			float scale;
			try
			{
				scale = new Float(tag).floatValue();
			}
			catch(NumberFormatException e)
			{
				return;
			}
			
			transform.menu.list.panel.rotateAnimation(scale);
		}
	}
}
