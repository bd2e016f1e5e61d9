/*
 * Lists the states of the selected content object, with an add button under the list that opens a
 * new StateEditor. populateContent() lets GameObjectStatesView build the rows and then places the
 * add button, a spacer and a hidden stateGrid below the returned bottom y. The add button, spacer
 * and stateGrid are only created on the first call, tracked by initialized. Drag reordering sends
 * the new order to MainController and rebuilds the view.
 */
package com.cybelio.gamemakerx.property.editor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.behavior.editor.GameObjectStatesView;
import com.cybelio.gamemakerx.objecteditor.ContentEditView;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

public class StateListScreen extends ContentEditView
{
	/**
	 * The constructor overwrites this, so it is the most recently created screen.
	 */
	public static StateListScreen instance;
	
	public BaseScreen stateGrid;

	private ImageView addButton;

	private LinearLayout separatorView;

	/**
	 * The reorder callback is passed to populateStates.
	 */
	private final DragReorderLayout gridListener;

	private boolean initialized = false;
	
    public StateListScreen(Context context)
    {
        super(context);
        instance = this;
        stateGrid = new BaseScreen(getContext(), BaseScreen.ShowMode.ALLWITH_SHOW, null);
        
        gridListener = new DragReorderLayout(getContext()){

            @Override
            public void onThumbSelected(int pos) {
            }			

            @Override
            public void onThumbsReordered(int[] newPositions, int pos){

                // newPositions are sent for the selected content ID, then the view is rebuilt to
                // match.
                MainController.GameObjectResortStatePosition(contentList.getSelectedContentID(), newPositions);
                refreshContentView();                
            }              
        };
    }

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	public void populateContent(long objectId, RelativeLayout previousContainer){		
				
		// Returns the y just below the last state row.
		int lastY = GameObjectStatesView.populateStates(objectId, this,
				initialized, contentList.getSelectedContentID(), null, -1, scrollView,
				gridListener, previousContainer);
				
		// First time: create the add button and spacer
		if (!initialized)
		{
			addButton = WidgetFactory.createLogoView(getContext(), LayoutMetrics.footerHeight);
			
			addButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Open the state editor for a new state
					StateEditor component = new StateEditor(getContext());
					// A null state and -1 folder and insert position make the editor create a new
					// state for the selected object.
					component.show(StateListScreen.this, contentList.getSelectedContentID(), null, -1, null, -1);
					
				}});
			
			previousContainer.addView(addButton);
			lastY = lastY + LayoutMetrics.footerHeight;

			separatorView = new LinearLayout(getContext());
			
			previousContainer.addView(separatorView);
			previousContainer.addView(stateGrid.rootLayout);
		}
		
		// Position the add button and spacer
		GameUtils.alignViewTopLeft(addButton, 
				(LayoutMetrics.screenWidth - LayoutMetrics.footerHeight) / 2, lastY, 
				LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
		
		// The spacer starts right under the add button, footerHeight lower.
		GameUtils.alignViewTopLeft(separatorView, 0, lastY + LayoutMetrics.footerHeight,  
				LayoutMetrics.screenWidth, LayoutMetrics.marginMedium);	
		
		GameUtils.alignViewTopLeft(stateGrid.rootLayout, 
				0, 0, 
				LayoutMetrics.cellWidth, LayoutMetrics.cellWidth);	
		
		// The grid is always left invisible at a fixed cell-sized spot.
		stateGrid.setVisibility2(ImageView.INVISIBLE);
		
		initialized = true;
	}
}
