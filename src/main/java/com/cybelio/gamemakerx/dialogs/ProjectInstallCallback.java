/*
 * Installs a downloaded project archive into the project's folder once the download finishes, in a
 * way that depends on the user's role, then refreshes the card icon and reports completion. The
 * project root and its testplay subfolder are both created if they are missing.
 */
package com.cybelio.gamemakerx.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.File;

class ProjectInstallCallback implements ResultCallback
{
	DownloadResponseHandler handler;
	ProjectInstallCallback(DownloadResponseHandler h)
	{
		handler=h;
	}
	@Override
	public void onResult(Object z)
	{
		String fileName = (String) z;
		String rootPath = LocalizedStrings.rootDir+MainController.getFileName(handler.listener.position)+"/";
		new File(rootPath).mkdirs();
		String testplayPath = rootPath+"testplay/";
		new File(testplayPath).mkdirs();					
		// The first role replaces only the testplay copy and promotes its icon to the project
		// root.
		if (handler.info.getRole().equalsIgnoreCase("艺术家"))
		{
			GameUtils.deleteContents(testplayPath);
			FileUtil.unzip(LocalizedStrings.tempDir+fileName, testplayPath);
			MainController.instance.dawnUpdateRomVersion(testplayPath);
			FileUtil.copyFile(testplayPath+"icon.png", rootPath+"icon.png");
		}
		else if (handler.info.getRole().equalsIgnoreCase("关卡设计师"))
		{
			// For the second role, four project files are copied to the temp folder before the
			// root is wiped, so the unzipped archive cannot overwrite them; they are copied back
			// after both unzips.
			MainController.instance.dawnUpdateRomVersion(rootPath);
			FileUtil.copyFile(rootPath+"scenes/scenes.dat", LocalizedStrings.tempDir+"scenes.dat");
			FileUtil.copyFile(rootPath+"scenes/scenesfolder.dat", LocalizedStrings.tempDir+"scenesfolder.dat");
			FileUtil.copyFile(rootPath+"inteam.txt", LocalizedStrings.tempDir+"inteam.txt");
			FileUtil.copyFile(rootPath+"basecontentid.dat", LocalizedStrings.tempDir+"basecontentid.dat");
			GameUtils.deleteContents(rootPath);
			FileUtil.unzip(LocalizedStrings.tempDir+fileName, rootPath);
			MainController.instance.dawnUpdateRomVersion(rootPath);
			GameUtils.deleteContents(testplayPath);					
			FileUtil.unzip(LocalizedStrings.tempDir+fileName, testplayPath);
			MainController.instance.dawnUpdateRomVersion(testplayPath);
			FileUtil.copyFile(LocalizedStrings.tempDir+"scenes.dat", rootPath+"scenes/scenes.dat");
			FileUtil.copyFile(LocalizedStrings.tempDir+"scenesfolder.dat", rootPath+"scenes/scenesfolder.dat");
			FileUtil.copyFile(LocalizedStrings.tempDir+"inteam.txt", rootPath+"inteam.txt");
			FileUtil.copyFile(LocalizedStrings.tempDir+"basecontentid.dat", rootPath+"basecontentid.dat");
		}
		// Clearing temp also removes the downloaded archive and the backups, so it must follow the
		// restore.
		GameUtils.deleteContents(LocalizedStrings.tempDir);
		Bitmap projBitmap = BitmapFactory.decodeFile(rootPath+"icon.png");
		// decodeFile returns null when icon.png is missing or cannot be decoded, and the default
		// canvas bitmap is used instead.
		handler.listener.iconView.setImageBitmap(projBitmap==null?MainController.canvasBackgroundBitmap:projBitmap);
		DialogBuilder dialog = DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.installDoneText);
		dialog.show();
	}
}
