/*
 * Click handler for the add button on a behavior's parameter-object strip. It first shows a
 * warning alert, and ParameterObjectAddDialogListener opens the picker only on confirmation. The
 * fields carry the type, behavior snapshot and container through to the picker.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

final class ParameterObjectAddListener implements View.OnClickListener {
   final long objectType;
   final JNIBehaviorInfo behavior;
   final DragReorderLayout container;

   ParameterObjectAddListener(long objectType, JNIBehaviorInfo behavior, DragReorderLayout container) {
      this.objectType = objectType;
      this.behavior = behavior;
      this.container = container;
   }

   @Override
   public void onClick(View view) {
      DialogBuilder.createAlertWithText(MainController.mainActivity, LocalizedStrings.parameterObjectWarning, new ParameterObjectAddDialogListener(this)).show();
   }
}
