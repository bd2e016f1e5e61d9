/*
 * Confirms deleting a behavior picked from the behavior menu. On the positive button it deletes
 * the behavior at its absolute index in the native model, then rebuilds the row list so that stale
 * rows and indices go away.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class BehaviorDeleteConfirmListener implements DialogInterface.OnClickListener {
   final BehaviorMenuItemListener menuItem;

   BehaviorDeleteConfirmListener(BehaviorMenuItemListener menuItem) {
      this.menuItem = menuItem;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Any other button closes the alert and leaves the model unchanged.
      if (which == DialogInterface.BUTTON_POSITIVE) {
         MainController.GameObjectDeleteBehaviorAt(this.menuItem.listener.objectType, this.menuItem.listener.behavior.iGameObjectAbsoluteBehaviorIndex);
         GameObjectBehaviorDialog.populateBehaviors(this.menuItem.listener.container, this.menuItem.listener.objectType);
      }

   }
}
