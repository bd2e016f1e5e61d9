/*
 * When the PropertiesDialog is done, reads both values from it and writes them into the row's
 * values array before submitting. The old pair goes to PairEditCallback so a failed submit can
 * undo the change.
 */
package com.cybelio.gamemakerx.dialogs;

import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;

class PairEditListener implements DialogSheetDelegate {
	final RowEditClickListener rowListener;

	PairEditListener(RowEditClickListener rowListener) {
		this.rowListener = rowListener;
	}

	public boolean onDone(DialogSheet prompt) {
		String newSecond = ((PropertiesDialog) prompt).secondValueButton
				.getText().toString();
		String oldSecond = rowListener.values[1];
		rowListener.values[1] = newSecond;

		String newFirst = ((PropertiesDialog) prompt).firstValueButton.getText()
				.toString();
		final String oldFirst = rowListener.values[0];
		rowListener.values[0] = newFirst;

		rowListener.builder.listView.submitProjectInfo(
				rowListener.builder.saveFile, new PairEditCallback(this,
						newSecond, oldSecond, oldFirst));
		return true;
	}
	
	/**
	 * Cancelling changes nothing, since values are written only in onDone.
	 */
	@Override public void onCancel(DialogSheet prompt) {
		
	}
}
