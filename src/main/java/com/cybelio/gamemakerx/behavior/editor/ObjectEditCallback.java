/*
 * Finishes object-state editing from GameObjectStatesView. If the user may change templates, a
 * yes/no prompt is shown and ObjectEditDialogListener passes the answer to ObjectEditApplier;
 * otherwise the edit is applied at once with no template update.
 */
package com.cybelio.gamemakerx.behavior.editor;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;

class ObjectEditCallback implements DialogSheetDelegate {
    final ObjectEditClickListener clickListener;

    ObjectEditCallback(ObjectEditClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onDone(DialogSheet sheet) {
        TeamInfo teamInfo = TeamInfo.load(MainController.instance.romPath + "inteam.txt");

        // The prompt appears only when no team file exists or the loaded team info reports
        // ownership.
        if (!TeamInfo.exists() || teamInfo.isOwner()) {
            DialogBuilder.createYesNo(clickListener.context, LocalizedStrings.updateObjectTemplatePrompt,
                    new ObjectEditDialogListener(this)).show();
        } else {
            // 0 is not BUTTON_POSITIVE, so only the mode reset and repaint happen.
            new ObjectEditApplier(clickListener, 0);
        }

        return true;
    }

    @Override
    public void onCancel(DialogSheet sheet) {}
}
