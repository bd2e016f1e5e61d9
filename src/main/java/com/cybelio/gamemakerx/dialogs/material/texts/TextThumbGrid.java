/*
 * Grid of the texts in the selected folder, where each thumb is a button showing the text itself.
 * Each grid position is mapped to a global text index by adding the folder's first index, and that
 * index goes to the click listener, the options menu and the resort call. onItemClicked opens a
 * per-text options menu, and drags become a whole-list permutation.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

class TextThumbGrid extends ThumbPanel
{
    final TextFolderView folderView;
    TextThumbGrid( TextFolderView folderView, Context context, int thumbSize, boolean canSelect, boolean canDrag, boolean canLongClick, boolean dragScrolls )
    {
        super( context,  thumbSize, canSelect, canDrag, canLongClick, dragScrolls );

        this.folderView = folderView;
    }

    /**
     * Adding from the grid inserts at the selected folder's end, at its first index plus its
     * count: for example 2+3=5 for a folder holding texts 2 to 4.
     */
    @Override protected void onAddRequested() { folderView.showAddContentMenu( folderView.getSelectedFolderFirstContentIndex() + folderView.getSelectedFolderContentCount() ); }

    @Override protected View getThumbView( int index )
    {
        int contentIndex = folderView.getSelectedFolderFirstContentIndex() + index;
        Button button = WidgetFactory.createStyledButton( getContext(),  MainController.RomGetText( contentIndex ), 0.0F, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny );

        // The tag keeps the global index with the button, and the listener captures that same
        // index and button for later edits.
        button.setTag( new Integer( contentIndex ) );
        button.setOnClickListener( new ThumbClickListener( this, contentIndex, button ) );

        return button;
    }

    @Override protected void onItemSelected( int index ) {}

    /**
     * Names show the global index, not the grid position: for example "5: name" for the first
     * thumb of a folder starting at 5.
     */
    @Override protected String getThumbName( int index ) { int contentIndex = folderView.getSelectedFolderFirstContentIndex() + index; return contentIndex + ": " + MainController.RomGetTextName( contentIndex ); }
    @Override protected int getThumbCount(){ return folderView.getSelectedFolderContentCount(); }

    @Override protected void onItemClicked( int index )
    {
        final int contentIndex = folderView.getSelectedFolderFirstContentIndex() + index;
        String[] items;
        // List positions must line up with ThumbMenuListener's switch: insert, rename, move and
        // delete are 0 to 3, and the team upload at 4 appears only outside region code 2 and when
        // shouldShowNotice() is true.
        if(MainController.getRegionCode() == 2)
        {
            items = new String[]{
        LocalizedStrings.insert,
        LocalizedStrings.rename,
        LocalizedStrings.moveTo,
        LocalizedStrings.deleteLabel,
        };
        }
        else
        {
            if(MainController.shouldShowNotice())
            {
                items = new String[]{
                LocalizedStrings.insert,
                LocalizedStrings.rename,
                LocalizedStrings.moveTo,
                LocalizedStrings.deleteLabel,
                LocalizedStrings.putIntoTeamSpace + LocalizedStrings.teamLabel,
                };
            }
            else
            {
                items = new String[]{
                LocalizedStrings.insert,
                LocalizedStrings.rename,
                LocalizedStrings.moveTo,
                LocalizedStrings.deleteLabel,
                };
            }
        }
        DialogBuilder optionsMenu = DialogBuilder.createUntitledNumberedList( getContext(), items, new ThumbMenuListener(this,
                contentIndex, index) );
        optionsMenu.show();
    }

    /**
     * newOrder holds grid positions in their new order; each is offset by the folder's first index
     * and written into an identity array over all texts. Example: a folder starting at 2 with
     * newOrder [1,0] among four texts gives [0,1,3,2]. Null is passed for the folder indexes.
     */
    @Override public void onTouch( int[] newOrder, int count )
                                {
                                    // Only the texts of the selected folder are moved; the rest keep their place
                                    int totalTexts = MainController.RomGetTextsCount();
                                    int[] textOrder = new int[ totalTexts ];
                                    for ( int i = 0; i < totalTexts; i++ )
                                        textOrder[ i ] = i;

                                    for ( int i = 0; i < newOrder.length; i++ )
                                        textOrder[ folderView.getSelectedFolderFirstContentIndex() + i ] = folderView.getSelectedFolderFirstContentIndex() + newOrder[ i ];

                                    folderView.resortContents( textOrder, null );
                                    folderView.contentGrid.refresh();
                                }
}
