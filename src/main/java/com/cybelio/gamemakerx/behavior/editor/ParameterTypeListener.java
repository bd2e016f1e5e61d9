/*
 * Click handler for a parameter's type button. It lists the two parameter types, and
 * ParameterTypeDialogListener stores the chosen position as the new type, using the generation
 * index and parameter position kept here.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class ParameterTypeListener implements View.OnClickListener {
   final long objectType;
   final int behaviorIndex;
   final int paramIndex;
   final JNIBehaviorInfo behavior;
   final DragReorderLayout container;

   ParameterTypeListener(long objectType, int behaviorIndex, int paramIndex, JNIBehaviorInfo behavior, DragReorderLayout container) {
      this.objectType = objectType;
      this.behaviorIndex = behaviorIndex;
      this.paramIndex = paramIndex;
      this.behavior = behavior;
      this.container = container;
   }

   @Override
   public void onClick(View view) {
      // Same order as the type labels in the row and in ParameterAddListener, so positions 0 and 1
      // mean the same type everywhere.
      String[] openEntries = new String[]{LocalizedStrings.firstParameterTypeName, LocalizedStrings.parameterValue};
      DialogBuilder dialog = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, openEntries, new ParameterTypeDialogListener(this));
      dialog.show();
   }
}
