/*
 * Second step of adding a parameter: turns a pick from the type list into a name prompt, carrying
 * the picked position on as the type.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ParameterAddTypeDialogListener implements DialogInterface.OnClickListener {
   final ParameterAddListener listener;

   ParameterAddTypeDialogListener(ParameterAddListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Dialog buttons give negative values; only list positions continue.
      if (which >= 0) {
         DialogBuilder dialog1 = DialogBuilder.createPrompt(MainController.mainActivity, LocalizedStrings.parameterName, new ParameterAddNameDialogListener(this, which));
         dialog1.show();
      }

   }
}
