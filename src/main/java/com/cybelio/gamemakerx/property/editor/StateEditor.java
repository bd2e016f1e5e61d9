/*
 * Shows a full-screen editor for one object state: a name button on top, a scrolling list of eight
 * direction rows in the middle, and Save and Cancel at the bottom. show() stores who opened the
 * editor and the state being edited, then rebuildRows() fills five parallel vectors, one entry per
 * direction. Picking through resourcePicker, or tapping a row's delete icon, swaps that row's
 * views and its ID in place. save() rebuilds a JNIStateInfo from those vectors and writes it
 * through MainController. close() hands the back handler back to whichever screen show() took it
 * from.
 */
package com.cybelio.gamemakerx.property.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.behavior.editor.GameObjectStatesView;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.GalleryPicker;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class StateEditor extends RelativeLayout implements BackPressListener
{	
	final private Button nameButton;

	/**
	 * States view to refresh after a save; it is only used when owner is null.
	 */
	private GameObjectStatesView stateList;

	private long gameObjectId;

	private int folderId;

	/**
	 * State loaded by show(); null means the editor is creating a new state, which decides insert
	 * versus update in save().
	 */
	private JNIStateInfo originalState;	

	/**
	 * The next five vectors are indexed by direction, and rebuildRows() fills them in the same
	 * order, so index c in each refers to the same row; the code reads hintViews only to fill it.
	 */
	final private Vector<TextView> hintViews = new Vector<TextView>();

	final private Vector<Button> loopButtons = new Vector<Button>();

	/**
	 * Holds the picked frame or animation ID per direction, or -1 for an empty slot.
	 */
	final private Vector<Long> animationIds = new Vector<Long>();

	final private Vector<ImageView> imageViews = new Vector<ImageView>();

	final private Vector<TextView> captionViews = new Vector<TextView>();

	/**
	 * Back handler that was active before show(); close() puts it back.
	 */
	private BackPressListener previousScreen;

	/**
	 * Screen that opened the editor; when it is null, save() takes the folder-based path instead.
	 */
	private StateListScreen owner;

	/**
	 * Views of the row whose image was tapped, set by selectImage() so the picker's onConfirm
	 * knows which row to replace.
	 */
	private ImageView selectedImage;

	private TextView selectedLabel;

	final private Button saveButton;

	final private Button cancelButton;

	final private RelativeLayout rowContainer;

	public GalleryPicker resourcePicker;

	/**
	 * Position passed to GameObjectStatesView insertion when a new state is saved.
	 */
	private int insertPosition;

	/**
	 * Builds the fixed chrome once; rows are built later per show() call, so one instance can be
	 * shown again with a different state.
	 */
	public StateEditor(Context context)
	{
		super(context);

		// Full-screen overlay that swallows touches
		this.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
		this.setVisibility(View.INVISIBLE);
		this.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
			}});

		int buttonAreaBackColor = Dimens.marginWide;

		// Add top area with the state name field
		{
			LinearLayout buttonArea = new LinearLayout(context);
			buttonArea.setBackgroundColor(GameUtils.rotateRight8(buttonAreaBackColor));
			// The top bar is marginSmall + buttonHeight + marginSmall tall, the same value as
			// separatorDiv below, so the scroll area starts right under it.
			GameUtils.alignViewTopLeft(buttonArea, 0, 0, 
					LayoutParams.MATCH_PARENT, LayoutMetrics.marginSmall + LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall);
			this.addView(buttonArea);

			// For buttonHeight 80 on a 1080-wide screen: label 160, field 400, startX (1080 - 560)
			// / 2 = 260, so label and field together are centred.
			int labelWidth = 2 * LayoutMetrics.buttonHeight;
			int fieldWidth = (int) (labelWidth * 2.5f);

			int startX = (LayoutMetrics.screenWidth - labelWidth - fieldWidth) / 2;
			int startY = LayoutMetrics.marginSmall;

			TextView label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.stateName, 
					LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(label, startX, startY, labelWidth, LayoutMetrics.buttonHeight);
			this.addView(label);

			nameButton = WidgetFactory.createStyledButton(context, "", 0, 
					LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);

			GameUtils.alignViewTopLeft(nameButton, startX + labelWidth, startY, 
					fieldWidth, LayoutMetrics.buttonHeight);

			nameButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) 
				{
					editName();
				}
			});
			
			this.addView(nameButton);
		}
		// Bottom bar height, one button plus a small margin above and below.
		int addButtonSize = LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;

		// Add scrolling area
		int separatorDiv = LayoutMetrics.marginSmall + LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		ScrollView scrollView = new ScrollView(context);
		// The scroll area fills the space between the two bars, e.g. screenHeight - 100 - 100 when
		// both bars are 100 tall.
		GameUtils.alignViewTopLeft(scrollView, 0, separatorDiv, LayoutParams.MATCH_PARENT, 
				LayoutMetrics.screenHeight - separatorDiv - addButtonSize);
		this.addView(scrollView);

		rowContainer = new RelativeLayout(context);
		scrollView.addView(rowContainer);

		LinearLayout separatorView = new LinearLayout(getContext());		
		separatorView.setBackgroundColor(GameUtils.rotateRight8(0xff));
		// A 2-pixel line drawn over the last two pixels of the top bar.
		GameUtils.alignViewTopLeft(separatorView, 0, separatorDiv - 2, LayoutMetrics.screenWidth, 2);
		this.addView(separatorView);
		
		int buttonVDiv = (addButtonSize - LayoutMetrics.buttonHeight) / 2;

		// Add bottom button area
		{
			RelativeLayout buttonArea = new RelativeLayout(context);
			buttonArea.setBackgroundColor(GameUtils.rotateRight8(buttonAreaBackColor));
			GameUtils.layoutViewWithRules(buttonArea, RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, LayoutParams.MATCH_PARENT, addButtonSize);
			this.addView(buttonArea);

			LinearLayout separatorView2 = new LinearLayout(getContext());		
			separatorView2.setBackgroundColor(GameUtils.rotateRight8(0xff));
			GameUtils.alignViewTopLeft(separatorView2, 0, 0, LayoutMetrics.screenWidth, 2);
			buttonArea.addView(separatorView2);
			
			int buttonWidth = 2 * LayoutMetrics.buttonHeight;
			// Centres Save at a quarter and Cancel at three quarters of the width, e.g. on 1080
			// with buttonWidth 160: Save left 270 - 80 = 190, Cancel left 810 - 80 = 730.
			int startX = LayoutMetrics.screenWidth / 4;
			int startY = buttonVDiv;

			saveButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.saveLabel);
			GameUtils.alignViewTopLeft(saveButton, startX - buttonWidth / 2, startY, buttonWidth, LayoutMetrics.buttonHeight);
			saveButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) 
				{
					save();
				}
			});
			buttonArea.addView(saveButton);

			cancelButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.cancel);
			GameUtils.alignViewTopLeft(cancelButton, startX * 3 - buttonWidth / 2, startY, buttonWidth, LayoutMetrics.buttonHeight);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) 
				{
					close();
				}
			});
			buttonArea.addView(cancelButton);
		}

		// Gallery of animation content; every query is forwarded to AnimationPanel's content list,
		// and the results come back through onConfirm.
		resourcePicker = new GalleryPicker(context, LayoutMetrics.screenHeight, true, this)
		{
			@Override
			public long getItemId(int folderId, int itemId) 
			{
				return AnimationPanel.instance.contentList.getContentID(folderId, itemId);
			}

			@Override
			public View createItemView(long itemId) 
			{
				return AnimationPanel.instance.contentList.createContentView(itemId);
			}

			@Override
			public String getItemLabel(long itemId){				
				return AnimationPanel.instance.contentList.findContentName(itemId);
			}

			@Override
			public String getFolderTitle(int i) {
				return AnimationPanel.instance.contentList.getFolderName(i);
			}

			@Override
			public boolean isInitiallySelected(int folderId) {
				// Only folder 0 starts selected.
				return folderId == 0;
			}

			@Override
			public int getFolderCount() {
				return AnimationPanel.instance.contentList.getFolderCount();
			}

			@Override
			protected Bitmap getHintBitmap() {
				return null;
			}

			@Override
			public int getThumbCountForFolder(int folderId) {
				return AnimationPanel.instance.contentList.getContentCount(folderId);
			}

			@Override
			public void onConfirm(long[] itemIds, int[] itemColors) {

				// An empty pick leaves the row unchanged.
				if (itemIds.length == 0)
				{
					return;
				}

				// Update active animation ID
				int c = imageViews.indexOf(selectedImage);
				// Only the first picked ID is used; the row is found by the identity of the tapped
				// image view in imageViews.
				animationIds.setElementAt(itemIds[0], c);

				// Update UI
				RelativeLayout parent = ((RelativeLayout)selectedImage.getParent());
				// Removes just the old image and caption; backgrounds, the checkbox and the delete
				// icon in the row stay.
				parent.removeView(selectedImage);
				parent.removeView(selectedLabel);

				// Add picked animation image
				int rowHeight = (LayoutMetrics.screenWidth / 3);
				// The x of the right-hand square in the row, e.g. 1080 wide: rowHeight 360, (1080
				// - 720) / 2 + 360 = 540.
				int startX = (LayoutMetrics.screenWidth - (rowHeight)* 2) / 2 + rowHeight ;

				ImageView imageView = (ImageView)resourcePicker.createItemView(itemIds[0]);
				WidgetFactory.setCornerRadii(imageView, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
				GameUtils.alignViewTopLeft(imageView, startX, 0, rowHeight, rowHeight);
				parent.addView(imageView);
				// Keeps the parallel vectors pointing at the new views so a later delete or
				// re-pick finds them.
				imageViews.setElementAt(imageView, c);

				// Add caption
				TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), 
						LocalizedStrings.anime + ": " + resourcePicker.getItemLabel(itemIds[0]), 
						0, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(370744917));
				GameUtils.alignViewTopLeft(label, startX, 0, rowHeight, LayoutMetrics.buttonHeight);
				parent.addView(label);

				captionViews.setElementAt(label, c);
				// The new image gets its own listener so it can be re-picked.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						selectImage(imageView, label);
					}
				});
			}};
	}

	/**
	 * Builds the record to store from the current rows. It reads exactly eight directions and
	 * writes every slot with show type 1 plus its stored ID, except a slot that still holds the
	 * frame it was loaded with, which keeps show type 0 and that frame. A loop is 1 when the
	 * checkbox is selected and 0 otherwise.
	 */
	private final JNIStateInfo getStateInfoFromUI() 
	{
		JNIStateInfo stateInfo = new JNIStateInfo();
		stateInfo.iGameObjectType = gameObjectId;
		// A new state gets -1 here.
		stateInfo.iState = originalState != null ? originalState.iState : -1;
		stateInfo.iStateName = nameButton.getText().toString();
		stateInfo.iStateDirType = 1;
		for (int c = 0 ; c < 8; c++){
			long id = animationIds.elementAt(c);
			// Example: slot 3 loaded as frame 12 and left untouched gives show type 0, frame 12;
			// re-picked to 40 it gives type 1, animation 40; deleted it holds -1, which differs
			// from 12, so it gives type 1, animation -1.
			boolean frame = originalState != null && originalState.iStateShowType[c] == 0
					&& originalState.iStateFrameID[c] >= 0 && originalState.iStateFrameID[c] == id;
			stateInfo.iStateShowType[c] = frame ? 0 : 1;
			if (frame) stateInfo.iStateFrameID[c] = id; else stateInfo.iStateAnimationID[c] = id;
			// Reads each checkbox's selected flag, which the loop button toggles on tap.
			stateInfo.iStateAnimationLoop[c] = loopButtons.elementAt(c).isSelected() ? 1 : 0;
		}
		return stateInfo;
	}

	/**
	 * The record is built before validation, but a failed check returns without writing it, and
	 * the editor stays open.
	 */
	private void save() {

		JNIStateInfo newStateInfo = getStateInfoFromUI();
		if (owner != null)
		{
			// An empty name only opens a prompt to type one; saving still needs a second tap on
			// Save.
			if (nameButton.getText().toString().length() == 0) {
				DialogBuilder.createPrompt(getContext(), LocalizedStrings.stateName, 
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							String name = DialogBuilder.getInputText(dialog);
							if (name.length() > 0) {
								nameButton.setText(name);
							}
						}
					}
				}).show();

				return;
			}			
			// Rejects a name that already exists, unless an existing state keeps its own name,
			// compared case-insensitively.
			if (MainController.GameObjectCheckStateNameExits(gameObjectId, 
					nameButton.getText().toString()) != null 
					&& (originalState == null || 
					!nameButton.getText().toString().equalsIgnoreCase(originalState.iStateName))){
				DialogBuilder.createNotice(getContext(), 
						LocalizedStrings.nameExists).show();				
				return;
			}
			if (originalState == null){
				// A new state is inserted at insertPosition.
				MainController.GameObjectInsertState(gameObjectId, insertPosition, newStateInfo);	
			}else{
				// An existing state is replaced by looking it up under its original name, so
				// renaming works.
				MainController.GameObjectSetState(gameObjectId, -1, originalState.iStateName, newStateInfo);
			}

			// After a write, the owner's list, properties and view state are refreshed.
			owner.refreshContentView();
			owner.refreshProperties();		
			owner.saveViewState();
		}
		else
		{
			// Without an owner, the state is addressed by folderId with object ID -1.
			MainController.GameObjectSetState(-1, folderId, originalState.iStateName, newStateInfo);	
			stateList.refresh(true);
		}
		// Closing only happens after a successful write, then a repaint is requested.
		close();
		GLRenderView.requestPaint();
	}

	/**
	 * Restores the saved back handler first, then removes the editor from MainController and hides
	 * it.
	 */
	private void close() {
		MainController.instance.backHandler = previousScreen;
		// Remove from container
		MainController.instance.removeChildView(this);
		this.setVisibility(View.INVISIBLE);
		MainController.instance.maybeShowInterstitial();
	}

	@Override
	public boolean backPressed() {
		close();
		return false;
	}

	/**
	 * Must be called before close() or back, since it records previousScreen; it also makes this
	 * editor the back handler.
	 */
	public void show(StateListScreen owner, long gameObjectId, GameObjectStatesView stateList, 
			int folderId, JNIStateInfo stateInfo, int insertPosition){

		previousScreen = MainController.instance.backHandler;
		MainController.instance.backHandler = this;

		this.owner = owner;
		this.gameObjectId = gameObjectId;
		this.stateList = stateList;
		this.folderId = folderId;
		this.originalState = stateInfo;
		this.insertPosition = insertPosition;
		if (stateInfo != null)
		{
			// The name is locked when the state's object type differs from gameObjectId or there
			// is no owner.
			if (stateInfo.iGameObjectType != gameObjectId || owner == null){
				nameButton.setEnabled(false);									
			}else{
				nameButton.setEnabled(true);
			}
			nameButton.setText(stateInfo.iStateName);
		}
		else
		{
			nameButton.setEnabled(true);
			nameButton.setText(null);			
		}

		// Rows are rebuilt on every show, so nothing from a previous state carries over.
		rebuildRows(stateInfo);

		// The editor is added to MainController only once; later shows reuse it and just bring it
		// to front.
		if (this.getParent() == null)
		{
			MainController.instance.addView(this);
		}

		this.bringToFront();
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Only a non-empty name confirmed with the positive button replaces the text; cancel or empty
	 * input keeps the old name.
	 */
	private void editName() {
		DialogBuilder.createPrompt(getContext(), nameButton.getText().toString(), 
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					String name = DialogBuilder.getInputText(dialog);
					if (name.length() > 0) {
						nameButton.setText(name);
					}
				}
			}
		}).show();
	}

	/**
	 * Remembers the tapped row's views, then opens the picker; onConfirm uses them when the user
	 * confirms.
	 */
	private void selectImage(ImageView imageView, TextView label) {

		selectedImage = imageView; 
		selectedLabel = label;

		// Show the gallery to pick an animation
		resourcePicker.showUnlimited(false, true, 0, null, null);
	}

	/**
	 * Resets scrolling and all vectors, then adds one row per direction from stateInfo, or eight
	 * empty rows when it is null.
	 */
	private void rebuildRows(JNIStateInfo stateInfo) {

		// High level reset
		((ScrollView)rowContainer.getParent()).setScrollY(0);
		rowContainer.removeAllViews();

		hintViews.removeAllElements();
		loopButtons.removeAllElements();
		animationIds.removeAllElements();
		imageViews.removeAllElements();
		captionViews.removeAllElements();

		// Each row is two squares of a third of the screen width side by side, with the delete
		// icon in the third column.
		int rowHeight = LayoutMetrics.screenWidth / 3;
		int startY = LayoutMetrics.marginMedium;
		String[] directionLabels = {LocalizedStrings.dirRight, LocalizedStrings.dirRightTop, 		
				LocalizedStrings.dirTop, LocalizedStrings.dirLeftTop,
				LocalizedStrings.dirLeft, LocalizedStrings.dirLeftBottom,
				LocalizedStrings.dirBottom, LocalizedStrings.dirRightBottom};

		if (stateInfo != null){
			for (int c = 0 ; c < stateInfo.getDirectionCount() ; c ++)
			{
				RelativeLayout rowContainer = new RelativeLayout(getContext());
				GameUtils.alignViewTopLeft(rowContainer, 0, startY, LayoutMetrics.screenWidth, rowHeight);
				this.rowContainer.addView(rowContainer);

				// Left edge of the caption square; the image square starts one rowHeight to the
				// right.
				int startX = (LayoutMetrics.screenWidth - (rowHeight)* 2) / 2;

				// Add background areas
				// Logo view
				{
					LinearLayout layout = new LinearLayout(getContext());
					GameUtils.alignViewTopLeft(layout, startX, 0, rowHeight, rowHeight);
					layout.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 
							0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias2),
							GameUtils.rotateRight8(Dimens.gapSmallAlias2), 0));
					rowContainer.addView(layout);
				}

				// Caption 
				{
					TextView label = WidgetFactory.createTrimmedTextView(getContext(), 
							LocalizedStrings.direction + "=" + 
							new Integer(c).toString() + "\n(" + directionLabels[c] + ")");

					label.setTextSize(LayoutMetrics.fontSize*1.2f);
					label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					GameUtils.alignViewTopLeft(label, startX, 0, rowHeight, rowHeight - LayoutMetrics.buttonHeight);
					rowContainer.addView(label);

					TextView noneLabel = WidgetFactory.createTrimmedTextView(getContext(), 
							LocalizedStrings.none);
					GameUtils.alignViewTopLeft(noneLabel, startX,
							rowHeight - LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall, 
							rowHeight - LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
					rowContainer.addView(noneLabel);
					hintViews.addElement(noneLabel);
				}

				// Add loop button
				final Button loopButton = WidgetFactory.createCheckboxButton(getContext());
				// A loop value of exactly 1 starts the checkbox selected.
				loopButton.setSelected(stateInfo.iStateAnimationLoop[c] == 1);

				// Places the checkbox in the bottom-right corner of the caption square.
				GameUtils.alignViewTopLeft(loopButton, startX + rowHeight - LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall, 
						rowHeight - LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall, 
						LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);

				rowContainer.addView(loopButton);
				loopButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						loopButton.setSelected(!loopButton.isSelected());
					}
				});

				// Add to list
				loopButtons.addElement(loopButton);

				// Check image type and load image
				final int index = c;				

				final ImageView imageView;
				final TextView label;
				// Frame, animation, or an empty pickable slot
				if (stateInfo.iStateShowType[c] == 0
						&& stateInfo.iStateFrameID[c] >= 0)
				{
					// Frame branch: show type 0 with a frame ID of at least 0 stores the frame ID,
					// so getStateInfoFromUI() can recognise it as unchanged.
					animationIds.addElement(new Long(stateInfo.iStateFrameID[c]));
					imageView = new ImageView(getContext());
					GameUtils.alignViewTopLeft(imageView, startX + rowHeight, 0, rowHeight, rowHeight);

					label = WidgetFactory.createTrimmedTextView(getContext(), 
							AnimationPanel.instance.contentList.findContentName(stateInfo.iStateFrameID[c]));
					GameUtils.alignViewTopLeft(label, startX + rowHeight, 0, rowHeight, LayoutMetrics.buttonHeight);
				}
				else if (stateInfo.iStateShowType[c] == 1
						&& stateInfo.iStateAnimationID[c] >= 0)
				{
					// Animation branch: show type 1 with an animation ID of at least 0 shows the
					// content view and its name.
					animationIds.addElement(new Long(stateInfo.iStateAnimationID[c]));					
					imageView = (ImageView)AnimationPanel.instance.contentList.createContentView(stateInfo.iStateAnimationID[c]);
					WidgetFactory.setCornerRadii(imageView, 0, LayoutMetrics.paddingTiny, 
							LayoutMetrics.paddingTiny, 0);
					GameUtils.alignViewTopLeft(imageView, startX + rowHeight, 0, rowHeight, rowHeight);

					label = WidgetFactory.createTrimmedStyledTextView(getContext(), 
							LocalizedStrings.anime + ": "			
							+ AnimationPanel.instance.contentList.findContentName(stateInfo.iStateAnimationID[c]),
							0, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(370744917));
					GameUtils.alignViewTopLeft(label, startX + rowHeight, 0, rowHeight, LayoutMetrics.buttonHeight);
					GLRenderView.requestPaint();
				}
				else{
					// Any other combination becomes an empty pickable slot with ID -1.
					animationIds.addElement(new Long(-1));

					{
						LinearLayout layout = new LinearLayout(getContext());
						layout.setBackground(WidgetFactory.createStateBackground(0, LayoutMetrics.paddingTiny, 
								LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias2),
								GameUtils.rotateRight8(Dimens.gapSmallAlias2), 0));
						GameUtils.alignViewTopLeft(layout, startX + rowHeight, 0, rowHeight, rowHeight);
						rowContainer.addView(layout);
					}

					// Add image pickable
					imageView =
							WidgetFactory.createLogoView(getContext(), LayoutMetrics.buttonHeight);
					// Centres the buttonHeight-sized logo inside the image square: offset
					// (rowHeight - buttonHeight) / 2 both ways.
					GameUtils.alignViewTopLeft(imageView,startX + rowHeight + (rowHeight - LayoutMetrics.buttonHeight) / 2,								 
							(rowHeight - LayoutMetrics.buttonHeight) / 2, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
					// Add caption
					label = WidgetFactory.createTrimmedTextView(getContext(), "");
					GameUtils.alignViewTopLeft(label, startX + rowHeight, 0, rowHeight, LayoutMetrics.buttonHeight);
				}
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						selectImage(imageView, label);
					}
				});
				rowContainer.addView(imageView);
				imageViews.addElement(imageView);
				rowContainer.addView(label);

				captionViews.addElement(label);

				ImageView removeImage = WidgetFactory.createStyledDeleteIconView(this.getContext(),
						0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);

				removeImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deleting an already empty slot does nothing; otherwise the slot becomes
						// -1 and its views are swapped for an empty picker.
						if (animationIds.elementAt(index).longValue() != -1){				
							animationIds.setElementAt(-1l, index);

							// The current view is read from the vector at click time, using the
							// captured index, because a later pick may have replaced the one
							// created here.
							RelativeLayout parent = ((RelativeLayout)imageViews.elementAt(index).getParent());
							parent.removeView(imageViews.elementAt(index));
							parent.removeView(captionViews.elementAt(index));

							int rowHeight = (LayoutMetrics.screenWidth / 3);
							// Same right-square x as the row's startX + rowHeight.
							int startX = (LayoutMetrics.screenWidth - (rowHeight)* 2) / 2 + rowHeight ;
							{
								LinearLayout layout = new LinearLayout(getContext());
								layout.setBackground(WidgetFactory.createStateBackground(0, LayoutMetrics.paddingTiny, 
										LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias2),
										GameUtils.rotateRight8(Dimens.gapSmallAlias2), 0));
								GameUtils.alignViewTopLeft(layout, startX, 0, rowHeight, rowHeight);
								parent.addView(layout);
							}

							// Add image pickable
							ImageView imageView = WidgetFactory.createLogoView(getContext(), LayoutMetrics.buttonHeight);
							GameUtils.alignViewTopLeft(imageView, startX + (rowHeight - LayoutMetrics.buttonHeight) / 2,								 
									(rowHeight - LayoutMetrics.buttonHeight) / 2, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
							parent.addView(imageView);

							// Keeps the vectors in step with the new empty-slot views.
							imageViews.setElementAt(imageView, index);

							// Add caption
							TextView label = WidgetFactory.createTrimmedTextView(getContext(), 
									"");
							GameUtils.alignViewTopLeft(label, startX, 0, rowHeight, LayoutMetrics.buttonHeight);
							parent.addView(label);

							captionViews.setElementAt(label, index);
							imageView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {									
									selectImage(imageView, label);
								}
							});

						}						
					}
				});
				// The delete icon sits right of the image square, vertically centred.
				GameUtils.alignViewTopLeft(removeImage, startX + rowHeight + rowHeight, 
						(rowHeight - LayoutMetrics.buttonHeight) / 2, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				rowContainer.addView(removeImage);

				// Next row starts one rowHeight plus marginMedium lower.
				startY = startY + LayoutMetrics.marginMedium + rowHeight;
			}
		}
		else {
			// New state: eight rows with unchecked loops and -1 IDs, matching the eight slots
			// getStateInfoFromUI() reads.
			for (int c = 0 ; c < 8 ; c ++)
			{
				RelativeLayout rowContainer = new RelativeLayout(getContext());
				GameUtils.alignViewTopLeft(rowContainer, 0, startY, LayoutMetrics.screenWidth, rowHeight);
				this.rowContainer.addView(rowContainer);

				int startX = (LayoutMetrics.screenWidth - (rowHeight)* 2) / 2;

				// Add background areas
				// Logo view
				{
					LinearLayout layout = new LinearLayout(getContext());
					layout.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 
							0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias2),
							GameUtils.rotateRight8(Dimens.gapSmallAlias2), 0));
					GameUtils.alignViewTopLeft(layout, startX, 0, rowHeight, rowHeight);
					rowContainer.addView(layout);
				}

				// Caption 
				{
					TextView label = WidgetFactory.createTrimmedTextView(getContext(), 
							LocalizedStrings.direction + "=" + 
							new Integer(c).toString() + "\n(" + directionLabels[c] + ")");

					label.setTextSize(LayoutMetrics.fontSize*1.2f);
					label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					GameUtils.alignViewTopLeft(label, startX, 0, rowHeight, rowHeight - LayoutMetrics.buttonHeight);
					rowContainer.addView(label);

					TextView noneLabel = WidgetFactory.createTrimmedTextView(getContext(), 
							LocalizedStrings.none);
					GameUtils.alignViewTopLeft(noneLabel, startX,
							rowHeight - LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall, 
							rowHeight - LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
					rowContainer.addView(noneLabel);
					hintViews.addElement(noneLabel);
				}

				// Add loop button
				final Button loopButton = WidgetFactory.createCheckboxButton(getContext());

				GameUtils.alignViewTopLeft(loopButton, startX + rowHeight - LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall, 
						rowHeight - LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall, 
						LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);

				rowContainer.addView(loopButton);
				loopButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						loopButton.setSelected(!loopButton.isSelected());
					}
				});

				// Add to list
				loopButtons.addElement(loopButton);
				animationIds.addElement(new Long(-1));

				{
					LinearLayout layout = new LinearLayout(getContext());
					layout.setBackground(WidgetFactory.createStateBackground(0, LayoutMetrics.paddingTiny, 
							LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias2),
							GameUtils.rotateRight8(Dimens.gapSmallAlias2), 0));
					GameUtils.alignViewTopLeft(layout, startX + rowHeight, 0, rowHeight, rowHeight);
					rowContainer.addView(layout);
				}

				// Add image pickable
				final ImageView imageView = 
						WidgetFactory.createLogoView(getContext(), LayoutMetrics.buttonHeight);

				GameUtils.alignViewTopLeft(imageView, startX + rowHeight + (rowHeight - LayoutMetrics.buttonHeight) / 2,								 
						(rowHeight - LayoutMetrics.buttonHeight) / 2, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);

				rowContainer.addView(imageView);

				imageViews.addElement(imageView);

				// Add caption
				final TextView label = WidgetFactory.createTrimmedTextView(getContext(), 
						"");

				GameUtils.alignViewTopLeft(label, startX + rowHeight, 0, rowHeight, LayoutMetrics.buttonHeight);
				rowContainer.addView(label);
				captionViews.addElement(label);

				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectImage(imageView, label);
					}
				});

				startY = startY + LayoutMetrics.marginMedium + rowHeight;
			}
		}

		// Starts where the last row ends and is marginMedium tall, which gives the scroll content
		// bottom padding.
		LinearLayout footerView = new LinearLayout(getContext());
		GameUtils.alignViewTopLeft(footerView, 0, startY - LayoutMetrics.marginMedium, 
				LayoutMetrics.screenWidth, LayoutMetrics.marginMedium);

		rowContainer.addView(footerView);
	}
}
