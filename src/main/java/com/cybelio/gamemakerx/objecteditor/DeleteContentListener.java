/*
 * Confirms deletion of the selected list item. On the positive button, it removes the entry
 * through the list, rebuilds the editor and requests a repaint; other buttons do nothing.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.app.Dialog;
import android.content.DialogInterface;

import com.cybelio.gamemakerx.GLRenderView;

class DeleteContentListener implements DialogInterface.OnClickListener {
    final ContentMenuListener menu;

    DeleteContentListener(ContentMenuListener menu) {
        this.menu = menu;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            menu.listView.editView.contentList.requestRemoveContent();
            menu.listView.editView.refresh();
            GLRenderView.requestPaint();
        }
    }
}
