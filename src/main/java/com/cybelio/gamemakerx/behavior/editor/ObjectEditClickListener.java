/*
 * Opens the editor for the first selected object. Ordinary objects get a states view. Map layers
 * switch the editor to mode 3 and open ObjectEditDialog, whose objectPanel becomes the view's
 * dragHelper for tile strokes.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;

class ObjectEditClickListener implements View.OnClickListener {
    final SceneEditView editView;
    final Context context;

    ObjectEditClickListener(SceneEditView editView, Context context) {
        this.editView = editView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Precondition: selectedIds is not empty; only its first element is used.
        JNIGameObjectData data = MainController.SceneGetGameObjectInformation(
                editView.sceneIndex, (Integer) editView.selectedIds.elementAt(0));

        if (MainController.GameObjectIsMaplayer(data.iType) == 0) {
            new GameObjectStatesView(editView.getContext(), data, new ObjectEditCallback(this)).show();
        } else {
            SceneEditView.mode = 3;
            ObjectEditDialog dialog = new ObjectEditDialog(
                    editView.getContext(), data, new ModifyEditCallback(this));
            dialog.show();
            // The mode 3 touch handlers call dragHelper without a null check, so it must be set
            // while mode is 3.
            editView.dragHelper = dialog.objectPanel;
        }

        GLRenderView.requestPaint();
    }
}
