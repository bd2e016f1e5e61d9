/*
 * Packages a project and sends it as soon as it is constructed. It copies the project folder into
 * a temp folder, deletes local-only files and zips what remains. Archives over the size limit are
 * rejected, and the rest are posted with four data pairs through ContentLoader to an inline
 * Handler that clears up and shows the reply text.
 */
package com.cybelio.gamemakerx.dialogs;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.File;
import java.util.Vector;

class ProjectUploader {
	final SaveFile saveFile;
	final int fileIndex;

	ProjectUploader(final ProjectListView projectListView,
			final int fileIndex, SaveFile saveFile) {
		this.fileIndex = fileIndex;
		this.saveFile = saveFile;
		// Both later exits, the size rejection and the reply handler, hide this overlay again and
		// empty tempDir.
		MainController.instance.showLoadingOverlay(true,
				LocalizedStrings.uploading);
		String targetPath = LocalizedStrings.tempDir + "project";
		File folderFile = new File(targetPath);
		folderFile.mkdirs();
		FileUtil.copyDirectory(LocalizedStrings.rootDir
				+ MainController.getFileName(fileIndex),
				LocalizedStrings.tempDir + "project");
		// Local metadata, signing data and save files are left out of the upload
		FileUtil.deleteFile(targetPath + "/info.txt");
		FileUtil.deleteFile(targetPath + "/key.dat");
		FileUtil.deleteFile(targetPath + "/packagename.dat");
		FileUtil.deleteFile(targetPath + "/versioncode.dat");
		FileUtil.deleteFile(targetPath + "/x509.der");
		FileUtil.deleteFile(targetPath + "/submit.txt");
		FileUtil.deleteFile(targetPath + "/screenshot.png");
		String[] saveFiles = folderFile.list();

		// Removes any file whose name ends in save, ignoring case, such as level.SAVE. Names
		// shorter than four characters give a negative offset, which regionMatches treats as no
		// match.
		for (int i = 0; i < saveFiles.length; i++)
			if (saveFiles[i].regionMatches(true, saveFiles[i].length() - 4,
					"save", 0, 4))
				FileUtil.deleteFile(targetPath + "/" + saveFiles[i]);

		// The list is read again after the deletions, so only the remaining files are zipped, each
		// stored under its bare name.
		String[] filesToArchive = new File(targetPath).list();
		String[] fullNames = new String[filesToArchive.length];
		for (int i = 0; i < fullNames.length; i++)
			fullNames[i] = targetPath + "/" + filesToArchive[i];
		FileUtil.zipFiles(fullNames, filesToArchive,
				LocalizedStrings.tempDir + "project.zip");
		// 104857600 bytes is 100 × 1024 × 1024, the 100 MB named in the message, and a larger
		// archive is discarded without being sent.
		if (new File(LocalizedStrings.tempDir + "project.zip").length() > 104857600L) {
			MainController.instance.showLoadingOverlay(false, null);
			GameUtils.deleteContents(LocalizedStrings.tempDir);
			DialogBuilder.createNotice(MainController.mainActivity,
					LocalizedStrings.maxSizeMessagePrefix + 100.0f + "MB").show();
			return;
		}
		Vector dataItems = new Vector();
		dataItems.add(new String[] { "1055", "0" });
		// Each entry is a two-string pair, and the project's typeId and the controller's
		// expiryDate go along with the archive name.
		dataItems.add(new String[] { this.saveFile.typeId, "1039" });
		dataItems.add(new String[] { MainController.instance.expiryDate,
				"1044" });
		dataItems.add(new String[] { "project.zip", "1052" });
		(new ContentLoader(false, LocalizedStrings.tempDir + "project.zip"))
				.sendRequest(-1, ReportHelper.serverUrl, dataItems,
						new Handler(new Handler.Callback() {
							public boolean handleMessage(Message msg) {
								try {
									MainController.instance.showLoadingOverlay(
											false, null);
									GameUtils.deleteContents(LocalizedStrings.tempDir);
									// A zero SUCCESS flag means the request failed, so only the
									// error notice is shown.
									if (msg.getData().getInt("SUCCESS") == 0) {
										DialogBuilder.createNotice(
												MainController.mainActivity,
												LocalizedStrings.errorMessage)
												.show();
										return false;
									}
									byte data[] = msg.getData().getByteArray(
											"DATA");
									// indexRef is the read offset, starting at 0 and passed to
									// both reads, so the text is read after the integer.
									StringBuffer indexRef = new StringBuffer("0");
									int returnCode = GameUtils.readInt(data,
											indexRef, true);
									String exportedTitle = GameUtils.readString(data,
											indexRef, "UNICODE", true);
									if (returnCode == 0) {
										DialogBuilder.createTitledMessage(
												MainController.mainActivity,
												exportedTitle).show();
									} else
										DialogBuilder.createTitledMessage(
												MainController.mainActivity,
												exportedTitle).show();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								return false;
							}
						}));
	}
}
