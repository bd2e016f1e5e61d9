/*
 * Runs the per-animation menu opened by ContentListView.onContentSelected. The chosen index
 * selects rename, import, clone, transform, export, move, delete or team upload. Most choices open
 * a further dialog whose listener holds this object to reach the list and panel; export and team
 * upload write files directly.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.ProjectResourceTask;

import java.io.File;

class ContentMenuListener implements DialogInterface.OnClickListener {
	ContentMenuListener(final ContentListView contentListView) {
		list = contentListView;
	}
	
	final ContentListView list;	
	@Override
	public void onClick(DialogInterface arg0, int item) {
		
		switch (item) {
		// Rename prompt, prefilled with the current name.
		case 0:
			DialogBuilder.createPrompt(list.dialogContext,
						list.panel.contentList.getSelectedContentName(),
						new RenameListener(this)).show();
			break;
			
		case 1:
			// Import menu targeting folder index 1.
			list.panel.showImportMenu(1);
			break;
		
		case 2:
			// Clone prompt; CopyAnimationListener builds the copy from the entered name.
			DialogBuilder.createPrompt(list.dialogContext,
					LocalizedStrings.defaultNewName,
					new CopyAnimationListener(this)).show();
			break;
			
		case 3:
			// 自定义的动画变形对话框，包含：
			// 1.水平镜像
			// 2.垂直镜像
			// 3.旋转角度
			// 4.X方向缩放
			// 5.Y方向缩放
			// 6.整体缩放
    		final String[] scaleList = new String[] {	
					LocalizedStrings.horizontalMirror,		LocalizedStrings.verticalMirror,		LocalizedStrings.rotate,		LocalizedStrings.horizontalScale,
					LocalizedStrings.verticalScale,		LocalizedStrings.wholeScale};
    		
    		// TransformMenuListener maps the list index to mirror, rotate or scale actions in this
    		// order.
    		DialogBuilder.createUntitledNumberedList(
								list.dialogContext, 
								scaleList, 
								new TransformMenuListener(this)).show();
    		
			break;
			
		// Exports the selected animation to name.xsp, zips it into name.zxsp and deletes the .xsp.
		// Only the PNG step below has a try.
		case 4:
			MainController.XSpriteExportSelected(LocalizedStrings.exportAnimeDir + list.panel.contentList.getSelectedContentName() + ".xsp");
			FileUtil.zipFiles(new String[] {
					LocalizedStrings.exportAnimeDir + list.panel.contentList.getSelectedContentName() + ".xsp"}, 
					new String[] {
					list.panel.contentList.getSelectedContentName() + ".xsp"}, 
									LocalizedStrings.exportAnimeDir + list.panel.contentList.getSelectedContentName() + ".zxsp");
			FileUtil.deleteFile(LocalizedStrings.exportAnimeDir + list.panel.contentList.getSelectedContentName() + ".xsp");
			
			// 单独导出一个PNG
			try
			{				
				// A PNG of the cached thumbnail is written beside the archive. A missing thumbnail
				// throws and is printed, and the success message still shows.
				Bitmap b = list.panel.bitmapCache.get(list.panel.contentList.getSelectedContentID());
									
				File file = new File(LocalizedStrings.exportAnimeDir + list.panel.contentList.getSelectedContentName() + ".png");
				java.io.FileOutputStream oFileOutputStream = new java.io.FileOutputStream(file);
				try {
					b.compress(Bitmap.CompressFormat.PNG, 100, oFileOutputStream);
				} finally {
					oFileOutputStream.close();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			DialogBuilder.createTitledMessage(list.getContext(), LocalizedStrings.exportSuccess + "\n" + LocalizedStrings.exportPathLabel + LocalizedStrings.exportAnimeDir + list.panel.contentList.getSelectedContentName() + ".zxsp").show();
			break;
			
		case 5: {
			// Folder names are listed in index order, so the picked position is the folder index
			// FolderSelectListener passes on.
			String[] folders = new String[list.panel.contentList.getFolderCount()];
			for (int n=0; n<list.panel.contentList.getFolderCount(); n++) {
				folders[n] = list.panel.contentList.getFolderName(n);
			}
			
			DialogBuilder.createUntitledNumberedList(
					list.dialogContext,
					folders,
					new FolderSelectListener(this)).show();
		} break;
		
		// 删除
		case 6:
    		// Deletion happens only after confirmation in DeleteConfirmListener.
    		DialogBuilder.createAlert(list.dialogContext,
    							new DeleteConfirmListener(this)).show();
    		break;
    		
    	case 7:
    		// Team upload needs TeamInfo to exist. The archive is built in tempDir, and
    		// ExportDoneCallback clears tempDir once the upload reports back.
    		if(TeamInfo.exists())
    		{
	    		MainController.XSpriteExportSelected(LocalizedStrings.tempDir + list.panel.contentList.getSelectedContentName() + ".xsp");
	    		FileUtil.zipFiles(new String[] {
	    				LocalizedStrings.tempDir + list.panel.contentList.getSelectedContentName() + ".xsp"}, 
	    				new String[] {
	    				list.panel.contentList.getSelectedContentName() + ".xsp"}, 
	    				LocalizedStrings.tempDir + list.panel.contentList.getSelectedContentName() + ".zxsp");
	    		ProjectResourceTask.uploadFile("动画", 
	    				LocalizedStrings.tempDir + list.panel.contentList.getSelectedContentName() + ".zxsp", 
	    				new ExportDoneCallback(this));
    		}
    		else
    		{
    			DialogBuilder.createTitledMessage(
    					MainController.mainActivity,
    					LocalizedStrings.msgNotInTeam).show();
    		}
    		break;
		}
	}
}
