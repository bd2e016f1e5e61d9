/*
 * Shows a project's texts grouped into folders, with a folder strip on top and a grid of the
 * selected folder's texts below. Texts live in one flat list ordered by folder, so a folder's
 * texts are found by counting through that list, and a grid position becomes a global index by
 * adding the folder's first index. Moves, folder reorders and drags all end in a resort call that
 * passes a new order plus matching folder indexes. Folder names are loaded from a data file in the
 * project's texts directory, which refreshFolders creates with one default folder when it is
 * absent.
 */
package com.cybelio.gamemakerx.dialogs.material.texts;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ugc.UgcListPanel;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FileListPicker;
import com.cybelio.gamemakerx.ui.FolderCallback;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.MessageSheet;
import com.cybelio.gamemakerx.ui.ProjectResourceTask;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class TextFolderView extends LinearLayout
{
    /**
     * Overwritten by each constructor call, so it refers to the most recently built view.
     */
    public static TextFolderView instance;

    final FoldersView folderList;
    public final ThumbPanel contentGrid;

    public TextFolderView(Context context)
    {
        super( context );

        setBackgroundColor( GameUtils.rotateRight8( Dimens.gapMedium ) );

        setOrientation( LinearLayout.VERTICAL );

        instance = this;

        // The anonymous folder strip forwards folder events into the project's text store; its
        // content hooks are empty or return null because the texts are shown by the grid below.
        folderList = new FoldersView( context, false, true, true, true )
        {
            @Override public String getContentError( long id ) { return null; }

            @Override public void onAddRequested() {}
            @Override public View createContentView( long id ) { return null; }

            @Override public void onFolderChanged(){ contentGrid.refresh(); }

            @Override public void onFolderSelected( int folderIdx ) { MainController.RomInsertTextFolder( folderIdx ); }

            @Override public void onContentSelected( long index ){}
            @Override public void onContentsChanged(){}
            // Removal is always allowed: the folder is deleted from the project before true is
            // returned, and the strip redraws in between.
            @Override public boolean canRemoveFolder( int index ) { MainController.RomDeleteTextFolder( index ); refreshViews(); return true; }
            @Override public void onFoldersReordered( int[] newFolderIndexes ){}
            @Override public void onFolderMenuAction( int choice ) {}
            // newFolderIndexes lists, for each new folder position, the folder index that held
            // that position before the reorder.
            @Override public void onContentsReordered( int[] newFolderIndexes )
            {
                // Collect the texts of each folder in the new folder order
                Vector contentIndexes = new Vector();
                // Example: texts in folders [0,0,1] with newFolderIndexes [1,0] give the content
                // order [2,0,1].
                for ( int i = 0; i < newFolderIndexes.length; i++ )
                    for ( int j = 0; j < MainController.RomGetTextsCount(); j++ )
                        if ( MainController.RomGetTextFolderIndex( j ) == newFolderIndexes[ i ] )
                            contentIndexes.addElement( j );

                int[] newContentIndexes = new int[ contentIndexes.size() ];

                for ( int i = 0; i < contentIndexes.size(); i++ )
                    newContentIndexes[ i ] = ( Integer ) contentIndexes.elementAt( i );

                int[] reorderedFolderIndexes = new int[ MainController.RomGetTextsCount() ];

                int k = 0;
                // A second pass walks the same order and gives each collected text its new folder
                // position i, which for the example yields [0,1,1].
                for ( int i = 0; i < newFolderIndexes.length; i++ )
                    for ( int j = 0; j < MainController.RomGetTextsCount(); j++ )
                        if ( MainController.RomGetTextFolderIndex( j ) == newFolderIndexes[ i ] )
                        {
                            reorderedFolderIndexes[ k ] = i;
                            k++;
                        }

                resortContents( newContentIndexes, reorderedFolderIndexes );

                contentGrid.refresh();
            }
        };

        addView( folderList, new ViewGroup.LayoutParams( LayoutMetrics.screenWidth, LayoutMetrics.titleHeight ) );

        contentGrid = new TextThumbGrid( this, context, 0, true, false, true, true );

        addView( contentGrid, new ViewGroup.LayoutParams( LayoutMetrics.screenWidth, ViewGroup.LayoutParams.FILL_PARENT  ) );
    }

    final int getAllContentCount(){ return MainController.RomGetTextsCount(); }

    /**
     * Turns the grid's clicked position into a global index by offsetting it by the selected
     * folder's first text.
     */
    final int getClickedContentIndex(){ return getSelectedFolderFirstContentIndex() + contentGrid.getClickedThumbIndex(); }

    final int getSelectedFolderContentCount(){ return countContentsInFolder( folderList.getSelectedFolderIndex() ); }

    final int getSelectedFolderFirstContentIndex(){ return firstContentIndexInFolder( folderList.getSelectedFolderIndex() ); }

    final int getContentFolderIndex( int contentIndex ){ return MainController.RomGetTextFolderIndex( contentIndex ); }

    /**
     * Relies on texts being sorted by folder: it counts matches and stops at the first text in a
     * later folder. Example: folders [0,0,1,1,2] give 2 for folder 1, and 0 for any folder with no
     * texts.
     */
    final int countContentsInFolder( int folderIdx )
    {
        int count = 0;
        for ( int i = 0; i < MainController.RomGetTextsCount(); i++ )
        {
            int curFolder = MainController.RomGetTextFolderIndex( i );
            if ( curFolder == folderIdx ) count++;
            else if ( curFolder > folderIdx ) break;
        }
        return count;
    }

    /**
     * Counts texts in earlier folders until the first text of the folder is met, giving the index
     * where the folder starts or would start. Example: [0,0,1,1,2] gives 2 for folder 1 and 5 for
     * folder 3.
     */
    final int firstContentIndexInFolder( int folderIdx )
    {
        int index = 0;
        for ( int i = 0; i < MainController.RomGetTextsCount(); i++ )
        {
            int curFolder = MainController.RomGetTextFolderIndex( i );
            if ( curFolder < folderIdx ) index++;
            else if ( curFolder == folderIdx ) break;
        }
        return index;
    }

    /**
     * Offers ways to add texts at global position thumbIndex in the selected folder. When
     * getRegionCode() returns 2, only the new-item and file-import choices appear; otherwise
     * online search is added, and the two team downloads appear only when shouldShowNotice() is
     * true. Choice numbers in the switch below match these list positions.
     */
    final void showAddContentMenu( final int thumbIndex )
    {
        String[] items;
        if(MainController.getRegionCode() == 2)
        {
            items = new String[]{
                    LocalizedStrings.newItem,
                    LocalizedStrings.importFile + " (" + LocalizedStrings.fileType + ": .txt)",
            };
        }
        else
        {
            if(MainController.shouldShowNotice())
            {
                items = new String[]{
                        LocalizedStrings.newItem,
                        LocalizedStrings.importFile + " (" + LocalizedStrings.fileType + ": .txt)",
                        LocalizedStrings.onlineResource,
                        LocalizedStrings.downloadFromTeam + LocalizedStrings.teamLabel,
                        LocalizedStrings.downloadOutsideTeam + LocalizedStrings.teamLabel,
                };
            }
            else
            {
                items = new String[]{
                        LocalizedStrings.newItem,
                        LocalizedStrings.importFile + " (" + LocalizedStrings.fileType + ": .txt)",
                        LocalizedStrings.onlineResource,
                };
            }
        }
        DialogBuilder optionsMenu = DialogBuilder.createUntitledNumberedList( getContext(), items, new DialogInterface.OnClickListener()
        {
            @Override public void onClick( DialogInterface allOptionsMenu, int addOption )
            {
                switch ( addOption )
                {
                    case 0:
                        DialogBuilder nameDialog = DialogBuilder.createPrompt( getContext(), LocalizedStrings.pleaseInput,
                        new DialogInterface.OnClickListener()
                        {
                            @Override public void onClick( DialogInterface dialog, int which )
                            {
                                if ( which == DialogInterface.BUTTON1 )
                                {
                                    String text = DialogBuilder.getInputText( dialog );
                                    // An empty entry inserts nothing, yet the folders are still
                                    // reloaded.
                                    if ( text.length() > 0 )
                                    {
                                        int folderIdx = folderList.getSelectedFolderIndex();
                                        MainController.RomInsertText( text, thumbIndex, folderIdx );
                                    }

                                    refreshFolders();
                                }
                            }
                        } );
                        nameDialog.show();
                        break;

                    case 1:
                        // Each chosen file is inserted one position after the previous one, so a
                        // multi-file import keeps the picker's order.
                        new FileListPicker( getContext(), null ).showFiltered( true, 
                        							new String[] { "txt" },
                        							new FolderCallback()
                        							{
                                    @Override public void onFolderChosen( Vector<String> filePath )
                                    {
                                        for(int i = 0; i < filePath.size(); i++)
                                        {
                                            importTextFile( filePath.elementAt( i ), thumbIndex + i );
                                        }

                                        refreshFolders();

                                    }
                                } );
                                break;

                    case 2:
                        UgcListPanel searchPanel = new UgcListPanel( MainController.mainActivity, 8,
                            1, thumbIndex );
                        searchPanel.loadList( true );
        				new MessageSheet( MainController.mainActivity, searchPanel, false, LocalizedStrings.search + LocalizedStrings.material ).show();
                        break;
                    case 3:
                    case 4:
                    	// Choices 3 and 4 share one download call and differ only in the inTeam
                    	// flag.
                    	final boolean inTeam = addOption == 3;
                    	ProjectResourceTask.downloadResource( "文本", TeamInfo.load(MainController.instance.romPath + "inteam.txt"),inTeam,new ResultCallback()
                		{
							
							@Override
							public void onResult(Object data) 
							{
								// Only the outside-team choice imports the downloaded file here;
								// the result names a file in the temporary directory, which is
								// emptied after the import and before the views reload.
								if( addOption == 4 )
								{
									String path = LocalizedStrings.tempDir + (String)data;
									TextFolderView.this.importTextFile(path, thumbIndex);
									GameUtils.deleteContents(LocalizedStrings.tempDir);
									refreshFolders();
								}
							}
						});
                    	break;
                }
            }
        } );
        optionsMenu.show();
    }

    /**
     * Passes the order and folder indexes straight to the project store; TextThumbGrid.onTouch
     * passes null for the folder indexes when it reorders within one folder.
     */
    final void resortContents( int[] newOrder, int[] reorderedFolderIndexes )
    {
        MainController.RomResortText( newOrder, reorderedFolderIndexes );
    }

    /**
     * Reads the file line by line and appends a newline after each line, so line endings become
     * newlines and a non-empty result ends with one; for example a\r\nb becomes a\nb\n. The text
     * lands in the currently selected folder at thumbIndex, and a read failure is printed with
     * nothing inserted.
     */
    public void importTextFile(String path ,int thumbIndex)
    {
        try
        {
            File importFile = new File(path);
            StringBuffer contentBuffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new FileReader(importFile));
            String line;
            while((line = reader.readLine()) != null)
            {
                contentBuffer.append(line);
                contentBuffer.append("\n");
            }

            reader.close();

            MainController.RomInsertText(contentBuffer.toString(), thumbIndex, folderList.getSelectedFolderIndex());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void refreshFolders()
    {
        String relPath = MainController.getRomPath() + "material/texts/textsfolder.dat";
        File relFile = new File(relPath);
        // A missing folder file is created, seeded with one default folder and saved, so the load
        // below has a folder to show.
        if(!relFile.exists())
        {
            try
            {
                relFile.createNewFile();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            folderList.clear();
            folderList.requestAddFolder( LocalizedStrings.defaultFolderName, 0 );

            // The path must be set before save so that the new folder is written to this file.
            folderList.setFilePath(relPath);

            folderList.save();
        }

        // Reload runs before both refreshes so the strip and the grid reflect the file's folders
        // and the current selection.
        folderList.setFilePath( relPath );
        folderList.load();
        folderList.refreshViews();
        contentGrid.refresh();
    }
}
