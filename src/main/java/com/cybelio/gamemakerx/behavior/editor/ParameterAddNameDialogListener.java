/*
 * Last step of adding a parameter. It reads the typed name and adds it, with the type chosen
 * earlier, to the behavior at its absolute index, then rebuilds the rows.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ParameterAddNameDialogListener implements DialogInterface.OnClickListener {
   final ParameterAddTypeDialogListener dialog;
   /**
    * List position picked in the type dialog, 0 or 1, stored as the parameter type.
    */
   final int paramType;

   ParameterAddNameDialogListener(ParameterAddTypeDialogListener dialog, int paramType) {
      this.dialog = dialog;
      this.paramType = paramType;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         String newName = DialogBuilder.getInputText(dialog);
         // An empty name is ignored and nothing is rebuilt.
         if (newName.length() > 0) {
            MainController.GameObjectBehaviorAddParameter(this.dialog.listener.objectType, this.dialog.listener.behavior.iGameObjectAbsoluteBehaviorIndex, newName, this.paramType);
            GameObjectBehaviorDialog.populateBehaviors(this.dialog.listener.container, this.dialog.listener.objectType);
         }
      }

   }
}
