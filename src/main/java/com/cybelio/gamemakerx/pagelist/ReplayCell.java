/*
 * Page-browser cells where tapping an item opens a replay preview: each item view gets a
 * ReplayCellClickListener that holds the path of its page's archive and the cell id.
 */
package com.cybelio.gamemakerx.pagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cybelio.gamemakerx.pages.Folder;
import com.cybelio.gamemakerx.pages.Page;
import com.cybelio.gamemakerx.pages.PageBrowserView;
import com.cybelio.gamemakerx.ugc.UgcCellView;

public abstract class ReplayCell extends PageBrowserView {

	public ReplayCell(Context context, int cellLimit, String dir, boolean topAlign) {
		super(context, true, cellLimit, dir, topAlign);
	}

	@Override
	protected Bitmap getHintBitmap() {
		return UgcCellView.look1Bitmap;
	}

	@Override
	public View createItemView(long cellId) {
		// cell ids are folderIndex * 10000 + pageIndex
		int folderIndex = (int) cellId / 10000;
		// Example: cellId 20005 gives folder 2 and page 5, and pagesById is then looked up with
		// the rebuilt key 20005.
		int pageIndex = (int) cellId % 10000;
		Folder folder = folders.elementAt(folderIndex);
		Page page = pagesById.get(folderIndex * 10000 + pageIndex);
		// The archive path is basePath, the folder name, a slash, then the page's list file.
		String zipName = basePath + folder.name + "/" + page.listFile;
		View itemView = super.createItemView(cellId);
		itemView.setOnClickListener(new ReplayCellClickListener(this, zipName, cellId));
		return itemView;
	}
}
