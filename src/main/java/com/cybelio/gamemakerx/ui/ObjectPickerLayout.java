/*
 * Shows a full-screen overlay for picking game objects or map layers. The left tab pair chooses
 * object or layer, and the right pair chooses the internal content lists or the scenes as source.
 * The embedded GalleryPicker reads this tab state on every query for folder counts, titles, item
 * ids and views. Scene item ids are shifted by 10^18 into one global id space for the gallery,
 * while the selection vectors keep local ids. configure resets the selection and tabs and shows
 * the panel, closePanel hands back-press handling to the owner and detaches it, and subclasses
 * react through onItemAdded, onItemRemoved and restoreSelection.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.options.TileLayerScreen;
import com.cybelio.gamemakerx.property.editor.StateListScreen;

import java.util.Vector;

public abstract class ObjectPickerLayout extends RelativeLayout implements BackPressListener {

	private final BackPressListener owner; // parent, restored as back handler on close

	protected final Button firstTab, secondTab;
	private final Button thirdTab, fourthTab;
	private final LinearLayout leftDivider, rightDivider;
	
	public final GalleryPicker objectList;
	
	/**
	 * Four parallel vectors describing the current selection; onItemDeselected removes the same
	 * index from all of them. Ids are stored in local form, with the 10^18 offset removed.
	 */
	private final Vector<Long> selectedIds= new Vector<Long>();
	private final Vector<Integer> selectedFromTypes= new Vector<Integer>();
	private final Vector<Integer> selectedFirstValues= new Vector<Integer>();
	private final Vector<Integer> selectedSecondValues= new Vector<Integer>();
	
	public ObjectPickerLayout(Context context, BackPressListener owner) {
		super(context);
		
		this.owner= owner;
		
		setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
		setVisibility(INVISIBLE);
		// The empty listener makes the overlay clickable, so taps on its background are consumed
		// instead of reaching the views beneath it.
		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		
		// left pair of tabs
		int tabWidth= (LayoutMetrics.screenWidth - LayoutMetrics.marginSmall*4 - LayoutMetrics.marginLarge) / 4;
		// tabWidth above fits four tabs after four small margins and one large one, e.g. width
		// 1080, marginSmall 10, marginLarge 40 gives (1080-40-40)/4 = 250.
		int xPos= LayoutMetrics.marginSmall;
		int yPos= LayoutMetrics.marginMedium;
		firstTab= WidgetFactory.createTwoStateButton(context, LocalizedStrings.object, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(firstTab, xPos, yPos, tabWidth, LayoutMetrics.buttonHeight);
		firstTab.setSelected(true);
		// The divider is raised first and the chosen tab after it, so the selected tab draws over
		// the line. refreshList is needed because every gallery query depends on which tabs are
		// selected.
		firstTab.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!firstTab.isSelected()) {
					firstTab.setSelected(true);
					secondTab.setSelected(false);
					leftDivider.bringToFront();
					firstTab.bringToFront();
					refreshList();
				}
			}
		});
		addView(firstTab);

		xPos+= LayoutMetrics.marginSmall + tabWidth;
		secondTab= WidgetFactory.createTwoStateButton(context, LocalizedStrings.layer, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(secondTab, xPos, yPos, tabWidth, LayoutMetrics.buttonHeight);
		secondTab.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!secondTab.isSelected()) {
					firstTab.setSelected(false);
					secondTab.setSelected(true);
					leftDivider.bringToFront();
					secondTab.bringToFront();
					refreshList();
				}
			}
		});
		addView(secondTab);
		
		// right pair of tabs
		xPos= LayoutMetrics.screenWidth/2 + LayoutMetrics.marginSmall;
		thirdTab= WidgetFactory.createTwoStateButton(context, LocalizedStrings.internalTabText, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(thirdTab, xPos, yPos, tabWidth, LayoutMetrics.buttonHeight);
		thirdTab.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!thirdTab.isSelected()) {
					// Switching the source re-enables both left tabs.
					firstTab.setEnabled(true);
					secondTab.setEnabled(true);

					thirdTab.setSelected(true);
					fourthTab.setSelected(false);

					rightDivider.bringToFront();
					thirdTab.bringToFront();
					refreshList();
				}
			}
		});
		addView(thirdTab);

		xPos+= LayoutMetrics.marginSmall + tabWidth;
		fourthTab= WidgetFactory.createTwoStateButton(context, LocalizedStrings.scene, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(fourthTab, xPos, yPos, tabWidth, LayoutMetrics.buttonHeight);
		fourthTab.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!fourthTab.isSelected()) {
					firstTab.setEnabled(true);
					secondTab.setEnabled(true);

					thirdTab.setSelected(false);
					fourthTab.setSelected(true);

					rightDivider.bringToFront();
					fourthTab.bringToFront();
					refreshList();
				}
			}
		});
		addView(fourthTab);
		
		// dividers under the tab pairs
		yPos+= LayoutMetrics.buttonHeight;
		// The divider is placed inside the last lineThickness pixels of the tab row, so whichever
		// tab is brought to front covers its own part of the line.
		int lineThickness= 2;
		leftDivider= new LinearLayout(getContext());
		leftDivider.setBackgroundColor(GameUtils.rotateRight8(0xff));
		GameUtils.alignViewTopLeft(leftDivider, 0, yPos-lineThickness, LayoutMetrics.screenWidth/2, lineThickness);
		addView(leftDivider);
		
		rightDivider= new LinearLayout(getContext());
		rightDivider.setBackgroundColor(GameUtils.rotateRight8(0xff));
		GameUtils.alignViewTopLeft(rightDivider, LayoutMetrics.screenWidth/2, yPos-lineThickness, LayoutMetrics.screenWidth/2, lineThickness);
		addView(rightDivider);
		
		// The first and third tabs start above the dividers.
		firstTab.bringToFront();
		thirdTab.bringToFront();
		
		// main picker area
		int height= LayoutMetrics.screenHeight - yPos;
		// The picker fills the screen below the tab row, at height screenHeight - yPos.
		objectList= new GalleryPicker(context, height, true, null) {
			@Override
			protected Bitmap getHintBitmap() {
				return null;
			}

			@Override
			public long getItemId(int folder, int idx) {
				// itemId stays -1 when no tab combination matches, and toGlobalId passes -1
				// through unchanged.
				long itemId= -1;
				if (!thirdTab.isSelected()) {
					if (fourthTab.isSelected()) { // scenes
						if (firstTab.isSelected()) { // content
							itemId= MainController.SceneGetObjectsID(folder)[idx];
						}
						else if (secondTab.isSelected()) { // tiles
							itemId= MainController.SceneGetLayersID(folder)[idx];
						}
					}
				}
				else { // content or tiles
					if (firstTab.isSelected())
						itemId= StateListScreen.instance.contentList.getContentID(folder, idx);
					else if (secondTab.isSelected())
						itemId= TileLayerScreen.instance.contentList.getContentID(folder, idx);
				}

				// scene items are offset by 10^18 to keep them apart from internal ones
				return toGlobalId(itemId, getFromType());
			}
			
			@Override
			public int getThumbCountForFolder(int folder) {
				int count= 0;
				// Folder -1 has no items.
				if (folder == -1) return 0;
				
				if (firstTab.isSelected()) {
					if (thirdTab.isSelected())
						count= StateListScreen.instance.contentList.getContentCount(folder);
					else if (fourthTab.isSelected())
						count= MainController.SceneGetObjectsID(folder).length;
				}
				else if (secondTab.isSelected()) {
					if (thirdTab.isSelected())
						count= TileLayerScreen.instance.contentList.getContentCount(folder);
					else if (fourthTab.isSelected())
						count= MainController.SceneGetLayersID(folder).length;
				}
				
				return count;
			}
			
	        @Override
	        public boolean isInitiallySelected(int itemIdx) {
	        	if (selectedIds.size() == 0 && itemIdx == 0)
	        		return true; // first folder is selected by default when nothing is selected
	        	
	        	// selected if it holds a previously selected id
	        	for (int count= getThumbCountForFolder(itemIdx), i= 0; i < count; i++) {
	        		// The gallery id is reduced to local form to match selectedIds, e.g.
	        		// 1000000000000000005 becomes 5. Each folder costs item count times selection
	        		// size comparisons.
	        		long itemId= toLocalId(getItemId(itemIdx, i));
	        		for (int j= 0; j < selectedIds.size(); j++)
	        			if (itemId == selectedIds.elementAt(j))
	        				return true;
	        	}
	    		return false;
	        }
	        
			@Override
			public int getFolderCount() {
				int count= 0;
				if (!thirdTab.isSelected()) {
					if (fourthTab.isSelected()) { // scenes
						if (firstTab.isSelected()) { // content
							count= MainController.SceneGetCount();
						}
						else if (secondTab.isSelected()) { // tiles
							count= MainController.SceneGetCount();
						}
					}
				} else { // content or tiles
					if (firstTab.isSelected())
						count= StateListScreen.instance.contentList.getFolderCount();
					else if (secondTab.isSelected())
						count= TileLayerScreen.instance.contentList.getFolderCount();
				}
				return count;
			}
	
			@Override
			public String getFolderTitle(int idx) {
				String title= null;
				
				if (!thirdTab.isSelected()) {
					if (fourthTab.isSelected()) { // scenes
						if (firstTab.isSelected()) { // content
							title= MainController.SceneGetName(idx);
						}
						else if (secondTab.isSelected()) { // tiles
							title= MainController.SceneGetName(idx);
						}
					}
				} else { // content or tiles
					if (firstTab.isSelected())
						title= StateListScreen.instance.contentList.getFolderName(idx);
					else if (secondTab.isSelected())
						title= TileLayerScreen.instance.contentList.getFolderName(idx);
				}

				return title;
			}

			@Override
			public String getItemLabel(long itemId) {
				long localId= toLocalId(itemId);
				// Ids below 10^18 are internal objects; e.g. 1000000000000000007 is scene object 7
				// and is named through SceneGetGameObjectName(7).
				if (itemId < 1000000000000000000L) // non-scene object
					return MainController.GameObjectGetName(localId);
				return MainController.SceneGetGameObjectName((int)localId);
			}

			@Override
			public View createItemView(long itemId) {
				long localId= toLocalId(itemId);
				if (itemId < 1000000000000000000L) { // non-scene object
					// A result of 0 from GameObjectIsMaplayer selects the object list's view, and
					// anything else selects the tile layer list's view.
					if (MainController.GameObjectIsMaplayer(localId) == 0)
						return StateListScreen.instance.contentList.createContentView(localId);
					return TileLayerScreen.instance.contentList.createContentView(localId);
				}
				// scene object
				long typeId= MainController.SceneGetGameObjectType((int)localId);
				if (MainController.GameObjectIsMaplayer(typeId) == 0)
					return StateListScreen.instance.contentList.createContentView(typeId);
				return TileLayerScreen.instance.contentList.createContentView(typeId);
			}

			@Override
			protected void closeGallery() {
				// After the gallery closes, the whole overlay is removed too.
				super.closeGallery();
				
				// remove dlg
				closePanel();
			}
			
			@Override
			public void onItemDeselected(long itemId) {
				// A linear search finds the first matching local id. If the id is not selected,
				// nothing is removed, and if it appears twice, only the first entry goes.
				itemId= toLocalId(itemId);
				int idx;
				for(idx= 0; idx < selectedIds.size(); idx++)
					if (itemId == selectedIds.elementAt(idx))
						break;
				if (idx < selectedIds.size()) {
					selectedIds.removeElementAt(idx);
					selectedFromTypes.removeElementAt(idx);
					selectedFirstValues.removeElementAt(idx);
					selectedSecondValues.removeElementAt(idx);
				}

				// Subclasses are told about the removal only when a source tab is selected.
				if (thirdTab.isSelected() || fourthTab.isSelected())
					onItemRemoved(itemId);
			}
			
			@Override
			public void onItemSelected(long itemId, int xOff, int yOff) {
				// The same local id is appended to each vector, with from type 0 for the internal
				// source and 2 for scenes.
				itemId= toLocalId(itemId);
				selectedIds.addElement(itemId);
				selectedFirstValues.addElement(xOff);
				selectedSecondValues.addElement(yOff);
				
				if (thirdTab.isSelected()) {
					selectedFromTypes.addElement(0); // internal
					onItemAdded(itemId, 0, xOff, yOff);
				} else if (fourthTab.isSelected()) {
					selectedFromTypes.addElement(2); // scene
					onItemAdded(itemId, 2, xOff, yOff);
				}
			}

        	@Override
        	public void onConfirm(long[] itemIds, int[] view_type) {
        		// Converts the passed ids to local form in place and copies the view types. The
        		// gallery is closed before the subclass receives the stored selection vectors.
        		Vector<Integer> restored_types= new Vector<Integer>();
        		for (int i= 0; i < itemIds.length; i++) {
        			itemIds[i]= toLocalId(itemIds[i]);
        			restored_types.addElement(view_type[i]);
        		}
        		closeGallery();
        		
        		restoreSelection(selectedIds, restored_types,
        				selectedFromTypes, selectedFirstValues, selectedSecondValues);
        	}
		};
		
		GameUtils.alignViewTopLeft(objectList, 0, yPos, LayoutMetrics.screenWidth, height);
		addView(objectList);
		// Colours the folder strip after it has been added.
		objectList.folderScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
	}

	/**
	 * Gives 0 for the internal source, 2 for scenes and -1 when neither right tab is selected.
	 */
	private int getFromType() {
		if (thirdTab.isSelected())
			return 0; // internal object
		return fourthTab.isSelected() ? 2 : -1; // scene or error
	}

	/**
	 * -1 passes through unchanged, and ids at or above 10^18 lose the offset, e.g.
	 * 1000000000000000042 gives 42.
	 */
	private long toLocalId(long itemId) {
		if (itemId == -1) return -1;
		return itemId < 1000000000000000000L ? itemId : itemId - 1000000000000000000L;
	}

	public abstract void onItemRemoved(long itemId);

	public abstract void onItemAdded(long itemId, int view_type, int xOff, int yOff);

	public abstract void restoreSelection(Vector<Long> selectedIds, Vector<Integer> restoredTypes,  Vector<Integer> fromTypes, Vector<Integer> xOffs, Vector<Integer> yOffs);
	
	/**
	 * Type 0 keeps the id, type 2 adds 10^18 (42 becomes 1000000000000000042), and any other type
	 * gives -1.
	 */
	private long toGlobalId(long itemId, int type) {
		if (itemId == -1) return -1;
		return type == 0 ? itemId : type == 2 ? (itemId + 1000000000000000000L) : -1;
	}
	
    /**
     * Restores the owner as back handler before detaching and hiding, then lets the controller
     * decide on an interstitial.
     */
    private void closePanel() {
    	MainController.instance.backHandler= owner;
    	MainController.instance.removeChildView(this);
    	setVisibility(INVISIBLE);
    	MainController.instance.maybeShowInterstitial();
	}

	/**
	 * The gallery re-reads folder count and titles, which depend on the current tabs.
	 */
	private void refreshList() {
		objectList.rebuildFolderTabs();
	}

	/**
	 * Must be called to open the panel. It sets tab visibility, enabled and selected state from
	 * the flags, clears the previous selection, reconfigures the gallery and shows the overlay on
	 * top.
	 */
	public void configure(boolean disableAll,
			boolean disableMapFolder,
			boolean disableMapThumbs,
			boolean disableSceneFolder,
			boolean foldersDisabled,
			boolean thumbsDisabled,
			int maxSelectable) {
	
		// third and fourth tabs are shown only when neither is disabled
		if (!disableMapThumbs && !disableSceneFolder) {
			thirdTab.setVisibility(VISIBLE);
			fourthTab.setVisibility(VISIBLE);
		} else {
			thirdTab.setVisibility(INVISIBLE);
			fourthTab.setVisibility(INVISIBLE);			
		}
		
		
		// When disableAll is set, the second tab is selected instead of the first.
		firstTab.setEnabled(!disableAll);
		secondTab.setEnabled(!disableMapFolder);
		
		if (!disableAll) {
			firstTab.setSelected(true);
			secondTab.setSelected(false);
		} else {
			firstTab.setSelected(false);
			secondTab.setSelected(true);
		}
		
		thirdTab.setEnabled(!disableMapThumbs);
		if (thirdTab.isEnabled())
			thirdTab.setSelected(true);
		fourthTab.setEnabled(!disableSceneFolder);
		if (!thirdTab.isEnabled() && fourthTab.isEnabled())
			fourthTab.setSelected(true);

		thirdTab.setSelected(true);
		fourthTab.setSelected(false);
		
		// With the selection empty, isInitiallySelected marks folder 0.
		selectedIds.removeAllElements();
		selectedFromTypes.removeAllElements();
		selectedFirstValues.removeAllElements();
		selectedSecondValues.removeAllElements();
			
		// Passes the folder and thumbnail limits and maxSelectable to the gallery.
		objectList.showUnlimited(foldersDisabled, thumbsDisabled, maxSelectable, null, null);	
		// The panel handles back presses while open. The parent check adds it to the controller
		// only on the first configure, so reopening does not add it twice.
		MainController.instance.backHandler= this;
    	setVisibility(VISIBLE);
    	if (getParent() == null)
    		MainController.instance.addView(this);
    	bringToFront();
    }

	@Override
	public boolean backPressed() {
    	// closePanel already restores the owner as back handler.
    	closePanel();

    	MainController.instance.backHandler = owner;
        return false;
	}
}
