/*
 * Opens an edit prompt when the description button is tapped, prefilled with the save file's
 * current description. DescriptionDialogListener gets the answer and reaches the save file, button
 * and list view through this listener.
 */
package com.cybelio.gamemakerx.dialogs;

import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class DescriptionClickListener implements View.OnClickListener {
	final SaveFile saveFile;
	final Button button;
	final ProjectListView listView;

	DescriptionClickListener(ProjectListView listView, SaveFile saveFile,
			Button button) {
		this.listView = listView;
		this.saveFile = saveFile;
		this.button = button;
	}

	public void onClick(View v) {
		DialogBuilder.createEditPrompt(this.listView
				.getContext(), LocalizedStrings.descriptionPromptPrefix
				+ LocalizedStrings.descriptionPromptSuffix,
				this.saveFile.description, new DescriptionDialogListener(this))
				.show();
	}
}
