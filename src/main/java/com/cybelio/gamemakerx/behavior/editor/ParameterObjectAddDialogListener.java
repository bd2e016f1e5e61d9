/*
 * After the warning alert, a positive answer opens the object picker that collects parameter
 * objects for the behavior.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.MainController;

class ParameterObjectAddDialogListener implements DialogInterface.OnClickListener {
   final ParameterObjectAddListener listener;

   ParameterObjectAddDialogListener(ParameterObjectAddListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         ParameterObjectPickerView pickerView = new ParameterObjectPickerView(this, MainController.mainActivity, (BackPressListener)null);
         // The fourth flag is set only for parameterized behaviors (kind 1). The picker's result
         // is handled in ParameterObjectPickerView.restoreSelection.
         pickerView.configure(false, false, false, this.listener.behavior.iType == 1, false, true, 1);
      }

   }
}
