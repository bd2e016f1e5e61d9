/*
 * Handles the name prompt opened by the insert button and adds a new behavior, passing -1 as the
 * index instead of the position of an existing behavior.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class BehaviorInsertDialogListener implements DialogInterface.OnClickListener {
   final BehaviorInsertListener listener;

   BehaviorInsertDialogListener(BehaviorInsertListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         String newName = DialogBuilder.getInputText(dialog);
         if (newName.length() > 0) {
            // With a folder view, the type currently selected there gets the behavior; without
            // one, the type fixed at construction gets it.
            long addObjectType = this.listener.folders != null ? this.listener.folders.getSelectedContentID() : this.listener.objectType;
            // Success is a return of exactly 1, and the rows are rebuilt for the same type that
            // received the behavior.
            if (MainController.GameObjectInsertBehavior(addObjectType, -1, newName) == 1) {
               GameObjectBehaviorDialog.populateBehaviors(this.listener.container, addObjectType);
            } else {
               DialogBuilder cantAddDlg = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.insertBehaviorFailedNotice);
               cantAddDlg.show();
            }
         }

      }
   }
}
