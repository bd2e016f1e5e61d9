/*
 * Page-browser cells with no hint bitmap whose items, built by PageBrowserView, get a click
 * listener that does nothing.
 */
package com.cybelio.gamemakerx.pagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cybelio.gamemakerx.pages.PageBrowserView;

public abstract class PlainCell extends PageBrowserView {

	public PlainCell(Context context, int cellLimit, String dir, boolean topAlign) {
		super(context, true, cellLimit, dir, topAlign);
	}

	@Override
	protected Bitmap getHintBitmap() {
		return null;
	}

	@Override
	public View createItemView(long cellId) {
		View itemView = super.createItemView(cellId);
		// A view holds one click listener, so this empty one replaces any set by the base view and
		// taps on an item have no effect.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		return itemView;
	}
}
