/*
 * Builds the animation editor screen. A folder list of animations sits on top, and below it are
 * two stacked editing rooms, keyframe and bone, that share one toolbar of frame, timing, scale,
 * canvas-colour and playback controls. Toolbar actions and dialogs change the animation addressed
 * by index 0 through MainController's XSprite calls, then call refreshControls to re-sync the
 * widgets and request a GL repaint. Playback sets playMode, switches GLRenderView to continuous
 * rendering and relies on waitForNextFrame for pacing; stopPlayback undoes this. The static
 * instance and package-visible fields are shared with this package's listener classes, which run
 * imports, exports and transforms through the panel.
 */
package com.cybelio.gamemakerx.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.AnimationCallback;
import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.ui.ColorPicker;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * As an AnimationCallback, the panel receives the rooms' ROOM_IN and ROOM_OUT changes in
 * onRoomStateChanged.
 */
public class AnimationPanel extends LinearLayout implements AnimationCallback {
	
	/**
	 * Holds both rooms stacked at full size. refreshControls hides it when no folder or animation
	 * is selected.
	 */
	private RelativeLayout frameContainer;
	/**
	 * Created in the constructor but attached nowhere there. refreshControls moves it into
	 * whichever room is currently shown.
	 */
	public RelativeLayout toolbarContainer;
	// 关键帧动画与骨骼动画的编辑界面
	FrameEditor keyframeRoom;
	public AnimationEditorScreen boneRoom;
	
	ImageView stopButton;
	
	/**
	 * Frame delay typed into the GIF prompt by GifImportListener. GifImportRunnable passes it to
	 * GLRenderView with the decoded frames.
	 */
	int pendingGifFrameRate;
	/**
	 * Menu index picked in ImportChoiceListener: 0 for the keyframe entry, 1 for the bone entry.
	 * createAnimation hands it to XSpriteCreateAnEmptyAnimation.
	 */
	int pendingImportType = 0;
	
    /**
     * True while a bone animation is being edited in the keyframe room. previousFrame sets it at
     * frame index 0, nextFrame clears it, and choosing another animation also resets it.
     */
    boolean boneEditMode;
    
	/**
	 * Set to the most recently constructed panel. Listeners, importers and onRoomStateChanged
	 * reach the panel through it.
	 */
	public static AnimationPanel instance;
	
	/**
	 * Time mark that waitForNextFrame measures against. Both start methods reset it so the first
	 * frame is paced from the moment playback begins.
	 */
	public long lastFrameTimeMillis;
	
	/**
	 * While true (the default), a room reaching ROOM_IN starts looped playback. nextFrame lowers
	 * it around its own ROOM_IN switch so that switch does not start playback.
	 */
	private boolean ignoreRoomEvents = true;
	
	public int playMode = 0; // 0-非播放状态 1-正常播放 2-循环播放 
	
	/**
	 * The canvas button's click handler reads this field only when tapped, so it can be assigned
	 * after that button is built.
	 */
	private ColorPicker colorPicker;

	public Button scaleButton;
	/**
	 * Swatch showing the canvas colour. It is wrapped in a parent view, and that parent is what
	 * gets added and shown or hidden.
	 */
	private ImageView canvasView;
	private ImageView timeIcon;
	private Button frameTimeButton;
	public Button fpsButton;
	private TextView frameCounterText;
	private ImageView addFrameIcon;
	private ImageView deleteFrameIcon;
	private Button prevFrameButton;
	private Button nextFrameButton;
	private ImageView playButton;
	private ImageView loopButton;
	
	public FoldersView contentList;
	/**
	 * Queue of {Long id, View} pairs waiting for a thumbnail. markDirty and
	 * ContentListView.createContentView fill it; loadAnimationFolder clears it.
	 */
	public Vector<Object[]> pendingThumbUpdates = new Vector();
	/**
	 * Thumbnails keyed by animation id, read for list views and PNG export and cleared by
	 * loadAnimationFolder. Lookups with a long autobox to Long.
	 */
	public Hashtable<Long, Bitmap>  bitmapCache = new Hashtable<Long, Bitmap>();
	
	// 插入新帧的位置
	private int frameIndex;
	
