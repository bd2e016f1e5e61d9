/*
 * Acts on the "add animation" menu from AnimationPanel.showImportMenu. Its cases follow that
 * menu's order and open the type picker, a file picker, the shared library panel or a team
 * download. folderIndex is passed on so created or imported animations land in the folder that
 * opened the menu.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FileListPicker;
import com.cybelio.gamemakerx.ui.MessageSheet;
import com.cybelio.gamemakerx.ui.ProjectResourceTask;
import com.cybelio.gamemakerx.ugc.UgcListPanel;

class ImportMenuListener implements DialogInterface.OnClickListener {
	final AnimationPanel panel;
	final int folderIndex;
	
	ImportMenuListener(AnimationPanel panelArg, int index) {
		panel = panelArg;
		folderIndex = index;
	}

	public void onClick(DialogInterface dialog, int item)
	{
		switch (item)
		{
		case 0:
			String[] menus = new String[] {LocalizedStrings.keyframeAnime, LocalizedStrings.boneAnime};
			DialogBuilder.createUntitledNumberedList(
									this.panel.getContext(), 
									menus, 
									new ImportChoiceListener(this)).show();
			break;
			
		// The file picker allows several files, filtered to .gif and .zxsp; ZipFileCallback sorts
		// them by extension.
		case 1:
			new FileListPicker(
					panel.getContext(), 
					null).showFiltered(true, 
								new String[] {"gif", "zxsp"},
								new ZipFileCallback(this));
			break;
			
		case 2:
			UgcListPanel listPanel = new UgcListPanel(
							MainController.mainActivity, 
							6, 
							1, 
							folderIndex);
			listPanel.loadList(true);
			
			MessageSheet sheet = new MessageSheet(
					MainController.mainActivity, 
					listPanel, 
					false, 
					LocalizedStrings.libraryTitle + LocalizedStrings.anime);
			sheet.show();
			break;
		
		case 3:
		case 4:
			// Both team entries download animation resources. Choice 4 passes true and
			// ImportCallback acts only on choice 3.
			ProjectResourceTask.downloadResource(
					"动画", 
					TeamInfo.load( MainController.instance.romPath + "inteam.txt"),
					item == 4 ? true : false,
					new ImportCallback(this, item));
			break;
		}
	}
}
