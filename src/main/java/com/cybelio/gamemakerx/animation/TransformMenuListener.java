/*
 * Dispatches the transform list from ContentMenuListener by index. Mirrors run at once; rotation
 * and the three scale choices open their prompts first.
 */
package com.cybelio.gamemakerx.animation;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class TransformMenuListener implements DialogInterface.OnClickListener {
	final ContentMenuListener menu;
	
	TransformMenuListener(ContentMenuListener menuArg) {
		menu = menuArg;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		switch (arg1)
		{
		case 0:
			menu.list.panel.mirrorHorizontal();
			break;

		case 1:
			menu.list.panel.mirrorVertical();
			break;
			
		case 2:
			DialogBuilder.createPrompt(menu.list.dialogContext, 
					"90", 
					new ScaleInputListener(this)).show();
			break;
			
		case 3:
			menu.list.panel.showScaleXDialog();
			break;
			
		case 4:
			menu.list.panel.showScaleYDialog();
			break;
			
		case 5:
			menu.list.panel.showScaleDialog();
			break;
		}
	}
}
