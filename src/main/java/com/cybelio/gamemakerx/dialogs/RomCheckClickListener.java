/*
 * Checks a project's ROM version against the bundled one before loading it. An older project needs
 * confirmation, a newer one is refused, and a matching one is loaded on a background thread
 * through RomCopyTask.
 */
package com.cybelio.gamemakerx.dialogs;

import android.os.Handler;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class RomCheckClickListener implements View.OnClickListener
{
	int position;
	Handler handler;
	ProjectListView projectList;
	RomCheckClickListener(ProjectListView c, int i, Handler h)
	{
		projectList=c;
		position=i;
		handler=h;
	}
	
	@Override
	public void onClick(View view)
	{
		// When checkRomVersion returns true, nothing more happens and no overlay is shown.
		if (projectList.checkRomVersion(position))
		{
			return;
		}
		
		MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
		
		int bundleVersion = MainController.RomGetRomVersion();
		String romVersionPath = LocalizedStrings.rootDir+MainController.getFileName(position)+"/romversion.dat";
		int localVersion = MainController.RomGetActiveRomVersion(romVersionPath);		
		// For an older project the overlay stays up until RomConfirmListener handles the answer;
		// the newer case hides it right here.
		if (localVersion<bundleVersion)
		{
			DialogBuilder confirm = DialogBuilder.createTitledConfirm(projectList.getContext(), LocalizedStrings.projectVersionLowerPrompt, new RomConfirmListener(this));
			confirm.show();
		}
		else if (localVersion>bundleVersion)
		{
			DialogBuilder alert = DialogBuilder.createTitledMessage(projectList.getContext(), LocalizedStrings.projectVersionHigher);
			alert.show();
			MainController.instance.showLoadingOverlay(false, null);
		}
		else
		{
			new RomCopyTask(this);
		}
	}
}
