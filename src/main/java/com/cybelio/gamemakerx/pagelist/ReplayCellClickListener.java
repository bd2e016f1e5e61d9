/*
 * Click listener for a replay item: it loads the item's archive through
 * ContentLoader.loadWithCache and hands the result to a ReplayLoadCallback, which reads the cell
 * and item id back from this listener.
 */
package com.cybelio.gamemakerx.pagelist;

import android.view.View;

import com.cybelio.gamemakerx.ContentLoader;

class ReplayCellClickListener implements View.OnClickListener {

	final ReplayCell cell;

	final String path;

	final long itemId;

	ReplayCellClickListener(ReplayCell cell, String zipName, long cellId) {
		this.cell = cell;
		this.path = zipName;
		this.itemId = cellId;
	}

	@Override
	public void onClick(View view) {
		ContentLoader.loadWithCache(path, 1, true, true,
				new ReplayLoadCallback(this));
	}
}
