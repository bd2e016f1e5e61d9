/*
 * Confirms removing one parameter object. On the positive button it deletes the object at
 * paramIndex from the behavior at its absolute index, then rebuilds the rows; other buttons do
 * nothing.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class ParameterObjectRemoveDialogListener implements DialogInterface.OnClickListener {
   final ParameterObjectRemoveListener listener;

   ParameterObjectRemoveDialogListener(ParameterObjectRemoveListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         // paramIndex is the cell position j captured in populateBehaviors.
         MainController.GameObjectBehaviorDeleteParameterObject(this.listener.objectType, this.listener.behavior.iGameObjectAbsoluteBehaviorIndex, this.listener.paramIndex);
         GameObjectBehaviorDialog.populateBehaviors(this.listener.container, this.listener.objectType);
      }

   }
}
