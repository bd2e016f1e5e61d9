/*
 * Opens a PropertiesDialog for a row's two values when its button is tapped, giving it the save
 * file's typeId. The values and button reach PairEditListener through this listener.
 */
package com.cybelio.gamemakerx.dialogs;

import android.view.View;
import android.widget.Button;

class RowEditClickListener implements View.OnClickListener {
	final String values[];
	final Button button;
	final RowBuilder builder;

	RowEditClickListener(RowBuilder builder, ProjectListView listView,
			String values[], Button button) {
		this.builder = builder;
		this.values = values;
		this.button = button;
	}

	public void onClick(View v) {
		PropertiesDialog prompt = new PropertiesDialog(
				this.builder.listView.getContext(), 
				this.builder.saveFile.typeId, 
				this.values[0], false, this.values[1], new PairEditListener(this));
		prompt.show();

	}
}
