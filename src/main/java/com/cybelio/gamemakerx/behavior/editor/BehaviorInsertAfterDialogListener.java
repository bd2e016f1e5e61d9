/*
 * Handles the name prompt for inserting a new behavior next to the one whose menu was opened,
 * using that behavior's absolute index as the insertion point.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class BehaviorInsertAfterDialogListener implements DialogInterface.OnClickListener {
   final BehaviorMenuItemListener menuItem;

   BehaviorInsertAfterDialogListener(BehaviorMenuItemListener menuItem) {
      this.menuItem = menuItem;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         String newName = DialogBuilder.getInputText(dialog);
         // An empty name ends the click without touching the model or the list.
         if (newName.length() > 0) {
            // The native call returns 1 on success; any other value shows the failure notice
            // instead of rebuilding here.
            if (MainController.GameObjectInsertBehavior(this.menuItem.listener.objectType, this.menuItem.listener.behavior.iGameObjectAbsoluteBehaviorIndex, newName) == 1) {
               GameObjectBehaviorDialog.populateBehaviors(this.menuItem.listener.container, this.menuItem.listener.objectType);
            } else {
               DialogBuilder cantAddDlg = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.insertBehaviorFailedNotice);
               cantAddDlg.show();
            }

            // Rebuilds the rows after either branch, so the list matches the model even when the
            // insert failed.
            GameObjectBehaviorDialog.populateBehaviors(this.menuItem.listener.container, this.menuItem.listener.objectType);
         }
      }

   }
}
