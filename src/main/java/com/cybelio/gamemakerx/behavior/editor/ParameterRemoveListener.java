/*
 * Click handler for a parameter's remove icon in the names strip. It asks for confirmation with an
 * alert and leaves the delete to ParameterRemoveDialogListener.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class ParameterRemoveListener implements View.OnClickListener {
   final long objectType;
   final JNIBehaviorInfo behavior;
   /**
    * Position k in the behavior's parameter arrays, fixed when the row was built; the icon exists
    * only on rows of behaviors owned by the edited type.
    */
   final int paramIndex;
   final DragReorderLayout container;

   ParameterRemoveListener(long objectType, JNIBehaviorInfo behavior, int paramIndex, DragReorderLayout container) {
      this.objectType = objectType;
      this.behavior = behavior;
      this.paramIndex = paramIndex;
      this.container = container;
   }

   @Override
   public void onClick(View view) {
      DialogBuilder dialog = DialogBuilder.createAlert(MainController.mainActivity, new ParameterRemoveDialogListener(this));
      dialog.show();
   }
}
