/*
 * Asks for confirmation when a row's delete icon is tapped. It keeps the row and the icon so
 * RowDeleteDialogListener can find the row's item through the icon's tag and later remove the row
 * view.
 */
package com.cybelio.gamemakerx.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class RowDeleteClickListener implements View.OnClickListener {
	final LinearLayout row;
	final ImageView deleteIcon;
	final RowBuilder builder;

	RowDeleteClickListener(RowBuilder builder, ProjectListView listView,
			ImageView deleteIcon, LinearLayout row) {
		this.builder = builder;
		this.deleteIcon = deleteIcon;
		this.row = row;
	}

	public void onClick(View v) {
		DialogBuilder.createAlertWithText(this.builder.listView
				.getContext(), LocalizedStrings.deleteConfirmText,
				new RowDeleteDialogListener(this)).show();
	}
}
