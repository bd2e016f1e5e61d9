/*
 * Receives a loaded replay archive and opens an FpsDialog titled with the item's label for the
 * file path held in the result's second element; any exception, such as a result of another shape,
 * is printed rather than thrown.
 */
package com.cybelio.gamemakerx.pagelist;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;

class ReplayLoadCallback implements ResultCallback {

	final ReplayCellClickListener outer;

	ReplayLoadCallback(ReplayCellClickListener O) {
		outer = O;
	}

	@Override
	public void onResult(Object result) {
		try {
			String zipFile = (String) ((Object[]) result)[1];
			FpsDialog dialog = new FpsDialog(MainController.mainActivity, outer.cell.getItemLabel(outer.itemId), zipFile);
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
