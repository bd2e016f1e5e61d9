/*
 * Shows a project's sound list as a folder strip over a thumbnail grid, and lets the user import,
 * replace, rename, move, delete, play and share sound files. The data lives in MainController as
 * two parallel vectors, soundNames and soundFolderIndexes, sorted by folder; this panel turns a
 * selected folder plus a thumbnail offset into an absolute index into them. Edits go through
 * MainController (resortSounds, renameSound, deleteSound, saveSounds), and the grid is refreshed
 * afterwards. A single MediaPlayer and its button, held in fields, are shared by every thumbnail
 * and the folder view, so only one sound plays at a time.
 */
package com.cybelio.gamemakerx.soundpanel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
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
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class SoundPanel extends LinearLayout {
	/**
	 * Set by the constructor and read by callbacks (instance.thumbGrid, instance.playIcon) that
	 * outlive the method that created them, so it points at the most recently built panel.
	 */
	public static SoundPanel instance;

	public final FoldersView contentList;
	public final ThumbPanel thumbGrid;

	public final Bitmap playIcon;
	public final Bitmap stopIcon;

	public SoundPanel(Context context) {
		super(context);
		setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
		setOrientation(VERTICAL);

		instance = this;

		// Only content reordering, folder removal and folder change have effects; the remaining
		// callbacks are empty or return null because the sounds themselves are drawn by thumbGrid.
		contentList = new FoldersView(context, false, true, true, true) {
			@Override
            public String getContentError(long item_id) {
            	return null;
            }
			
			@Override
            public boolean canRemoveFolder(int folderIndex) {
				// The folder's sounds are dropped from MainController before the folder goes, and
				// returning true lets the removal proceed.
				MainController.removeSoundsOfFolder(folderIndex);
            	refreshViews();
                return true;
            }
			
			@Override
            public void onContentsReordered(int[] reorder) {
				//按新的文件夹顺序整理声音的顺序数组,再整理每个声音在新顺序里的文件夹数组.
            	Vector<Integer> soundOrder = new Vector<Integer>();
            	// reorder[i] is the old folder index now at position i; old sound indices are
            	// gathered folder by folder in that new order. Example: folders [0,0,1] with
            	// reorder [1,0] gives soundOrder [2,0,1].
            	for(int i=0;i<reorder.length;i++) {
            		for(int j=0;j<MainController.instance.soundFolderIndexes.size();j++) {
            			if(MainController.instance.soundFolderIndexes.elementAt(j)==reorder[i])
            				soundOrder.addElement(j);
            		}
            	}
            	int[] soundOrderInts = new int[soundOrder.size()];
            	for(int i=0;i<soundOrder.size();i++)
            		soundOrderInts[i] = soundOrder.elementAt(i);
        		int[] newSoundFolders = new int[MainController.instance.soundFolderIndexes.size()];
        		int newSoundFoldersIndex = 0;
        		// The same walk, but recording the new folder position i for each gathered sound,
        		// so that example gives newSoundFolders [0,1,1], still sorted by folder.
        		for(int i=0;i<reorder.length;i++) {
        			for(int j=0;j<MainController.instance.soundFolderIndexes.size();j++) {
        				if(MainController.instance.soundFolderIndexes.elementAt(j)==reorder[i]) {
            				newSoundFolders[newSoundFoldersIndex++] = i;
        				}
        			}
        		}
        		MainController.resortSounds(soundOrderInts, newSoundFolders);
        		thumbGrid.refresh();
            }
			
			@Override
            public void onFolderMenuAction(int folderIndex) {}
			
			@Override
            public void onFolderSelected(int folderIndex) {}
			
			@Override
            public void onFoldersReordered(int[] reorder) {}
			
			@Override
            public void onContentSelected(long item_id) {}
			
			@Override
            public void onContentsChanged() {}
			
			@Override
            public void onAddRequested() {}
			
			@Override
            public View createContentView(long item_id) {
				return null;
            }
			
			@Override
            public void onFolderChanged() {
            	// Thumbnails are rebuilt for the new folder, so a sound still playing would lose
            	// its button; it is stopped and released first.
            	if(player!=null) {
            		player.stop();
            		player.release();
            		player = null;
            	}
            	playingView = null;
            	thumbGrid.refresh();
            }
		};
			
		
		addView(contentList, new 
				ViewGroup.LayoutParams(LayoutMetrics.screenWidth,LayoutMetrics.titleHeight));
		
		thumbGrid = new SoundGrid(this, context, 0, true, false, true, true);
		addView(thumbGrid, new ViewGroup.LayoutParams(LayoutMetrics.screenWidth, 
				ViewGroup.LayoutParams.FILL_PARENT));
		
		playIcon = GameUtils.loadAssetBitmap(getContext(),"sounds_play.png");
		stopIcon = GameUtils.loadAssetBitmap(getContext(),"sounds_stop.png");
	}
	
	/**
	 * Total sounds across all folders.
	 */
	final int getAllContentCount() {
		return MainController.instance.soundNames.size();
	}
	
	/**
	 * Relies on thumbGrid having recorded which thumbnail was clicked; the offset is turned into
	 * an absolute index.
	 */
	final int getClickedContentIndex() {
		return getSelectedFolderFirstContentIndex() + thumbGrid.getClickedThumbIndex();
	}
	
	final int getSelectedFolderContentCount() {
		return countContentInFolder(contentList.getSelectedFolderIndex());
	}
	
	final int getSelectedFolderFirstContentIndex() {
		return firstContentIndexOfFolder(contentList.getSelectedFolderIndex());
	}
	
	final int getFolderOfContent(int index) {
		return MainController.instance.soundFolderIndexes.elementAt(index);
	}

	/**
	 * Assumes soundFolderIndexes is ascending, so it stops at the first larger folder. Example:
	 * [0,0,1,1,1,3] gives 3 for folder 1 and 0 for folder 2.
	 */
	final int countContentInFolder(int folder) {
		int count = 0;
		for(int i=0;i<MainController.instance.soundFolderIndexes.size();i++) {
			int cur = MainController.instance.soundFolderIndexes.elementAt(i);
			if(cur == folder) {
				count++;
			} else if (cur > folder) {
				break;
			}
		}
		return count;
	}
	
	/**
	 * Counts entries with smaller folder indexes until the folder starts. For [0,0,1,1,1,3],
	 * folder 1 gives 2; folder 2 never matches, so the loop runs out and gives 5, the place where
	 * an empty folder's first sound would go.
	 */
	final int firstContentIndexOfFolder(int folder) {
		int count = 0;
		for(int i=0;i<MainController.instance.soundFolderIndexes.size();i++) {
			int cur = MainController.instance.soundFolderIndexes.elementAt(i);
			if(cur < folder) {
				count++;
			} else if (cur == folder) {
				break;
			}
		}
		return count;
	}

	/**
	 * index is the absolute insertion position. Every chosen file is inserted at that same index,
	 * so later picks end up in front of earlier ones.
	 */
	private void importSounds(final int index) {
		MainController.pendingIndex = index;
		FileListPicker flp = new FileListPicker(this.getContext(),null);
		flp.showFiltered(true,new String[]{"wav","mp3","mid"},new FolderCallback(){ 
			public void onFolderChosen(final Vector<String> filenames){
				for(int i=0;i<filenames.size();i++) {
					copySound(filenames.elementAt(i), index);
				}
				// Saving and refreshing happen only when something was picked.
				if(filenames.size()>0){
					MainController.saveSounds();
					instance.thumbGrid.refresh();
				}
			}
		});
	}
	
	/**
	 * Copies one file into the project's sounds directory and inserts its name, together with the
	 * selected folder's index, at the same position in both parallel vectors so they stay aligned.
	 */
	private void copySound(String filename, int index) {
		try{
			MainController.pendingIndex = index;
			File file = new File(filename);
			String actualFilename = file.getName();
			MainController controller = MainController.instance;
			
			//Make a new name if same name exists.
			for(int i=0;i<controller.soundNames.size();i++){
				if(controller.soundNames.elementAt(i).equalsIgnoreCase(actualFilename)){
					actualFilename = "copy_" + actualFilename;
					i=-1;
				}
			}
			FileInputStream fin = new FileInputStream(file);
			try {
				// The stream is closed in finally even when the copy throws; any failure lands in
				// the outer catch before the vectors change.
				FileUtil.copyStream(fin, MainController.getRomPath() + "material/sounds/" + actualFilename);
			} finally {
				fin.close();
			}

			// An index equal to the size appends; anything smaller inserts, shifting later entries
			// in both vectors together.
			if(MainController.pendingIndex==controller.soundNames.size()){
				controller.soundNames.addElement(actualFilename);
				controller.soundFolderIndexes.addElement(new Integer(instance.getSelectedFolderIndex()));
			} else {
				controller.soundNames.insertElementAt(actualFilename, MainController.pendingIndex);
				controller.soundFolderIndexes.insertElementAt(new Integer(instance.getSelectedFolderIndex()), MainController.pendingIndex);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * index is where new sounds go. Which entries appear depends on the region code and on
	 * shouldShowNotice, and the position of the chosen entry is the switch value, so the lists
	 * must keep this order.
	 */
	final void showAddMenu(final int index) {
		String[] strs;
		
		// With region code 2 only the import entry is offered.
		if(MainController.getRegionCode() == 2) {
			strs = new String[]{
				    LocalizedStrings.importLabel + (" (" +LocalizedStrings.supportedFormatsLabel + ": .wav .mp3 .mid)"),
			};
		} else if (MainController.shouldShowNotice()) {
			strs = new String[]{
			    LocalizedStrings.importLabel + (" (" +LocalizedStrings.supportedFormatsLabel + ": .wav .mp3 .mid)"),
			    LocalizedStrings.cloudShareLabel,
				LocalizedStrings.copyFromTeamSpace + LocalizedStrings.teamLabel,
				LocalizedStrings.sharedDownloadLabel + LocalizedStrings.teamLabel
			};
		} else {
			strs = new String[]{
				    LocalizedStrings.importLabel + (" (" +LocalizedStrings.supportedFormatsLabel + ": .wav .mp3 .mid)"),
					LocalizedStrings.cloudShareLabel
			};
		}
		DialogBuilder.createUntitledNumberedList(this.getContext(), strs,
			new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch(which) {
                    case 0: //Import...
                        importSounds(index);
                        break;
                    // The numeric arguments to UgcListPanel are passed through unchanged, along
                    // with the insertion index.
                    case 1://Share from cloud...
                    	UgcListPanel ugcListPanel = new UgcListPanel(MainController.mainActivity,7,1,index);
                    	ugcListPanel.loadList(true);
                    	new MessageSheet(MainController.mainActivity,ugcListPanel,false,LocalizedStrings.cloudTitle + LocalizedStrings.cloudTitleSuffix).show();
                    	break;
                    // Entries 2 and 3 share one download call and differ only in downloadShared.
                    case 2:
                    case 3://Download from team or shared...
            			boolean downloadShared = (which == 3);
            			ProjectResourceTask.downloadResource("音乐", TeamInfo.load(MainController.instance.romPath + "inteam.txt"),
            					downloadShared, new ResultCallback() {
        					public void onResult(final Object resultObject) {
        						// The result is treated as a file name inside the temp directory
        						// and copied in only when entry 2 was chosen; the temp directory
        						// is cleared after the copy and save.
        						if(which==2){
        							final String filename = (String)resultObject;
        							copySound(LocalizedStrings.tempDir + filename, index);
        							MainController.saveSounds();
        							instance.thumbGrid.refresh();
        							//////////////////////////Destroy material from temp directory/////////////////////////
        							GameUtils.deleteContents(LocalizedStrings.tempDir);
        						}
        					}
            			});
            			break;
                    }//end switch
                }
            }
        ).show();
	}
	
	/**
	 * Grid of play buttons for the selected folder; thumbIndex is always an offset within that
	 * folder.
	 */
	static class SoundGrid extends ThumbPanel {
		final SoundPanel panel;
		SoundGrid(SoundPanel sp, Context context, int mode, boolean captionEnabled, 
				boolean pickerMode, boolean canAddMore, boolean reorderSupport) {
			super(context, mode, captionEnabled, pickerMode, canAddMore, reorderSupport);
			panel = sp;
		}
		
		@Override
		protected void onAddRequested() {
			// Adding from the grid appends at the end of the selected folder: its first index plus
			// its count.
			panel.showAddMenu(panel.getSelectedFolderFirstContentIndex() +
					panel.getSelectedFolderContentCount());
		}
		
		/**
		 * Each thumbnail is a background image under a play/stop button. The button's tag is 0
		 * while idle, showing play, and 1 while playing, showing stop.
		 */
		@Override
		protected View getThumbView(final int thumbIndex) {

			FrameLayout frame = new FrameLayout(getContext());
			
			FrameLayout.LayoutParams layoutParams =  
				new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			ImageView imgBack = WidgetFactory.createRoundedView(getContext(),0.0F, 0.0F, 
				LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny);
			imgBack.setImageBitmap(MainController.canvasBackgroundBitmap);
			final ImageView imgPlay = WidgetFactory.createRoundedView(getContext(),
					0.0F, 0.0F, 
					LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
			imgPlay.setTag(new Integer(0));
			imgPlay.setImageBitmap(panel.playIcon);
			imgPlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	if(((Integer)imgPlay.getTag()).intValue()==0) {
                    	imgPlay.setTag(new Integer(1));
                    	imgPlay.setImageBitmap(instance.stopIcon);
                    	try {
                    		// Any other sound that is playing is stopped and its button is set
                    		// back to play, which keeps the shared player to one sound at a time.
                    		if(panel.player!=null) {
	                    		panel.player.stop();
	                    		panel.player.release();
	                    		panel.player = null;
                    		}
                    		if(panel.playingView!=null) {
                    			panel.playingView.setTag(new Integer(0));
                    			panel.playingView.setImageBitmap(instance.playIcon);
                    			panel.playingView = null;
                    		}
                    		
                    		panel.playingView = imgPlay;
                            panel.player = new MediaPlayer();
                            panel.player.setLooping(false);
                            // When playback ends, the player is released and this button goes back
                            // to idle.
                            panel.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                            {
                                public void onCompletion(MediaPlayer player)
                                {
                                	panel.player.stop();
                                	panel.player.release();
                                	panel.player=null;
                                	imgPlay.setTag(new Integer(0));
                                	imgPlay.setImageBitmap(instance.playIcon);
                                	panel.playingView = null;
                                }
                            } );
            				// The file is looked up when the button is clicked, from the folder
            				// selected at that moment plus this thumbnail's offset.
            				String filePath = MainController.getRomPath() + "material/sounds/" 
            					+ MainController.instance.soundNames.elementAt(panel.getSelectedFolderFirstContentIndex() + thumbIndex);
            		
                            panel.player.setDataSource(filePath);
                            panel.player.prepare();
                            panel.player.start();
                        } 
                        catch (Exception ex){
                        	ex.printStackTrace();
                        	if(panel.player!=null) {
                        		panel.player.release();
                        		panel.player = null;
                        	}
                        	imgPlay.setTag(new Integer(0));
                        	imgPlay.setImageBitmap(instance.playIcon);
                        	panel.playingView = null;
                        } 
                	} else {
                		// Tag 1 means this button owns the shared player, so it is stopped and
                		// cleared.
                		panel.player.stop();
                		panel.player.release();
                		panel.player = null;
                		imgPlay.setTag(new Integer(0));
                    	imgPlay.setImageBitmap(instance.playIcon);
                    	panel.playingView = null;
                	}
                }
			});
			frame.addView(imgBack, layoutParams);
			frame.addView(imgPlay, layoutParams);
	        return frame;
		}
		
		@Override
		protected String getThumbName(int thumbIndex) {
			// The caption shows the absolute index, e.g. "5: drum.wav".
			int index = panel.getSelectedFolderFirstContentIndex() + thumbIndex;
			return index + ": " + MainController.instance.soundNames.elementAt(index);
		}
		
		@Override
		protected int getThumbCount() {
			return panel.getSelectedFolderContentCount();
		}
		
		/**
		 * newSequence only covers the selected folder. It is laid over an identity permutation of
		 * all sounds. Example: first index 2, five sounds, newSequence [1,0] gives [0,1,3,2,4].
		 * Null folders keep every sound's folder.
		 */
		@Override
		public void onTouch(int[] newSequence, int kind) {
			int[] newAllSequence = new int[MainController.instance.soundNames.size()];
			for(int i=0;i<MainController.instance.soundNames.size();i++)newAllSequence[i]=i;
			for(int i=0;i<newSequence.length;i++) {
				newAllSequence[panel.getSelectedFolderFirstContentIndex() + i] = 
					panel.getSelectedFolderFirstContentIndex() + newSequence[i];
			}
			panel.reorderContents(newAllSequence,null);
			panel.thumbGrid.refresh();
		}
		
		@Override
		protected void onItemSelected(int thumbIndex) {
		}
		
		@Override
		protected void onItemClicked(final int thumbIndex) {
			// Absolute index of the clicked sound, captured for every menu action below.
			final int index = panel.getSelectedFolderFirstContentIndex() + thumbIndex;
        	final int region = MainController.getRegionCode();
			String[] items;
			// Which menu entries appear depends on the region code; the upload entry, case 5,
			// appears only when shouldShowNotice is true and region code 2 does not apply.
			if(region == 2) {
				items = new String[] {
						LocalizedStrings.insert,
						LocalizedStrings.rename,
						LocalizedStrings.replace,
						LocalizedStrings.moveTo,
						LocalizedStrings.deleteLabel,
				};
			} else if (MainController.shouldShowNotice()) {
				items = new String[] {
						LocalizedStrings.insert,
						LocalizedStrings.rename,
						LocalizedStrings.replace,
						LocalizedStrings.moveTo,
						LocalizedStrings.deleteLabel,
						LocalizedStrings.uploadLabel + LocalizedStrings.teamLabel
				};
			} else {
				items = new String[] {
						LocalizedStrings.insert,
						LocalizedStrings.rename,
						LocalizedStrings.replace, 
						LocalizedStrings.moveTo,
						LocalizedStrings.deleteLabel
				};
			}
			DialogBuilder.createUntitledNumberedList(this.getContext(), items,
					new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    switch(which) {
		                    case 0://Insert..
		                    	panel.showAddMenu(index);
		                    	break;
		                    case 1://Rename...
		                		String oldname = MainController.instance.soundNames.elementAt(index);
		                        // The prompt is prefilled with the name minus its last four
		                        // characters, and the same four characters are appended again on
		                        // OK, so the extension is kept. Example: "drum.wav" shows "drum".
		                        DialogBuilder newname = DialogBuilder.createPrompt( getContext(), 
        		                		oldname.substring(0, oldname.length() - 4), 
        		                		new DialogInterface.OnClickListener() {
        			                        public void onClick(DialogInterface newDialog, final int newWitch) {
        			                            switch(newWitch) {
        			                            // -1 is DialogInterface.BUTTON_POSITIVE; empty input
        			                            // is ignored.
        			                            case -1://OK
        			                                if(DialogBuilder.getInputText(newDialog).length() > 0) {
        			                                	String ext = oldname.substring(oldname.length()-4);
        			                                	// The caption is changed only when MainController
        			                                	// accepts the rename.
        			                                	if(MainController.renameSound(index, DialogBuilder.getInputText(newDialog)+ext)){
        			                                		setThumbName(
        			                                				thumbIndex
                			                						,DialogBuilder.getInputText(newDialog)+ext);
	        			                                }
        		                                }
        		                                break;
        		                            }//end inner switch
        		                        }
        		                    });
		                    	newname.show();
		                    	break;
		                    case 2://Replace...
		                    	// pendingIndex marks the entry being replaced; the callback reads
		                    	// it back.
		                    	MainController.pendingIndex = index;
		                    	new FileListPicker(getContext(), null).showFiltered(false, new String[]{"wav","mp3","mid"}, new FolderCallback() {
		                    		public void onFolderChosen(final Vector<String> filenames) {
		                    			for(int i=0;i<filenames.size();i++) {
		                    				try {
		                    					File file = new File(filenames.elementAt(i));
		                    					String actualFilename = file.getName();
		                    					MainController controller = MainController.instance;
		                    					//Refuse a name that already exists.
		                    					for(int j=0;j<controller.soundNames.size();j++) {
		                    						if(controller.soundNames.elementAt(j).equalsIgnoreCase(actualFilename)) {
		                    							DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.nameExists).show();
		                    							return;
		                    						}
		                    					}
		                    					FileInputStream fin = new FileInputStream(file);
		                    					try {
		                    						FileUtil.copyStream(fin, MainController.getRomPath() + "material/sounds/" + actualFilename);
		                    					} finally {
		                    						fin.close();
		                    					}
		                    					// The new file is copied before the old one is
		                    					// deleted. Only the name changes, so the sound keeps
		                    					// its position and folder.
		                    					FileUtil.deleteFile(MainController.getRomPath() + "material/sounds/"
		                    							+ controller.soundNames.elementAt(MainController.pendingIndex));
		                    					controller.soundNames.setElementAt(actualFilename, MainController.pendingIndex);
		                    					MainController.saveSounds();
		                    					instance.thumbGrid.refresh();
		                    				} catch(Exception e) {
		                    					e.printStackTrace();
		                    				}
		                    			}
		                    		}
		                    	});
		                    	break;
		                    case 3://Move to group...
		                    	String[] folders = new String[panel.contentList.getFolderCount()];
		                    	for(int i = 0;i < panel.contentList.getFolderCount();i++)
		                    		folders[i] = panel.contentList.getFolderName(i);
		                        DialogBuilder grps = DialogBuilder.createUntitledNumberedList( 
		                        		getContext(), 
		                        		folders, 
		                        		new DialogInterface.OnClickListener() {
					                        public void onClick(DialogInterface newDialog, final int newWitch) {
				                                if(newWitch < 0){
				                                	//Cancel, do nothing.
				                                }else if(newWitch == panel.contentList.getSelectedFolderIndex()){
				                                	//Equal to current folder, do nothing.
				                                }else{
				                                	// The moved sound goes to the end of the target
				                                	// folder. Its old slot is removed first, so a target
				                                	// past it shifts down by one. Example: folders
				                                	// [0,0,1,1], moving index 0 to folder 1: the end is
				                                	// 4, the order becomes [1,2,3,0] and the folders
				                                	// [0,1,1,1]. Moving index 3 to folder 0 gives
				                                	// [0,1,3,2] with folders [0,0,0,1].
				                                	int newSelectedIndex = panel.getClickedContentIndex();
				                                	int[] newSequence = new int[panel.getAllContentCount()];
				                                	int[] newFolders = new int[panel.getAllContentCount()];
				                                	
				                                	Vector<Integer> newSequenceVector = new Vector<Integer>();
				                                	for(int moveIndex=0;moveIndex<panel.getAllContentCount();moveIndex++)
				                                		newSequenceVector.addElement(moveIndex);
				                                	
				                                	int newSelectedFolderIndex = 
				                                		panel.firstContentIndexOfFolder(newWitch) + 
				                                		panel.countContentInFolder(newWitch); 
				                                	
				                                	newSequenceVector.removeElementAt(newSelectedIndex);
				                                	if(newSelectedFolderIndex <= newSelectedIndex){
				                                		newSequenceVector.insertElementAt(newSelectedIndex, newSelectedFolderIndex);
				                                	}else if(newSelectedFolderIndex > newSelectedIndex){
				                                		newSequenceVector.insertElementAt(newSelectedIndex, newSelectedFolderIndex - 1);
				                                	}

				                                	// Only the moved sound takes the new folder; the
				                                	// rest keep their own, so the folder vector stays
				                                	// sorted.
				                                	for(int i=0;i<panel.getAllContentCount();i++){
				                                		newSequence[i] = newSequenceVector.elementAt(i);
				                                		if(newSequence[i] == newSelectedIndex){
				                                			newFolders[i] = newWitch;
				                                		}else{
				                                			newFolders[i] = panel.getFolderOfContent(newSequence[i]);
				                                		}
				                                	}
				                                	panel.reorderContents(newSequence,newFolders);
				                                	panel.thumbGrid.refresh();
				                                }
					                        }
					                    }
		                        	);
		                    	grps.show();
		                    	break;
		                    case 4://Delete..
		                    	DialogBuilder.createAlert( 
		                    			getContext(), 
		                    			new DialogInterface.OnClickListener() {
					                        public void onClick(DialogInterface newDialog, final int newWitch) {
				                                switch(newWitch) {
				                                // -1 is the positive button; only that deletes.
				                                case -1://yes
				                                	MainController.deleteSound(index);
				                                	refresh();
				                                	break;
				                                case -2: //Cancel
				                                case -3: //Other
				                                	break;
				                                }//end switch
					                        }
					                    }
		                        	).show();
		                    	break;
		                    case 5://Upload to team
		                    	// Uploading needs team info to exist; otherwise a message is
		                    	// shown. The result callback is empty.
		                    	if(TeamInfo.exists()){
		                    		ProjectResourceTask.uploadFile("音乐",
		                    				MainController.getRomPath() + "material/sounds/" + MainController.instance.soundNames.elementAt(index),
		                    				new ResultCallback() {
		                    					public void onResult(Object resultObject)
		                    					{
		                    						
		                    					}
		                    				});
		                    	}else{
		                    		DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.msgNotInTeam).show();
		                    	}
		                    	break;
		                    }//end switch
		                }
		            }
				).show();
		}
	}
	
	/**
	 * newFolders may be null, as in grid drag reordering.
	 */
	final void reorderContents(final int[] newSequence, final int[] newFolders) {
		MainController.resortSounds(newSequence,newFolders);
	}
	
	public final int getSelectedFolderIndex() {
		return contentList.getSelectedFolderIndex();
    }
    
    /**
     * On first use the folder file is created and saved with one default folder at index 0. After
     * that, path, load and refresh run every time, so the grid matches the loaded folders.
     */
    public void loadFolderFile() {
    	String folderFile = MainController.getRomPath()	+ "material/sounds/soundsfolder.dat";
    	File folderFileFile = new File(folderFile);
    	if(!folderFileFile.exists()){
			try{
				folderFileFile.createNewFile();
			}catch(Exception e){
				e.printStackTrace();
			}
			contentList.clear();
			contentList.requestAddFolder(LocalizedStrings.defaultFolderName,0);
			contentList.setFilePath(folderFile);
			contentList.save();
		}
    	contentList.setFilePath(folderFile);
    	contentList.load();
    	contentList.refreshViews();
    	thumbGrid.refresh();
    }
    
    
    /**
     * Shared across all thumbnails and the folder view. Null when nothing is playing, and
     * playingView is the button showing stop.
     */
    MediaPlayer player;
    ImageView playingView;
}
