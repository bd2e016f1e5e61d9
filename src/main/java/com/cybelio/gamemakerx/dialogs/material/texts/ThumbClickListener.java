/*
 * Opens a prompt built from a text's current contents when its button is tapped, handing the
 * stored index and button to the edit handler so that both the store and the label can change.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ThumbClickListener implements View.OnClickListener
{
    final TextThumbGrid grid;

    /**
     * contentIndex is fixed when the thumb is built, so it refers to the text's position at that
     * time.
     */
    final int contentIndex;
    final Button button;

    ThumbClickListener( TextThumbGrid grid, int contentIndex, Button button )
    {
        this.grid = grid;

        this.contentIndex = contentIndex;
        this.button = button;
    }

    @Override public void onClick( View button )
                                      {
                                          DialogBuilder dialog = DialogBuilder.createPrompt( grid.getContext(), MainController.RomGetText( contentIndex ), new EditTextListener(this) );
                                          dialog.show();
                                      }
}
