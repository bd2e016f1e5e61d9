/*
 * Moves the selected item to the folder whose index was picked; negative button codes are ignored.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.content.DialogInterface;

class FolderSelectListener implements DialogInterface.OnClickListener {
    final ContentMenuListener menu;

    FolderSelectListener(ContentMenuListener menu) {
        this.menu = menu;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0) menu.listView.requestMoveSelectedContent(which);
    }
}
