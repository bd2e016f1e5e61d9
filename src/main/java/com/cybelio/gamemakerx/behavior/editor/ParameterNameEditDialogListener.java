/*
 * Applies a parameter name edited in the prompt. It writes the new name together with the
 * parameter's existing type, so only the name changes.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ParameterNameEditDialogListener implements DialogInterface.OnClickListener {
   final ParameterNameEditListener listener;

   ParameterNameEditDialogListener(ParameterNameEditListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         String newName = DialogBuilder.getInputText(dialog);
         if (newName.length() > 0) {
            // The type comes from the behavior snapshot taken when the rows were built; the
            // indices are the generation index and the parameter position.
            MainController.GameObjectBehaviorSetParameter(this.listener.objectType, this.listener.behaviorIndex, this.listener.paramIndex, newName, this.listener.behavior.iParameterTypes[this.listener.paramIndex]);
            GameObjectBehaviorDialog.populateBehaviors(this.listener.container, this.listener.objectType);
         }
      }

   }
}
