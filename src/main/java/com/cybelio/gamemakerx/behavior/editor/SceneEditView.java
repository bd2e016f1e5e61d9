/*
 * Runs the scene editor: a full-screen GL canvas with scene settings, a run toolbar and selection
 * buttons, plus touch handling that pans and pinch-zooms the canvas, selects and drags objects,
 * moves the camera or paints tile strokes. Gesture state (touchTarget, touchFlag, touch points,
 * selectedIds) builds up across touchesBegan, touchesMoved and touchesEnded, and each paintContent
 * call copies it to native drawing. The static mode routes touches: editor in 0, emulator in 1,
 * tile editor in 3, only pinch zoom in 2. onEnter records the render target that saveAndExit
 * restores, so it must run first; startGame hands the canvas to the emulator and SceneExitHelper
 * takes it back.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.options.TilePaletteEditor;
import com.cybelio.gamemakerx.create.component.event.elements.GameObjectPropertyPanel;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.ColorPicker;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.ObjectPickerLayout;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class SceneEditView extends LinearLayout implements TouchListener {
	
	/**
	 * Set by each constructor call, so it refers to the most recently built editor.
	 */
	public static SceneEditView sInstance = null;
	public static int mode = 0; // edit:0 emulator:1 paused:2 tile editor:3
	/**
	 * Reused on every paintContent call to pass state to native painting. The long buffer holds 7
	 * header values and then the selected ids, which leaves room for 1993 ids; the float buffer
	 * holds the drag start and last points.
	 */
	private static final long[] paintLongBuffer = new long[2000];
	private static final float[] paintFloatBuffer = new float[2000];
	
	/**
	 * Scene being edited; almost every native scene call here takes it as the first argument.
	 */
	final int sceneIndex;
	public BaseScreen sceneFrame;
	
	/**
	 * -1 also appears, meaning no target between gestures and after a pinch starts.
	 */
	int touchTarget; // 0-Blank 1-GameObject 2-Camera border
	/**
	 * Order matters: single-object actions use element 0, and tap cycling compares the next hit
	 * against it.
	 */
	Vector<Integer> selectedIds = new Vector<Integer>();
	private final Button scaleButton;
	private final ObjectPickerLayout objectPopup;
	/**
	 * Canvas scale when the pinch began; each pinch event scales from this value rather than the
	 * live scale, so zoom does not compound from event to event.
	 */
	private float startScale;
	
	/**
	 * Run toolbar. Start and pause share one spot, start-in-camera and stop share another, and
	 * startGame and SceneExitHelper swap which member of each pair shows.
	 */
	final ImageView startButton;
	final ImageView pauseButton;
	final ImageView resumeButton;
	final ImageView startInCameraButton;
	final ImageView stopButton;
	final Button debugButton;
	/**
	 * Launch state given to startGame. 4 hides pause, stop and debug, turns the FPS display off,
	 * makes exitScene ask first, and makes SceneExitHelper close the whole editor.
	 */
	public int state;
	
	/**
	 * Editing controls that startGame hides as a group and SceneExitHelper shows again; the
	 * toolbar and selection buttons are handled separately.
	 */
	Vector<View> controls = new Vector<View>();
	/**
	 * Selection actions that the touch and delete handlers show and hide as the selection changes.
	 * modifyBehaviorButton is null when the team check fails, so every use checks it first.
	 */
	private final ImageView deleteButton;
	private final ImageView copyButton;
	private final ImageView modifyBehaviorButton;
	private final ImageView modifyObjectButton;
	private final ImageView modifySkinButton;
	/**
	 * Rectangle-selection corners in screen pixels: start is where a blank touch began, last is
	 * where the finger is now.
	 */
	private float touchStartX;
	private float touchStartY;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * 1 while a single finger is down in edit mode, 0 once it lifts or a pinch starts; sent to
	 * painting.
	 */
	private int touchFlag = 1;
	/**
	 * Screen point where the current touch went down, sent to painting.
	 */
	private int touchDownX;
	private int touchDownY;
	/**
	 * 1 from a pinch start until the next non-pinch touchesEnded, so the finger left after a pinch
	 * neither selects nor drags.
	 */
	private int touchBusy = 0;
	public boolean isDirty = false;
	/**
	 * Render container and listener in use before onEnter; saveAndExit reattaches them.
	 */
	private BaseScreen savedGroup;
	private TouchListener savedListener;

	// time of the last emulator frame
	private long lastFrameTime;
	/**
	 * Any message ends the run through exitScene. The no-argument Handler binds to the looper of
	 * the thread that builds this view.
	 */
	public Handler pauseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			exitScene();	
		}		
	};
	/**
	 * Shows the exit notice and leaves the run when the notice's button is pressed.
	 */
	public Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogBuilder.createNoticeWithListener(MainController.mainActivity,
					LocalizedStrings.sceneExitNotice, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitScene();
						}
					}).
					show();
		}
	};

	/**
	 * Back handlers swapped into MainController: gameInputHandler while a game runs,
	 * editInputHandler while editing.
	 */
	private ConditionalBackHandler gameInputHandler = new ConditionalBackHandler();
	public StopBackHandler editInputHandler = new StopBackHandler();

	/** Tile editor of the map layer being edited in mode 3. */
	TilePaletteEditor dragHelper;

	/**
	 * Builds every control in a fixed order. slotY is the current row's offset: it grows by rowGap
	 * plus paddingSmall per row and resets to 0 for the right-hand column. Each editing control
	 * also goes into controls so a launch can hide it.
	 */
	public SceneEditView(final Context context, final int sceneIndexParam,
			BaseScreen.ShowMode showMode) {
		super(context);
		sInstance = this;
		this.sceneIndex = sceneIndexParam;

		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
		// An empty listener still makes the view clickable, so taps on empty space are absorbed
		// here rather than reaching the views behind it.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		// The frame hosts the canvas and every overlay control; its toggle button is hidden and
		// its root fills the screen.
		sceneFrame = new BaseScreen(context, showMode, new Marker() {});
		sceneFrame.toggleButton.setVisibility(View.GONE);
		GameUtils.alignViewTopLeft(sceneFrame.rootLayout, 0, 0,
				LayoutMetrics.screenWidth, LayoutMetrics.screenHeight);
		this.addView(sceneFrame.rootLayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	
		int slotY = 0;

		// --- Scale percentage button (top-left) ---
		String scaleLabel = (int)(MainController.SceneGetCanvasScale(sceneIndexParam) * 100F) + "%";
		// The label is the canvas scale as a whole percent, so 1.25 reads 125%.
		scaleButton = WidgetFactory.createPositionedButton(context, scaleLabel, 0, slotY,
				2 * LayoutMetrics.iconSize, LayoutMetrics.iconSize, 0, 0, 0, 0);
		scaleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder.createPrompt(getContext(),
						SceneEditView.this.scaleButton.getText().toString(),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any other button leaves the scale unchanged.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							String input = DialogBuilder.getInputText(dialog);
							// The lower clamp matches the pinch zoom limit. Any input that parses
							// below 0.0001 is stored as 0.0001, which the integer label then shows
							// as 0%.
							float scale = GameUtils.parsePercent(input);
							if (scale < 0.0001F) scale = 0.0001F;
							int scaleInt = (int) (100F * scale);
							scaleButton.setText(scaleInt + "%");

							// The scale is stored only after the label update, and the repaint
							// shows it.
							MainController.SceneSetCanvasScale(sceneIndex, scale);
							GLRenderView.requestPaint();
						}
					}					
				}).show();
			}
		});
		sceneFrame.addToContent(scaleButton);
		controls.addElement(scaleButton);

		// --- Color picker button (top-left, next to scale) ---
		int slotW = LayoutMetrics.iconSize * 2;
		// On done the picker writes its color straight into the scene; cancelling leaves the
		// canvas color as it was.
		View colorBtnPad = WidgetFactory.createCornerOverlayButton(context, GameUtils.rotateRight8(0xe6e6e6ff),
				slotW, slotY, slotW, LayoutMetrics.iconSize, LayoutMetrics.paddingTiny,
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorPicker picker = new ColorPicker(context,
						new DialogSheetDelegate() {
					@Override
					public boolean onDone(DialogSheet sheet) {
						ColorPicker cp = (ColorPicker) sheet;
						MainController.SceneSetCanvasColor(sceneIndex, cp.getSelectedRGBA());
						GLRenderView.requestPaint();
						return true;
					}
					@Override public void onCancel(DialogSheet sheet) {}
				});
				// The picker starts at the scene's current color.
				picker.setColor(MainController.SceneGetCanvasColor(sceneIndex));
				picker.show();
			}
		});
		// The wrapper around the returned button is what gets added and hidden, not the button
		// itself.
		sceneFrame.addToContent((View) colorBtnPad.getParent());
		controls.addElement((View) colorBtnPad.getParent());

		// --- Object picker popup ---
		objectPopup = new ObjectPickerLayout(context, editInputHandler) {
			@Override
			public void onItemRemoved(long id) {}
			@Override
			public void onItemAdded(long id, int gameIndex, int updateType, int parentFlag) {}
			// Only this hook acts on picked objects; removal and addition hooks are left empty.
			@Override
			public void restoreSelection(Vector<Long> trees, Vector<Integer> gameIndices,
					Vector<Integer> updateTypes, Vector<Integer> parentFlags,
					Vector<Integer> positionFlags) {
				// Place the new objects at the canvas position under the screen center
				float[] canvasXY = MainController.SceneGetCanvasXY(sceneIndex);
				float camScale = MainController.SceneGetCanvasScale(sceneIndex);
				// Converts the screen center to canvas coordinates with the current offset and
				// scale.
				float[] topLeft = MainController.createScaledPoint(
						canvasXY[0], canvasXY[1], camScale,
						LayoutMetrics.screenWidth / 2, LayoutMetrics.screenHeight / 2);
				// trees and gameIndices are read in step, one object per index. Every object lands
				// on the same point, so several picks stack.
				for (int i = 0; i < trees.size(); i++) {
					long id = trees.elementAt(i).longValue();
					int catalogRow = gameIndices.elementAt(i).intValue();
					MainController.SceneAddGameObject(sceneIndex, id, catalogRow,
							topLeft[0], topLeft[1]);
				}
				GLRenderView.requestPaint();
			}
		};

		// --- Add object button (below the scale button) ---
		View addButton = WidgetFactory.createPositionedAssetImageView(context, "add_icon.png", 0,
				LayoutMetrics.iconSize + LayoutMetrics.paddingSmall, LayoutMetrics.rowGap, LayoutMetrics.rowGap,
				0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				objectPopup.configure(false, false, false, true, true, true, 1);
			}
		});
		sceneFrame.addToContent(addButton);
		controls.addElement(addButton);

		// --- Scene name label (center) ---
		View sceneNameView = WidgetFactory.createPositionedTextView(context, MainController.SceneGetName(sceneIndexParam),
				LayoutMetrics.screenWidth - 2 * LayoutMetrics.iconSize, 0, 2 * LayoutMetrics.iconSize, LayoutMetrics.iconSize, 0, 0, 0, LayoutMetrics.paddingTiny);
		sceneFrame.addToContent(sceneNameView);
		controls.addElement(sceneNameView);

		// --- Scene settings rows (left panel) ---
		View sceneAttributeLayout;

		// Label + on/off toggle, the toggle's value is passed to startGame
		sceneAttributeLayout = WidgetFactory.createPositionedTextView(context, LocalizedStrings.performanceAnalysis,
				0, 0, (int) (1.75F * LayoutMetrics.rowGap),
				LayoutMetrics.rowGap, 0.0F, 0.0F, 0.0F, 0.0F);
        // Settings rows put the label at x 0 and the value button just to its right. The first
        // three rows use 1.75 rowGap for labels; later rows use rowGap.
        GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
        		0, slotY, (int) (1.75F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		sceneAttributeLayout = WidgetFactory.createPositionedButton(getContext(), LocalizedStrings.off,
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, LayoutMetrics.paddingTiny, 0.0F, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(int) (1.75F * LayoutMetrics.rowGap), slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
        // The button text is the only record of the on/off state. Every launch path compares it
        // with LocalizedStrings.on ignoring case to get the last startGame argument.
        final Button toggleButton = (Button) sceneAttributeLayout;
        toggleButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		String text = toggleButton.getText().toString();
        		text = text.equalsIgnoreCase(LocalizedStrings.on) ? LocalizedStrings.off : LocalizedStrings.on;
        		toggleButton.setText(text);
        	}
        });
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		// Moves down one row: rowGap of height plus paddingSmall of spacing.
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;

		// Label: Auto Frameskip
		sceneAttributeLayout = WidgetFactory.createPositionedTextView(context, LocalizedStrings.maxFrameSkip,
				0, 0, (int) (1.75F * LayoutMetrics.rowGap), LayoutMetrics.rowGap, 0.0F, 0.0F,
				0.0F, 0.0F);
	    GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
	    		0, slotY, (int) (1.75F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		sceneAttributeLayout = WidgetFactory.createPositionedButton(getContext(),
				(new Integer(MainController.SceneGetAutoFrameSkip(sceneIndexParam))).toString(),
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(int) (1.75F * LayoutMetrics.rowGap), slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		
		final Button skipButton = (Button) sceneAttributeLayout;
		skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row index equals the stored skip count, so row 0 (none) stores 0 and the
				// button shows 0.
				DialogBuilder.createUntitledNumberedList(SceneEditView.this.getContext(), new String[]{
						LocalizedStrings.none,
						"1" + LocalizedStrings.frameSkipSuffix,
						"2" + LocalizedStrings.frameSkipSuffix,
						"3" + LocalizedStrings.frameSkipSuffix,
						"4" + LocalizedStrings.frameSkipSuffix,
						"5" + LocalizedStrings.frameSkipSuffix },
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Negative values are dialog button codes, not rows.
								if (which >= 0) {
									MainController.SceneSetAutoFrameSkip(sceneIndex, which);
									skipButton.setText((new Integer(which)).toString());
								}
							}
						}).show();
				
			}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;

		// Label: screen adapt mode
		sceneAttributeLayout = WidgetFactory.createPositionedTextView(context, LocalizedStrings.adaptiveScreen, 0, 0,
				(int) (1.75F * LayoutMetrics.rowGap), LayoutMetrics.rowGap, 0.0F, 0.0F, 0.0F, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
	    		0, slotY, (int) (1.75F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
				
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		final String adaptTexts[] = new String[] {
			LocalizedStrings.off,
			LocalizedStrings.secondAdaptMode,
			LocalizedStrings.thirdAdaptMode
		};

		// SceneGetAdapt must return 0, 1 or 2 to index adaptTexts; AdaptDialogListener stores
		// indices from the same array.
		sceneAttributeLayout = WidgetFactory.createPositionedButton(getContext(), adaptTexts[MainController.SceneGetAdapt(sceneIndexParam)],
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(int) (1.75F * LayoutMetrics.rowGap), slotY,
				(int) (LayoutMetrics.rowGap * 1.25F),
				LayoutMetrics.rowGap);
		final Button expandButton = (Button) sceneAttributeLayout;
		expandButton.setOnClickListener(new AdaptClickListener(this, adaptTexts, expandButton));
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;

		// Label: Camera Scale
		sceneAttributeLayout = WidgetFactory.createPositionedTextView(context, LocalizedStrings.cameraScaleLabel,
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, 0.0F, 0.0F, 0.0F);
	    GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
	    		0, slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
				
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		// Stored as a fraction and shown as a percent, so 0.5 reads 50.0%.
		sceneAttributeLayout = WidgetFactory.createPositionedButton(getContext(),
				(new Float(MainController.SceneGetCameraScale(sceneIndexParam) * 100F)).toString() + "%",
				0, 0, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				LayoutMetrics.rowGap, slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		final Button cameraButton = (Button) sceneAttributeLayout;
		cameraButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogBuilder.createPrompt(context, (new Float(MainController.SceneGetCameraScale(sceneIndex)
						* 100F)).toString(),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
							
								// Input is a plain percent number: 150 stores 1.5 and shows
								// 150.0%. Negatives are dropped, and text such as 150% throws and
								// is caught, so the scale stays as it was.
								float sf = new Float(DialogBuilder.getInputText(dialog));
								if (sf >= 0) {
									MainController.SceneSetCameraScale(sceneIndex, sf / 100F);
									
									cameraButton.setText(sf + "%");
									GLRenderView.requestPaint();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
				}).show();
				}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;

		// Label: Camera Orientation
		sceneAttributeLayout = WidgetFactory.createPositionedTextView(context, LocalizedStrings.orientation,
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, 0.0F, 0.0F, 0.0F);
	    GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
	    		0, slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
				
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
				
		// Orientation 0 shows portrait; any other value shows landscape.
		sceneAttributeLayout = WidgetFactory.createPositionedButton(getContext(), MainController.SceneGetOrient(sceneIndexParam) == 0 ? LocalizedStrings.portrait : LocalizedStrings.landscape,
				0, 0, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				LayoutMetrics.rowGap, slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		final Button orientButton = (Button) sceneAttributeLayout;
		orientButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked row index is stored as the orientation, so portrait is 0 and
				// landscape is 1.
				final String orientationText[] = {LocalizedStrings.portrait, LocalizedStrings.landscape};
				DialogBuilder.createUntitledNumberedList(context, orientationText,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which >= 0) {
							MainController.SceneSetOrient(sceneIndex, which);
							orientButton.setText(orientationText[which]);
							GLRenderView.requestPaint();
						}
					}
					
				}).show();
			}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
		
		// Label: Gravity
		sceneAttributeLayout = WidgetFactory.createPositionedTextView(context, LocalizedStrings.gravity,
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, 0.0F, 0.0F, 0.0F);
	    GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
	    		0, slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
				
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
				
		// The button shows the gravity value as a float string, so the prompt opens with the
		// current value.
		sceneAttributeLayout = WidgetFactory.createPositionedButton(getContext(), (new Float(MainController.SceneGetGravity(sceneIndexParam))).toString(),
				LayoutMetrics.rowGap,
				slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				LayoutMetrics.rowGap, slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		final Button gravityButton = (Button) sceneAttributeLayout;
		gravityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder.createPrompt(context, gravityButton.getText().toString(),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									try {
										// Non-numeric input throws and is caught; negative values
										// are ignored, so gravity never goes below 0 here.
										float sf = new Float(DialogBuilder.getInputText(dialog));
										if (sf >= 0) {
											MainController.SceneSetGravity(sceneIndex, sf);
											
											gravityButton.setText(new Float(sf).toString());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							
						}).show();
			}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
		
		// --- FPS label + button ---
		sceneAttributeLayout = WidgetFactory.createPositionedTextView(context, "FPS",
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, 0.0F, 0.0F, 0.0F);
	    GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
	    		0, slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
				
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
				
		// FPS is read with no scene index, so this value is not tied to sceneIndex.
		sceneAttributeLayout = WidgetFactory.createPositionedButton(getContext(), (new Integer(MainController.SceneGetFPS())).toString(),
				LayoutMetrics.rowGap,
				slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap, 0.0F, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, 0.0F);
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				LayoutMetrics.rowGap, slotY, LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		final Button fpsButton = (Button) sceneAttributeLayout;
		fpsButton.setOnClickListener(new FpsClickListener(this, context, fpsButton));
		sceneFrame.addToContent(sceneAttributeLayout);
		controls.addElement(sceneAttributeLayout);
		
		// --- Center toolbar buttons ---
		// Start
		sceneAttributeLayout = WidgetFactory.createPositionedAssetImageView(context, "start.png", 
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F);
		startButton = (ImageView) sceneAttributeLayout;
		// Start, pause, resume and debug share the x just left of screen center; start-in-camera
		// and stop sit just right of it.
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(int) (LayoutMetrics.screenWidth / 2 -  LayoutMetrics.paddingSmall / 2 - 1.0F * LayoutMetrics.rowGap), 0,
				LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Launches in state 1 with no size; the last argument is 1 when the performance
				// toggle reads on.
				startGame(1, null, 0.0F, 0.0F, 0, 0, 0, 
						toggleButton.getText().toString().equalsIgnoreCase(LocalizedStrings.on)?1:0);
			}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		
		// Pause
		sceneAttributeLayout = WidgetFactory.createPositionedAssetImageView(context, "pause.png", 
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F);
		pauseButton = (ImageView) sceneAttributeLayout;
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(int) (LayoutMetrics.screenWidth / 2 -  LayoutMetrics.paddingSmall / 2 - 1.0F * LayoutMetrics.rowGap), 0,
				LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		// Pause and resume start hidden; startGame shows pause, and the two swap on each tap.
		pauseButton.setVisibility(View.INVISIBLE);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pauseButton.setVisibility(View.INVISIBLE);
				resumeButton.setVisibility(View.VISIBLE);
				mode = 2; // paused
				MainController.EmulatorPause();
			}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		
		// Resume
		sceneAttributeLayout = WidgetFactory.createPositionedAssetImageView(context, "resume.png", 
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F);
		resumeButton = (ImageView) sceneAttributeLayout;
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(int) (LayoutMetrics.screenWidth / 2 -  LayoutMetrics.paddingSmall / 2  - 1.0F * LayoutMetrics.rowGap), 0,
				LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		resumeButton.setVisibility(View.INVISIBLE);
		resumeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pauseButton.setVisibility(View.VISIBLE);
				resumeButton.setVisibility(View.INVISIBLE);
				mode = 1; // running
				MainController.EmulatorResume();
			}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		
		// Start in camera
		sceneAttributeLayout = WidgetFactory.createPositionedAssetImageView(context, "start_incamera.png", 
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F);
		startInCameraButton = (ImageView) sceneAttributeLayout;
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(LayoutMetrics.screenWidth + LayoutMetrics.paddingSmall) / 2, 0,
				LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		// Receives the performance toggle so the later resolution launch can read its text.
		startInCameraButton.setOnClickListener(new ResolutionClickListener(this, context, toggleButton));
		sceneFrame.addToContent(sceneAttributeLayout);
		
		// Stop
		sceneAttributeLayout = WidgetFactory.createPositionedAssetImageView(context, "stop.png", 
				0, 0, LayoutMetrics.rowGap, LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F);
		stopButton = (ImageView) sceneAttributeLayout;
		GameUtils.layoutViewWithRules(sceneAttributeLayout, 9, 12,
				(LayoutMetrics.screenWidth + LayoutMetrics.paddingSmall) / 2, 0,
				LayoutMetrics.rowGap, LayoutMetrics.rowGap);
		stopButton.setVisibility(View.INVISIBLE);
		stopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitScene();		
			}
		});
		sceneFrame.addToContent(sceneAttributeLayout);
		// Debug
		Button debugPad = WidgetFactory.createPositionedButton(context, LocalizedStrings.debugOff,
				0, 0, LayoutMetrics.paddingSmall + 2 * LayoutMetrics.rowGap, LayoutMetrics.rowGap, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		debugButton = debugPad;
		GameUtils.layoutViewWithRules(debugButton, 9, 12,
				(int) (LayoutMetrics.screenWidth / 2 -  LayoutMetrics.paddingSmall / 2 - 1.0F * LayoutMetrics.rowGap), LayoutMetrics.rowGap + LayoutMetrics.paddingSmall,
				LayoutMetrics.rowGap * 2 + LayoutMetrics.paddingSmall, LayoutMetrics.rowGap);
		// The tag holds the debug flag as an Integer 0 or 1, and the text mirrors it; startGame
		// resets both to off.
		debugButton.setTag(new Integer(0));
		debugButton.setVisibility(View.INVISIBLE);
		debugButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (((Integer) debugButton.getTag()).intValue() == 0) {
					debugButton.setTag(new Integer(1));
					debugButton.setText(LocalizedStrings.debugOn);
				} else {
					debugButton.setTag(new Integer(0));
					debugButton.setText(LocalizedStrings.debugOff);
				}
				// The flag just written to the tag is passed on, so the emulator and the label
				// agree.
				MainController.EmulatorEnableDebug((Integer) debugButton.getTag());
			}
		});
		sceneFrame.addToContent(debugPad);
		
		// --- Right panel buttons (rows start again at the top) ---
		slotY = 0;
		// Done button
		Button behaviorDoneBtn =  WidgetFactory.createPositionedButton(getContext(), LocalizedStrings.ok, 0, 0, (int) (1.5F * LayoutMetrics.rowGap),
				LayoutMetrics.rowGap, LayoutMetrics.paddingTiny, 0.0F, 0.0F, 0.0F);
		GameUtils.layoutViewWithRules(behaviorDoneBtn, 11, 12, 0, slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		behaviorDoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the scene and returns to the scene folder.
				saveAndExit();
			}
		});
		sceneFrame.addToContent(behaviorDoneBtn);
		controls.addElement(behaviorDoneBtn);
		
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
		
		// Group button
		View sceneGroupBtn =  WidgetFactory.createPositionedAssetImageView(context, "group_icon.png", 0, 0, (int) (1.5F * LayoutMetrics.rowGap),
				LayoutMetrics.rowGap, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny);
		GameUtils.layoutViewWithRules(sceneGroupBtn, 11, 12, 0,
				slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		sceneGroupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Depth-group changes happen inside the dialog; its delegate does nothing beyond
				// returning true on done.
				final GroupDepthDialog groupPanel = new GroupDepthDialog(
						getContext(), sceneIndex, new DialogSheetDelegate() {
					@Override
					public boolean onDone(DialogSheet sheet) {
						return true;
					}
					@Override
					public void onCancel(DialogSheet sheet) {}
				});
				groupPanel.show();
			}
		});
		sceneFrame.addToContent(sceneGroupBtn);
		controls.addElement(sceneGroupBtn);
		
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
		
		// Delete button
		View deleteButtonPad =  WidgetFactory.createPositionedAssetImageView(context, "delete_objcet_icon.png", 0, 0, LayoutMetrics.iconSize,
				LayoutMetrics.iconSize, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny);
		deleteButton = (ImageView) deleteButtonPad;
		GameUtils.layoutViewWithRules(deleteButtonPad, 11, 12, 0,
				slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		// Hidden until a selection exists; the touch handlers turn it on.
		deleteButton.setVisibility(View.INVISIBLE);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder.createAlert(context,
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Removes selected objects one at a time from the front. A non-null
							// message from SceneRemoveGameObject marks a failure: it is shown, the
							// repaint runs, and the failed id stays in selectedIds together with
							// the ones after it.
							while (selectedIds.size() > 0) {
								String msg = MainController.SceneRemoveGameObject(
										sceneIndex, selectedIds.elementAt(0).intValue());
								if (msg != null) {
									DialogBuilder.createNotice(context, msg).show();
									GLRenderView.requestPaint();
									return;
								}
								selectedIds.removeElementAt(0);
							}

							// Reached only when every removal succeeded and the selection is
							// empty.
							deleteButton.setVisibility(View.INVISIBLE);
							modifyObjectButton.setVisibility(View.INVISIBLE);
							modifySkinButton.setVisibility(View.INVISIBLE);
							if (modifyBehaviorButton != null) modifyBehaviorButton.setVisibility(View.INVISIBLE);
							copyButton.setVisibility(View.INVISIBLE);
							GLRenderView.requestPaint();
						}
					}
				}).show();
			}
		});
		sceneFrame.addToContent(deleteButtonPad);
		
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
		
		// Copy button
		sceneGroupBtn = WidgetFactory.createPositionedAssetImageView(context, "copy_object.png", 0, 0,
				(int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny);
		copyButton = (ImageView) sceneGroupBtn;
		GameUtils.layoutViewWithRules(sceneGroupBtn, 11, 12, 0,
				slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		sceneGroupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DialogBuilder.createEditPrompt(
						context,
						LocalizedStrings.copyCount,
						"1",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// -1 is BUTTON_POSITIVE; other buttons and empty input do nothing.
								if (which != -1) return;
								String text = DialogBuilder.getInputText(dialog);
								if (text.length() <= 0) return;
								
								try {
								// Non-numeric text throws and is caught. A count of 3 makes three
								// copies of the first selected object at its current x and y, and
								// zero or negative counts are ignored.
								int count = Integer.valueOf(text);
								if (count > 0) {
									float[] xyWithAngle = MainController.SceneGetGameObjectXYAngle(
											sceneIndex, selectedIds.elementAt(0).intValue());
									MainController.SceneCopyGameObject(
											sceneIndex, selectedIds.elementAt(0).intValue(), count,
											xyWithAngle[0], xyWithAngle[1]);
									GLRenderView.requestPaint();
								}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						).show();
			}
		});
		// Hidden until a single selection turns it on.
		sceneGroupBtn.setVisibility(View.INVISIBLE);
		sceneFrame.addToContent(sceneGroupBtn);
		
		// Behavior modify button
		TeamInfo teamInfo = TeamInfo.load(MainController.instance.romPath + "inteam.txt");
		// The behavior button exists only when no team file exists or the team info reports
		// ownership; otherwise the field is null.
		if (TeamInfo.exists() && !teamInfo.isOwner()) {
			modifyBehaviorButton = null;
		} else {
			// slotY advances only in this branch, so when the behavior button is absent the later
			// buttons move up one row.
			slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
			sceneGroupBtn = WidgetFactory.createPositionedAssetImageView(context, "modify_behavior.png", 0, 0,
					(int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap,
					LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny);
			modifyBehaviorButton  = (ImageView) sceneGroupBtn;
			sceneGroupBtn.setVisibility(View.INVISIBLE);
			sceneGroupBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Acts on the first selected object; the dialog is built from its native data.
					JNIGameObjectData objData = MainController.SceneGetGameObjectInformation(sceneIndex,
							selectedIds.elementAt(0).intValue());
					final GameObjectBehaviorDialog behaviorPanel = new GameObjectBehaviorDialog(
							getContext(), objData, new DialogSheetDelegate() {
						@Override
						public boolean onDone(DialogSheet sheet) {
							GLRenderView.requestPaint();
							return true;
						}
						
						@Override
						public void onCancel(DialogSheet sheet) {}
					});
					behaviorPanel.show();
				}
			});
			GameUtils.layoutViewWithRules(sceneGroupBtn, 11, 12, 0,
					slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
			sceneFrame.addToContent(sceneGroupBtn);
		}
		
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
		
		sceneGroupBtn = WidgetFactory.createPositionedAssetImageView(context, "modify_object.png", 0, 0,
				(int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny);
		modifyObjectButton  = (ImageView) sceneGroupBtn;
		GameUtils.layoutViewWithRules(sceneGroupBtn, 11, 12, 0,
				slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		sceneGroupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final JNIGameObjectData objData = MainController.SceneGetGameObjectInformation(sceneIndex,
						selectedIds.elementAt(0).intValue());
				// Set to the object's type while the property panel is open; on done it goes back
				// to -1.
				EventValueView.sLastObjectId = objData.iType;
				final GameObjectPropertyPanel propertiesPanel = new GameObjectPropertyPanel(
						getContext(), objData.iType, objData, true, new DialogSheetDelegate() {
					@Override
					public boolean onDone(DialogSheet sheet) {
						EventValueView.sLastObjectId = -1L;
						// The edited objData goes back to the first selected object, and
						// SceneMakeEValueEffect then runs for that same object.
						MainController.SceneSetGameObjectInformation(sceneIndex,
								selectedIds.elementAt(0).intValue(), objData);
						MainController.SceneMakeEValueEffect(sceneIndex,
								selectedIds.elementAt(0).intValue());

						GLRenderView.requestPaint();
						return true;
					}
					@Override
					public void onCancel(DialogSheet sheet) {}
				});

				propertiesPanel.show();
			}
		});
		modifyObjectButton.setVisibility(View.INVISIBLE);
		sceneFrame.addToContent(sceneGroupBtn);
		
		slotY += LayoutMetrics.rowGap + LayoutMetrics.paddingSmall;
		
		sceneGroupBtn = WidgetFactory.createPositionedAssetImageView(context, "modify_skin.png", 0, 0,
				(int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny);
		modifySkinButton  = (ImageView) sceneGroupBtn;
		GameUtils.layoutViewWithRules(sceneGroupBtn, 11, 12, 0,
				slotY, (int) (1.5F * LayoutMetrics.rowGap), LayoutMetrics.rowGap);
		// ObjectEditClickListener opens the states view or the map-layer tile editor for the first
		// selected object.
		sceneGroupBtn.setOnClickListener(new ObjectEditClickListener(this, context));
		sceneGroupBtn.setVisibility(View.INVISIBLE);
		sceneFrame.addToContent(sceneGroupBtn);
	}
	
	private int getAcutalSceneIndex() {
		// Pinch zoom calls this in every mode where pinching works, so in paused mode 2 it passes
		// -1 instead of the scene index.
		if (SceneEditView.mode == 0 || SceneEditView.mode == 3) return sceneIndex;
		else return -1;
	}
	
	// Screen rectangle of one of the strips around the camera: 4 left, 8 right, 16 top, 32 bottom.
	private void fillHitRect(int where, float[] rect2ndLine) {
			
		// Turns the camera into a screen rectangle: scale its center and size, add the canvas
		// offset, then move from center to top-left.
		float[] sceneOffset = MainController.SceneGetCanvasXY(sceneIndex);
		float sceneScale = MainController.SceneGetCanvasScale(sceneIndex);
		
		float[] cameraRect = MainController.SceneGetCamera(sceneIndex);
		cameraRect[0] *= sceneScale;
		cameraRect[1] *= sceneScale;
		cameraRect[2] *= sceneScale;
		cameraRect[3] *= sceneScale;
		cameraRect[0] += sceneOffset[0];
		cameraRect[1] += sceneOffset[1];
		// Example: at scale 1 and offset (0, 0), a camera centered at (100, 50) that is 200 by 100
		// gives top-left (0, 0).
		cameraRect[0] -= cameraRect[2] / 2.0F;
		cameraRect[1] -= cameraRect[3] / 2.0F;
		
		// Each strip is 60 px thick and reaches 60 px past both ends of its edge. With the example
		// camera, left is (-60, -60, 60, 220), right is (200, -60, 60, 220), top is (-60, -60,
		// 320, 60) and bottom is (-60, 100, 320, 60). Any other value leaves rect2ndLine
		// untouched.
		switch (where) {
		case 4:
			rect2ndLine[0] = cameraRect[0] - 60.0F;
			rect2ndLine[1] = cameraRect[1] - 60.0F;
			rect2ndLine[2] = 60.0F;
			rect2ndLine[3] = cameraRect[3] + 120.0F;
			break;
		case 8:
			rect2ndLine[0] = cameraRect[0] + cameraRect[2];
			rect2ndLine[1] = cameraRect[1] - 60.0F;
			rect2ndLine[2] = 60.0F;
			rect2ndLine[3] = cameraRect[3] + 120.0F;
			break;
		case 16:
			rect2ndLine[0] = cameraRect[0] - 60.0F;
			rect2ndLine[1] = cameraRect[1] - 60.0F;
			rect2ndLine[2] = cameraRect[2] + 120.0F;
			rect2ndLine[3] = 60.0F;
			break;
		case 32:
			rect2ndLine[0] = cameraRect[0] - 60.0F;
			rect2ndLine[1] = cameraRect[1] + cameraRect[3];
			rect2ndLine[2] = cameraRect[2] + 120.0F;
			rect2ndLine[3] = 60.0F;
			break;
		}
	}

	@Override
	public void paintContent() {
		// While a banner is shown, neither painting nor the emulator tick runs.
		if (MainController.instance.bannerShown) {
			return;
		}
		// Header layout of the long buffer: mode, touch target, scene index, touch flag,
		// touch-down x and y, then the selection count.
		paintLongBuffer[0] = SceneEditView.mode;
		paintLongBuffer[1] = this.touchTarget;
		paintLongBuffer[2] = this.sceneIndex;
		paintLongBuffer[3] = this.touchFlag;
		paintLongBuffer[4] = this.touchDownX;
		paintLongBuffer[5] = this.touchDownY;
		paintLongBuffer[6] = this.selectedIds.size();
		int len = 7;
		// Selected ids follow the header in order, starting at slot 7.
		for (int i = 0; i < this.selectedIds.size(); i++, len++) {
			paintLongBuffer[len] = this.selectedIds.elementAt(i).intValue();
		}
		// Float slots: rectangle start x and y, then the last point x and y.
		paintFloatBuffer[0] = this.touchStartX;
		paintFloatBuffer[1] = this.touchStartY;
		paintFloatBuffer[2] = this.lastTouchX;
		paintFloatBuffer[3] = this.lastTouchY;
		MainController.ScenePaintContent(paintLongBuffer, paintFloatBuffer);
		
		// emulator tick
		if (mode == 1) {
			// The emulator advances one tick at the scene FPS only while running, not while
			// paused.
			MainController.EmulatorTickRun(MainController.SceneGetFPS());
			MainController.SceneTickIAnimate();
		}
		if (mode == 1 || mode == 2) {
			// Frame pacing for running and paused play, done only when RomIsGLToolkitsDisabled
			// returns 0.
			if (MainController.RomIsGLToolkitsDisabled() == 0) {
				try {
					// delaySpan is the frame length in ms: 30 FPS gives (int)(1/30*1000) = 33. If
					// 10 ms have passed since lastFrameTime, the thread sleeps 23 ms.
					int delaySpan = (int)(1.0F / MainController.SceneGetFPS() * 1000F);
					long nowTime = System.currentTimeMillis();
					if ( (nowTime - lastFrameTime) < delaySpan) {
						Thread.sleep(delaySpan - (nowTime - lastFrameTime));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Updated even when pacing is skipped, so the next frame measures from this point.
			lastFrameTime = System.currentTimeMillis();
		}
	}
	public void saveAndExit() {
		// save scene information
		MainController.SceneSave();
		
		// update thumbnail memory cache
		int itemPos = sceneIndex - SceneFolderView.instance.getSelectedFolderFirstContentIndex();
		// The thumbnail slot is the scene's offset within the selected folder: scene 12 in a
		// folder whose first content index is 10 uses item 2. The pair of scene id and thumbnail
		// view is queued and flagged for reload.
		SceneFolderView.instance.pendingThumbLoads.addElement(
				new Object[] {MainController.SceneGetID(sceneIndex), SceneFolderView.instance.thumbGrid.getThumbItem(itemPos).getView()});
		GLRenderView.thumbPending = true;
		
		// return scene folder
		MainController.instance.backHandler = null;
		// Clearing the back handler, removing the view and reattaching the saved render target
		// need the savedGroup and savedListener values that onEnter set.
		MainController.instance.removeChildView(SceneEditView.this);
		GLRenderView.getInstance().attachTo(savedGroup,savedListener);
		MainController.instance.maybeShowInterstitial();
	}

	public final void exitScene() {
		// In state 4 the user must confirm before leaving.
		if (state == 4) {
			// ask before leaving the running game
			DialogBuilder.createAlertWithText(
					MainController.mainActivity, LocalizedStrings.quitGamePrompt, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								new SceneExitHelper(SceneEditView.this);
							} else {
								// Declining puts the game back handler in place, so the run
								// continues.
								MainController.instance.backHandler = gameInputHandler;
							}
						}
					}).show();
		} else {
			// Other states exit at once and go back to the edit back handler.
			new SceneExitHelper(this);
			MainController.instance.backHandler = editInputHandler;
		}
	}
	/**
	 * Chooses what a new touch will do. Phase 2 starts a pinch. In mode 0 a touch picks, in order,
	 * a camera edge strip, an already multi-selected object, a stacked object under the finger, or
	 * blank canvas for rectangle selection. In mode 1 the touch goes to the emulator.
	 */
	@Override
	public void touchesBegan(int id, float x, float y, int phase) {
		// Ignored while a pinch is still ending; see touchBusy.
		if (this.touchBusy == 1) return;
		
		if (SceneEditView.mode == 0 || SceneEditView.mode == 3 || SceneEditView.mode == 2) {
			// Phases above 2 are ignored in the editing modes.
			if (phase > 2) return;
			else if (phase == 2) {
				touchFlag = 0;
				touchBusy = 1;
				// The pinch scales from this snapshot; see touchesMoved.
				this.startScale = MainController.SceneGetCanvasScale(getAcutalSceneIndex());
			
				this.touchTarget = -1;
				// Tile editing keeps the selection, because its stroke handling reads element 0.
				if (SceneEditView.mode != 3) selectedIds.removeAllElements();
				
				deleteButton.setVisibility(View.INVISIBLE);
				modifyObjectButton.setVisibility(View.INVISIBLE);
				modifySkinButton.setVisibility(View.INVISIBLE);
				if (modifyBehaviorButton != null) modifyBehaviorButton.setVisibility(View.INVISIBLE);
				copyButton.setVisibility(View.INVISIBLE);
				GLRenderView.requestPaint();
				return;
			}
		}
		if (SceneEditView.mode == 0) {
			
			// Phase 1 records the touch-down point sent to painting.
			if (phase == 1) {
				touchFlag = 1;
				touchDownX = (int) x;
				touchDownY = (int) y;
			}

			this.touchTarget = -1;
			
			// Edge strips are tested left, top, right, bottom; the first hit makes the camera the
			// drag target and stops further checks.
			float[] rect2ndLine = new float[4];
			fillHitRect(4, rect2ndLine);
			
			if (MainController.PhysicToolkitsPointInRect(x, y, rect2ndLine[0], rect2ndLine[1], rect2ndLine[2], rect2ndLine[3]) == 1) {
				this.touchTarget = 2;
			}
			if (this.touchTarget != 2) {
				fillHitRect(16, rect2ndLine);
				
				if (MainController.PhysicToolkitsPointInRect(x, y, rect2ndLine[0], rect2ndLine[1], rect2ndLine[2], rect2ndLine[3]) == 1) {
					this.touchTarget = 2;
				}
				
			}
			if (this.touchTarget != 2) {
				fillHitRect(8, rect2ndLine);
				
				if (MainController.PhysicToolkitsPointInRect(x, y, rect2ndLine[0], rect2ndLine[1], rect2ndLine[2], rect2ndLine[3]) == 1) {
					this.touchTarget = 2;
				}
			}
			if (this.touchTarget != 2) {
				fillHitRect(32, rect2ndLine);
				
				if (MainController.PhysicToolkitsPointInRect(x, y, rect2ndLine[0], rect2ndLine[1], rect2ndLine[2], rect2ndLine[3]) == 1) {
					this.touchTarget = 2;
				}
			}
			
			if (this.touchTarget == 2) {
				GLRenderView.requestPaint();
				return;
			}
			
			float[] sceneXY = MainController.SceneGetCanvasXY(sceneIndex);
			float sceneScale = MainController.SceneGetCanvasScale(sceneIndex);
			// Converts the screen touch to canvas coordinates for the object hit tests.
			float[] correctTouchXY = MainController.createScaledPoint(sceneXY[0], sceneXY[1], sceneScale, (int) x, (int) y);
			
			// With two or more objects selected, touching any of them keeps the whole selection as
			// the drag target. The early return also skips the repaint.
			if (selectedIds.size() > 1) {
				for (int i = 0; i < selectedIds.size(); i++) {
					
					if (MainController.GameObjectIsMaplayer(MainController.
							SceneGetGameObjectType(selectedIds.elementAt(i).intValue())) == 0) {
						
						if (MainController.ScenePointInObjectBoundary(sceneIndex, selectedIds.elementAt(i).intValue(), correctTouchXY[0], correctTouchXY[1]) == 1) {
							touchTarget = 1;
							return;
						}
					} else {
						if (MainController.ScenePointInMapLayer(sceneIndex, selectedIds.elementAt(i).intValue(), correctTouchXY[0], correctTouchXY[1]) == 1) {
							
							touchTarget = 1;
							return;
						}
					}
				}
			}
	
			// Gathers every object in a visible depth group whose boundary, or map-layer area for
			// map layers, contains the touch. depthIds is sized to the object count and trimmed to
			// count afterwards.
			int[] depthIds = new int[MainController.SceneGetGameObjectsCount(sceneIndex)];
			int count = 0;
			for (int i = 0; i < depthIds.length; i++) {
				int objId = MainController.SceneGetGameObjectID(sceneIndex, i);
				
				boolean checkGroupOOOO = MainController.
						SceneIsGameObjectDepthGroupVisible(sceneIndex, objId) == 1 ? true : false;
				
				if (!checkGroupOOOO) continue;
				
				if (MainController.GameObjectIsMaplayer(MainController.
						SceneGetGameObjectType(objId)) == 0) {
					
					if (MainController.ScenePointInObjectBoundary(sceneIndex, objId, correctTouchXY[0], correctTouchXY[1]) == 1) {
						depthIds[count++] = objId;
					}
				} else {
					if (MainController.ScenePointInMapLayer(sceneIndex, objId, correctTouchXY[0], correctTouchXY[1]) == 1) {
						
						depthIds[count++] = objId;
					}
				}
				
			}
			depthIds = GameUtils.resizeInts(depthIds, count);
			if (count > 0) {
				
				// Hits are reordered in whatever depth order the native sort returns; that order
				// drives both cycling and the first pick.
				depthIds = MainController.SceneSortGameObjectsByDepth(sceneIndex, depthIds);
				
				// If several objects were selected and the touch missed them all, neither branch
				// runs; the touch falls to the blank case below and the selection is cleared.
				if (selectedIds.size() != 0 ) {
					
				// A tap cycles through the stack under the finger. With hits [5, 9, 2] and 9
				// selected, 2 becomes selected, and with 2 selected it wraps to 5. If the selected
				// object is not among the hits, the first hit, 5, is taken.
				if (selectedIds.size() == 1) { //single select or cycle select.
					int next = -1;
					
					for (int i = 0; i < count; i++) {
						if (selectedIds.elementAt(0).intValue() == depthIds[i]) {
							if (i < count - 1) next = depthIds[i + 1];
							else next = depthIds[0];
							break;
						}
					}
				
					selectedIds.removeAllElements();
					
					if (next != -1) selectedIds.addElement(next);
					else selectedIds.addElement(depthIds[0]);
					this.touchTarget = 1;
				}
				
				} else {
					// With nothing selected, the first hit becomes the selection and the action
					// buttons appear.
					deleteButton.setVisibility(View.VISIBLE);
					modifyObjectButton.setVisibility(View.VISIBLE);
					modifySkinButton.setVisibility(View.VISIBLE);
					if (modifyBehaviorButton != null) modifyBehaviorButton.setVisibility(View.VISIBLE);
					copyButton.setVisibility(View.VISIBLE);
					this.touchTarget = 1;
					selectedIds.addElement(depthIds[0]);				
				}
				
			}
			
			// No object or camera target: start a rectangle selection from this point with zero
			// size and drop the old selection.
			if (this.touchTarget != 1) {
				this.touchTarget = 0;
				touchStartX = x;
				touchStartY = y;
				lastTouchX = x;
				lastTouchY = y;
				
				selectedIds.removeAllElements();
			}
			GLRenderView.requestPaint();
		} else if (SceneEditView.mode == 1) {
			
			// While the game runs, touches go straight to the emulator.
			MainController.EmulatorTouchesBegan(id, x, y);
		}
	}

	/**
	 * A cancelled touch is treated as a lift at the given point.
	 */
	@Override
	public void touchesCancelled(int id, float x, float y, int phase) {
		touchesEnded(id,x,y,phase);
	}

	@Override
	public void touchesEnded(int id, float x, float y, int phase) {
		// Lifting one finger of a pinch does nothing here; touchBusy is cleared by the next
		// non-pinch lift.
		if (SceneEditView.mode == 0 || SceneEditView.mode == 3 || SceneEditView.mode == 2) {
			if (phase > 2) return;
				else if (phase == 2) { // handled won't process.
					return;
				}
		}
		// Ends the pinch gesture without selecting or stroking.
		if (this.touchBusy == 1) {
			this.touchBusy = 0;
			return;
		}
		
		// In tile editing the lift point is sent as one last stroke with delta 1, 1. It is made
		// relative to the edited object's scaled position, so element 0 of selectedIds must be
		// that object and dragHelper must be set.
		if (SceneEditView.mode == 3) {
			float[] sceneXY = MainController.SceneGetCanvasXY(sceneIndex);
			float sceneScale = MainController.SceneGetCanvasScale(sceneIndex);

			float[] objectXYWithAngle = MainController.SceneGetGameObjectXYAngle(
					sceneIndex, this.selectedIds.elementAt(0).intValue());

			// touch position relative to the edited object
			float localX = x - objectXYWithAngle[0] * sceneScale;
			float localY = y - objectXYWithAngle[1] * sceneScale;

			boolean tailWritten = this.dragHelper.applyToolStroke(localX, localY,
					1.0F, 1.0F, sceneXY[0], sceneXY[1], sceneScale);
			if (tailWritten) {
				GLRenderView.requestPaint();
			}
		}

		if (this.touchBusy == 1) {
			this.touchBusy = 0;
			return;
		}
		
		// The touch is over, so painting no longer gets the touch-down marker.
		touchFlag = 0;
		if (SceneEditView.mode == 0) {
			// A drag that began on blank canvas resolves into a rectangle selection here.
			if (this.touchTarget == 0) { // started from blank(0)
				
				selectedIds.removeAllElements();
				
				// Both axes must have moved. A drag from (10, 20) to (110, 20) has no height, so
				// nothing is selected and the buttons are hidden below.
				if ((touchStartX != lastTouchX) && (touchStartY != lastTouchY)) {// with rect selection
				
				// The rectangle is normalized to its top-left corner with positive size, then
				// converted to canvas space.
				float[] selectRect = new float[] {
						MainController.ToolkitsGetMinNumber(touchStartX, lastTouchX),
						MainController.ToolkitsGetMinNumber(touchStartY, lastTouchY),
						Math.abs(touchStartX - lastTouchX),
						Math.abs(touchStartY - lastTouchY)
				};
				float[] correctRect = new float[4];
				
				float[] sceneXY = MainController.SceneGetCanvasXY(sceneIndex);
				float sceneScale = MainController.SceneGetCanvasScale(sceneIndex);
				MainController.inverseScaledRect(sceneXY[0], sceneXY[1], sceneScale, selectRect, correctRect);
				int count = MainController.SceneGetGameObjectsCount(sceneIndex);
				int index;
				for (int n = 0; n < count; n++) {
					index = MainController.SceneGetGameObjectID(sceneIndex, n);
					
					// Objects in hidden depth groups cannot be selected.
					boolean checkGroupOOOO = MainController.
							SceneIsGameObjectDepthGroupVisible(sceneIndex, index) == 1 ? true : false;
					
					if (!checkGroupOOOO) continue;
					
					boolean collide = false;
					if (MainController.GameObjectIsMaplayer(MainController.
							SceneGetGameObjectType(index)) == 0) {
						
						if (MainController.
								SceneRectCollideObjectBoundary(sceneIndex, index, correctRect
										[0], correctRect[1], correctRect[2], correctRect[3]) == 1) {
							collide = true;
						}
					} else {
						if (MainController.SceneRectCollideMapLayer(sceneIndex, index, correctRect
								[0], correctRect[1], correctRect[2], correctRect[3]) == 1) {
							collide = true;
						}
					}
					if (collide) {
						selectedIds.addElement(index);
					}
				}
				// Delete turns on for any selection; the single-object buttons turn on only when
				// exactly one id was collected.
				if (selectedIds.size() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					if (selectedIds.size() == 1) {
						this.modifyObjectButton.setVisibility(View.VISIBLE);
						this.modifySkinButton.setVisibility(View.VISIBLE);
						if (this.modifyBehaviorButton != null) this.modifyBehaviorButton.setVisibility(View.VISIBLE);			
						copyButton.setVisibility(View.VISIBLE);
					}

				}
				
				}
				
				// An empty result, including a tap without a drag, hides every selection button.
				if (selectedIds.size() == 0) {
					deleteButton.setVisibility(View.INVISIBLE);
					modifyObjectButton.setVisibility(View.INVISIBLE);
					modifySkinButton.setVisibility(View.INVISIBLE);
					if (modifyBehaviorButton != null) modifyBehaviorButton.setVisibility(View.INVISIBLE);
					copyButton.setVisibility(View.INVISIBLE);
				}
			}
			
			// Clears the target so the next gesture starts fresh.
			this.touchTarget = -1;
			GLRenderView.requestPaint();
		} else if (SceneEditView.mode == 1) {
			
			// While the game runs, touches go straight to the emulator.
			MainController.EmulatorTouchesEnded(id, x, y);
		}
	}

	/**
	 * Handles drags. Phase 2 pinch-zooms around the pinch point in every mode but 1. Mode 3 paints
	 * tile strokes. Mode 0 moves the selected objects, grows the selection rectangle, or moves the
	 * camera, depending on touchTarget.
	 */
	@Override
	public void touchesMoved(int id, float x, float y, float dx, float dy,
			int phase, float px, float py, float sd, float sc) {
		
		if (SceneEditView.mode == 0 || SceneEditView.mode == 3 || SceneEditView.mode == 2) {
			if (phase > 2) return;
			else if (phase == 2) { // pinch zoom
				// During a pinch, x and y are added to the canvas offset as a pan before the zoom
				// is applied.
				float[] sceneScale = MainController.
						SceneGetCanvasXY(this.getAcutalSceneIndex());
				MainController.SceneSetCanvasXY(this.getAcutalSceneIndex(),
						sceneScale[0] + x, sceneScale[1] + y);
			
				float lastScale = MainController.SceneGetCanvasScale(this.getAcutalSceneIndex());

				// New scale is startScale * (sd + sc) / sd; with startScale 1, sd 200 and sc 100
				// it is 1.5. The following lines clamp it to 0.0001 to 10000.
				MainController.SceneSetCanvasScale(this.getAcutalSceneIndex(),
						this.startScale * ((sd + sc) / sd));
				
				if (MainController.SceneGetCanvasScale(this.getAcutalSceneIndex()) < 0.0001F) {
					MainController.SceneSetCanvasScale(this.getAcutalSceneIndex(), 0.0001F);
				}
				
				if (MainController.SceneGetCanvasScale(this.getAcutalSceneIndex()) > 10000F) {
					MainController.SceneSetCanvasScale(this.getAcutalSceneIndex(), 10000F);
				}
				
				// setting new x,y
				// keep the pinch focus point at the same canvas position.
				float deltaScale = MainController.SceneGetCanvasScale(getAcutalSceneIndex())
						/ lastScale;
				sceneScale = MainController.
						SceneGetCanvasXY(this.getAcutalSceneIndex());
				
				// Keeps the canvas point under (px, py) in place. With offset 0, px 100 and scale
				// going from 1 to 2, rCenterX is 200 and the new offset is -100, so the canvas
				// point under px stays 100 both before and after.
				float rCenterX = (-sceneScale[0] + px) * deltaScale;
				float rCenterY = (-sceneScale[1] + py) * deltaScale;
				MainController.SceneSetCanvasXY(getAcutalSceneIndex(), 
						-(rCenterX - px), -(rCenterY - py));
				
				// The scale button label follows the pinch as a whole percent.
				scaleButton.setText(((int)(MainController.SceneGetCanvasScale(getAcutalSceneIndex()) * 100F)) + "%");
				GLRenderView.requestPaint();
				return;
			}
			// The finger left after a pinch is ignored until it lifts.
			if (touchBusy == 1) return;	
		}
		
		if (SceneEditView.mode == 3) {
			// Only tool modes 0 and 2 paint while dragging; the drag delta is negated before it
			// reaches applyToolStroke.
			if (this.dragHelper.toolMode[0] == 0 || this.dragHelper.toolMode[0] == 2) {
				float[] sceneXY = MainController.SceneGetCanvasXY(sceneIndex);
				float sceneScale = MainController.SceneGetCanvasScale(sceneIndex);

				float[] objectXYWithAngle = MainController.SceneGetGameObjectXYAngle(
						sceneIndex, this.selectedIds.elementAt(0).intValue());

				// touch position relative to the edited object
				float localX = x - objectXYWithAngle[0] * sceneScale;
				float localY = y - objectXYWithAngle[1] * sceneScale;

				boolean strokeApplied = this.dragHelper.applyToolStroke(localX, localY,
						-dx, -dy, sceneXY[0], sceneXY[1], sceneScale);
				if (strokeApplied) {
					GLRenderView.requestPaint();
				}
			}
		}

		if (SceneEditView.mode == 0) {
			// Phase 1 records the touch-down point sent to painting.
			if (phase == 1) {
				touchFlag = 1;
				touchDownX = (int) x;
				touchDownY = (int) y;
			}
			
			// Finger deltas become canvas units: at scale 2, a 10 px drag moves objects or the
			// camera by 5.
			dx = dx / MainController.SceneGetCanvasScale(sceneIndex);
			dy = dy / MainController.SceneGetCanvasScale(sceneIndex);
			if (touchTarget == 1) {
				int[] moveIds = new int[this.selectedIds.size()];
				for (int i = 0; i < moveIds.length; i++) {
					moveIds[i] = this.selectedIds.elementAt(i).intValue();
				}
				// Every selected object moves by the same canvas delta.
				MainController.SceneMoveGameObjects(sceneIndex, moveIds, dx, dy);
			} else if (touchTarget == 0) {
				// Only the rectangle's moving corner follows the finger; the selection itself is
				// resolved on lift.
				lastTouchX = x;
				lastTouchY = y;
			} else if (touchTarget == 2) { // move camera center
				MainController.SceneMoveCameraCenterX(sceneIndex, dx, dy);
			}
			GLRenderView.requestPaint();
		} else if (SceneEditView.mode == 1) {
			// While the game runs, moves go straight to the emulator.
			MainController.EmulatorTouchesMoved(id, x, y, dx, dy);
		}
	}
	/**
	 * Shows the editor and takes over the render view. The previous container and renderer are
	 * saved before attachTo so saveAndExit can restore them.
	 */
	public void onEnter() {
		MainController.instance.backHandler = editInputHandler;
		MainController.instance.addView(SceneEditView.this);
		bringToFront();
		
		// remember the current render target and attach this editor to it.
		savedGroup = GLRenderView.getInstance().container;
		savedListener = GLRenderView.getInstance().renderer;
		GLRenderView.getInstance().attachTo(sceneFrame,this);
	}
	
	/**
	 * Launches the game on the canvas. UI is switched to run mode, the selection is cleared, and
	 * the launch values are placed on GLRenderView before the render thread is messaged. state and
	 * the last three arguments come from the caller; in the shown callers state is 1, 2 or 3.
	 */
	public void startGame(final int _state, final String iThereIsNoUnitTestITrust,
			final float externalCast, final float codeMembersAssumedToBePrivate,
			int orient, int width, int height, int fullScreen) {
		// The back key now goes to the game handler until SceneExitHelper or exitScene switches it
		// back.
		MainController.instance.backHandler = gameInputHandler;
		this.state = _state;
		this.startButton.setVisibility(View.GONE);
		this.pauseButton.setVisibility(_state == 4 ? View.GONE : View.VISIBLE);
		this.resumeButton.setVisibility(View.GONE);
		this.startInCameraButton.setVisibility(View.GONE);
		this.stopButton.setVisibility(_state == 4 ? View.GONE : View.VISIBLE);
		this.debugButton.setVisibility(_state == 4 ? View.GONE : View.VISIBLE);
		// Every launch starts with debug off, whatever the button showed before.
		this.debugButton.setTag(new Integer(0));
		this.debugButton.setText(LocalizedStrings.debugOff);
		MainController.EmulatorEnableDebug((Integer) debugButton.getTag());
		// The FPS display is on for every state except 4.
		MainController.EmulatorEnableFPS(_state == 4 ? 0 : 1);
		
		deleteButton.setVisibility(View.GONE);
		modifyObjectButton.setVisibility(View.GONE);
		modifySkinButton.setVisibility(View.GONE);
		if (modifyBehaviorButton != null) modifyBehaviorButton.setVisibility(View.GONE);
		copyButton.setVisibility(View.GONE);
		// Editing controls are removed from layout, not just made invisible, while the game runs.
		for (int i = 0; i < controls.size(); i++) {
			controls.elementAt(i).setVisibility(View.GONE);
		}
		// The selection is cleared so painting in mode 1 gets no selected ids.
		selectedIds.removeAllElements();
		
		mode = 1;
		// The render thread reads these fields when it handles message 4, so they must be set
		// before the message is sent.
		GLRenderView.getInstance().emulatorArg1 = this.sceneIndex;
		GLRenderView.getInstance().emulatorArg2 = _state;
		GLRenderView.getInstance().emulatorArg3 = width;
		GLRenderView.getInstance().emulatorArg4 = height;
		GLRenderView.getInstance().performanceMode = fullScreen;
		
		GLRenderView.getInstance().renderHandler.sendEmptyMessage(4);
		
		// waitOnLock runs after the message is sent; the render mode changes and the frame timer
		// restarts only after it returns.
		GLRenderView.waitOnLock(MainController.instance, "startGame");
		
		GLRenderView.getInstance().setRenderMode(1);
		// Resets the pacing baseline so the first running frame is measured from the launch.
		this.lastFrameTime = System.currentTimeMillis();
	}
}
