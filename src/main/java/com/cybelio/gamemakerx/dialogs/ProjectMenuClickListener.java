package com.cybelio.gamemakerx.dialogs;

import android.view.View;
import android.widget.TextView;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ui.DialogBuilder;

/**
 * Opens the project's action menu, which has a long or a short form depending on shouldShowNotice.
 */
class ProjectMenuClickListener implements View.OnClickListener
{
	int position;
	TextView nameView;
	SaveFile project;
	ProjectListView projectList;
	ProjectMenuClickListener(ProjectListView a, int i, SaveFile a_, TextView r)
	{
		projectList=a;
		position=i;
		project=a_;
		nameView=r;
	}
	@Override
	public void onClick(View view)
	{
		String[] choices = null;
		
		// The full list matches ProjectMenuActions cases 0 to 8.
		if (MainController.shouldShowNotice())
		{
			choices = new String[]
			{
				LocalizedStrings.exportApk, //build apk
				LocalizedStrings.rename, //change name
				LocalizedStrings.setVersion, //change version
				LocalizedStrings.setIcon, //change project icon
				LocalizedStrings.setLogo, //change project logo
				LocalizedStrings.picVersionText, //pic version dialog
				LocalizedStrings.showApkPackageName, //view package name
				LocalizedStrings.clearGameSave, //delete all saved		
				LocalizedStrings.deleteProjectText //delete project
			};
		}
		else
		{
			// This list is the full list without build APK. ProjectMenuSelectListener adds one to
			// each row, so both lists must keep the same order.
			choices = new String[]
			{
				LocalizedStrings.rename, //change name
				LocalizedStrings.setVersion, //change version
				LocalizedStrings.setIcon, //change project icon
				LocalizedStrings.setLogo, //change project logo
				LocalizedStrings.picVersionText, //pic version dialog
				LocalizedStrings.showApkPackageName, //view package name
				LocalizedStrings.clearGameSave, //delete all saved		
				LocalizedStrings.deleteProjectText //delete project
			};
		}
    	DialogBuilder menuDialog = DialogBuilder.createUntitledNumberedList(projectList.getContext(), choices, new ProjectMenuSelectListener(this));
    	menuDialog.show();
	}
}
