/*
 * Applies a new name to one text when the rename prompt is confirmed, updating both the stored
 * name and the label of the thumb at the owner's grid position.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class RenameTextListener implements DialogInterface.OnClickListener
{
    final ThumbMenuListener owner; RenameTextListener( ThumbMenuListener owner )
    {
        this.owner = owner;
    }

    @Override public void onClick( DialogInterface dialog, int which )
                              {
                                  if ( which == DialogInterface.BUTTON1 )
                                  {
                                      String newName = DialogBuilder.getInputText( dialog );
                                      // An empty name is ignored, leaving the old name in both the
                                      // project and the thumb.
                                      if ( newName.length() > 0 )
                                      {
                                          MainController.RomSetTextName( owner.contentIndex, newName );
                                          // Only this thumb's label changes, so the grid is not
                                          // rebuilt.
                                          owner.grid.setThumbName( owner.position, newName );
                                      }
                                  }
                              }
}
