/*
 * Applies the type picked from the parameter-type list. It rewrites the parameter with its current
 * name, so only the type changes, then rebuilds the rows.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class ParameterTypeDialogListener implements DialogInterface.OnClickListener {
   final ParameterTypeListener listener;

   ParameterTypeDialogListener(ParameterTypeListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // List positions 0 and 1 are stored directly as the type; negative button values are
      // ignored.
      if (which >= 0) {
         MainController.GameObjectBehaviorSetParameter(this.listener.objectType, this.listener.behaviorIndex, this.listener.paramIndex, this.listener.behavior.iParameterName[this.listener.paramIndex], which);
         GameObjectBehaviorDialog.populateBehaviors(this.listener.container, this.listener.objectType);
      }
   }
}
