/*
 * Opens a PropertiesDialog holding the save file's title when the title button is tapped, with
 * null as the first value and true as the flag. TitleInputListener handles the answer.
 */
package com.cybelio.gamemakerx.dialogs;

import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.play.work.SaveFile;

class ShowTitleClickListener extends Object implements View.OnClickListener {
	final SaveFile saveFile;
	final Button button;
	final ProjectListView listView;

	ShowTitleClickListener(ProjectListView listView, SaveFile saveFile,
			Button button) {
		this.listView = listView;
		this.saveFile = saveFile;
		this.button = button;
	}

	public void onClick(View v) {
		PropertiesDialog prompt = new PropertiesDialog(
				this.listView.getContext(), saveFile.typeId, null, true,
				saveFile.title, new TitleInputListener(this));
		prompt.show();
	}
}
