/*
 * Saves an edited text: reads the prompt's input and writes it over the text at the owner's
 * content index.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class EditTextListener implements DialogInterface.OnClickListener
{
    /**
     * The owner supplies both the content index to write and the button whose label mirrors the
     * text.
     */
    final ThumbClickListener owner; EditTextListener( ThumbClickListener owner )
    {
        this.owner = owner;
    }

    @Override public void onClick( DialogInterface dialog, int which )
                              {
                                  // Only the positive button saves. Updates both the stored text
                                  // and the button label, so the grid needs no refresh.
                                  if ( which == DialogInterface.BUTTON1 )
                                  {
                                      // An empty input is not rejected here, so a blank string
                                      // replaces the text.
                                      String contents = DialogBuilder.getInputText( dialog );
                                      MainController.RomSetText( owner.contentIndex, contents );
                                      owner.button.setText( contents );
                                  }
                              }
}
