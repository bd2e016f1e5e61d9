/*
 * Finishes map-layer editing from ObjectEditDialog. If the user may change templates, a yes/no
 * prompt is shown and ModifyEditDialogListener passes the answer to ObjectEditApplier; otherwise
 * the result is applied at once without touching the template.
 */
package com.cybelio.gamemakerx.behavior.editor;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;

class ModifyEditCallback implements DialogSheetDelegate {
    final ObjectEditClickListener clickListener;

    ModifyEditCallback(ObjectEditClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onDone(DialogSheet sheet) {
        TeamInfo teamInfo = TeamInfo.load(MainController.instance.romPath + "inteam.txt");

        // The prompt appears only when no team file exists or the loaded team info reports
        // ownership.
        if (!TeamInfo.exists() || teamInfo.isOwner()) {
            DialogBuilder.createYesNo(clickListener.context, LocalizedStrings.updateMapTemplatePrompt,
                    new ModifyEditDialogListener(this)).show();
        } else {
            // 0 is not BUTTON_POSITIVE, so ObjectEditApplier skips the template update and only
            // restores edit mode.
            new ObjectEditApplier(clickListener, 0);
        }

        return true;
    }

    @Override
    public void onCancel(DialogSheet sheet) {}
}
