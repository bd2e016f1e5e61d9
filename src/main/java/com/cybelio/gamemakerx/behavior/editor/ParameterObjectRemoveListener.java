/*
 * Click handler for a parameter object's remove icon. It shows a confirmation alert, and
 * ParameterObjectRemoveDialogListener does the delete.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class ParameterObjectRemoveListener implements View.OnClickListener {
   final long objectType;
   final JNIBehaviorInfo behavior;
   /**
    * Position of the object in iParameterObjectName, captured when the row was built; every change
    * rebuilds the rows, so positions stay current.
    */
   final int paramIndex;
   final DragReorderLayout container;

   ParameterObjectRemoveListener(long objectType, JNIBehaviorInfo behavior, int paramIndex, DragReorderLayout container) {
      this.objectType = objectType;
      this.behavior = behavior;
      this.paramIndex = paramIndex;
      this.container = container;
   }

   @Override
   public void onClick(View view) {
      DialogBuilder dialog = DialogBuilder.createAlert(MainController.mainActivity, new ParameterObjectRemoveDialogListener(this));
      dialog.show();
   }
}
