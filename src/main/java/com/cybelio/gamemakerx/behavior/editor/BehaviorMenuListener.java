/*
 * Opens the menu for one behavior row and picks its entries by where the behavior comes from. A
 * behavior owned by the edited type gets the full six-entry menu, which BehaviorMenuItemListener
 * handles. An inherited behavior that is already derived can only have its derivation cancelled,
 * after a confirm alert. Any other inherited behavior can only be derived. Each model change ends
 * with GameObjectBehaviorDialog.populateBehaviors rebuilding the rows.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class BehaviorMenuListener implements View.OnClickListener {
   final long objectType;
   final JNIBehaviorInfo behavior;
   final DragReorderLayout container;
   /**
    * Kept for the rename dialog, which sets this button's text directly before the list is
    * rebuilt.
    */
   final Button nameButton;

   BehaviorMenuListener(long objectType, JNIBehaviorInfo behavior, DragReorderLayout container, Button nameButton) {
      this.objectType = objectType;
      this.behavior = behavior;
      this.container = container;
      this.nameButton = nameButton;
   }

   @Override
   public void onClick(View view) {
      DialogBuilder dialog;
      // Owned means the behavior's source type equals the edited type; inherited rows fail this
      // check.
      if (this.objectType == this.behavior.iGameObjectType) {
         String[] openEntries;
         // Only the first entry depends on the kind. The order must match the positions
         // BehaviorMenuItemListener switches on: 0 kind, 1 rename, 2 insert, 3 delete, 4 pull up,
         // 5 push down.
         if (this.behavior.iType == 0) {
            openEntries = new String[]{LocalizedStrings.switchToParameterizedEntry, LocalizedStrings.rename, LocalizedStrings.insert, LocalizedStrings.deleteLabel, LocalizedStrings.pullUpToParent, LocalizedStrings.pushDownToChild};
         } else {
            openEntries = new String[]{LocalizedStrings.switchToPlainEntry, LocalizedStrings.rename, LocalizedStrings.insert, LocalizedStrings.deleteLabel, LocalizedStrings.pullUpToParent, LocalizedStrings.pushDownToChild};
         }

         dialog = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, openEntries, new BehaviorMenuItemListener(this));
      } else if (this.behavior.iIsDerived == 1) {
         dialog = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, new String[]{LocalizedStrings.cancelDerive}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               if (which == 0) {
                  DialogBuilder dialog1 = DialogBuilder.createAlert(MainController.mainActivity, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                           // Passes the edited type, the type that owns the behavior, and the
                           // behavior's absolute index.
                           MainController.GameObjectCancelDeriveBehavior(BehaviorMenuListener.this.objectType, BehaviorMenuListener.this.behavior.iGameObjectType, BehaviorMenuListener.this.behavior.iGameObjectAbsoluteBehaviorIndex);
                           GameObjectBehaviorDialog.populateBehaviors(BehaviorMenuListener.this.container, BehaviorMenuListener.this.objectType);
                        }

                     }
                  });
                  dialog1.show();
               }

            }
         });
      } else {
         dialog = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, new String[]{LocalizedStrings.derive}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               if (which == 0) {
                  // This alert's listener does not check the button. The positive button derives
                  // with copying (flag 1), and any other button still derives, with flag 0.
                  DialogBuilder dialog1 = DialogBuilder.createAlertWithText(MainController.mainActivity, LocalizedStrings.copyParentDataPrompt, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        MainController.GameObjectDeriveBehavior(BehaviorMenuListener.this.objectType, BehaviorMenuListener.this.behavior.iGameObjectType, BehaviorMenuListener.this.behavior.iGameObjectAbsoluteBehaviorIndex, which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
                        GameObjectBehaviorDialog.populateBehaviors(BehaviorMenuListener.this.container, BehaviorMenuListener.this.objectType);
                     }
                  });
                  dialog1.show();
               }

            }
         });
      }

      dialog.show();
   }
}
