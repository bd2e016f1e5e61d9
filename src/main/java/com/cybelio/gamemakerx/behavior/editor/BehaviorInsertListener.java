/*
 * Click handler for the insert button below a behavior list. It opens a name prompt whose answer
 * BehaviorInsertDialogListener handles, reading this object's folder view, object type and
 * container.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class BehaviorInsertListener implements View.OnClickListener {
   /**
    * May be null; then objectType decides which type gets the new behavior.
    */
   final FoldersView folders;
   final long objectType;
   final DragReorderLayout container;

   BehaviorInsertListener(FoldersView folders, long objectType, DragReorderLayout container) {
      this.folders = folders;
      this.objectType = objectType;
      this.container = container;
   }

   @Override
   public void onClick(View view) {
      DialogBuilder.createPrompt(MainController.mainActivity, LocalizedStrings.behaviorName, new BehaviorInsertDialogListener(this)).show();
   }
}
