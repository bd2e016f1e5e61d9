/*
 * Moves the clicked text into a folder picked from a list of folder names, placing it after that
 * folder's last text. It builds a permutation of all text positions, pulls the clicked position
 * out and reinserts it at the target folder's end. It then gives each entry its folder and hands
 * both arrays to the folder view for resorting before refreshing the grid.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.content.DialogInterface;

import java.util.Vector;

class MoveTextListener implements DialogInterface.OnClickListener
{
    final ThumbMenuListener owner;
    MoveTextListener( ThumbMenuListener owner ) { this.owner = owner; }

    @Override public void onClick( DialogInterface dialog, int which )
                              {
                                  // Negative values are dialog buttons rather than list rows, and
                                  // choosing the folder already shown leaves the order untouched.
                                  if ( which >= 0 && which != owner.grid.folderView.folderList.getSelectedFolderIndex() )
                                  {
                                      int selectedIndex = owner.grid.folderView.getClickedContentIndex();
                                      Vector newOrder = new Vector();
                                      for ( int i = 0; i < owner.grid.folderView.getAllContentCount(); i++ )
                                          newOrder.addElement( i );

                                      // The moved text goes to the end of the target folder
                                      int nextAvailableIndex = owner.grid.folderView.firstContentIndexInFolder( which ) +
                                              owner.grid.folderView.countContentsInFolder( which );

                                      // Removing shifts every later position down by one, so a
                                      // target past the removed slot is inserted one earlier.
                                      // Example with folders [0,0,1,1,1], moving index 1 to folder
                                      // 1: the target is 2+3=5, and the order becomes [0,2,3,4]
                                      // and then [0,2,3,4,1].
                                      newOrder.removeElementAt( selectedIndex );
                                      if ( nextAvailableIndex <= selectedIndex )
                                          newOrder.insertElementAt( selectedIndex, nextAvailableIndex );
                                      else if ( nextAvailableIndex > selectedIndex )
                                          newOrder.insertElementAt( selectedIndex, nextAvailableIndex - 1 );

                                      int[] newContentIndexes = new int[ owner.grid.folderView.getAllContentCount() ];
                                      int[] newFolderIndexes = new int[ owner.grid.folderView.getAllContentCount() ];
                                      for ( int i = 0; i < owner.grid.folderView.getAllContentCount(); i++ )
                                      {
                                          newContentIndexes[ i ] = ( Integer ) newOrder.elementAt( i );

                                          // Only the moved text takes the new folder; every other
                                          // text keeps the folder it had before the move.
                                          if ( newContentIndexes[ i ] == selectedIndex )
                                              newFolderIndexes[ i ] = which;
                                          else
                                              newFolderIndexes[ i ] = owner.grid.folderView.getContentFolderIndex( newContentIndexes[ i ] );
                                      }

                                      owner.grid.folderView.resortContents( newContentIndexes, newFolderIndexes );
                                      owner.grid.folderView.contentGrid.refresh();
                                  }
                              }
}
