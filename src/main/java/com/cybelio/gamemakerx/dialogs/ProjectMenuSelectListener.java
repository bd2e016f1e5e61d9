/*
 * Maps a menu choice back to a ProjectMenuActions index, shifting it by one when the menu has no
 * build entry.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class ProjectMenuSelectListener implements DialogInterface.OnClickListener
{
	ProjectMenuClickListener menuListener;
	ProjectMenuSelectListener(ProjectMenuClickListener f)
	{
		menuListener=f;
	}
	@Override
	public void onClick(DialogInterface di, int which)
	{
		if (which>=0)
		{
			// With shouldShowNotice() false the menu starts at rename, so which 0 becomes 1.
			if (MainController.shouldShowNotice())
			{
				new ProjectMenuActions(menuListener, which);
			}
			else
			{
				new ProjectMenuActions(menuListener, which+1);
			}
		}
	}
}