	public AnimationPanel(Context context) {
		super(context, null);
        
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
		
        instance = this;
        
        // 生成动画列表界面
        contentList = new ContentListView(this, 
								       context, 
								       true, 
								       true, 
								       true, 
								       true, 
								       new String[] {LocalizedStrings.export},
								       context);
        // The list's height is titleHeight + 1.1 × headerStride + headerTop. frameContainer, added
        // next with MATCH_PARENT, takes the rest of the vertical space.
        addView((ContentListView)contentList, 
        		new ViewGroup.LayoutParams(
        				ViewGroup.LayoutParams.MATCH_PARENT, 
        				LayoutMetrics.titleHeight + (int)(LayoutMetrics.headerStride * 1.1f) + LayoutMetrics.headerTop));
        
        frameContainer = new RelativeLayout(context);
        addView(frameContainer, new ViewGroup.LayoutParams(-1, -1));
        
		keyframeRoom = new FrameEditor(context, 
				this.contentList, new Marker() {});
		
		frameContainer.addView(keyframeRoom.rootLayout, new ViewGroup.LayoutParams(-1, -1));
		
		boneRoom = new AnimationEditorScreen(context, 
				contentList, 
				new Marker() {});
		frameContainer.addView(boneRoom.rootLayout, new ViewGroup.LayoutParams(-1, -1));
		
        this.boneEditMode = false;
        
        toolbarContainer = new RelativeLayout(context);
             
        // Shows the selected animation's list scale (property slot 4) as a percentage;
        // refreshControls rewrites its text.
        scaleButton = WidgetFactory.createPositionedSelectButton(context, 
				        "100%", 
				        0,
				        0, 
				        (int)(1.5f * LayoutMetrics.iconSize),
				        LayoutMetrics.iconSize,
				        0,0,0,0);
        scaleButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		DialogBuilder.createPrompt(AnimationPanel.this.getContext(), 
        								   AnimationPanel.this.scaleButton.getText().toString(), 
        								   new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int button) {
        				if (button != DialogInterface.BUTTON_POSITIVE) {
        					return;
        				}
        				
						// The text is rebuilt from the parsed value, e.g. f = 1.25 gives "125%".
						// The value goes to slot 4 and the list is saved before the redraw.
						float f = GameUtils.parsePercent(DialogBuilder.getInputText(dialog));
        				AnimationPanel.this.scaleButton.setText((int)(f * 100) + "%");
        				
        				AnimationPanel.this.contentList.setSelectedContentFloat(4, f);
        				AnimationPanel.this.contentList.save();
        				// Editing actions across this class pass 0 here, while the two start
        				// methods pass 1.
        				MainController.XSpriteEnableIAnimation(0);
        				GLRenderView.requestPaint();
					}
        		}).show();
        	}
        });
        
        toolbarContainer.addView(scaleButton);
        
        canvasView = WidgetFactory.createCornerOverlayButton(context, 
							        GameUtils.rotateRight8(0xe6e6e6ff), 
							        (int)(1.5f * LayoutMetrics.iconSize),
							        0,
							        (int)(1.5f * LayoutMetrics.iconSize),
							        LayoutMetrics.iconSize,
							        LayoutMetrics.paddingTiny,
							        new OnClickListener() {
			public void onClick(View view) {
				// The canvas colour is stored as a long in property slot 5 and narrowed to int for
				// the picker.
				colorPicker.setColor((int)contentList.getSelectedContentLong(5));
				colorPicker.show();
			}
		});
        toolbarContainer.addView((View)canvasView.getParent());
        
        colorPicker = new ColorPicker(context, new DialogSheetDelegate() {
        	@Override
        	public boolean onDone(DialogSheet sheet) {
        		ColorPicker picker = (ColorPicker)sheet;
        		// The chosen colour updates the swatch and slot 5 and is saved. markDirty then
        		// queues the selected animation's thumbnail for redraw.
        		setCanvasColor(picker.getSelectedRGBA());
        		contentList.setSelectedContentLong(5, picker.getSelectedRGBA());
				contentList.save();
				
				markDirty();
				
				MainController.XSpriteEnableIAnimation(0);
				GLRenderView.requestPaint();
				
				return true;
        	}
        	
        	@Override
        	public void onCancel(DialogSheet sheet) {}
        });
        
        int butOff = LayoutMetrics.iconSize + LayoutMetrics.paddingSmall + 0;
        timeIcon = WidgetFactory.createLabeledImageView(context, "time.png", 
       		 0, 
       		 0, 
       		 LayoutMetrics.iconSize, 
       		 LayoutMetrics.iconSize,
       		 0,0,0,0);
        GameUtils.layoutViewWithRules(timeIcon,
        		RelativeLayout.ALIGN_PARENT_LEFT,
        		RelativeLayout.ALIGN_PARENT_TOP,
        		0, butOff, LayoutMetrics.iconSize, LayoutMetrics.iconSize);
        toolbarContainer.addView(timeIcon);
        
        // Shows the current frame's duration; refreshControls fills it from
        // XSpriteGetIAnimationCurFrameTime.
        frameTimeButton = WidgetFactory.createPositionedSelectButton(context, 
			        "1", 
			        LayoutMetrics.iconSize,
			        butOff, 
			        LayoutMetrics.iconSize,
			        LayoutMetrics.iconSize,
			        0,0,0,0);
        frameTimeButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		showFrameTimeDialog();
        	}
        });
        toolbarContainer.addView(frameTimeButton);
        
        // Only a label: waitForNextFrame parses its text to pace playback, and showFpsDialog is
        // the only code here that changes it.
        fpsButton = WidgetFactory.createPositionedSelectButton(context, 
        		"60", 
        		LayoutMetrics.iconSize * 2,
        		butOff, 
		        LayoutMetrics.iconSize,
		        LayoutMetrics.iconSize,
		        0,
		        LayoutMetrics.paddingTiny,
		        LayoutMetrics.paddingTiny,
		        0);
        fpsButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		showFpsDialog();
        	}
        });
        toolbarContainer.addView(fpsButton);
        
        butOff += LayoutMetrics.iconSize + LayoutMetrics.paddingSmall;
        
        frameCounterText = WidgetFactory.createPositionedTextView(context, "", 
        		0, 
        		butOff, 
        		LayoutMetrics.iconSize,
        		LayoutMetrics.iconSize,
        		0,0,0,0);
        toolbarContainer.addView(frameCounterText);
        
        // Add and delete share the third row at x = iconSize and x = 2 × iconSize; the frame
        // counter sits at x = 0.
        addFrameIcon = WidgetFactory.createLabeledImageView(	context, 
		        		"add_icon.png", 
		        		LayoutMetrics.iconSize, 
		        		butOff,
		        		LayoutMetrics.iconSize,
		        		LayoutMetrics.iconSize,
		        		0,0,0,0);
        addFrameIcon.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		showInsertFrameDialog();
        	}
        });
        toolbarContainer.addView(addFrameIcon);
        
        deleteFrameIcon = WidgetFactory.createLabeledImageView(	context, 
        		"delete_icon.png", 
        		LayoutMetrics.iconSize, 
        		butOff,
        		LayoutMetrics.iconSize,
        		LayoutMetrics.iconSize,
        		0,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0);
        deleteFrameIcon.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		confirmRemoveFrame();
        	}
        });
        GameUtils.alignViewTopLeft(deleteFrameIcon, 
        		LayoutMetrics.iconSize * 2, 
        		butOff, 
        		LayoutMetrics.iconSize,
        		LayoutMetrics.iconSize);
        toolbarContainer.addView(deleteFrameIcon);
        
        // The previous and next buttons are vertically centred at the left and right edges, so the
        // row offset is reset to 0.
        butOff = 0;
        prevFrameButton = WidgetFactory.createPositionedSelectButton(context, 
		        "<", 
		        0,
		        butOff, 
		        LayoutMetrics.iconSize,
		        (int)(1.5f * LayoutMetrics.iconSize),
		        0,
		        LayoutMetrics.paddingTiny,
		        LayoutMetrics.paddingTiny,
		        0);
        prevFrameButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		previousFrame();
        	}
        });
        GameUtils.layoutViewWithRules(prevFrameButton, 
        		RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.CENTER_VERTICAL,
				0, butOff, LayoutMetrics.iconSize, (int)(1.5f * LayoutMetrics.iconSize));
        toolbarContainer.addView(prevFrameButton);
        
        nextFrameButton = WidgetFactory.createPositionedSelectButton(context, 
		        	">", 
		        	0,
		        	butOff, 
		        	LayoutMetrics.iconSize,
		        	(int)(1.5f * LayoutMetrics.iconSize),
		        	LayoutMetrics.paddingTiny,
		        	0,
		        	0,
		        	LayoutMetrics.paddingTiny);        
        GameUtils.layoutViewWithRules(nextFrameButton, 
        		RelativeLayout.ALIGN_PARENT_RIGHT,
        		RelativeLayout.CENTER_VERTICAL,
				0, butOff, LayoutMetrics.iconSize, (int)(1.5f * LayoutMetrics.iconSize));
        nextFrameButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		nextFrame();
        	}
        });
        toolbarContainer.addView(nextFrameButton);
        
        butOff = 0;
        playButton = WidgetFactory.createLabeledImageView(	context, 
		        		"start.png", 
		        		0, 
		        		butOff,
		        		(int)(1.25f * LayoutMetrics.iconSize),
		        		LayoutMetrics.iconSize,
		        		LayoutMetrics.paddingTiny,
		        		LayoutMetrics.paddingTiny,
		        		0,0);
        
        playButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		startPlayback();
        	}
        });
        // Places play just left of centre and loop just right. With screenWidth 1080, iconSize 48
        // and paddingSmall 8, play is 60 wide at x = 476 and loop is at x = 544.
        int posX = LayoutMetrics.screenWidth / 2 - (int)(1.25f * LayoutMetrics.iconSize) - LayoutMetrics.paddingSmall / 2;
        GameUtils.layoutViewWithRules(playButton, 
        		RelativeLayout.ALIGN_PARENT_LEFT,
        		RelativeLayout.ALIGN_PARENT_BOTTOM,
				posX, 0, (int)(1.25f * LayoutMetrics.iconSize), LayoutMetrics.iconSize);
        toolbarContainer.addView(playButton);
        
        loopButton = WidgetFactory.createLabeledImageView(	context, 
        		"play_animation_loop_button.png", 
        		0, 
        		butOff,
        		(int)(1.25f * LayoutMetrics.iconSize),
        		LayoutMetrics.iconSize,
        		LayoutMetrics.paddingTiny,
        		LayoutMetrics.paddingTiny,
        		0,0);
        loopButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		startReversePlayback();
        	}
        }); 
        
        posX = LayoutMetrics.screenWidth / 2 + LayoutMetrics.paddingSmall / 2;
        GameUtils.layoutViewWithRules(loopButton, 
        		RelativeLayout.ALIGN_PARENT_LEFT,
        		RelativeLayout.ALIGN_PARENT_BOTTOM,
				posX, 0, (int)(1.25f * LayoutMetrics.iconSize), LayoutMetrics.iconSize);
        toolbarContainer.addView(loopButton);
        
        stopButton = WidgetFactory.createLabeledImageView(	context, 
		        		"stop.png", 
		        		0, 
		        		butOff,
		        		(int)(1.25f * LayoutMetrics.iconSize) * 2 + LayoutMetrics.paddingSmall,
		        		LayoutMetrics.iconSize,
		        		LayoutMetrics.paddingTiny,
		        		LayoutMetrics.paddingTiny,
		        		0,0);       
        stopButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View view)
        	{
        		stopPlayback();
        	}
        });        
        
        // Stop shares play's x and is 2 × 60 + 8 = 128 wide in the example, covering both buttons.
        // refreshControls shows it only when play and loop are hidden.
        posX = LayoutMetrics.screenWidth / 2 - (int)(1.25f * LayoutMetrics.iconSize) - LayoutMetrics.paddingSmall / 2;
        GameUtils.layoutViewWithRules(stopButton, 
        		RelativeLayout.ALIGN_PARENT_LEFT,
        		RelativeLayout.ALIGN_PARENT_BOTTOM,
				posX, 0, (int)(1.25f * LayoutMetrics.iconSize) * 2 + LayoutMetrics.paddingSmall, LayoutMetrics.iconSize);
        toolbarContainer.addView(stopButton);
	}
	
	/**
	 * Lets the user set the current frame's duration. Input that is not a number throws inside the
	 * try and is printed; zero or negative values are ignored.
	 */
	private void showFrameTimeDialog() {
        DialogBuilder.createEditPrompt(getContext(), 
        							   LocalizedStrings.setDuration, 
        							   frameTimeButton.getText().toString(), 
        							   new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface which, int button) {
				if (button != DialogInterface.BUTTON_POSITIVE) {
					return;
				}
				
				try {
					String tag = DialogBuilder.getInputText(which);
					int number = new Integer(tag).intValue();
					if(number > 0)
					{
						// A bone animation past its first frame needs at least 2. Entering 1 at
						// frame index 3, for example, shows the notice and stores 2.
						if(MainController.XSpriteGetIAnimationType(0) == 1 && 
								MainController.XSpriteGetIAnimationCurFrameIndex(0) >= 1 && 
								number <= 1)
						{
							DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.boneAnimeMinDuration).show();
							number = 2;
						}
						AnimationPanel.this.frameTimeButton.setText(new Integer(number).toString());
						
						MainController.XSpriteSetIAnimationCurrentFrameTime(0, number);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).show();
	}
	
	/**
	 * Inserts a frame at a 1-based position the user types, defaulting to frame count + 1, which
	 * appends. The dialog flow differs by animation type.
	 */
	private void showInsertFrameDialog() {
    	DialogBuilder.createPrompt(this.getContext(), 
					new Integer(MainController.XSpriteGetIAnimationFrameCount(0) + 1).toString(),
					new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int button) {
		    				if (button != DialogInterface.BUTTON_POSITIVE) {
		    					return;
		    				}
		    				
		    				String input = DialogBuilder.getInputText(dialog);
		    				int position;
		    				try {
		    					position = new Integer(input).intValue();
		    				} catch (NumberFormatException ex) {
		    					ex.printStackTrace();
		    					return;
		    				}
		    				// Converts to a 0-based index and clamps to 0..count. With 5 frames,
		    				// input 9 gives 5 (append) and input 0 gives 0.
		    				AnimationPanel.this.frameIndex = position - 1;
		    				if(AnimationPanel.this.frameIndex < 0)
		    				{
		    					AnimationPanel.this.frameIndex = 0;
		    				}
		    				int count = MainController.XSpriteGetIAnimationFrameCount(0);
		    				if(AnimationPanel.this.frameIndex > count)
		    				{
		    					AnimationPanel.this.frameIndex = count;
		    				}
		    				
		    				int type = MainController.XSpriteGetIAnimationType(0);
		    				if(type == 0)
		    				{
		    					// For keyframe animations, a second alert asks whether to copy the
		    					// current frame's content into the new frame.
		    					DialogBuilder.createAlertWithText(getContext(), LocalizedStrings.copyFrameContentPrompt, new DialogInterface.OnClickListener() {
					    				public void onClick(DialogInterface dialog, int button) {
					    					try
					    					{				    						
					    						long id = MainController.RomGetNextContentID();
					    						
					    						float[] pt = new float[2];
					    						MainController.inverseScalePoint(
														AnimationPanel.this.contentList.getSelectedContentFloat(2), 
														AnimationPanel.this.contentList.getSelectedContentFloat(3), 
														AnimationPanel.this.contentList.getSelectedContentFloat(4),
														AnimationPanel.this.getWidth() / 2, 
														AnimationPanel.this.getHeight() / 2, 
														pt);					    						
					    						// A new empty frame is created whichever button
					    						// closes the alert. Only the positive button fills
					    						// it with a copy of the current frame.
					    						MainController.XSpriteCreateAnEmptyFrame(id);
					    						
					    						if (button == DialogInterface.BUTTON_POSITIVE)
					    						{
					    							MainController.XSpriteCopyFrame1ToFrame2(
					    									MainController.XSpriteGetIAnimationCurFrameID(0), id);
					    						}
					    						
					    						// The new frame gets the same duration as the
					    						// current frame.
					    						insertKeyframe(new long[] {id}, new int[] {1}, MainController.XSpriteGetIAnimationCurFrameTime(0));
					    					}
						    				catch (Exception ex)
					    					{
					    						ex.printStackTrace();
					    					}
					    				}
		    						}).show();
		    				}
		    				else if(type == 1)
		    				{
		    					// 在骨骼动画中插入帧
		    					MainController.XSpriteInsertFrameToBoneAnimation(	AnimationPanel.this.contentList.getSelectedContentID(), 
		    																	 	AnimationPanel.this.frameIndex);
		    					
		    					// Bone animations insert directly at frameIndex with no extra
		    					// prompt, then the controls and view are refreshed.
		    					AnimationPanel.this.refreshControls();
		    					
		    					MainController.XSpriteEnableIAnimation(0);
		    			    	GLRenderView.requestPaint();
		    				}
						}
					}).show();
	}
	
	/**
	 * Inserts the given frames into the selected animation at frameIndex. Callers must set
	 * frameIndex first: showInsertFrameDialog clamps it and createAnimation sets it to 0.
	 */
	public void insertKeyframe(long[] spriteIDs, int[] sprites, int curTime) {
		float[] pt = new float[2];
		MainController.inverseScalePoint(
				this.contentList.getSelectedContentFloat(2), 
				this.contentList.getSelectedContentFloat(3), 
				this.contentList.getSelectedContentFloat(4),
				this.frameContainer.getWidth() / 2, 
				this.frameContainer.getHeight() / 2, 
				pt);
		
		MainController.XSpriteInsertFrameToKeyframeAnimation(this.contentList.getSelectedContentID(), 
				spriteIDs, 
				sprites, 
				this.frameIndex, 
				0.0f, 
				0.0f,
				curTime);
		
		// markDirty comes before refreshControls so the thumbnail queue holds the animation that
		// was edited.
		markDirty();
		
		refreshControls();
		
		MainController.XSpriteEnableIAnimation(0);
    	GLRenderView.requestPaint();
	}
	
	/**
	 * Deletes the current frame after confirmation. With exactly one frame the method returns at
	 * once, so a lone frame is never removed.
	 */
	private void confirmRemoveFrame() {
		int index = MainController.XSpriteGetIAnimationFrameCount(0);
		if (index == 1) {
			return;
		}
		
		DialogBuilder.createAlert(this.getContext(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int button) {
				if(button != DialogInterface.BUTTON_POSITIVE) {
					return;
				}
				
				MainController.XSpriteRemoveAnimationCurrentAFrame();
				refreshControls();
				MainController.XSpriteEnableIAnimation(0);
				GLRenderView.requestPaint();
			}
		}).show();
	}
	
	/**
	 * Offers 10–60 fps in steps of 10. The chosen index maps to the bare number shown on
	 * fpsButton, e.g. index 2 gives "30".
	 */
	private void showFpsDialog() {
		String[] items = new String[] {"10" + LocalizedStrings.unitFps, 
									   "20" + LocalizedStrings.unitFps, 
									   "30" + LocalizedStrings.unitFps,
									   "40" + LocalizedStrings.unitFps, 
									   "50" + LocalizedStrings.unitFps,
									   "60" + LocalizedStrings.unitFps};
		
		DialogBuilder dialog = DialogBuilder.createUntitledNumberedList(
									this.getContext(),
									items,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// A negative index means the dialog did not report a
											// list item, so nothing changes.
											if (which < 0) {
												return;
											}
											
											String[] fpsStr = new String[] {"10",
																			"20",
																			"30",
																			"40",
																			"50",
																			"60"};
											
											AnimationPanel.this.fpsButton.setText(fpsStr[which]);
										}
		});
		dialog.show();
	}
	
	/**
	 * Returns the cached thumbnail for the id, or null if none has been rendered or the cache was
	 * cleared.
	 */
	final Bitmap getCachedBitmap(long animationId) {
		if (this.bitmapCache.get(animationId) != null) {
			return this.bitmapCache.get(animationId);
		}
		
		return null;
	}
	
    /**
     * Mirrors the selected animation in the engine, then markDirty queues its thumbnail.
     * mirrorVertical and rotateAnimation follow the same two steps.
     */
    final void mirrorHorizontal() {
    	MainController.XSpriteHorMirrorAnimation(
    					this.contentList.getSelectedContentID());
    	
    	markDirty();
	}

    final void mirrorVertical() {
    	MainController.XSpriteVerMirrorAnimation(
				this.contentList.getSelectedContentID());
    	
    	markDirty();
	}

    /**
     * Rotates by the given amount, which ScaleInputListener reads from a prompt defaulting to
     * "90".
     */
    final void rotateAnimation(float rotation) {
    	MainController.XSpriteRotateAnimation(
				this.contentList.getSelectedContentID(), 
				rotation);
		
    	markDirty();
	}

    /**
     * Applies one scale factor to both axes. Zero, negative or non-numeric input changes nothing;
     * parse errors are caught and printed.
     */
    final void showScaleDialog() {
    	DialogBuilder.createPrompt(	this.getContext(), 
				       		"1.0",
				       		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int button) {
				try {
					if (button != DialogInterface.BUTTON_POSITIVE) {
						return;
					}
					
					String tag = DialogBuilder.getInputText(dialog);
					float scale = new Float(tag).floatValue();
					if (scale <= 0) {
						return;
					}
					
					MainController.XSpriteSetAnimationScale(
							AnimationPanel.this.contentList.getSelectedContentID(), 
							scale, 
							scale);
					
					markDirty();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
    	}).show();
	}

    /**
     * Builds the "add animation" menu. Its entry order must match the cases in ImportMenuListener:
     * new, from file, library, copy from team, download all.
     */
    final void showImportMenu(int index) {    	
        String[] menu;
        // Region code 2 gets only the first two entries, so ImportMenuListener's cases 2–4 are
        // never reached from that menu.
        if(MainController.getRegionCode() == 2)
        {
        	menu = new String[] {
        					LocalizedStrings.importNew, 
        					LocalizedStrings.importFromFile + 
        						" (" + LocalizedStrings.supportedFormats + ": .gif .zxsp)"};
        }
        else
        {
        	if(MainController.shouldShowNotice())
        	{
        		menu = new String[] {
	        					LocalizedStrings.importNew, 
	        					LocalizedStrings.importFromFile + 
	        						" (" + LocalizedStrings.supportedFormats + ": .gif .zxsp)", 
	        					LocalizedStrings.importFromLibrary, 
	        					LocalizedStrings.copyFromTeamSpace + LocalizedStrings.teamLabel, 
	        					LocalizedStrings.teamDownloadAll + LocalizedStrings.teamLabel};
        	}
        	else
        	{
        		menu = new String[] {
	        					LocalizedStrings.importNew, 
	        					LocalizedStrings.importFromFile + 
	        						" (" + LocalizedStrings.supportedFormats + ": .gif .zxsp)", 
	        					LocalizedStrings.importFromLibrary};
        	}
        }
        
        DialogBuilder.createUntitledNumberedList(this.getContext(), 
					menu, 
					new ImportMenuListener(this, index)).show();
    }
    
    /**
     * Re-syncs the rooms and toolbar with the loaded animation and playMode. Most toolbar buttons
     * are visible only when playMode is 0, and the stop button only during playback.
     */
    final void refreshControls() {
    	int index = this.contentList.getSelectedFolderIndex();
    	// With no folder or no animation selected, the whole editing area is hidden and nothing
    	// else is touched.
    	if (index == -1 || this.contentList.getSelectedContentID() == -1) {
    		this.frameContainer.setVisibility(View.INVISIBLE);
    		return;
    	}
    	
    	{
			// Clears edit state in both rooms so each refresh starts without a pending selection.
			this.keyframeRoom.resetEditState();
			
			this.boneRoom.clearSelection();
			
			if(MainController.XSpriteGetIAnimationFrameCount(0) > 0)
			{
				this.frameContainer.setVisibility(View.VISIBLE);
				
				int type = MainController.XSpriteGetIAnimationType(0);
				if(type == 0)
				{
					// 将toolbar移到当前显示的编辑界面上
					if(this.keyframeRoom.getVisibility() == View.INVISIBLE || toolbarContainer.getParent() == null)
					{
						// An Android view can have only one parent, so the toolbar is detached
						// from its current room before it is added to the other.
						if (toolbarContainer.getParent() != null)
						{
							((ViewGroup)toolbarContainer.getParent()).removeView(toolbarContainer);
						}
						keyframeRoom.addToContent(toolbarContainer);
						
						this.keyframeRoom.setVisibility2(View.VISIBLE);
						this.boneRoom.setVisibility2(View.INVISIBLE);
					}
					this.keyframeRoom.refreshControls();
					
					// The frame counter is 1-based, e.g. "3/8" when the current index is 2 of 8
					// frames.
					this.frameCounterText.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
					this.frameCounterText.setText((MainController.XSpriteGetIAnimationCurFrameIndex(0) + 1) + "/" + 
							MainController.XSpriteGetIAnimationFrameCount(0));
					
					this.addFrameIcon.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
					this.deleteFrameIcon.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				}
				else if(type == 1)
				{
					// In bone edit mode the keyframe room is shown, but the frame counter and add
					// and delete icons stay hidden.
					if(this.boneEditMode)
					{
						if(this.keyframeRoom.getVisibility() == View.INVISIBLE || toolbarContainer.getParent() == null)
						{
							if (toolbarContainer.getParent() != null)
							{
								((ViewGroup)toolbarContainer.getParent()).removeView(toolbarContainer);
							}
							keyframeRoom.addToContent(toolbarContainer);
							
							this.keyframeRoom.setVisibility2(View.VISIBLE);
							this.boneRoom.setVisibility2(View.INVISIBLE);
						}
						this.keyframeRoom.refreshControls();
						
						this.frameCounterText.setVisibility(View.INVISIBLE);
						
						this.addFrameIcon.setVisibility(View.INVISIBLE);
						this.deleteFrameIcon.setVisibility(View.INVISIBLE);
					}
					else
					{
						// Ordinary bone animations use the bone room, and the toolbar follows it
						// there.
						if(this.boneRoom.getVisibility() == View.INVISIBLE || toolbarContainer.getParent() == null)
						{
							if (toolbarContainer.getParent() != null)
							{
								((ViewGroup)toolbarContainer.getParent()).removeView(toolbarContainer);
							}
							boneRoom.addToContent(toolbarContainer);
						
							this.keyframeRoom.setVisibility2(View.INVISIBLE);
							this.boneRoom.setVisibility2(View.VISIBLE);
						}				
						this.boneRoom.refreshVisibility();
						
						this.frameCounterText.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
						this.frameCounterText.setText((MainController.XSpriteGetIAnimationCurFrameIndex(0) + 1) + "/" + 
								MainController.XSpriteGetIAnimationFrameCount(0));
						
						this.addFrameIcon.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
						this.deleteFrameIcon.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
					}
				}
				
				// Scale and canvas controls refresh for every type, e.g. a slot-4 scale of 0.5
				// shows "50%".
				this.scaleButton.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				this.scaleButton.setText((int)(this.contentList.getSelectedContentFloat(4) * 100) + "%");
				
				((View)canvasView.getParent()).setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				setCanvasColor((int)this.contentList.getSelectedContentLong(5));
				
				timeIcon.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				frameTimeButton.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				// The duration text is refreshed only while the button is visible, i.e. when not
				// playing.
				if(frameTimeButton.getVisibility() == View.VISIBLE)
				{
					this.frameTimeButton.setText(new Integer(
							MainController.XSpriteGetIAnimationCurFrameTime(0)).toString());
				}
				
				fpsButton.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				
				prevFrameButton.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				nextFrameButton.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				
				// Play and loop are hidden in bone edit mode, whatever playMode is.
				if(MainController.XSpriteGetIAnimationType(0) == 1 && this.boneEditMode)
				{
					playButton.setVisibility(View.INVISIBLE);
					loopButton.setVisibility(View.INVISIBLE);
				}
				else
				{
					playButton.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
					loopButton.setVisibility(this.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
				}
				stopButton.setVisibility(this.playMode == 0 ? View.INVISIBLE : View.VISIBLE);
			}
			else
			{
				// An animation with no frames hides every frame and playback control. The scale
				// and canvas controls keep whatever visibility they had.
				this.frameCounterText.setVisibility(View.INVISIBLE);
				this.addFrameIcon.setVisibility(View.INVISIBLE);
				this.deleteFrameIcon.setVisibility(View.INVISIBLE);

				timeIcon.setVisibility(View.INVISIBLE);
				frameTimeButton.setVisibility(View.INVISIBLE);
				fpsButton.setVisibility(View.INVISIBLE);
				
				prevFrameButton.setVisibility(View.INVISIBLE);
				nextFrameButton.setVisibility(View.INVISIBLE);
				
				playButton.setVisibility(View.INVISIBLE);
				loopButton.setVisibility(View.INVISIBLE);
				stopButton.setVisibility(View.INVISIBLE);
			}
    	}
	}
	
    /**
     * Changes only the X scale. The Y value is captured when the dialog opens and passed back
     * unchanged; non-positive or non-numeric input is ignored.
     */
    final void showScaleXDialog() {
		float[] scales = MainController.XSpriteGetIAnimationScaleXY();
		DialogBuilder.createPrompt(	this.getContext(), 
									new Float(scales[0]).toString(),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int button) {
											try {
												if (button != DialogInterface.BUTTON_POSITIVE) {
													return;
												}
												
												String tag = DialogBuilder.getInputText(dialog);
												float scale = new Float(tag).floatValue();
												if (scale <= 0) {
													return;
												}
												MainController.XSpriteSetAnimationScale(
														AnimationPanel.this.contentList.getSelectedContentID(), 
														scale, 
														scales[1]);
												
												markDirty();
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
		}).show();
	}

    /**
     * Mirror of showScaleXDialog: the X scale captured at opening is kept and only Y is replaced.
     */
    final void showScaleYDialog() {
    	float[] scales = MainController.XSpriteGetIAnimationScaleXY();
    	DialogBuilder.createPrompt(	this.getContext(), 
									new Float(scales[1]).toString(),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int button) {
											try {
												if (button != DialogInterface.BUTTON_POSITIVE) {
													return;
												}
												
												String tag = DialogBuilder.getInputText(dialog);
												float scale = new Float(tag).floatValue();
												if (scale <= 0) {
													return;
												}
												
												MainController.XSpriteSetAnimationScale(
														AnimationPanel.this.contentList.getSelectedContentID(), 
														scales[0], 
														scale);
												
												markDirty();
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
		}).show();
	}

    /**
     * Creates an engine animation with one blank frame and adds its list entry. Returns the new
     * animation id.
     */
    final long createAnimation(String name, int folderIndex, Object[] newValue) {
    	long id = MainController.RomGetNextContentID();
		MainController.XSpriteCreateAnEmptyAnimation(id, this.pendingImportType);
		
		long frameID = MainController.RomGetNextContentID();
		MainController.XSpriteCreateAnEmptyFrame(frameID);
		
		String[] properties = null;
		// When copying, slots 2–5 (position, scale, canvas colour) come from the source
		// parameters, and the id and name are new.
		if (newValue != null) {
			properties = new String[newValue.length];
			properties[0] = new Long(id).toString();
			properties[1] = name;
			properties[2] = (String)newValue[2];
			properties[3] = (String)newValue[3];
			properties[4] = (String)newValue[4];
			properties[5] = (String)newValue[5];
		} else {
			// Defaults centre the animation on the screen. Integer division happens before Float,
			// e.g. a width of 1081 stores "540.0".
			properties = new String[] {
				new Long(id).toString(), 
				name, 
				new Float(LayoutMetrics.screenWidth / 2).toString(), 
				new Float(LayoutMetrics.screenHeight / 2).toString(), 
				"1.0f", 
				new Integer(0xe6e6e600).toString(), 
			};
		}
		
		this.contentList.requestAddContent(properties, folderIndex);
		
		// 新增加一个关键帧
		this.frameIndex = 0;
		// The first frame goes to index 0 with a duration of 5. insertKeyframe targets
		// getSelectedContentID, so it acts on whichever entry the list selects after
		// requestAddContent.
		insertKeyframe(new long[] {frameID}, new int[] {1}, 5);
		
		return id;
    }
    
    /**
     * Adds one list entry per id, centred in frameContainer at scale "1.0f". Several ids get
     * numbered names, e.g. "hero" with 3 ids gives "hero-1" to "hero-3"; a single id keeps the
     * plain name.
     */
    public void addContents(int folderIndex, String name, long[] ids) {
        for (int n=0; n<ids.length; n++)
        {
        	String[] properties = null;
        	if (ids.length > 1)
        	{
	        	properties = new String[] {
						        new Long(ids[n]).toString(), 
						        name + "-" + (n + 1), 
						        new Float(frameContainer.getWidth() / 2).toString(), 
						        new Float(frameContainer.getHeight() / 2).toString(), 
        						"1.0f", 
        						new Integer(0xe6e6e600).toString(),
						    };
        	}
        	else
        	{
        		properties = new String[] {
        				        new Long(ids[n]).toString(), 
        				        name, 
        				        new Float(frameContainer.getWidth() / 2).toString(), 
        				        new Float(frameContainer.getHeight() / 2).toString(), 
        						"1.0f", 
        						new Integer(0xe6e6e600).toString(),
        				    };
        	}
	    	
	    	this.contentList.requestAddContent(properties, folderIndex);
        }
    }
    
    /**
     * Asks for a GIF frame delay (default "0") before importing. An empty name list returns
     * without a dialog.
     */
    public void importGifs(final String[] names, final String[] paths, final int folderIndex) {
    	if (names.length == 0) {
    		return;
    	}
    	
        DialogBuilder.createEditPrompt(	this.getContext(), 
									LocalizedStrings.gifFrameDelayPrompt,
									"0",
									new GifImportListener(	this, names,
															paths,folderIndex)).show();
    }

    /**
     * Imports .zxsp archives one by one and adds list entries for those that succeed. Archives
     * whose version check fails are skipped and reported in one notice.
     */
    public void importZxsp(Context context, String[] names, String[] paths, int folderIndex) {
    	if (names.length == 0) {
    		return;
    	}
    	
    	// Each archive is unzipped into tempDir/unzip/. That directory is emptied after every
    	// archive, so it holds only the current archive's files.
    	String tempDir = LocalizedStrings.tempDir + "unzip/";
    	File file = new File(tempDir);
    	file.mkdirs();

    	
    	boolean failed = false;
    	long[][] ids = new long[names.length][];
    	for (int n=0; n<names.length; n++) {
	    	String oldPath = paths[n];
	    	String newPath = LocalizedStrings.tempDir + names[n];
	    	
	    	FileUtil.unzip(oldPath, tempDir);
	    	// Copies the first name that File.list() returns to tempDir + the archive's display
	    	// name, and the version check and import read that copy.
	    	FileUtil.copyFile(tempDir + file.list()[0], newPath);
	    	// 导入之
	    	if (MainController.XSpriteCheckVersionLegal(newPath) == 1) {
	    		// The render view performs the import and returns the new animation ids for this
	    		// archive.
	    		ids[n] = GLRenderView.getInstance().handleCommand( 
		   				 GLRenderView.RenderCommand.TYPE_SetupView_importZXSP, 
		  	   			 null, 
		  	   			 null, 
		  	   			 null, 
		  	   			 null, 
		  	   			 -1, 
		  	   			 newPath, 
		  	   			 null, 
		  	   			-1);
	    	}
	    	else
	    	{
	    		// A null entry marks the archive as not imported so the final loop skips it.
	    		failed = true;
	    		ids[n] = null;
	    	}

	    	GameUtils.deleteContents(tempDir);
    	}
    	// The temporary files are removed and the engine state is saved before any list entries
    	// are added.
    	GameUtils.deleteContents(LocalizedStrings.tempDir);
		MainController.XSpriteSave();
    	
    	if (failed) {
    		DialogBuilder.createNotice(context, LocalizedStrings.sourceVersionTooHigh).show();
    	}
    	
    	for (int n=0; n<ids.length; n++) {
	        if (ids[n] == null) {
	        	continue;
	        }
    		AnimationPanel.instance.addContents(folderIndex, names[n], ids[n]);
    	}
    }
    
    /**
     * Steps to the next frame. In bone edit mode it instead leaves that mode, restoring the
     * buttons previousFrame hid and handing rendering back to the bone room.
     */
    public void nextFrame() {
    	boolean wasBoneEditMode = this.boneEditMode;
    	if(!wasBoneEditMode)
    	{
    		MainController.XSpriteNextIAnimationFrame();
    	}
		else
		{
			this.prevFrameButton.setVisibility(View.VISIBLE);
			
			this.timeIcon.setVisibility(View.VISIBLE);
			this.frameTimeButton.setVisibility(View.VISIBLE);
			this.fpsButton.setVisibility(View.VISIBLE);
			
			this.boneEditMode = false;
			
			this.keyframeRoom.resetEditState();
			
			// With boneEditMode already false, this binds GLRenderView to the bone room.
			this.bindPlaybackController();
			
			GLRenderView.requestPaintDelayed();
		}
    	
    	boneRoom.clearSelection();
    	
    	refreshControls();
    	
    	MainController.XSpriteEnableIAnimation(0);
    	GLRenderView.requestPaint();
    	
    	// This runs after refreshControls so the room switch and toggle hiding are not overwritten
    	// by the refresh.
    	if(wasBoneEditMode && 
    			this.boneEditMode == false)
    	{
    		// The flag is lowered only for this setState call. If the change reaches
    		// onRoomStateChanged, its ROOM_IN branch sets backHandler instead of starting
    		// playback.
    		this.ignoreRoomEvents = false;
			
    		// 退出骨骼编辑后将关键帧界面切换回ROOM_IN状态，且不触发播放
			this.keyframeRoom.setState(BaseScreen.RoomState.ROOM_IN);
			this.keyframeRoom.hintLabel.setVisibility(View.INVISIBLE);
			
			this.ignoreRoomEvents = true;
			this.keyframeRoom.toggleButton.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Starts looped playback (playMode 2, as the loop button uses it) by passing 1 to
     * XSpriteReadyPlayAnimation. Rendering becomes continuous and waitForNextFrame paces frames.
     */
    public void startReversePlayback() {
    	this.playMode = 2;
    	
    	MainController.XSpriteReadyPlayAnimation(1);
    	MainController.XSpriteEnableIAnimation(1);
    	
    	refreshControls();
    	
    	GLRenderView.getInstance().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    	this.lastFrameTimeMillis = System.currentTimeMillis();
    }
    
    /**
     * Starts single-pass playback (playMode 1). waitForNextFrame stops it through stopHandler once
     * the engine reports the animation finished.
     */
    public void startPlayback() {
    	this.playMode = 1;
    	
    	MainController.XSpriteReadyPlayAnimation(0);
    	MainController.XSpriteEnableIAnimation(1);
    	
    	refreshControls();
    	
    	GLRenderView.getInstance().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    	this.lastFrameTimeMillis = System.currentTimeMillis();
    }
    
    /**
     * Steps back one frame. On a bone animation at frame index 0 it instead enters bone edit mode,
     * which hands rendering to the keyframe room.
     */
    public void previousFrame() {
    	boolean wasBoneEditMode = this.boneEditMode;
    	if(!wasBoneEditMode && 
    			MainController.XSpriteGetIAnimationType(0) == 1 &&
    			MainController.XSpriteGetIAnimationCurFrameIndex(0) == 0 )
    	{
    		this.boneEditMode = true;
    		
    		this.bindPlaybackController();
			
			GLRenderView.requestPaintDelayed();
    	}
    	else
    	{
    		// For a bone animation in bone edit mode, this steps the engine back rather than
    		// leaving the mode.
    		MainController.XSpritePreIAnimationFrame();
    	}
    	
    	boneRoom.clearSelection();
    	
    	refreshControls();
    	
    	MainController.XSpriteEnableIAnimation(0);
    	GLRenderView.requestPaint();
    	
    	// Buttons are hidden after refreshControls, which would otherwise show them again while
    	// playMode is 0.
    	if(!wasBoneEditMode && 
    			this.boneEditMode)
    	{
    		// 进入骨骼编辑状态
    		this.prevFrameButton.setVisibility(View.INVISIBLE);
			
			this.timeIcon.setVisibility(View.INVISIBLE);
			this.frameTimeButton.setVisibility(View.INVISIBLE);
			this.fpsButton.setVisibility(View.INVISIBLE);
    		// Moving to ROOM_OUT can reach onRoomStateChanged, which shows the toggle and stops
    		// playback. The toggle is hidden again on the next lines.
    		this.keyframeRoom.setState(BaseScreen.RoomState.ROOM_OUT);
			this.keyframeRoom.hintLabel.setVisibility(View.VISIBLE);
			this.keyframeRoom.toggleButton.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Loads the animation folder list from the project path. On first use it creates the file with
     * one default folder and saves it.
     */
    public void loadAnimationFolder() {
		String filePath = MainController.getRomPath() + "material/animes/animationfolder.dat";
		File file = new File(filePath);
		if(!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			this.contentList.clear();
			this.contentList.requestAddFolder(LocalizedStrings.defaultFolderName, 0);
			this.contentList.setFilePath(filePath);
			this.contentList.save();
		}
    	
    	// The path is set again because the branch above runs only when the file was missing.
    	this.contentList.setFilePath(MainController.getRomPath() + "material/animes/animationfolder.dat");
		this.contentList.load();
		
		// Thumbnails from the previous list are dropped so stale ids are not drawn.
		this.pendingThumbUpdates.clear();
		bitmapCache.clear();
    	
    	this.contentList.refreshViews();
    }
    
    /**
     * Created with the default constructor, so it runs stopPlayback on the looper of the thread
     * that built the panel.
     */
    private Handler stopHandler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		stopPlayback();
    	}
    };
    
    /**
     * Paces playback frames and ends single-pass playback when the engine reports the animation
     * finished. It sends the stop through stopHandler instead of calling stopPlayback directly.
     */
    public void waitForNextFrame()
    {
    	// Only playMode 1 stops at the end; looped playback (2) keeps going.
    	if(AnimationPanel.this.playMode == 1 && MainController.XSpriteIsAnimationFinished(0) == 1)
		{
			// 向主线程报告
			Message message = AnimationPanel.this.stopHandler.obtainMessage();
			AnimationPanel.this.stopHandler.sendMessage(message);
		}
    	
        try
        {
        	// Frame period in whole milliseconds, e.g. "30" gives (int)(1/30 × 1000) = 33. If 10
        	// ms have passed since the last frame, it sleeps 23 ms.
        	int delay = (int)(1 / new Float(this.fpsButton.getText().toString()).floatValue() * 1000); // 转换为毫秒单位    	
		    long currentTime = System.currentTimeMillis();
		    long pastTime = (currentTime - this.lastFrameTimeMillis);
		    if(delay > pastTime)
		    {
		        Thread.sleep(delay - pastTime);
		    }
		    this.lastFrameTimeMillis = System.currentTimeMillis();
		}
		catch (InterruptedException e)
		{
		    e.printStackTrace();
		}
    }
    
    /**
     * Ends playback, restores on-demand rendering and rewinds to the first frame. Calling it while
     * not playing does nothing.
     */
    public void stopPlayback() {
    	if(this.playMode == 0)
    	{
    		return;
    	}
    	
    	GLRenderView.getInstance().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    	
        this.playMode = 0;
    	
    	MainController.XSpriteFirstIAnimationFrame();
    	refreshControls();
    	
    	MainController.XSpriteEnableIAnimation(0);
    	GLRenderView.requestPaint();
    }
    
    /**
     * Attaches GLRenderView to the room that should receive rendering. Type 0 and bone edit mode
     * use the keyframe room, other bone animations the bone room, and other types leave the
     * attachment unchanged.
     */
    public void bindPlaybackController() {
    	switch(MainController.XSpriteGetIAnimationType(0))
    	{
    	case 0:
    		GLRenderView.getInstance().attachTo(keyframeRoom, keyframeRoom);
    		break;
    		
    	case 1:
    		if(this.boneEditMode)
    		{
    			GLRenderView.getInstance().attachTo(keyframeRoom, keyframeRoom);
    		}
    		else
    		{
    			GLRenderView.getInstance().attachTo(boneRoom, boneRoom);
    		}
    		break;
    	}
    }
    
    /**
     * Queues the selected animation's id and list view for a new thumbnail and asks GLRenderView
     * to render it.
     */
    public void markDirty() {
    	pendingThumbUpdates.addElement(new Object[] {new Long(
				contentList.getSelectedContentID()), contentList.getSelectedContentView()});
    	
		GLRenderView.requestThumbnail();
    }

	/**
	 * Mirrors room transitions in the toolbar and back handling. Going to ROOM_OUT shows that
	 * room's toggle, routes back presses to it and stops playback.
	 */
	@Override
	public void onRoomStateChanged(BaseScreen screen, BaseScreen.RoomState newState) {
		if(newState == BaseScreen.RoomState.ROOM_OUT)
		{
			if(screen == this.keyframeRoom)
			{
				this.keyframeRoom.toggleButton.setVisibility(View.VISIBLE);
				
				MainController.instance.backHandler = this.keyframeRoom;
			}
			else if(screen == this.boneRoom)
			{
				this.boneRoom.toggleButton.setVisibility(View.VISIBLE);
				
				MainController.instance.backHandler = this.boneRoom;
			}
			
			AnimationPanel.instance.stopPlayback();
		}
		else if(newState == BaseScreen.RoomState.ROOM_IN)
		{
			if(screen == this.keyframeRoom)
			{
				this.keyframeRoom.toggleButton.setVisibility(View.INVISIBLE);
			}
			else if(screen == this.boneRoom)
			{
				this.boneRoom.toggleButton.setVisibility(View.INVISIBLE);
			}
			
			// By default returning to ROOM_IN restarts looped playback with the stop button
			// hidden. With the flag lowered, back presses go to the bone room instead.
			if(this.ignoreRoomEvents)
			{
				AnimationPanel.instance.startReversePlayback();
				
				stopButton.setVisibility(View.INVISIBLE);
				
				MainController.instance.backHandler = null;
			}
			else
			{
				MainController.instance.backHandler = this.boneRoom;
			}
		}
	}

	/**
	 * Passes the colour through GameUtils.rotateRight8, then forces the top (alpha) byte to 0xff
	 * so the swatch is always opaque.
	 */
	public void setCanvasColor(int color) {
		canvasView.setBackgroundColor(0xff000000 | GameUtils.rotateRight8(color));
	}

	// 处理播放等按钮的暂时性隐藏，只对关键帧动画生效
	public void setRunButtonVisible(boolean visible)
	{
		// Bone animations ignore this call, so their buttons keep the state refreshControls set.
		if(MainController.XSpriteGetIAnimationType(0) == 0)
		{
			if (visible)
			{
				playButton.setVisibility(View.VISIBLE);
        		loopButton.setVisibility(View.VISIBLE);
        		// When shown again, stop appears only if playback is running.
        		stopButton.setVisibility(this.playMode == 0 ? View.INVISIBLE : View.VISIBLE);
			}
			else
			{
				playButton.setVisibility(View.INVISIBLE);
        		loopButton.setVisibility(View.INVISIBLE);
        		stopButton.setVisibility(View.INVISIBLE);
			}
		}
	}
}
