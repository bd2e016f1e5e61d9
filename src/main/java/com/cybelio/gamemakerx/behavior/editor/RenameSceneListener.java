/*
 * Renames a scene from the prompt text and updates its thumbnail label. A name that matches
 * another scene, ignoring letter case, is rejected.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

 class RenameSceneListener implements DialogInterface.OnClickListener {
    final ThumbMenuListener menu;

    RenameSceneListener(ThumbMenuListener menuListener) {
        this.menu = menuListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String newName = DialogBuilder.getInputText(dialog);
            if (newName.length() > 0) {
                // Re-entering the current name, in any letter case, leaves everything unchanged.
                if (newName.equalsIgnoreCase(MainController.SceneGetName(menu.sceneIndex))) {
                    return;
                }
                // The comparison ignores letter case and skips the scene itself; on a clash a
                // notice is shown and nothing is renamed.
                for (int i = 0; i < MainController.SceneGetCount(); i++) {
                    if (i != menu.sceneIndex && newName.equalsIgnoreCase(MainController.SceneGetName(i))) {
                        DialogBuilder.createNotice(menu.grid.getContext(), LocalizedStrings.nameExists).show();
                        return;
                    }
                }
                MainController.SceneSetName(menu.sceneIndex, newName);
                // Only this one thumbnail label is updated, without a full grid refresh.
                menu.grid.setThumbName(menu.thumbIndex, newName);
            }
        }
    }
}
