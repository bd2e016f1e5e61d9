/*
 * Confirmation handler for deleting one text: on the positive button it removes the owner's text
 * from the project and refreshes the owning grid so the remaining thumbs shift into place.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class DeleteTextListener implements DialogInterface.OnClickListener
{
    final ThumbMenuListener owner;
    DeleteTextListener( ThumbMenuListener owner ) { this.owner = owner; }

    @Override public void onClick( DialogInterface dialog, int which )
                              {
                                  if ( which == DialogInterface.BUTTON1 )
                                  {
                                      MainController.RomDeleteText( owner.contentIndex );
                                      owner.grid.refresh();
                                  }
                              }
}
