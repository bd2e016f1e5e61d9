/*
 * Applies the end of an object or map edit as soon as it is constructed. On BUTTON_POSITIVE the
 * first selected object updates its template or map; in every case the edit back handler returns,
 * mode goes back to 0 and the canvas repaints.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.MainController;

class ObjectEditApplier {
    public ObjectEditApplier(ObjectEditClickListener clickListener, int which) {
        // The callbacks pass 0 when no prompt was shown, which skips this update.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MainController.GameObjectUpdateTemplateStateOrMap(
                    (Integer) clickListener.editView.selectedIds.elementAt(0));
        }

        MainController.instance.backHandler = clickListener.editView.editInputHandler;
        SceneEditView.mode = 0;
        GLRenderView.requestPaint();
    }
}
