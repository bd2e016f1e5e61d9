/*
 * Deletes a row's item once the user confirms, taking it out of items before submitting. Its
 * values and index go to RowDeleteCallback.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.DialogInterface;

class RowDeleteDialogListener implements DialogInterface.OnClickListener {
	final RowDeleteClickListener clickListener;

	RowDeleteDialogListener(RowDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON1) {
			// The index is looked up now rather than stored, because earlier deletions shift
			// items, and the tagged item must still be in items.
			int position = clickListener.builder.items.indexOf(((Object[]) clickListener.deleteIcon
					.getTag())[0]);
			String values[] = (String[]) clickListener.builder.items
					.elementAt(position);
			clickListener.builder.items.removeElementAt(position);
			clickListener.builder.listView.submitProjectInfo(
					clickListener.builder.saveFile, new RowDeleteCallback(this,
							values, position));
		}
	}
}
