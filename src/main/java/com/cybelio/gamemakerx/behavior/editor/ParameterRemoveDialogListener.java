/*
 * Confirms removing one parameter. On the positive button it deletes the parameter at paramIndex
 * from the behavior at its absolute index and rebuilds the rows; any other button leaves the model
 * unchanged.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class ParameterRemoveDialogListener implements DialogInterface.OnClickListener {
   final ParameterRemoveListener listener;

   ParameterRemoveDialogListener(ParameterRemoveListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         MainController.GameObjectBehaviorDeleteParameter(this.listener.objectType, this.listener.behavior.iGameObjectAbsoluteBehaviorIndex, this.listener.paramIndex);
         GameObjectBehaviorDialog.populateBehaviors(this.listener.container, this.listener.objectType);
      }

   }
}
