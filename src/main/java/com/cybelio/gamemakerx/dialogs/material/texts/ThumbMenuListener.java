/*
 * Carries out the choice made in a text's options menu: insert, rename, move to another folder,
 * delete, or upload to team space. Rename, move and delete each build a dialog whose listener gets
 * this object back as owner and reads contentIndex, position and grid from it. Insert goes
 * straight to the folder view's add menu, and upload writes the text to a temporary file and sends
 * it. Any dialog built is shown once at the end.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.ProjectResourceTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class ThumbMenuListener implements DialogInterface.OnClickListener
{
    final TextThumbGrid grid;
    final int contentIndex;
    /**
     * contentIndex is the text's global index; position is its place in the grid, used to relabel
     * the thumb after a rename.
     */
    final int position;

    ThumbMenuListener( TextThumbGrid grid, int contentIndex, int position )
    {
        this.grid = grid;

        this.contentIndex = contentIndex;
        this.position = position;
    }

    @Override public void onClick( DialogInterface dialog, int option )
                              {
                                  DialogBuilder optionPanel = null;
                                  switch ( option )
                                  {
                                      case 0:
                                    	  // Returns early because the add menu shows its own
                                    	  // dialog; it passes the clicked text's own index as the
                                    	  // insert position.
                                    	  grid.folderView.showAddContentMenu( contentIndex );
                                          return;

                                      case 1:
                                          optionPanel = DialogBuilder.createPrompt( grid.getContext(), MainController.RomGetTextName( contentIndex ), new RenameTextListener(this) );
                                          break;

                                      case 2:
                                          // List positions equal folder indexes, and
                                          // MoveTextListener reads that position back as the
                                          // target folder.
                                          String[] folderNames = new String[ grid.folderView.folderList.getFolderCount() ];
                                          for ( int i = 0; i < grid.folderView.folderList.getFolderCount(); i++ )
                                              folderNames[ i ] = grid.folderView.folderList.getFolderName( i );
                                          optionPanel = DialogBuilder.createUntitledNumberedList( grid.getContext(), folderNames, 
                                          													new MoveTextListener(this) );
                                          break;

                                      case 3:
                                          // Deletion waits for confirmation in an alert.
                                          optionPanel = DialogBuilder.createAlert( grid.getContext(), new DeleteTextListener(this) );
                                          break;
                                      case 4:
                                          // Upload needs team info on disk; otherwise a
                                          // not-in-team message is shown instead.
                                          if(TeamInfo.exists())
                                          {
                                              try
                                              {
                                                  // The text is written as UTF-8 bytes to a temporary
                                                  // file named after the text, so a text named intro
                                                  // becomes intro.txt in the temporary directory.
                                                  File exportFile = new File(LocalizedStrings.tempDir + MainController.RomGetTextName(contentIndex) + ".txt");
                                                  exportFile.createNewFile();

                                                  DataOutputStream out = new DataOutputStream(new FileOutputStream(exportFile));
                                                  out.write(MainController.RomGetText(contentIndex).getBytes("utf-8"));
                                                  out.close();
                                                  
                                                  String path = LocalizedStrings.tempDir + MainController.RomGetTextName(contentIndex ) + ".txt";
                                                  
                                                  ResultCallback callback = new ResultCallback(){

					@Override
					public void onResult(Object data)
					{
						// Once the upload reports back, the whole temporary directory is emptied,
						// not just this file.
						GameUtils.deleteContents(LocalizedStrings.tempDir);
					}};
                                                  ProjectResourceTask.uploadFile( "文本", path ,callback);
                                              }
                                              catch(Exception e)
                                              {
                                                  // A write failure is printed and nothing is
                                                  // uploaded.
                                                  e.printStackTrace();
                                              }
                                          }
                                          else
                                          {
                                              optionPanel = DialogBuilder.createTitledMessage( MainController.mainActivity, LocalizedStrings.msgNotInTeam );
                                          }
                                          break;
                                  }

                                  // A successful upload leaves optionPanel null, so only the other
                                  // choices show a dialog here.
                                  if ( optionPanel != null ) optionPanel.show();
                              }
}
