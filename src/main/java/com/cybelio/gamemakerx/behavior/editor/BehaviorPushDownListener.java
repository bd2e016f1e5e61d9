/*
 * Handles the pick from the child-type list offered by the push-down menu entry, and moves the
 * behavior into the chosen child type.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class BehaviorPushDownListener implements DialogInterface.OnClickListener {
   final BehaviorMenuItemListener menuItem;
   final String[] names;

   BehaviorPushDownListener(BehaviorMenuItemListener menuItem, String[] names) {
      this.menuItem = menuItem;
      this.names = names;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Dialog buttons report negative values, so only list positions get past this check.
      if (which >= 0) {
         // The child type is looked up by name, so names must be the same array shown in the list,
         // indexed by position.
         long childType = MainController.GameObjectGetType(this.names[which]);
         MainController.GameObjectPushDownBehavior(this.menuItem.listener.objectType, this.menuItem.listener.behavior.iGameObjectAbsoluteBehaviorIndex, childType);
         GameObjectBehaviorDialog.populateBehaviors(this.menuItem.listener.container, this.menuItem.listener.objectType);
      }

   }
}
