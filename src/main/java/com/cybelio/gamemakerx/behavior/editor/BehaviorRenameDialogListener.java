/*
 * Applies a name typed into the rename prompt to a behavior, then rebuilds the row list.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class BehaviorRenameDialogListener implements DialogInterface.OnClickListener {
   final BehaviorMenuItemListener menuItem;

   BehaviorRenameDialogListener(BehaviorMenuItemListener menuItem) {
      this.menuItem = menuItem;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         String newName = DialogBuilder.getInputText(dialog);
         // The button text changes only for a non-empty name, but the model call below runs even
         // with an empty string.
         if (newName.length() > 0) {
            this.menuItem.listener.nameButton.setText(newName);
         }

         // Uses the generation index, not the absolute index used by insert and delete.
         MainController.GameObjectSetBehaviorNameAt(this.menuItem.listener.objectType, this.menuItem.listener.behavior.iCurrentGameObjectGenerationBehaviorIndex, newName);
         GameObjectBehaviorDialog.populateBehaviors(this.menuItem.listener.container, this.menuItem.listener.objectType);
      }

   }
}
