/*
 * Opens a name prompt for one parameter of a behavior, filled with the parameter button's current
 * text. The fields hold what ParameterNameEditDialogListener needs to write the change and
 * rebuild.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class ParameterNameEditListener implements View.OnClickListener {
   final Button button;
   final long objectType;
   /**
    * Generation index of the behavior, the row index i in populateBehaviors, not its absolute
    * index.
    */
   final int behaviorIndex;
   /**
    * Position of the parameter within the behavior's parameter arrays.
    */
   final int paramIndex;
   final JNIBehaviorInfo behavior;
   final DragReorderLayout container;

   ParameterNameEditListener(Button button, long objectType, int behaviorIndex, int paramIndex, JNIBehaviorInfo behavior, DragReorderLayout container) {
      this.button = button;
      this.objectType = objectType;
      this.behaviorIndex = behaviorIndex;
      this.paramIndex = paramIndex;
      this.behavior = behavior;
      this.container = container;
   }

   @Override
   public void onClick(View view) {
      DialogBuilder dialog = DialogBuilder.createPrompt(MainController.mainActivity, this.button.getText().toString(), new ParameterNameEditDialogListener(this));
      dialog.show();
   }
}
