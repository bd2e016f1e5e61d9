/*
 * Starts adding a parameter to a behavior. A click lists the two parameter types, and the chosen
 * position goes to ParameterAddTypeDialogListener, which then asks for the parameter name.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class ParameterAddListener implements View.OnClickListener {
   final long objectType;
   final JNIBehaviorInfo behavior;
   final DragReorderLayout container;

   ParameterAddListener(long objectType, JNIBehaviorInfo behavior, DragReorderLayout container) {
      this.objectType = objectType;
      this.behavior = behavior;
      this.container = container;
   }

   @Override
   public void onClick(View view) {
      // Order matters: positions 0 and 1 are stored as the parameter type, matching the labels on
      // the type buttons in each row.
      String[] openEntries = new String[]{LocalizedStrings.firstParameterTypeName, LocalizedStrings.parameterValue};
      DialogBuilder dialog = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, openEntries, new ParameterAddTypeDialogListener(this));
      dialog.show();
   }
}
