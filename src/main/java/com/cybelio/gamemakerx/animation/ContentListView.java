/*
 * Folder-and-content list of animations at the top of AnimationPanel, filling in FoldersView's
 * callbacks. Choosing a different animation loads it at index 0, leaves bone edit mode and starts
 * looped playback. The add control and per-item taps open the import and item menus, the latter
 * handled by ContentMenuListener. Thumbnails come from the panel's bitmapCache or are queued for
 * rendering, and the folder menu exports every animation in the selected folder.
 */
package com.cybelio.gamemakerx.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;

class ContentListView extends FoldersView {
	final AnimationPanel panel;
	/**
	 * Context used for dialogs and thumbnail views, kept separately from the context given to
	 * FoldersView.
	 */
	final Context dialogContext;
	
	ContentListView(AnimationPanel panelArg, Context context, 
					boolean canSelectFolder, 
					boolean canMoveFolder, 
					boolean canRemoveFolder, 
					boolean canMoveContent, 
					String[] contentMenu, 
					Context dialog) {
		
		super(context, canSelectFolder, canMoveFolder, canRemoveFolder, canMoveContent, contentMenu);
		panel = panelArg;
		dialogContext = dialog;
	}
	
	@Override
	public String getContentError(long id) {
		// Hands removal of the animation to the engine and returns whatever string
		// XSpriteRemoveAnimation reports.
		return MainController.XSpriteRemoveAnimation(id);
	}
	
	@Override
	public boolean canRemoveFolder(int deletedFolderID) {
		return true;
	}
	
	@Override
	public void onFolderChanged() {
		// 设置到干净的编辑状态
		this.panel.keyframeRoom.selectTab(0);
		this.panel.keyframeRoom.selectSubTab(0);
		
		// -1 means no animation is selected; the controls are then only refreshed, which hides the
		// editing area.
		long newAnimationID = panel.contentList.getSelectedContentID();
		// 更换动画时切换成播放状态
		if(newAnimationID != -1)
		{
			// Loads the newly selected animation at index 0 from frame 0, leaving bone edit mode
			// before playback starts.
			MainController.XSpriteMakeIAnimationByID(0, newAnimationID, 0, 0);
			this.panel.boneEditMode = false;
			this.panel.startReversePlayback();
			
			// View.post defers binding the render target until the current UI work has finished.
			this.panel.post(new RefreshRunnable(this));
			
			this.panel.keyframeRoom.toggleButton.setVisibility(View.INVISIBLE);
			this.panel.boneRoom.toggleButton.setVisibility(View.INVISIBLE);
			this.panel.stopButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.panel.refreshControls();
		}
	}
	
	@Override
	public void onFolderSelected(int folderID) {}

	@Override
	public void onAddRequested() {
		// Opens the import menu with folder index 0.
		panel.showImportMenu(0);
	}

	@Override
	public void onFoldersReordered(int[] folderIDs) {}

	@Override
	public void onContentsReordered(int[] items) {}

	@Override
	public void onContentSelected(long id) {
		String selectedContentTail = " (" + LocalizedStrings.anime + "ID-" + panel.contentList.getSelectedContentID() + ")";
		
		String[] menu;
		// The eighth entry, team upload, exists only with the notice flag. Entry order must match
		// ContentMenuListener's case numbers.
		if (MainController.shouldShowNotice())
		{
			menu = new String[] {
				LocalizedStrings.rename,		LocalizedStrings.menuImport, 		LocalizedStrings.clone, 		
				LocalizedStrings.transform,		LocalizedStrings.export,		LocalizedStrings.moveTo,			
				LocalizedStrings.deleteLabel, 		LocalizedStrings.putIntoTeamSpace + LocalizedStrings.teamLabel};
		}
		else
		{
			menu = new String[] {
				LocalizedStrings.rename,		LocalizedStrings.menuImport, 		LocalizedStrings.clone, 		
				LocalizedStrings.transform,		LocalizedStrings.export,		LocalizedStrings.moveTo,			
				LocalizedStrings.deleteLabel};
		}
	
		DialogBuilder.createNumberedList(dialogContext,
									selectedContentTail, 
									menu, 
									new ContentMenuListener(this)).show();
	}

	@Override
	public View createContentView(long id) {
		ImageView imageView = WidgetFactory.createRoundedView(dialogContext, 
											0, 
											0,
											LayoutMetrics.paddingTiny,
											LayoutMetrics.paddingTiny);
		// A cache miss returns an empty view and queues it with its id so a thumbnail can be
		// rendered into it.
		Bitmap bitmap = panel.getCachedBitmap(id);
		if(bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			panel.pendingThumbUpdates.addElement(new Object[] {new Long(id),
															   imageView});
			GLRenderView.requestThumbnail();
		}
		
		return imageView;
	}
	
	@SuppressLint("WrongThread")
	@Override
	public void onFolderMenuAction(int idx) {
		try
		{
			long[] ids = panel.contentList.getSelectedFolderContentsID();
			String[] names = panel.contentList.getSelectedFolderContentsName();
			
			// 先确认命名规则没有重名
			for (int i=0; i<names.length-1; i++)
			{
				for (int j=i+1; j<names.length; j++)
				{
					if (names[i].equalsIgnoreCase(names[j]))
					{
						DialogBuilder.createTitledMessage(this.dialogContext, LocalizedStrings.exportNameConflict).show();
						return;
					}
				}
			}
			
			// Each animation is written as .xsp, zipped alone into name.zxsp, and the .xsp
			// removed.
			MainController.XSpriteExport(ids, names,LocalizedStrings.exportAnimeDir);
			for (int i=0; i<names.length; i++) {
				FileUtil.zipFiles(new String[] {
						LocalizedStrings.exportAnimeDir + names[i] + ".xsp"}, new String[] {names[i] + ".xsp"}, LocalizedStrings.exportAnimeDir + names[i] + ".zxsp");
				FileUtil.deleteFile(LocalizedStrings.exportAnimeDir + names[i] + ".xsp");
			}
			
			// 单独导出一个PNG
			for(int i=0; i<ids.length; i++)
			{
				// A PNG is written from each cached thumbnail. A missing cache entry throws inside
				// the try and shows the failure message, while the .zxsp files already written
				// remain.
				Bitmap b = panel.bitmapCache.get(ids[i]);
				File file = new File(LocalizedStrings.exportAnimeDir + names[i] + ".png");
				java.io.FileOutputStream oFileOutputStream = new java.io.FileOutputStream(file);
				try {
					b.compress(Bitmap.CompressFormat.PNG, 100, oFileOutputStream);
				} finally {
					oFileOutputStream.close();
				}
			}
			
			DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.exportSuccess + "\n" + LocalizedStrings.exportPathLabel + LocalizedStrings.exportAnimeDir).show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.exportFailed).show();
		}
	}

	/**
	 * A new content selection loads that animation, as onFolderChanged does.
	 */
	@Override
	public void onContentsChanged() {
		onFolderChanged();
	}
}
