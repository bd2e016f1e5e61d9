/*
 * Carries out a choice from the six-entry behavior menu built in BehaviorMenuListener, where the
 * list position selects the action. Positions 1, 2, 3 and 5 open follow-up dialogs that finish the
 * work and rebuild the list themselves. Positions 0 and 4 change the model here and then rebuild.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class BehaviorMenuItemListener implements DialogInterface.OnClickListener {
   final BehaviorMenuListener listener;

   BehaviorMenuItemListener(BehaviorMenuListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      DialogBuilder dialog1;
      // Position 0 toggles the behavior kind, in the final else branch.
      if (which != 0) {
         if (which == 1) {
            dialog1 = DialogBuilder.createPrompt(MainController.mainActivity, this.listener.behavior.iName, new BehaviorRenameDialogListener(this));
            dialog1.show();
            return;
         }

         String[] types;
         if (which == 2) {
            dialog1 = DialogBuilder.createPrompt(MainController.mainActivity, LocalizedStrings.behaviorName, new BehaviorInsertAfterDialogListener(this));
            dialog1.show();
            return;
         }

         if (which == 3) {
            dialog1 = DialogBuilder.createAlert(MainController.mainActivity, new BehaviorDeleteConfirmListener(this));
            dialog1.show();
            return;
         }

         // Any position above 5 returns without rebuilding.
         if (which != 4) {
            if (which == 5) {
               types = MainController.GameObjectGetDirectChildsName(this.listener.objectType);
               // With no direct child types there is nothing to push the behavior into, so no
               // picker is shown.
               if (types == null || types.length <= 0) {
                  return;
               }

               dialog1 = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, types, new BehaviorPushDownListener(this, types));
               dialog1.show();
               return;
            }

            return;
         } else {
            // A negative parent type means there is no parent to pull up into, and the list is
            // left as is.
            if (MainController.GameObjectGetParentType(this.listener.objectType) < 0L) {
               return;
            }

            MainController.GameObjectPullUpBehavior(this.listener.objectType, this.listener.behavior.iGameObjectAbsoluteBehaviorIndex);
         }
      } else {
         // Flips the kind: 0 becomes 1 and any nonzero kind becomes 0. This call uses the
         // generation index, not the absolute index used by the other actions.
         MainController.GameObjectSetBehaviorTypeAt(this.listener.objectType, this.listener.behavior.iCurrentGameObjectGenerationBehaviorIndex, this.listener.behavior.iType != 0 ? 0 : 1);
      }

      GameObjectBehaviorDialog.populateBehaviors(this.listener.container, this.listener.objectType);
   }
}
