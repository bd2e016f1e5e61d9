/*
 * A full-screen picker for choosing and editing one action (type 3) or one trigger (type 4) of a
 * game object's behavior. showAction or showTrigger sets the type, builds the category tabs,
 * restores the stored selection and shows the view. A category tab fills the item row from id
 * tables that must line up with the button order. An item button opens an EventElementView editor
 * in the detail panel. OK copies the edited element back through MainController and closes; Cancel
 * and back close without saving. Every dispatch on type sends 3 to the action methods and 4 to the
 * trigger methods.
 */
package com.cybelio.gamemakerx.create.component.event;

import com.cybelio.gamemakerx.LayoutMetrics;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class BehaviorPickerView extends RelativeLayout implements BackPressListener
{
	/**
	 * Static handle set by the constructor, so it points at the most recently built picker.
	 */
	public static BehaviorPickerView instance;

	/**
	 * Category tabs in folder order; the index in this vector is the folder index that the id
	 * tables and populate methods use.
	 */
	private final Vector<Button> categoryButtons = new Vector<Button>();
	/**
	 * Item buttons of the current folder in display order, rebuilt on each populate call, so an
	 * index here equals the column index in actionIds or triggerIds.
	 */
	private final Vector<Button> itemButtons = new Vector<Button>();
	/**
	 * Selection frame drawn over the chosen item button; selectItem re-attaches it whenever it has
	 * no parent.
	 */
	public ImageView highlight;
	
	// for condition
	private String[][] triggerDescriptions;
	/**
	 * Each row of triggerDescriptions and triggerHints is parallel to the same row of triggerIds,
	 * and populateTriggerItems reads all three at the same indices.
	 */
	private String[][] triggerHints;
	private int[][] triggerIds;
	
	// for action
	private int[][] actionIds;

	// 3: picking an action, 4: picking a trigger
	public int type;

	/**
	 * Holds the category tabs and tabBar inside the top horizontal scroller.
	 */
	private final RelativeLayout categoryPanel;
	/**
	 * Holds the item buttons, a trailing spacer and a bottom line inside the second horizontal
	 * scroller.
	 */
	private final RelativeLayout itemPanel;
	/**
	 * Holds the single current editor; its parent is the vertical ScrollView that both
	 * editor-opening methods cast to.
	 */
	private final RelativeLayout detailPanel;
	/**
	 * The editor being shown; the OK handler reads its element after updateValues has applied the
	 * edits.
	 */
	private EventElementView editor;
	
	/**
	 * Two-pixel line along the bottom of the category row. Category clicks bring it to the front,
	 * then the chosen tab, so the selected tab sits above the line.
	 */
	public LinearLayout tabBar;
	/**
	 * Passed in by showAction or showTrigger and written into freshly created elements as their
	 * first object's type.
	 */
	public long gameObjectType;

	private final Button okButton;
	private final Button cancelButton;

	{
		// Each row is one category folder and lists action ids in the same order as
		// populateActionItems adds them for that folder. findActionPosition's {row, column}
		// therefore indexes both the tab and the item button. Example: id 27 gives {2, 2}, the
		// third button of folder 2.
		actionIds = new int[][]{
				{38},
				{10, 0, 1, 31, 32, 2, 33, 37, 43},
				{3, 8, 27, 9, 20, 19},
				{6, 12, 13, 14, 11, 36, 28, 30, 41},
				{15, 21, 23},
				{26, 24, 25},
				{16, 17},
				{42}
		};

		// for trigger
		triggerIds = new int[][]{
				{1, 11, 14, 20, 16, 19},
				{12, 18, 26},
				{5}
		};

		// for trigger
		triggerDescriptions = new String[][]{
				{JNIEventElement.TRIGGER_DESCRIPTION_ONEOBJECT_STATE_RESTRICT_TRIGGER, JNIEventElement.TRIGGER_DESCRIPTION_ENVIROMENT_FLOAT_RESTRICT, JNIEventElement.TRIGGER_DESCRIPTION_ENVIROMENT_STRING_RESTRICT,
					JNIEventElement.TRIGGER_DESCRIPTION_ONEOBJECT_ANIMATION_FINISHED_TRIGGER, JNIEventElement.TRIGGER_DESCRIPTION_ONELAYER_TILE_CONNECTION_TRIGGER, JNIEventElement.TRIGGER_DESCRIPTION_ENVIROMENT_ACTIVE_SCENE}, 
				{JNIEventElement.TRIGGER_DESCRIPTION_ONEOBJECT_SHAPES_TOUCHES_TRIGGER, JNIEventElement.TRIGGER_DESCRIPTION_ENVIROMENT_TOUCHES_SCREEN, JNIEventElement.TRIGGER_DESCRIPTION_ENVIROMENT_KeyBoard }, 
				{JNIEventElement.TRIGGER_DESCRIPTION_TWOOBJECT_SHAPES_COLLIDE_SHAPES_TRIGGER}
		};

		// for trigger
		triggerHints = new String[][]{
				{JNIEventElement.TRIGGER_HINT_ONEOBJECT_STATE_RESTRICT_TRIGGER, JNIEventElement.TRIGGER_HINT_ENVIROMENT_FLOAT_RESTRICT, JNIEventElement.TRIGGER_HINT_ENVIROMENT_STRING_RESTRICT,
					JNIEventElement.TRIGGER_HINT_ONEOBJECT_ANIMATION_FINISHED_TRIGGER, JNIEventElement.TRIGGER_HINT_ONELAYER_TILE_CONNECTION_TRIGGER, JNIEventElement.TRIGGER_HINT_ENVIROMENT_ACTIVE_SCENE}, 
				{JNIEventElement.TRIGGER_HINT_ONEOBJECT_SHAPES_TOUCHES_TRIGGER, JNIEventElement.TRIGGER_HINT_ENVIROMENT_TOUCHES_SCREEN, JNIEventElement.TRIGGER_HINT_ENVIROMENT_KEYBOARD }, 
				{JNIEventElement.TRIGGER_HINT_TWOOBJECT_SHAPES_COLLIDE_SHAPES_TRIGGER}
		};	
	}

	/**
	 * Linear scan for the one selected tab; returns -1 when no tab is selected, for example before
	 * restoreSelection has run.
	 */
	private int getSelectedFolderIndex()
	{
		for( int i = 0; i < categoryButtons.size(); i++ )
		{
			Button btn = categoryButtons.elementAt( i );
			if( btn.isSelected() )
				return i;
		}

		return -1;
	}

    /**
     * Builds tab i and adds it to both categoryPanel and categoryButtons. Tab i must match row i
     * of the id table for the current type.
     */
    private void addCategoryButton( int i, String description )
    {
    	final Button button = WidgetFactory.createSimpleButton(getContext(), description);

        // Background switches between the selected and unselected folder bitmaps; both states
        // require the button to be enabled.
        StateListDrawable stlist = new StateListDrawable();    
        BitmapDrawable bgSelected = new BitmapDrawable(getContext().getResources(), MainController.folderSelectedBitmap);
		BitmapDrawable bgUnselected = new BitmapDrawable(getContext().getResources(), MainController.folderUnselectedBitmap);
        stlist.addState(new int[]{ android.R.attr.state_enabled, android.R.attr.state_selected}, bgSelected);  
        stlist.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected}, bgUnselected);      
        button.setBackground(stlist);
        
		// Text colors are paired by index with the state sets below: unselected, selected and
		// disabled. ColorStateList uses the first matching entry.
		int[] sizes = new int[]{GameUtils.rotateRight8(Dimens.color_black38), GameUtils.rotateRight8(Dimens.color_black_de), GameUtils.rotateRight8(Dimens.color_black54)};
		int[][] states = new int[][]{
		   		    	new int[]{ android.R.attr.state_enabled,-android.R.attr.state_selected}, // enabled
		   		    	new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, // selected
		   		    	new int[]{-android.R.attr.state_enabled} // disabled
		   		    };
		ColorStateList colorList = new ColorStateList(states, sizes);
		button.setTextColor(colorList);
		
		// The folder index is kept in the tag and read back by the click handler.
		button.setTag(new Integer(i));
		
		int buttonWidth = LayoutMetrics.categoryTabWidth;
		// Tabs overlap by 7.5% of the tab width per step, with the product truncated to int.
		// Example: width 100 and i = 2 give 200 - 15 = 185.
		int buttonLeft = i * buttonWidth - (int)(i * buttonWidth * 0.075f);
		int buttonTop = LayoutMetrics.categoryTabTop;
		int buttonHeight = LayoutMetrics.titleHeight - LayoutMetrics.categoryTabTop;
		GameUtils.alignViewTopLeft(button, buttonLeft, buttonTop, LayoutMetrics.categoryTabWidth, buttonHeight);
		
        button.setOnClickListener( new OnClickListener(){

			@Override
			public void onClick( View v )
			{
				// A click on the tab that is already selected does nothing, so the current editor
				// keeps its state.
				if( button.isSelected() )
					return;
				
	    		for( int i = 0; i < categoryButtons.size(); i++ )
	    			categoryButtons.elementAt( i ).setSelected( false );
				button.setSelected( true );
				tabBar.bringToFront();
				button.bringToFront();
				
				// Rebuilding the items leaves no item selected, so the first item is selected and
				// its editor opened. The first id of the folder's row matches the first button
				// because the tables follow button order.
				populateItems( (Integer)button.getTag() );
				selectItem( itemButtons.elementAt( 0 ) );
				int folderIndex = (Integer)button.getTag();
				String helpTopic = ((String[])itemButtons.elementAt( 0 ).getTag())[1];
				openEditor( type == 3 ? actionIds[folderIndex][0] : triggerIds[folderIndex][0], helpTopic );
			}
        });
        
    	categoryPanel.addView( button );
    	categoryButtons.addElement( button );
    }

	/**
	 * Returns {folder, index} for an action id, or null when no row contains it. showAction uses
	 * null to reject unsupported stored actions.
	 */
	private final int[] findActionPosition(int iAction)
	{
		for( int i = 0; i < actionIds.length; i++ )
		{
			int[] group = actionIds[i];
			for( int j = 0; j < group.length; j++ )
			{
				if( group[j] == iAction )
					return new int[]{i, j};
			}
		}
		
		// can't find!
		return null;
	}
	
	/**
	 * Picks the lookup table by the current type; any type other than 3 or 4 yields null.
	 */
	private final int[] findPosition(int iAction)
	{
		if( type == 3 )
			return findActionPosition( iAction );
		else if( type == 4 )
			return findTriggerPosition( iAction );
		else
			return null;
	}
	
	/**
	 * Same search as findActionPosition but over triggerIds; null means the id is not offered in
	 * any folder.
	 */
	private final int[] findTriggerPosition(int iTrigger)
	{
		for( int i = 0; i < triggerIds.length; i++ )
		{
			int[] group = triggerIds[i];
			for( int j = 0; j < group.length; j++ )
			{
				if( group[j] == iTrigger )
					return new int[]{i, j};
			}
		}
		
		// can't find!
		return null;
	}
	
	/**
	 * Enlarges and marks the button but does not clear other selections; callers reset the other
	 * item buttons first.
	 */
	private void selectItem( Button btn )
	{
		btn.setSelected( true );
		btn.setScaleX(1.1f);
		btn.setScaleY(1.1f);
			
		// populateItems calls removeAllViews on itemPanel, which also detaches the highlight, so
		// it is re-added after each rebuild.
		if( highlight.getParent() == null )
		{
			ViewGroup parent = (ViewGroup)btn.getParent();
			parent.addView( highlight );
		}
		// Shares the button's layout params so the frame occupies the same spot, then scales
		// slightly beyond the button's 1.1.
		highlight.setLayoutParams( btn.getLayoutParams() );
		highlight.setScaleX( 1.155f );
		highlight.setScaleY( 1.155f );
		
	}
	
	/**
	 * Replaces the detail panel's content with an editor for action iAction. The stored action is
	 * reused only when its type equals iAction; otherwise a new element of that type is created.
	 */
	private void openActionEditor(int iAction, String helpTopic)
	{
		detailPanel.removeAllViews();
		((ScrollView)detailPanel.getParent()).setScrollY( 0 );
		JNIEventElement element = MainController.GameObjectBehaviorGetActionData();
		if( element != null && element.iType == iAction )
		{
			// Both branches mark the element with iUsedForIPBehavior = 1 before it is handed to
			// the editor.
			element.iUsedForIPBehavior = 1;
			editor = EventElementView.createEditor( this, MainController.RomGetNextContentID(), element );
		}
		else
		{
			// Actions are built with a first argument of 1, while openTriggerEditor passes 0. This
			// branch asks MainController for a content id once for the element and again for the
			// editor.
			element = new JNIEventElement( 1, iAction, MainController.RomGetNextContentID() );
			element.iUsedForIPBehavior = 1;
			element.iEventObject1GameObjectType = gameObjectType;
			editor = EventElementView.createEditor( this, MainController.RomGetNextContentID(), element );
			editor.resetObjectSelection();
		}
		// The help topic and layout are set before the editor is attached to the panel.
		editor.helpTopic = helpTopic;
		editor.updateLayout();
		detailPanel.addView( editor );		
	}
	
	
	/**
	 * Builds the item row for one action folder. commandTypes, commands and helpTopics are
	 * parallel vectors, and their order per case must match the same row of actionIds. A folder
	 * index outside 0..7 adds no buttons.
	 */
	private void populateActionItems(int folderIndex)
	{
		itemPanel.removeAllViews();
		itemButtons.removeAllElements();
		
		Vector<Integer> commandTypes = new Vector<Integer>();
		Vector<String> commands = new Vector<String>();
		Vector<String> helpTopics = new Vector<String>();

		switch( folderIndex )
		{
			// BEHAVIOR
			case 0:
				commandTypes.addElement( 38 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_EXECUTE_BEHAVIOR );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_EXECUTE_BEHAVIOR );
				break;

			// OBJECT PROPERTIES
			case 1:
				commandTypes.addElement( 10 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_SETVISIBLE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_SETVISIBLE );

				commandTypes.addElement( 0 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_SET_PROPERTIES );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_SET_PROPERTIES );
				
				commandTypes.addElement( 1 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_SET_STATE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_SET_STATE );

				commandTypes.addElement( 31 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_SET_STATE_SHOW );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_SET_STATE_SHOW );
				
				commandTypes.addElement( 32 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_SET_ANIMATION_SPEED );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_SET_ANIMATION_SPEED );

				commandTypes.addElement( 2 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_SET_SPEED );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_SET_SPEED );

				commandTypes.addElement( 33 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_SET_GRAVITY_SCALE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_SET_GRAVITY_SCALE );

				commandTypes.addElement( 37 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_FLASH );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_FLASH );

				commandTypes.addElement( 43 );
				commands.addElement(JNIEventElement.DESCRIPTION_OBJECT_ADD_INTERACTIVE_GAMEOBJECT);
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_ADD_INTERACTIVE_GAMEOBJECT );
				break;

			// FORCES AND MOVEMENT
			case 2:
				commandTypes.addElement( 3 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_APPLY_FORCE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_APPLY_FORCE );

				commandTypes.addElement( 8 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_APPLY_IMPLUSE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_APPLY_IMPLUS );
				
				commandTypes.addElement( 27 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_APPLY_TORQUE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_APPLY_TORQUE );

				commandTypes.addElement( 9 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_MOVE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_MOVE );				
				
				commandTypes.addElement( 20 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_MOVE_TO );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_MOVE_TO );				
				
				commandTypes.addElement( 19 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_OBJECT_MOVE_ON_PATH );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_OBJECT_MOVE_ON_PATH );			
				break;

			// SCENE
			case 3:
				commandTypes.addElement( 6 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_SET_CAMERA_INFO_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_SET_CAMERA_INFO_ACTION );

				commandTypes.addElement( 12 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_SET_ACTIVE_SCENE_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_SET_ACTIVE_SCENE_ACTION );

				commandTypes.addElement( 13 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_TRANSFORM_OBJECTS_BETWEEN_SCENES_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_TRANSFORM_OBJECTS_BETWEEN_SCENES_ACTION );

				commandTypes.addElement( 14 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_ADD_OBJECTS );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_ADD_OBJECTS );

				commandTypes.addElement( 11 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_REMOVE_OBJECTS );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_REMOVE_OBJECTS );

				commandTypes.addElement( 36 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_ADD_PARTICLE_CLUSTER_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_ADD_PARTICLE_CLUSTER_ACTION );

				commandTypes.addElement( 28 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_PHYSICS_ENGINE );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_PHYSICS_ENGINE );

				commandTypes.addElement( 30 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_OPEN_URL );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_OPEN_URL );

				commandTypes.addElement( 41 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_EXIT );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_EXIT );
				break;
				
			// PAINTING
			case 4:
				commandTypes.addElement( 15 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_PAINT_STRING_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_PAINT_STRING_ACTION );

				commandTypes.addElement( 21 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_PAINT_SHAPE_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_PAINT_SHAPE_ACTION );

				commandTypes.addElement( 23 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_PAINT_ANIMATION_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_PAINT_ANIMATION_ACTION );
				break;
				
			// SOUND
			case 5:
				commandTypes.addElement( 26 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_PLAY_SFX_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_PLAY_SFX_ACTION );

				commandTypes.addElement( 24 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_PLAY_BGM_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_PLAY_BGM_ACTION );

				commandTypes.addElement( 25 );
				commands.addElement(JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_STOP_BGM_ACTION );
				helpTopics.addElement(JNIEventElement.ACTION_HINT_ENVIROMENT_STOP_BGM_ACTION );

				break;

			// SAVE AND LOAD
			case 6:
				commandTypes.addElement( 16 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_SAVE_OBJECT_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_SAVE_OBJECT_ACTION );

				commandTypes.addElement( 17 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_LOAD_OBJECT_ACTION );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_LOAD_OBJECT_ACTION );
				break;

			// AD
			case 7:
				commandTypes.addElement( 42 );
				commands.addElement( JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_SHOW_AD );
				helpTopics.addElement( JNIEventElement.ACTION_HINT_ENVIROMENT_SHOW_AD );
				break;

			default:
				break;
		}

		// Buttons are headerHeight wide and spaced marginMedium apart, starting at marginMedium.
		final int prepadding = LayoutMetrics.marginMedium;
		int nextX = prepadding;
		for( int i = 0; i < commandTypes.size(); i++ )
		{
			final int ci = commandTypes.elementAt( i );
			final String hp = helpTopics.elementAt( i );

			final Button button = WidgetFactory.createDefaultButton(getContext(), commands.elementAt(i), LayoutMetrics.paddingMicro, LayoutMetrics.paddingMicro, LayoutMetrics.paddingMicro,
					LayoutMetrics.paddingMicro);
			// Replaces the factory's horizontal padding with paddingSmall and removes vertical
			// padding for action items only.
			button.setPadding( LayoutMetrics.paddingSmall, 0, LayoutMetrics.paddingSmall, 0 );

			// Tag layout is {id as text, help topic}; index 1 is read back as the help topic by
			// the category click handler and restoreSelection.
			button.setTag( new String[]{ (new Integer( ci )).toString(), hp } );
			GameUtils.alignViewTopLeft(button, nextX, LayoutMetrics.marginMedium, LayoutMetrics.headerHeight, LayoutMetrics.headerHeight);

			button.setOnClickListener( new OnClickListener(){

				@Override
				public void onClick( View v )
				{
					if( button.isSelected() )
						return;
					
					// Clears selection and scale on every item before selecting the clicked one,
					// since selectItem only sets state.
					for( int i = 0; i < itemButtons.size(); i++ )
					{
						itemButtons.elementAt( i ).setSelected( false );
						itemButtons.elementAt( i ).setScaleX(1.0f);
						itemButtons.elementAt( i ).setScaleY(1.0f);
					}
					selectItem( button );
					openActionEditor( ci, hp );
				}
			} );

			itemPanel.addView( button );
			itemButtons.addElement( button );
			nextX += LayoutMetrics.headerHeight + LayoutMetrics.marginMedium;
		}
		// Spacer ending at the final nextX, so the scroll content keeps a trailing margin.
		// Example: marginMedium 10, headerHeight 80 and three buttons give nextX 280 and a spacer
		// from 270 to 280.
		final LinearLayout fillLayout = new LinearLayout( getContext() );
		GameUtils.alignViewTopLeft(fillLayout, nextX - LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, LayoutMetrics.headerHeight);
		itemPanel.addView( fillLayout );

		LinearLayout bottomLine = new LinearLayout(getContext());
		bottomLine.setBackgroundColor(GameUtils.rotateRight8(255));
		int minW = LayoutMetrics.screenWidth;
		// The two-pixel bottom line spans the larger of the content width and the screen width, so
		// it reaches the screen edge when there are few items.
		GameUtils.layoutViewWithRules(bottomLine, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, nextX >= minW ? nextX : minW, 2);

		itemPanel.addView(bottomLine);

	}
	
	/**
	 * Dispatches on type; any type other than 3 or 4 opens nothing and leaves the detail panel
	 * unchanged.
	 */
	private void openEditor( int iAction, String helpTopic )
	{
		if( type == 3 )
			openActionEditor( iAction, helpTopic );
		else if( type == 4 )
			openTriggerEditor( iAction, helpTopic );
	}
	
	/**
	 * Dispatches on type; any type other than 3 or 4 leaves the item row and itemButtons
	 * unchanged.
	 */
	private void populateItems( int folderIndex )
	{
		if( type == 3 )
			populateActionItems( folderIndex );
		else if( type == 4 )
			populateTriggerItems( folderIndex );
	}

	
	/**
	 * Trigger counterpart of openActionEditor. It builds a condition view instead, and a new
	 * element gets 0 as its first argument.
	 */
	private void openTriggerEditor(int iTrigger, String helpTopic)
	{
		detailPanel.removeAllViews();
		( (ScrollView)detailPanel.getParent() ).setScrollY( 0 );
		JNIEventElement element = MainController.GameObjectBehaviorGetTriggerData();
		if( element != null && element.iType == iTrigger )
		{
			element.iUsedForIPBehavior = 1;
			editor = EventElementView.createConditionView( this, MainController.RomGetNextContentID(), element );
		}
		else
		{
			element = new JNIEventElement( 0, iTrigger, MainController.RomGetNextContentID() );
			element.iUsedForIPBehavior = 1;
			element.iEventObject1GameObjectType = gameObjectType;
			editor = EventElementView.createConditionView( this, MainController.RomGetNextContentID(), element );
			editor.resetObjectSelection();
		}
		editor.helpTopic = helpTopic;
		editor.updateLayout();
		detailPanel.addView( editor );  
	}

	
	/**
	 * Builds trigger items straight from the parallel trigger tables, using the same spacing,
	 * spacer and bottom line as the action row. folderIndex must be a valid row of triggerIds.
	 */
	private void populateTriggerItems(int folderIndex)
	{
		itemPanel.removeAllViews();
		itemButtons.removeAllElements();
		
		int nextX = LayoutMetrics.marginMedium;
		for( int i = 0; i < triggerIds[folderIndex].length; i++ )
		{
			final int ci = triggerIds[folderIndex][i];
			final String hp = triggerHints[folderIndex][i];
			
			final Button button = WidgetFactory.createDefaultButton(getContext(), triggerDescriptions[folderIndex][i], LayoutMetrics.paddingMicro, LayoutMetrics.paddingMicro, LayoutMetrics.paddingMicro,
					LayoutMetrics.paddingMicro);

			button.setTag( new String[]{ (new Integer( ci )).toString(), hp } );
			GameUtils.alignViewTopLeft(button, nextX, LayoutMetrics.marginMedium, LayoutMetrics.headerHeight, LayoutMetrics.headerHeight);

			button.setOnClickListener( new OnClickListener(){

				@Override
				public void onClick( View v )
				{
					if( button.isSelected() )
						return;
					
					// Resets every item before selecting the clicked one, as in the action row.
					for( int i = 0; i < itemButtons.size(); i++ )
					{
						itemButtons.elementAt( i ).setSelected( false );
						itemButtons.elementAt( i ).setScaleX(1.0f);
						itemButtons.elementAt( i ).setScaleY(1.0f);
					}
					selectItem( button );
					openTriggerEditor( ci, hp );
				}
			} );

			itemPanel.addView( button );
			itemButtons.addElement( button );
			nextX += LayoutMetrics.headerHeight + LayoutMetrics.marginMedium;
		}
		final LinearLayout fillLayout = new LinearLayout( getContext() );
		GameUtils.alignViewTopLeft(fillLayout, nextX - LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, LayoutMetrics.headerHeight);
		itemPanel.addView( fillLayout );

		LinearLayout bottomLine = new LinearLayout(getContext());
		bottomLine.setBackgroundColor(GameUtils.rotateRight8(255));
		int minW = LayoutMetrics.screenWidth;
		GameUtils.layoutViewWithRules(bottomLine, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, nextX >= minW ? nextX : minW, 2);

		itemPanel.addView(bottomLine);
	}
	
	/**
	 * Selects the tab and item of the stored id and opens its editor; a negative id, as when
	 * nothing is stored, falls back to folder 0 and item 0. For a non-negative id, findPosition
	 * must succeed, which the type checks in showAction and showTrigger ensure. Example: stored
	 * trigger 18 maps to {1, 1}, the second button of folder 1.
	 */
	private void restoreSelection( int saveActionType )
	{
		if( saveActionType >= 0 )
		{
			int[] pos = this.findPosition(saveActionType);
			int iFolder = pos[0];
			int iCommand = pos[1];
			categoryButtons.elementAt( iFolder ).setSelected( true );
			categoryButtons.elementAt( iFolder ).bringToFront();

			populateItems(iFolder);
			selectItem(itemButtons.elementAt(iCommand));
			// Reads the help topic from the restored button's tag so it matches what a click on
			// that button would pass.
			openEditor(saveActionType, ((String[]) itemButtons.elementAt(iCommand).getTag())[1]);
		}
		else
		{
			categoryButtons.elementAt( 0 ).setSelected( true );
			categoryButtons.elementAt( 0 ).bringToFront();

			populateItems(0);
			selectItem(itemButtons.elementAt(0));
			String helpTopic = ((String[]) itemButtons.elementAt(0).getTag())[1];
			// The fallback opens the first id of row 0, which corresponds to the first button just
			// selected.
			openEditor(type == 3 ? actionIds[0][0] : triggerIds[0][0], helpTopic);
		}		
	}
	
	
	/**
	 * Builds the fixed layout: a category row of titleHeight at the top and an item row below it.
	 * A vertical detail scroller fills the space down to a bottom bar holding OK and Cancel. The
	 * picker starts invisible and is shown by showAction or showTrigger.
	 */
	public BehaviorPickerView(Context context) {
		super( context );
		
		instance = this;
		this.setVisibility( INVISIBLE );
		// An empty click listener makes the full-screen view consume taps, so they do not reach
		// the views beneath it.
		this.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick( View v )
			{
			}
		} );

		HorizontalScrollView categoryScroll = new HorizontalScrollView( getContext() );
		categoryScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.color_767676));
		
		GameUtils.alignViewTopLeft(categoryScroll, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.titleHeight);
		addView( categoryScroll );
		
		categoryPanel = new RelativeLayout( getContext() );
		categoryScroll.addView( categoryPanel, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT ) );


		int nextY = LayoutMetrics.titleHeight;
		HorizontalScrollView itemScroll = new HorizontalScrollView( getContext() );
		itemScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
		// The item row is headerHeight plus marginMedium above and below.
		GameUtils.alignViewTopLeft(itemScroll, 0, nextY, LayoutMetrics.screenWidth, LayoutMetrics.headerHeight + LayoutMetrics.marginMedium * 2);
		addView( itemScroll );
		itemPanel = new RelativeLayout( getContext() );
		itemScroll.addView( itemPanel, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
		
		highlight = new ImageView( getContext() );
		highlight.setImageBitmap( MainController.thumb2SelectedBitmap );
		
		nextY += LayoutMetrics.headerHeight + LayoutMetrics.marginMedium * 2;
		// The detail area takes what remains above the bottom bar. Example: screenHeight 1000,
		// titleHeight 100, headerHeight 80, marginMedium 10, buttonHeight 60 and marginSmall 8
		// give nextY 200 and height 1000 - 200 - 76 = 724.
		int panelHeight = LayoutMetrics.screenHeight - nextY - (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2);
		ScrollView detailScrollV = new ScrollView( getContext() );
		detailScrollV.setBackgroundColor(GameUtils.rotateRight8(Dimens.color_767676));
		GameUtils.alignViewTopLeft(detailScrollV, 0, nextY, LayoutMetrics.screenWidth, panelHeight);
		addView( detailScrollV );
		detailPanel = new RelativeLayout( getContext() );
		detailScrollV.addView( detailPanel, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );
	
		RelativeLayout panel = new RelativeLayout( context );
		panel.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
		// The bottom bar is buttonHeight plus marginSmall above and below, pinned to the parent's
		// bottom.
		GameUtils.layoutViewWithRules(panel, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, LayoutParams.MATCH_PARENT, LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2);
		addView( panel );

		LinearLayout eraseLine = new LinearLayout(getContext());
		eraseLine.setBackgroundColor(GameUtils.rotateRight8(255));
		GameUtils.alignViewTopLeft(eraseLine, 0, 0, LayoutMetrics.screenWidth, 2);
		panel.addView(eraseLine);

		// Add "OK" button
		int buttonWidth = LayoutMetrics.buttonHeight * 2;
		okButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.ok);
		// Centers OK on the first quarter of the width. Example: screenWidth 800 and buttonWidth
		// 100 give x = 150.
		GameUtils.alignViewTopLeft(okButton, LayoutMetrics.screenWidth / 4 - buttonWidth / 2, LayoutMetrics.marginSmall, buttonWidth,
				LayoutMetrics.buttonHeight);
		panel.addView( okButton );
		okButton.setOnClickListener( new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Edits are pulled into editor.element before it is stored. If type is neither 3
				// nor 4, the handler returns and the picker stays open.
				editor.updateValues();
				switch( type )
				{
					case 3:
						MainController.GameObjectBehaviorSetAction( editor.element );
						break;
					case 4:
						MainController.GameObjectBehaviorSetTrigger( editor.element );
						break;
					default:
						return;
				}

				close();
			}
		});

		// Add "Cancel" button
		cancelButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.cancel);
		// Centers Cancel on the three-quarter mark. The division happens before the multiply, so
		// 800 gives 200 * 3 - 50 = 550.
		GameUtils.alignViewTopLeft(cancelButton, LayoutMetrics.screenWidth / 4 * 3 - buttonWidth / 2, LayoutMetrics.marginSmall, buttonWidth,
				LayoutMetrics.buttonHeight);
		panel.addView( cancelButton );

		cancelButton.setOnClickListener( new OnClickListener(){

			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/**
	 * Closes the picker and restores BehaviorView.sInstance as the back handler, returning false
	 * to the caller.
	 */
	@Override
	public boolean backPressed()
	{
		close();
		MainController.instance.backHandler = BehaviorView.sInstance;
		
		return false;
	}

	public int getType()
	{
		return this.type;
	}
	
	/**
	 * Hands back handling to BehaviorView.sInstance, detaches and hides the picker, and requests a
	 * repaint. It also resets EventValueView.sLastObjectId to -1.
	 */
	public void close()
	{
		MainController.instance.backHandler = BehaviorView.sInstance;
		MainController.instance.removeChildView( this );
		this.setVisibility( INVISIBLE );
		GLRenderView.requestPaint();
		
		EventValueView.sLastObjectId = -1L;
	}
	
	/**
	 * Opens the picker for actions. A stored action type that no folder contains shows a message
	 * and returns before any state, back handler or visibility is changed. A stored value of -1
	 * skips that check and leads to the default selection.
	 */
	public void showAction( long gameObjectType )
	{
		this.type = 3;
		
		if( MainController.GameObjectBehaviorGetActionType() != -1 )
		{
			int[] pos = findActionPosition( MainController.GameObjectBehaviorGetActionType() );
			if( pos == null )
			{
				DialogBuilder.createTitledMessage( getContext(), LocalizedStrings.behaviorTypeUnsupported ).show();
				return;
			}
		}
		
		MainController.instance.backHandler = this;

		this.gameObjectType = gameObjectType;

		categoryPanel.removeAllViews();
		categoryButtons.removeAllElements();
		editor = null;
		// The eight tabs are added in the same order as the rows of actionIds and the cases of
		// populateActionItems.
		addCategoryButton(0, LocalizedStrings.behaviorLabel);
		addCategoryButton(1, LocalizedStrings.object);
		addCategoryButton(2, LocalizedStrings.move);
		addCategoryButton(3, LocalizedStrings.scene);
		addCategoryButton(4, LocalizedStrings.paint);
		addCategoryButton(5, LocalizedStrings.sound);
		addCategoryButton(6, LocalizedStrings.record);
		addCategoryButton(7, LocalizedStrings.ad);

		tabBar = new LinearLayout( getContext() );
		tabBar.setBackgroundColor(GameUtils.rotateRight8(255));
		// Bar width equals the right edge of the eighth overlapping tab, with the screen width as
		// the minimum. Example: tab width 100 gives 800 - 52 = 748.
		int barWidth = LayoutMetrics.categoryTabWidth * 8 - (int)(LayoutMetrics.categoryTabWidth * 7 * 0.075f);
		int minW = LayoutMetrics.screenWidth;
		GameUtils.layoutViewWithRules(tabBar, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, barWidth < minW ? minW : barWidth, 2);

		categoryPanel.addView(tabBar);

		// Restores the selection before the view is shown, so an editor exists by the time OK can
		// be pressed.
		restoreSelection( MainController.GameObjectBehaviorGetActionType() );

		// Attaches to MainController only on first use; close removes the child view, so later
		// calls attach it again.
		if( getParent() == null )
			MainController.instance.addView( this );
		this.bringToFront();
		setVisibility( VISIBLE );
	}

	/**
	 * Trigger counterpart of showAction, with three tabs matching the rows of triggerIds. It uses
	 * the same rejection of stored trigger types that are not found.
	 */
	public void showTrigger( long gameObjectType )
	{
		this.type = 4;

		if( MainController.GameObjectBehaviorGetTriggerType() != -1 )
		{
			int[] pos = findTriggerPosition( MainController.GameObjectBehaviorGetTriggerType() );
			if( pos == null )
			{
				DialogBuilder.createTitledMessage( getContext(), LocalizedStrings.behaviorTypeUnsupported ).show();
				return;
			}
		}
		
		MainController.instance.backHandler = this;

		this.gameObjectType = gameObjectType;
		
		categoryPanel.removeAllViews();
		categoryButtons.removeAllElements();
		editor = null;
		addCategoryButton(0, LocalizedStrings.state);
		addCategoryButton(1, LocalizedStrings.touch);
		addCategoryButton(2, LocalizedStrings.collision);

		tabBar = new LinearLayout( getContext() );
		tabBar.setBackgroundColor(GameUtils.rotateRight8(255));
		// The width formula uses four tab widths less three overlaps. Example: tab width 100 gives
		// 400 - 22 = 378, raised to the screen width when smaller.
		int barWidth = LayoutMetrics.categoryTabWidth * 4 - (int)(LayoutMetrics.categoryTabWidth * 3 * 0.075f);
		GameUtils.layoutViewWithRules(tabBar, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, barWidth < LayoutMetrics.screenWidth ? LayoutMetrics.screenWidth : barWidth, 2);
		categoryPanel.addView(tabBar);

		restoreSelection( MainController.GameObjectBehaviorGetTriggerType() );

		if( getParent() == null )
			MainController.instance.addView( this );
		this.bringToFront();
		setVisibility( VISIBLE );
	}
	
	
}
