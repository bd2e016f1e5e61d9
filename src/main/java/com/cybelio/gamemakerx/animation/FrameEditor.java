/*
 * Edits one frame of the current sprite animation on a zoomable canvas. It adds, selects, moves,
 * scales, rotates, mirrors and deletes frame components, draws rectangle, circle and polygon
 * shapes, and edits bones and skin vertices, all through MainController's XSprite calls. Each
 * touch-down chooses an action from tabIndex, subTabIndex, pathEditing and the hitPart code it
 * sets; touch-move applies that action and touch-up commits and saves it. Pan offset and zoom live
 * in folderView's selected content floats 2, 3 and 4, so screen = offset + world * zoom.
 * refreshControls rebuilds the buttons after changes, and paintContent hands the whole edit state
 * to the native painter.
 */
package com.cybelio.gamemakerx.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.gamemakerx.ActionListener;
import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.create.component.event.elements.ParticleInitEvent;
import com.cybelio.gamemakerx.create.component.event.elements.ValueListDialog;
import com.cybelio.gamemakerx.create.component.event.editors2.TextStyleDialog;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIShapeInfo;
import com.cybelio.gamemakerx.imageeditor.ImageFolderView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.GalleryPicker;
import com.cybelio.gamemakerx.ui.ShapeSettingsPanel;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class FrameEditor extends BaseScreen implements TouchListener,BackPressListener{
	/**
	 * Set when a second finger lands and cleared by each new one-finger touch. touchesEnded only
	 * switches from the zoomed-in room state back to editing when it is false, so lifting after a
	 * pinch is not taken as a tap.
	 */
	private boolean touchHeld;
	/**
	 * Which part of the selected bone touch-down grabbed: 0 its joint (a drag moves it), 1 its
	 * body (a drag rotates it), 2 the link box to its parent (release cuts the link). touchesMoved
	 * sets it to -1 when the finger leaves that box.
	 */
	private int pointKind;
	/**
	 * World-space angle from the bone origin to the touch-down point, paired with boneBaseAngle,
	 * the bone's own angle at that moment. During a rotate drag the bone angle becomes the base
	 * plus how far the finger angle has turned since touch-down.
	 */
	private float boneStartAngle;
	private float boneBaseAngle;
	/**
	 * Handle angle of the single selected component for hitPart 5. It is reset to 0 whenever a
	 * component is newly selected; each move turns the component by the negated change since the
	 * stored value, then stores the new one.
	 */
	private float rotateAngle;
	/**
	 * Angle of the multi-selection rotate handle. updateSelectionBounds resets it to 0, while a
	 * hitPart 21 drag keeps it so the handle follows the finger.
	 */
	private float groupAngle;
	/**
	 * World-space centre of the multi-selection, taken by updateSelectionBounds. Group rotation
	 * pivots around it, and it is not recomputed during a rotate drag, so the pivot stays fixed
	 * for the whole drag.
	 */
	private float anchorX,anchorY;
	/**
	 * Zoom captured when the second finger lands; each pinch step scales relative to this value
	 * rather than to the running zoom.
	 */
	private float startScale;
	/**
	 * Shape being drawn while pathEditing is on, as picked from the shape menu: 0 rectangle, 1
	 * circle, 2 polygon.
	 */
	private int editKind;
	/**
	 * Screen-space start and end of the current drag box. The rectangle tool and rubber-band
	 * selection (hitPart 7) both use these four fields, and paintContent sends them to the painter
	 * for the preview.
	 */
	private float downX;
	private float downY;
	private float dragX;
	private float dragY;
	private ShapeSettingsPanel shapeSettings;
	/**
	 * Start and current screen points of a circle drag. The fields named moveX and moveY are
	 * shadowed by touchesMoved parameters of the same name, which are step deltas instead.
	 */
	private float lastDownX,lastDownY;
	private float moveX,moveY;
	/**
	 * Result of validatePolygon for the polygon being drawn: 1 valid, 0 when the newest edge
	 * crosses an earlier one. Sent to the painter.
	 */
	private int pointState;
	private TextStyleDialog textStyleDialog;
	/**
	 * Used entries in pointXs and pointYs. addPolygonPoint only adds while it is below 99, so 13
	 * fixed floats plus 2 * 99 point values (211) stay inside floatParams.
	 */
	private int pointCount;
	private int tabIndex=0;
	private int subTabIndex=0;
	/**
	 * 1 from an editing touch-down until its release; sent to the painter.
	 */
	private int touching=0;
	/**
	 * Polygon vertices in screen coordinates while drawing. finishPolygonDrag converts the used
	 * entries in place to world coordinates just before creating the shape.
	 */
	private float[] pointXs=new float[100];
	private float[] pointYs=new float[100];
	/**
	 * Side of the square corner and edge handles in screen pixels; mirror buttons use three
	 * quarters of it. handleSize sizes the square rotate handle.
	 */
	private float partSize=LayoutMetrics.buttonHeight;
	private float handleSize=partSize;
	/**
	 * Together these push the rotate handle out past half the longer side of a box by 90 + 15 / 2
	 * = 97.5 pixels; see computeRotateHandle.
	 */
	private float rotateRadius=90;
	private float rotateMargin=15;
	/**
	 * What touch-down grabbed, read by touchesMoved and touchesEnded: 0 body of the single
	 * component, 1-4 its corners, 5 its rotate handle, 7 rubber band, 8 multi-selection made, 9
	 * dragging a multi-selection, 11-14 rectangle shape corners, 15-18 circle edge handles, 19
	 * polygon vertex, 20 shape rotate, 21 group rotate, 22-25 group edge scale handles, -1
	 * nothing.
	 */
	private int hitPart=-1;
	/**
	 * Index of the single selected component in the current frame, or -1. Touch-down clears
	 * selectedComponents when it picks a single component, and a rubber band that catches one item
	 * turns it into this index.
	 */
	private int selectedComponent=-1;
	/**
	 * Polygon vertex index found by hitTestShapeHandle; moveShapeHandle uses it as the point index
	 * for polygons.
	 */
	private int selectedCorner=-1;
	/**
	 * 1 while a move-all drag that began inside the animation bounds is active; touchesEnded saves
	 * and clears it before handling anything else.
	 */
	private int panState=0;
	/**
	 * Chosen alignment option minus one, passed to both painters, so the first option gives -1.
	 * textAlpha is the 0-255 alpha passed alongside it.
	 */
	private int textAlignIndex=1;
	private int textAlpha=30;
	/**
	 * Selected skin and vertex in the skin tab, both -1 when none; touch-down sets them together.
	 */
	private int skinFrame=-1;
	private int skinVertex=-1;
	/**
	 * Index pairs for the triangles around the selected skin vertex, split from the packed values
	 * the native query returns. touchesMoved flattens them back into one array when moving the
	 * vertex.
	 */
	private Vector<int[]> skinTriangles=new Vector<int[]>();
	private int selectedBone=-1;
	/**
	 * Screen box around the midpoint between a bone and its parent, kept from touch-down so a drag
	 * can tell when the finger leaves it.
	 */
	private float[] selectedBoneBox=new float[4];
	/**
	 * 1 from the start of a two-finger pinch until touch-up. While set, touch-down and
	 * single-finger moves are ignored, and touch-up saves the view and the sprite instead of
	 * committing an edit.
	 */
	private int dragFlag=0;
	private Vector<Button> tabButtons=new Vector<Button>();
	private Vector<Button> subTabButtons=new Vector<Button>();
	private boolean pathEditing=false;
	/**
	 * Indices of a multi-selection from a rubber band, in frame order. Picking a single component
	 * clears it, so the list and selectedComponent are not used at the same time.
	 */
	private Vector<Integer> selectedComponents=new Vector<Integer>();
	/**
	 * One-entry cache for module thumbnails: the image id whose bitmap is held in moduleBitmap, so
	 * consecutive modules cut from the same image load it once. Cleared when the picker confirms.
	 */
	private int lastModuleId=-1;
	private Bitmap moduleBitmap=null;
	/**
	 * Buffers reused by every paintContent call. Fixed slots come first, followed by
	 * variable-length lists: selected indices from long slot 17, polygon points from float slot
	 * 13.
	 */
	private final long[] longParams=new long[1000];
	private final float[] floatParams=new float[1000];
	public FoldersView folderView;
	private Button alignModeButton;
	private Button operationButton;
	private Button skinButton;
	private Button boneButton;
	private ImageView infoIcon;
	private ImageView shapeIcon;
	private ImageView particleIcon;
	private ImageView textIcon;
	private Button reorderButton;
	public TextView hintLabel;
	private ImageView deleteIcon;
	private ImageView boneEditIcon;
	private ThreeValueDialog boneEditor;
	private TwoValueDialog skinEditor;
	private GalleryPicker moduleSelector;
	public GalleryPicker animationSelector;
	
	/**
	 * Builds every control once: tab and sub-tab buttons at the top right, the add menu at the top
	 * left, per-selection buttons and icons around the top centre, and the bone, skin, module and
	 * animation dialogs. Most controls start invisible, and refreshControls decides which of them
	 * show.
	 */
	public FrameEditor(final Context context,FoldersView folderView,Marker marker)
	{
		super(context,ShowMode.SHOW_AT_ROOM_OUT,marker);
		this.folderView=folderView;
		
		// The three main tabs sit side by side against the right edge, each 1.5 icon sizes wide.
		// The first starts selected to match tabIndex 0.
		int buttonWidth=(int)(LayoutMetrics.iconSize*1.5f);
		Button b=WidgetFactory.createPositionedSelectButton(context,LocalizedStrings.edit,LayoutMetrics.screenWidth-buttonWidth*3,0,buttonWidth,LayoutMetrics.iconSize,0,0,0,LayoutMetrics.paddingTiny);
		b.setSelected(true);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectTab(0);
			}
		});
		tabButtons.addElement(b);
		addToContent(b);
		
		b=WidgetFactory.createPositionedSelectButton(context,LocalizedStrings.boneLabel,LayoutMetrics.screenWidth-buttonWidth*2,0,buttonWidth,LayoutMetrics.iconSize,0,0.1f,0,0);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectTab(1);
			}
		});
		tabButtons.addElement(b);
		addToContent(b);
		
		b=WidgetFactory.createPositionedSelectButton(context,LocalizedStrings.skin,LayoutMetrics.screenWidth-buttonWidth,0,buttonWidth,LayoutMetrics.iconSize,0,0.1f,0,0);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectTab(2);
			}
		});
		tabButtons.addElement(b);
		addToContent(b);
		
		// The two edit sub-tabs use the same top-right area. refreshControls shows the sub-tabs
		// only for animation type 0 and the main tabs only for other types, so the two sets never
		// show together.
		buttonWidth=(int)(LayoutMetrics.iconSize*1.5f);
		b=WidgetFactory.createPositionedSelectButton(context,LocalizedStrings.edit,LayoutMetrics.screenWidth-buttonWidth*2,0,buttonWidth,LayoutMetrics.iconSize,0,0,0,LayoutMetrics.paddingTiny);
		b.setSelected(true);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectSubTab(0);
			}
		});
		GameUtils.alignViewTopLeft(b,LayoutMetrics.screenWidth-buttonWidth*2,0,buttonWidth,LayoutMetrics.iconSize);
		subTabButtons.addElement(b);
		addToContent(b);
		
		b=WidgetFactory.createPositionedSelectButton(context,LocalizedStrings.moveAllTab,LayoutMetrics.screenWidth-buttonWidth,0,buttonWidth,LayoutMetrics.iconSize,0,0.1f,0,0);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				selectSubTab(1);
			}
		});
		GameUtils.alignViewTopLeft(b,LayoutMetrics.screenWidth-buttonWidth,0,buttonWidth,LayoutMetrics.iconSize);
		subTabButtons.addElement(b);
		addToContent(b);
		
		buttonWidth=(int)(LayoutMetrics.iconSize*3f);
		{
			alignModeButton=WidgetFactory.createPositionedButton(context, LocalizedStrings.alignSecond, LayoutMetrics.screenWidth-buttonWidth,LayoutMetrics.iconSize+LayoutMetrics.paddingSmall,
					buttonWidth, LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,0,0,LayoutMetrics.paddingTiny);
			alignModeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// items0 holds the short labels shown on the button; items1 holds the menu
					// text, with one extra entry at the end for alpha.
					final String[] items0={LocalizedStrings.alignNone,LocalizedStrings.alignFirst,LocalizedStrings.alignSecond,LocalizedStrings.alignThird};
					final String[] items1={LocalizedStrings.alignNone,LocalizedStrings.alignPrefix+" "+LocalizedStrings.alignFirst,LocalizedStrings.alignPrefix+" "+LocalizedStrings.alignSecond,LocalizedStrings.alignPrefix+" "+LocalizedStrings.alignThird,LocalizedStrings.alignPrefix+" "+LocalizedStrings.alpha};
					DialogBuilder.createUntitledNumberedList(context,items1 , new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// A cancelled list gives a negative index and changes nothing. The
							// other choices store which - 1, so option 0 sends -1 to the painter.
							// The final entry opens an alpha prompt instead of changing the
							// alignment.
							if(which<0)return;
							else if(which<=1)
							{
								textAlignIndex=which-1;
								alignModeButton.setText(items0[which]);
								GLRenderView.requestPaint();
							}
							else if(which>3)
							{
								DialogBuilder.createEditPrompt(context,LocalizedStrings.alignPrefix+" "+LocalizedStrings.alpha,Integer.valueOf(textAlpha).toString(),new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,int which)
									{
										if(which==DialogInterface.BUTTON_POSITIVE)
										{
											String value=DialogBuilder.getInputText(dialog);
											if(value.length()>0)
											{
												try
												{
													// The parsed alpha is clamped to 0..255, so 300
													// becomes 255 and -4 becomes 0. Text that is not a
													// number throws, is caught, and leaves the old
													// value.
													textAlpha=Integer.valueOf(value);
													if(textAlpha<0)
														textAlpha=0;
													else if(textAlpha>255)
														textAlpha=255;
													GLRenderView.requestPaint();
												}
												catch(Exception e)
												{
													e.printStackTrace();
												}
											}
										}
									}
								}).show();
							}
							else
							{
								textAlignIndex=which-1;
								alignModeButton.setText(items0[which]);
								GLRenderView.requestPaint();
							}
						}
					}).show();
				}
			});
			addToContent(alignModeButton);
		}
		
		{
			final int menuWidth=(int)(LayoutMetrics.iconSize*2f);
			operationButton=WidgetFactory.createPositionedButton(context,LocalizedStrings.operationMenu, 0,0,menuWidth,LayoutMetrics.iconSize,0,LayoutMetrics.paddingTiny,0,0);
			operationButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opening the add menu cancels any shape being drawn.
					pathEditing=false;
					DialogBuilder.createUntitledNumberedList(context,new String[]{LocalizedStrings.addModule,LocalizedStrings.addShape,LocalizedStrings.addText,LocalizedStrings.addParticle,LocalizedStrings.addAnimation}, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch(which)
							{
							case 0:
								// The module and animation pickers allow several items; their
								// onConfirm handlers add the chosen items at the view centre.
								moduleSelector.showUnlimited(true, true, 1, null, null);
								break;
							case 1:
								// Shapes first go through a notice about their physics cost, then
								// a type list whose index becomes editKind: 0 rectangle, 1 oval, 2
								// polygon. The shape is then drawn by touch.
								DialogBuilder.createConfirmWithText(context, LocalizedStrings.physicShapeCostHint, new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										if (which == DialogInterface.BUTTON_POSITIVE)
										{
											DialogBuilder.createUntitledNumberedList(context,new String[]{LocalizedStrings.rect,LocalizedStrings.oval,LocalizedStrings.polygon}, new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													if(which>=0)
														startPathMode(which);
												}
											}).show();
										}
									}
								}).show();
								break;
							case 2:
								addTextItem();
								break;
							case 3:
								addParticleItem();
								break;
							case 4:
								animationSelector.showUnlimited(true, true, 1, null, null);
								break;
							}
						}
					}).show();
				}
			});
			GameUtils.layoutViewWithRules(operationButton,9,12, 0, 0,menuWidth, LayoutMetrics.iconSize);
			addToContent(operationButton);
		}

		buttonWidth=(int)(LayoutMetrics.iconSize*1.5f);
		{
			// The skin and bone buttons keep their next action in an Integer tag: 1 means a press
			// adds or binds, 0 means it removes or unbinds. refreshControls sets the tag from the
			// component's actual state before the button is shown.
			skinButton=WidgetFactory.createPositionedButton(context,LocalizedStrings.addSkin, 0,0,buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			skinButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					toggleSkinItem();
				}
			});
			skinButton.setVisibility(View.INVISIBLE);
			// Placed two slots left of centre. The bone button sits one slot left, the info icons
			// at the centre, depth one slot right and delete two slots right. Only one of the
			// shape, text and particle icons shows at a time, because each needs a different
			// component type.
			GameUtils.layoutViewWithRules(skinButton,9, 12, LayoutMetrics.screenWidth/2-(LayoutMetrics.paddingSmall+buttonWidth)*2, 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(skinButton);
		}
		
		{
			boneButton=WidgetFactory.createPositionedButton(context,LocalizedStrings.bindBone, 0,0,buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			boneButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v){toggleBoneLink();}
			});
			boneButton.setVisibility(View.INVISIBLE);
			GameUtils.layoutViewWithRules(boneButton,9,12, LayoutMetrics.screenWidth/2-(LayoutMetrics.paddingSmall+buttonWidth), 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(boneButton);
		}
		
		{
			infoIcon=WidgetFactory.createPositionedAssetImageView(context, "set_info_icon.png", 0, 0,buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			infoIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
			infoIcon.setVisibility(View.INVISIBLE);
			GameUtils.layoutViewWithRules(infoIcon,9,12, LayoutMetrics.screenWidth/2, 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(infoIcon);
		}
		
		{
			shapeIcon=WidgetFactory.createPositionedAssetImageView(context, "set_info_icon.png", 0, 0, buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			shapeIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The panel is created fresh on each tap and filled from the selected shape's
					// native info. onDone writes the edited info back to the same component of the
					// current frame and marks the animation changed.
					shapeSettings = new ShapeSettingsPanel(context,false,new DialogSheetDelegate(){

						@Override
						public boolean onDone(DialogSheet sheet) {
							JNIShapeInfo shapeInfo = shapeSettings.getShapeInfo();
							MainController.XSpriteSetShapeInfo(MainController
									.XSpriteGetIAnimationCurFrameID(0),
									selectedComponent, shapeInfo);
							AnimationPanel.instance.markDirty();
							GLRenderView.requestPaint();
							return true;
						}

						@Override
						public void onCancel(DialogSheet sheet) {
						}
					});
					JNIShapeInfo info = MainController
							.XSpriteGetShapeInfo(MainController
									.XSpriteGetIAnimationCurFrameID(0),
									selectedComponent);
					shapeSettings.populate(false, 0, 0, 0, 0, 0,
							info.iEffectiveRange, info.iTag,
							info.iShowShape, info.iShowShapeColor,
							info.iAsGhost, info.iFriction,
							info.iRestitution);
					shapeSettings.show();
				}
			});
			shapeIcon.setVisibility(View.INVISIBLE);
			GameUtils.layoutViewWithRules(shapeIcon,9,12, LayoutMetrics.screenWidth/2, 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(shapeIcon);
		}
		
		{
			textIcon=WidgetFactory.createPositionedAssetImageView(context, "set_info_icon.png", 0, 0, buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			textIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The native text query returns an array. Slot 0 holds x, y, width and height,
					// slot 1 the text, and slots 2 to 13 the value objects. onDone passes those
					// same objects back, with font, spacing and alignment read from the dialog,
					// for selectedComponent and bound to selectedBone.
					Object[] result=MainController.XSpriteGetFrameItemText(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
					float x=((float[])result[0])[0];
					float y=((float[])result[0])[1];
					int width=(int)((float[])result[0])[2];
					int height=(int)((float[])result[0])[3];
					String text=(String)result[1];
					final JNIEventValue redValue=(JNIEventValue)result[2];
					final JNIEventValue greenValue=(JNIEventValue)result[3];
					final JNIEventValue blueValue=(JNIEventValue)result[4];
					final JNIEventValue alphaValue=(JNIEventValue)result[5];
					final JNIEventValue styleValue=(JNIEventValue)result[6];
					final JNIEventValue textValue=(JNIEventValue)result[7];
					final JNIEventValue sizeValue=(JNIEventValue)result[8];
					final JNIEventValue xValue=(JNIEventValue)result[9];
					final JNIEventValue yValue=(JNIEventValue)result[10];
					final JNIEventValue wValue=(JNIEventValue)result[11];
					final JNIEventValue hValue=(JNIEventValue)result[12];
					final JNIEventValue isHValue=(JNIEventValue)result[13];
					textStyleDialog = new TextStyleDialog(getContext2(), textValue,
							text, sizeValue, redValue, greenValue, blueValue, alphaValue, x, y, width, height,
							xValue, yValue, wValue, hValue, isHValue, new DialogSheetDelegate(){

								@Override
								public boolean onDone(DialogSheet sheet) {
									String fontName = textStyleDialog.getFontName();
									float vSpace = textStyleDialog.getVerticalInterval();
									float hSpace = textStyleDialog.getHorizontalInterval();
									int vAlign = (int) textStyleDialog.getVerticalAlign();
									int hAlign = (int) textStyleDialog.getHorizontalAlign();
									MainController.XSpriteAddOrSetItemText(
											MainController.XSpriteGetIAnimationCurFrameID(0),
											selectedComponent, textValue,
											fontName, sizeValue, styleValue, redValue, greenValue,
											blueValue, alphaValue, hSpace, vSpace,
											hAlign, vAlign, xValue, yValue, wValue, hValue, isHValue,
											selectedBone);
									AnimationPanel.instance.markDirty();
									GLRenderView.requestPaint();
									return true;
								}

								@Override
								public void onCancel(DialogSheet sheet) {
								}
							});
					textStyleDialog.show();
				}
			});
			textIcon.setVisibility(View.INVISIBLE);
			GameUtils.layoutViewWithRules(textIcon,9,12, LayoutMetrics.screenWidth/2, 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(textIcon);
		}
		
		{
			particleIcon=WidgetFactory.createPositionedAssetImageView(context, "set_info_icon.png", 0, 0, buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			particleIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Editing a particle runs the license check first. The dialog lists the
					// particle parameter names, with entries 1 to 4 blanked, next to the values
					// read from the selected component. onDone writes the same value objects back
					// to that component.
					MainController.instance.runLicenseCheck(new ActionListener(){

						@Override
						public void onDone() {
							String[] names = ParticleInitEvent.getParticleInitName();
							names[1] = null;
							names[2] = null;
							names[3] = null;
							names[4] = null;
							Object[] result = MainController
									.XSpriteGetFrameItemParticle(
											MainController
													.XSpriteGetIAnimationCurFrameID(0),
											selectedComponent);
							final JNIEventValue[] values = new JNIEventValue[result.length];
							for (int i = 0; i < result.length; i++) {
								values[i] = (JNIEventValue) result[i];
							}
							new ValueListDialog(getContext2(), names, values, new DialogSheetDelegate(){

								@Override
								public boolean onDone(DialogSheet sheet) {
									MainController
											.XSpriteAddOrSetItemParticle(
													MainController
															.XSpriteGetIAnimationCurFrameID(0),
													selectedComponent, values,
													selectedBone);
									AnimationPanel.instance.markDirty();
									GLRenderView.requestPaint();
									return true;
								}

								@Override
								public void onCancel(DialogSheet sheet) {
								}

							}).show();
						}
					});
				}
			});
			particleIcon.setVisibility(View.INVISIBLE);
			GameUtils.layoutViewWithRules(particleIcon,9,12, LayoutMetrics.screenWidth/2, 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(particleIcon);
		}

		{
			reorderButton=WidgetFactory.createPositionedButton(context,LocalizedStrings.depth, 0,0,buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			reorderButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					promptComponentDepth();
				}
			});
			reorderButton.setVisibility(View.INVISIBLE);
			GameUtils.layoutViewWithRules(reorderButton,9,12, LayoutMetrics.screenWidth/2+(LayoutMetrics.paddingSmall+buttonWidth), 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(reorderButton);
		}
		
		{
			int labelWidth=(int)(LayoutMetrics.buttonHeight*1.5f);
			hintLabel=WidgetFactory.createPositionedTextView(context,LocalizedStrings.hint, (LayoutMetrics.screenWidth-labelWidth)/2,0,labelWidth,(int)(LayoutMetrics.iconSize*0.75f),0,0,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny);
			hintLabel.setVisibility(View.INVISIBLE);
			addToContent(hintLabel);
		}
		
		{
			int iconSize=LayoutMetrics.iconSize;
			deleteIcon=WidgetFactory.createPositionedAssetImageView(context, "delete_icon.png", iconSize, 0,iconSize,iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			deleteIcon.setVisibility(View.INVISIBLE);
			deleteIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					deleteSelected();
				}
			});
			GameUtils.layoutViewWithRules(deleteIcon,9,12, LayoutMetrics.screenWidth/2+(LayoutMetrics.paddingSmall+buttonWidth)*2, 0, buttonWidth, LayoutMetrics.iconSize);
			addToContent(deleteIcon);
		}
		
		{
			boneEditIcon=WidgetFactory.createPositionedAssetImageView(context, "set_info_icon.png", 0, 0,buttonWidth,LayoutMetrics.iconSize,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0,0);
			boneEditIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v){
					// Opens the numeric editor for what the current tab has selected: the bone's
					// x, y and angle on tab 1, or the selected skin vertex's three values on tab
					// 2. On any other tab it does nothing. The third value is passed as an int.
					DialogSheet dialog;
					if(tabIndex==1)
					{
						float[] xyAngle=MainController.XSpriteGetFrameBoneInfomation(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone);
						boneEditor.writeValues(xyAngle[0],xyAngle[1],(int)xyAngle[2]);
						dialog=boneEditor;
					}
					else if(tabIndex==2)
					{
						float[] value=MainController.XSpriteGetFrameSkinVertexFModuleXYZ(MainController.XSpriteGetIAnimationCurFrameID(0),skinFrame, skinVertex);
						skinEditor.writeValues(value[0], value[1], (int)value[2]);
						dialog=skinEditor;
					}
					else
						return;
					dialog.show();
				}
			});
			boneEditIcon.setVisibility(View.INVISIBLE);
			GameUtils.layoutViewWithRules(boneEditIcon,14,12, 0,0,buttonWidth,LayoutMetrics.iconSize);
			addToContent(boneEditIcon);
		}
		
		// Reads the three values back and writes them to selectedBone in the current frame. The
		// angle is truncated to an int, so 45.7 becomes 45.
		boneEditor=new ThreeValueDialog(context,new DialogSheetDelegate(){
			@Override
			public boolean onDone(DialogSheet sheet)
			{
				float[] xyAngle=new float[3];
				((ThreeValueDialog)sheet).readValues(xyAngle);
				MainController.XSpriteSetFrameBoneInfomation(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone,xyAngle[0],xyAngle[1],(int)xyAngle[2]);
				GLRenderView.requestPaint();
				return true;
			}

			@Override
			public void onCancel(DialogSheet sheet)
			{
			}
		});
		
		// Writes the edited values to the selected vertex of the selected skin, truncating the
		// third value to an int as the bone editor does.
		skinEditor=new TwoValueDialog(context,new DialogSheetDelegate(){
			@Override
			public boolean onDone(DialogSheet sheet)
			{
				float[] value=new float[3];
				((TwoValueDialog)sheet).readValues(value);
				MainController.XSpriteSetFrameSkinVertexFModuleXYZ(MainController.XSpriteGetIAnimationCurFrameID(0),skinFrame, skinVertex, value[0], value[1], (int)value[2]);
				GLRenderView.requestPaint();
				return true;
			}

			@Override
			public void onCancel(DialogSheet sheet)
			{
			}
		});
		
		// Picker over the project's images: each folder is one image, and its items are the
		// modules cut from that image. The first folder starts selected.
		moduleSelector=new GalleryPicker(context,LayoutMetrics.screenHeight,true,this)
		{
			@Override
			public String getFolderTitle(int folderIndex)
			{
				return ImageFolderView.instance.getName(folderIndex);
			}

			@Override
			public boolean isInitiallySelected(int folderIndex)
			{
				return folderIndex==0;
			}

			@Override
			public int getFolderCount()
			{
				return ImageFolderView.instance.getImageCount();
			}

			@Override
			protected Bitmap getHintBitmap()
			{
				return null;
			}

			@Override
			public void onConfirm(long[] itemIDs, int[] folderIndices)
			{
				// Dropping the thumbnail cache makes the next picker session reload bitmaps. The
				// chosen modules are placed at the world point under the centre of this screen and
				// bound to selectedBone.
				lastModuleId=-1;
				moduleBitmap=null;
				float[] point=new float[2];
				MainController.inverseScalePoint(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), FrameEditor.this.getWidth2()/2, FrameEditor.this.getHeight2()/2, point);
				long[] paramIDs=new long[itemIDs.length];
				for(int i=0;i<itemIDs.length;i++)
					paramIDs[i]=itemIDs[i];
				MainController.XSpriteAddModuleToFrame(MainController.XSpriteGetIAnimationCurFrameID(0),point[0],point[1], paramIDs, folderIndices, selectedBone);
				AnimationPanel.instance.markDirty();
				GLRenderView.requestPaint();
			}

			@Override
			public long getItemId(int folderIndex, int index)
			{
				// The first element of the native module record is the module id.
				return MainController.XSpriteGetModuleWithDesignatedImageByIndex(folderIndex, index)[0];
			}

			@Override
			public String getItemLabel(long id)
			{
				return new Long(id).toString();
			}

			@Override
			public View createItemView(long itemID)
			{
				FrameLayout itemLayout=new FrameLayout(getContext());
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				ImageView canvasImageView = WidgetFactory.createRoundedView(getContext(), 0, 0,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny);
				canvasImageView.setImageBitmap(MainController.canvasBackgroundBitmap);
				
				ImageView itemImageView = WidgetFactory.createRoundedView(getContext(), 0, 0,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny);
				// moduleRECT is read as [image id, x, y, width, height]. The crop is clamped to
				// the bitmap, so x = -5 and width 20 on a 100-pixel-wide image give x 0 and width
				// 15. An empty crop leaves the item showing only the canvas background.
				int[] moduleRECT=MainController.XSpriteGetModuleWithDesignatedImageByID(itemID);
				// The bitmap is reloaded only when this module comes from a different image than
				// the previous thumbnail.
				if(lastModuleId!=moduleRECT[0])
				{
					lastModuleId=moduleRECT[0];
					moduleBitmap=ImageFolderView.instance.getBitmap(lastModuleId);
				}
				int left=moduleRECT[1];
				int top=moduleRECT[2];
				int right=moduleRECT[1]+moduleRECT[3]-1;
				int bottom=moduleRECT[2]+moduleRECT[4]-1;
				if(left<0)
					left=0;
				if(top<0)
					top=0;
				if(right>=moduleBitmap.getWidth())
					right=moduleBitmap.getWidth()-1;
				if(bottom>=moduleBitmap.getHeight())
					bottom=moduleBitmap.getHeight()-1;
				moduleRECT[1]=left;
				moduleRECT[2]=top;
				moduleRECT[3]=right-left+1;
				moduleRECT[4]=bottom-top+1;
				
				if(moduleRECT[3]>0&&moduleRECT[4]>0)
					itemImageView.setImageBitmap(Bitmap.createBitmap(moduleBitmap,moduleRECT[1],moduleRECT[2],moduleRECT[3],  moduleRECT[4]));
				itemLayout.addView(canvasImageView,layoutParams);
				itemLayout.addView(itemImageView,layoutParams);
				return itemLayout;
			}

			@Override
			public int getThumbCountForFolder(int folderIndex)
			{
				if(folderIndex>=0)
					return MainController.XSpriteGetModuleCountWithDesignatedImage(folderIndex);
				return 0;
			}
		};
		
		// Picker over AnimationPanel's animation list. The chosen animations are inserted into the
		// current frame at the view centre, bound to selectedBone, and a notice follows.
		animationSelector=new GalleryPicker(context,LayoutMetrics.screenHeight,true,this)
		{
			@Override
			public String getFolderTitle(int folderIndex)
			{
				return AnimationPanel.instance.contentList.getFolderName(folderIndex);
			}

			@Override
			public boolean isInitiallySelected(int folderIndex)
			{
				return folderIndex==0;
			}

			@Override
			public int getFolderCount()
			{
				return AnimationPanel.instance.contentList.getFolderCount();
			}

			@Override
			protected Bitmap getHintBitmap()
			{
				return null;
			}

			@Override
			public void onConfirm(long[] itemIDs, int[] folderIndices)
			{
				float[] point=new float[2];
				MainController.inverseScalePoint(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), getWidth()/2, getHeight()/2, point);
				long[] paramIDs=new long[itemIDs.length];
				for(int i=0;i<itemIDs.length;i++)
					paramIDs[i]=itemIDs[i];
				MainController.XSpriteAddAnimationsToFrame(MainController.XSpriteGetIAnimationCurFrameID(0), point[0],point[1], paramIDs, folderIndices, selectedBone);
				AnimationPanel.instance.markDirty();
				GLRenderView.requestPaint();
				DialogBuilder.createNotice(context,LocalizedStrings.animationsAdded).show();
			}

			@Override
			public long getItemId(int folderIndex, int index)
			{
				return AnimationPanel.instance.contentList.getContentID(folderIndex, index);
			}

			@Override
			public String getItemLabel(long id)
			{
				return AnimationPanel.instance.contentList.findContentName(id);
			}

			@Override
			public View createItemView(long itemID)
			{
				return AnimationPanel.instance.contentList.createContentView(itemID);
			}

			@Override
			public int getThumbCountForFolder(int folderIndex)
			{
				return AnimationPanel.instance.contentList.getContentCount(folderIndex);
			}
		};
		// AnimationPanel receives this screen's state changes, and the inherited toggle button is
		// hidden.
		stateListener=AnimationPanel.instance;
		toggleButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Applies a single-finger drag to the selected shape (component type 2) and returns false for
	 * other types so the caller can fall through. Screen deltas are divided by the zoom to get
	 * world units. hitPart 0 moves the shape, and 20 sets its absolute angle. Handle codes map to
	 * native point index 0-3, or to selectedCorner for polygons. A code that does not match the
	 * shape type is consumed with no change.
	 */
	private boolean moveShapeHandle(float x, float y, float moveX, float moveY, int count){
		if (MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent) == 2) {
			moveX/=folderView.getSelectedContentFloat(4);
			moveY/=folderView.getSelectedContentFloat(4);
			if(hitPart==0){
				MainController.XSpriteMoveItemFrameComponent(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent, moveX,moveY);
			}
			else if(hitPart==20){
				float[] rect=MainController.XSpriteGetItemFrameComponentBoundary(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
				MainController.applyScaledRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3),folderView.getSelectedContentFloat(4),rect,rect);
				// The angle is recomputed from the finger on every move rather than accumulated,
				// and ToolkitsFormatAngle normalises it.
				float angle=MainController.ToolkitsFormatAngle(MainController.ToolkitsGetAngle(rect[0]+rect[2]/2,rect[1]+rect[3]/2, x, y)+90.f);
				MainController.XSpriteSetFrameShapeRotateAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent,angle);
				return true;
			}
			else{
				int shapeType=MainController.XSpriteGetFrameShapeType(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
				int pointIndex;
				switch(shapeType){
				case 0:
					switch(hitPart){
					case 11: pointIndex=0; break;
					case 12: pointIndex=1; break;
					case 13: pointIndex=2; break;
					case 14: pointIndex=3; break;
					default: return true;
					}
					break;
				case 1:
					switch(hitPart){
					case 15: pointIndex=0; break;
					case 16: pointIndex=1; break;
					case 17: pointIndex=2; break;
					case 18: pointIndex=3; break;
					default: return true;
					}
					break;
				case 2:
					pointIndex=selectedCorner;
					break;
				default:
					return true;
				}
				MainController.XSpriteMoveFrameShapePoint(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent,pointIndex,moveX,moveY);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Resets the group angle and stores the world-space centre of the selection's screen bounds as
	 * the rotation anchor. Called whenever a multi-selection is made or changed, so later
	 * rotations pivot around the new centre.
	 */
	private void updateSelectionBounds(){
		groupAngle=0;
		float[] rect=getSelectionBounds();
		float[] center=new float[2];
		float scale=folderView.getSelectedContentFloat(2);
		float scale2=folderView.getSelectedContentFloat(3);
		float scale3=folderView.getSelectedContentFloat(4);
		MainController.inverseOffsetPoint(scale,scale2,scale3,rect[2]/2+rect[0],rect[1]+rect[3]/2, center);
		anchorX=center[0]; anchorY=center[1];
	}
	
	/**
	 * Starts a circle drag with both the start and the current point at the touch.
	 */
	private void setDownPoint(float x, float y){
		lastDownX=x;
		lastDownY=y;
		moveX=x;
		moveY=y;
	}
	
	/**
	 * Finishes a circle drag. The start and end screen points become a world rectangle, and the
	 * absolute width is passed as both size arguments, so the result is a circle whatever the
	 * drag's height. The shape is placed at rect[0], rect[1] and bound to selectedBone.
	 */
	private void addOvalShape(float x, float y){
		moveX=x;
		moveY=y;
		pathEditing=false;
		float[] rect=new float[4];
		MainController.computeRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), lastDownX, lastDownY, moveX, moveY, rect);
		float length=Math.abs(rect[2]);
		MainController.XSpriteAddOvalToFrame(MainController.XSpriteGetIAnimationCurFrameID(0),rect[0], rect[1], length, length, selectedBone);
		AnimationPanel.instance.markDirty();
		GLRenderView.requestPaint();
	}
	
	/**
	 * Tracks the end of the circle drag so the painter can draw the preview.
	 */
	private void moveDragPoint(float x, float y){
		moveX=x;
		moveY=y;
		GLRenderView.requestPaint();
	}
	
	/**
	 * Opens the particle dialog with default values. On done, the values are sent with -1 as the
	 * component index, where the edit path passes selectedComponent, and they are bound to
	 * selectedBone.
	 */
	private void addParticleItem(){
		String[] names=ParticleInitEvent.getParticleInitName();
		names[1]=null;names[2]=null;names[3]=null;names[4]=null;
		final JNIEventValue[] values=ParticleInitEvent.getParticleInitInfo();
		
		new ValueListDialog(getContext2(),names,values,new DialogSheetDelegate()
		{
			@Override
			public boolean onDone(DialogSheet sheet)
			{
				MainController.XSpriteAddOrSetItemParticle(MainController.XSpriteGetIAnimationCurFrameID(0),-1,values,selectedBone);
				AnimationPanel.instance.markDirty();
				GLRenderView.requestPaint();
				return true;
			}
	
			@Override
			public void onCancel(DialogSheet sheet)
			{
			}
		}).show();
	}
	
	/**
	 * Each touch-down during polygon drawing adds a vertex in screen coordinates and revalidates.
	 * touchesMoved then moves that vertex and finishPolygonDrag settles it. At 99 points a notice
	 * is shown and the drawing is abandoned, which keeps the arrays and floatParams in range.
	 */
	private void addPolygonPoint(float x, float y){
		if(pointCount<99){
			pointXs[pointCount]=x;
			pointYs[pointCount++]=y;
			pointState=validatePolygon();
		} else{
			DialogBuilder.createNotice(getContext2(),LocalizedStrings.polygonVertexOverflow).show();
			pathEditing=false;
			pointCount=0;
		}
		GLRenderView.requestPaint();
	}
	
	/**
	 * Touch-up places the last vertex. If the polygon is valid, has at least four points and the
	 * last lies in the 60-pixel box around the first, the last point closes the loop and is
	 * dropped: four taps ending on the start make a triangle. The rest are converted in place to
	 * world coordinates and added. A vertex whose edge crosses an earlier one is removed.
	 */
	private void finishPolygonDrag(float x, float y){
		pointXs[pointCount-1]=x;
		pointYs[pointCount-1]=y;
		pointState=validatePolygon();
		if(pointState==1)
		{
			if(pointCount>=4)
			{
				float[] rect={pointXs[0]-30,pointYs[0]-30,60,60};
				if(MainController.PhysicToolkitsPointInRect(x,y,rect[0],rect[1],rect[2],rect[3])==1)
				{
					pointCount--;
					for(int i=0;i<pointCount;i++){
						float[] point=new float[2];
						MainController.inverseOffsetPoint(folderView.getSelectedContentFloat(2),
								folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), pointXs[i], pointYs[i], point);
						pointXs[i]=point[0];
						pointYs[i]=point[1];
					}
					MainController.XSpriteAddPolygonToFrame(MainController.XSpriteGetIAnimationCurFrameID(0), 0, 0, pointCount, pointXs, pointYs, selectedBone);
					pathEditing=false;
					pointCount=0;
				}
			}
		} else pointCount--;
		AnimationPanel.instance.markDirty();
		GLRenderView.requestPaint();
	}
	
	/**
	 * A drag moves the newest vertex and revalidates, so the preview can show a crossing edge.
	 */
	private void movePolygonPoint(float x, float y){
		pointXs[pointCount-1]=x;
		pointYs[pointCount-1]=y;
		pointState=validatePolygon();
		GLRenderView.requestPaint();
	}
	
	private void beginRectDrag(float x, float y){
		downX=x;
		downY=y;
		dragX=x;
		dragY=y;
	}
	
	/**
	 * Converts the dragged screen box to world space and adds a rectangle only when both sides are
	 * at least one world unit, so a tap without a drag adds nothing. Drawing mode ends either way.
	 */
	private void finishRectShape(float x, float y){
		pathEditing=false;
		float[] rect=new float[4];
		MainController.computeRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), downX, downY, dragX, dragY, rect);
		if(rect[2]>=1&&rect[3]>=1)
			MainController.XSpriteAddRectToFrame(MainController.XSpriteGetIAnimationCurFrameID(0),
					rect[0], rect[1], rect[2], rect[3], selectedBone);
		AnimationPanel.instance.markDirty();
		GLRenderView.requestPaint();
	}
	
	private void updateRectEnd(float x, float y){
		dragX=x;
		dragY=y;
		GLRenderView.requestPaint();
	}
	
	/**
	 * Builds defaults for a new text item: text ABC, size 100 / zoom (50 at zoom 2), alpha 255,
	 * width and height -1, and the position at the world point under the screen centre. On done it
	 * is added with component index -1 and bound to selectedBone.
	 */
	private void addTextItem(){
		final JNIEventValue textValue=MainController.EventValueNew(1);
		textValue.setStringConstAt(0,"ABC");
		final JNIEventValue sizeValue=MainController.EventValueNew(0);
		sizeValue.setNumberConstLongDoubleAt(0,100f/folderView.getSelectedContentFloat(4));
		final JNIEventValue styleValue=MainController.EventValueNew(0);
		final JNIEventValue redValue=MainController.EventValueNew(0);
		final JNIEventValue greenValue=MainController.EventValueNew(0);
		final JNIEventValue blueValue=MainController.EventValueNew(0);
		final JNIEventValue alphaValue=MainController.EventValueNew(0);
		alphaValue.setNumberConstLongDoubleAt(0,255.0);
		float[] point=new float[2];
		MainController.inverseScalePoint(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), getWidth2()/2, getHeight2()/2, point);
		final JNIEventValue wValue=MainController.EventValueNew(0);
		wValue.setNumberConstLongDoubleAt(0,-1.0);
		final JNIEventValue hValue=MainController.EventValueNew(0);
		hValue.setNumberConstLongDoubleAt(0,-1.0);
		final JNIEventValue isHValue=MainController.EventValueNew(0);
		final JNIEventValue xValue=MainController.EventValueNew(0);
		xValue.setNumberConstLongDoubleAt(0,point[0]);
		final JNIEventValue yValue=MainController.EventValueNew(0);
		yValue.setNumberConstLongDoubleAt(0,point[1]);
		TextStyleDialog dialog = new TextStyleDialog(getContext2(), textValue,
				"SystemUniversalFont.ttf", sizeValue, redValue, greenValue, blueValue,
				alphaValue, 0f, 0f, 1f, 1f, xValue, yValue, wValue,
				hValue, isHValue, new DialogSheetDelegate() {

					@Override
					public boolean onDone(DialogSheet sheet) {
						String fontName = textStyleDialog.getFontName();
						float vSpace = textStyleDialog.getVerticalInterval();
						float hSpace = textStyleDialog.getHorizontalInterval();
						int vAlign = (int) textStyleDialog.getVerticalAlign();
						int hAlign = (int) textStyleDialog.getHorizontalAlign();
						MainController.XSpriteAddOrSetItemText(
								MainController.XSpriteGetIAnimationCurFrameID(0),
								-1, textValue, fontName, sizeValue, styleValue, redValue,
								greenValue, blueValue, alphaValue, hSpace,
								vSpace, hAlign, vAlign, xValue, yValue, wValue,
								hValue, isHValue, selectedBone);
						AnimationPanel.instance.markDirty();
						GLRenderView.requestPaint();
						return true;
					}

					@Override
					public void onCancel(DialogSheet sheet) {
					}
				});
		// Stored before show because onDone reads the font and spacing through textStyleDialog.
		textStyleDialog = dialog;
		dialog.show();
	}
	
	/**
	 * Binds or unbinds according to the tag. With one component, binding creates a bone at angle 0
	 * at its boundary centre holding just that component. For a multi-selection, the bone goes at
	 * the left-middle of the world bounds at angle 0 when they are wider than tall, else at the
	 * bottom-middle at 90. Unbinding detaches each component. The tag flips, the sprite is saved
	 * and refreshControls re-reads the state.
	 */
	private void toggleBoneLink(){
		if(selectedComponent!=-1){
			if(((Integer)boneButton.getTag()).intValue()==1){
				float[] rect = MainController.XSpriteGetItemFrameComponentBoundary(
						MainController.XSpriteGetIAnimationCurFrameID(0),
						selectedComponent);
				MainController.XSpriteAddBoneToFrame(
						MainController.XSpriteGetIAnimationCurFrameID(0),
						rect[0] + rect[2] / 2, rect[1] + rect[3] / 2, 0,new int[] { selectedComponent });
			} else if(((Integer)boneButton.getTag()).intValue()==0){
				MainController.XSpriteRemoveItemFrameComponentOnBone(
						MainController.XSpriteGetIAnimationCurFrameID(0),
						selectedComponent);
			}
		} else if(hasSelection()==1){
			if(((Integer)boneButton.getTag()).intValue()==1){
				float[] rect=getSelectionBounds();
				MainController.inverseScaledRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), rect, rect);
				float x,y,angle;
				if(rect[2]>rect[3]){
					x=rect[0];
					y=rect[1]+rect[3]/2;
					angle=0;
				} else{
					x=rect[2]/2+rect[0];
					y=rect[1]+rect[3];
					angle=90;
				}
				int[] indices=new int[selectedComponents.size()];
				for(int i=0;i<selectedComponents.size();i++) indices[i]=selectedComponents.elementAt(i).intValue();
				MainController.XSpriteAddBoneToFrame(MainController.XSpriteGetIAnimationCurFrameID(0), x, y, angle,indices);
			} else if(((Integer)boneButton.getTag()).intValue()==0){
				for(int i=0;i<selectedComponents.size();i++){
					int c=selectedComponents.elementAt(i).intValue();
					MainController.XSpriteRemoveItemFrameComponentOnBone(MainController.XSpriteGetIAnimationCurFrameID(0),c);
				}
			}
		}
		if(((Integer)boneButton.getTag()).intValue()==1){
			boneButton.setText(LocalizedStrings.unbindBone);
			boneButton.setTag(new Integer(0));
		}
		else if(((Integer)boneButton.getTag()).intValue()==0){
			boneButton.setText(LocalizedStrings.bindBone);
			boneButton.setTag(new Integer(1));
		}
		MainController.XSpriteSave();
		refreshControls();
		GLRenderView.requestPaint();
	}
	
	/**
	 * Returns 1 when the newest edge, from the second-last to the last point, crosses no earlier
	 * edge, and 0 otherwise. Three or fewer points, or a last point near the first, are accepted
	 * outright. The adjacent edge is skipped: with 5 points, edge 3-4 is tested against 0-1 and
	 * 1-2 only.
	 */
	private int validatePolygon(){
		if(pointCount<=3) return 1;
		float[] rect={pointXs[0]-30,pointYs[0]-30,60,60};
		if(MainController.PhysicToolkitsPointInRect(pointXs[pointCount-1],pointYs[pointCount-1],rect[0],rect[1],rect[2],rect[3])==1) return 1;
		for(int i=1;i<pointCount-2;i++)
			if(MainController.PhysicToolkitsSegmentCross(pointXs[i],pointYs[i],pointXs[i-1],pointYs[i-1],pointXs[pointCount-1],pointYs[pointCount-1],pointXs[pointCount-2],pointYs[pointCount-2])==1) return 0;
		return 1;
	}

	/**
	 * Enters shape drawing. Outside the bone tab the edit selection is reset; in the bone tab
	 * selectedBone is kept, so the new shape binds to that bone.
	 */
	private void startPathMode(int kind){
		clearDragState(1);
		if(tabIndex!=1){
			resetEditState();
		}
		pathEditing=true;
		editKind=kind;
		GLRenderView.requestPaint();
	}
	
	/**
	 * Cancels drawing, then asks for confirmation before deleting either the multi-selection or
	 * the single selected component. With neither selected it returns without a dialog.
	 */
	private void deleteSelected(){
		pathEditing=false;
		clearDragState(1);
		Context context;
		DialogInterface.OnClickListener listener;
		if(hasSelection()==1){
			context=getContext2();
			listener=new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					if(which==DialogInterface.BUTTON_POSITIVE){
						// Worked case: selection [2, 5, 3] removes 2, which turns the rest into 4
						// and 2. It then removes 4, leaving the 2 unchanged, and finally removes
						// 2.
						int i=0;
						while(i<selectedComponents.size()){
							int c=selectedComponents.elementAt(i).intValue();
							MainController.XSpriteRemoveItemFrameComponent(MainController.XSpriteGetIAnimationCurFrameID(0),c);
							i++;
							// later indices shift down after a removal
							for(int ii=i;ii<selectedComponents.size();ii++){
								int cc=selectedComponents.elementAt(ii).intValue();
								if(cc>c) selectedComponents.setElementAt(cc-1,ii);
							}
						}
						selectedComponents.removeAllElements();
						MainController.XSpriteSave();
						hitPart=-1;
						refreshControls();
						AnimationPanel.instance.markDirty();
						GLRenderView.requestPaint();
					}
				}
			};
		} else{
			if(selectedComponent==-1)
				return;
			context=getContext2();
			listener=new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					if(which==DialogInterface.BUTTON_POSITIVE){
						MainController.XSpriteRemoveItemFrameComponent(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
						hitPart=-1;
						selectedComponent=-1;
						MainController.XSpriteSave();
						refreshControls();
						AnimationPanel.instance.markDirty();
						GLRenderView.requestPaint();
					}
				}
			};
		}
		DialogBuilder.createAlert(context,listener).show();
	}
	
	/**
	 * Returns a component's boundary in screen space: offset plus world times zoom. With offset
	 * (100, 50), zoom 2 and world box (10, 20, 30, 40), it returns (120, 90, 60, 80).
	 */
	private float[] getComponentRect(long frameID, int component){
		float[] rect=MainController.XSpriteGetItemFrameComponentBoundary(frameID,component);
		rect[0]=folderView.getSelectedContentFloat(2)+rect[0]*folderView.getSelectedContentFloat(4);
		rect[1]=folderView.getSelectedContentFloat(3)+rect[1]*folderView.getSelectedContentFloat(4);
		rect[2]*=folderView.getSelectedContentFloat(4);
		rect[3]*=folderView.getSelectedContentFloat(4);
		return rect;
	}
 
	/**
	 * Centre of the single component's rotate handle, positioned by rotateAngle.
	 */
	private float[] getRotateHandleRect(){
		return computeRotateHandle(getComponentRect(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent),rotateAngle);
	}
	
	/**
	 * Screen-space union of the selected components' boxes, grown with PhysicToolkitsAddRect
	 * starting from an all-zero rectangle.
	 */
	private float[] getSelectionBounds(){
		float[] rect={0,0,0,0};
		for(int i=0;i<selectedComponents.size();i++){
			float[] r=getComponentRect(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponents.elementAt(i).intValue());
			rect=MainController.PhysicToolkitsAddRect(rect[0],rect[1],rect[2],rect[3],r[0],r[1],r[2],r[3]);
		}
		return rect;
	}

	/**
	 * Returns the rotate handle centre. It lies away from the box centre by half the longer side
	 * plus rotateRadius plus half of rotateMargin, in the direction set by angle. A 100x40 box
	 * puts it 50 + 90 + 7.5 = 147.5 pixels out.
	 */
	private float[] computeRotateHandle(float[] rect, float angle){
		float length=((rect[2]>rect[3])?rect[2]:rect[3])/2+rotateRadius+rotateMargin/2;
		float[] rotatePoint=new float[2];
		rotatePoint[0]=rect[0]+rect[2]/2+(-MainController.ToolkitsGetCos(angle-90))*length;
		rotatePoint[1]=rect[1]+rect[3]/2+length*MainController.ToolkitsGetSin(angle-90);
		return rotatePoint;
	}
	
	/**
	 * Returns a square handle centred on an edge midpoint: 0 left, 1 top, 2 right, 3 bottom. A
	 * non-zero angle turns it about the box centre by -angle. Used for circle shape handles and
	 * the multi-selection scale handles.
	 */
	private float[] getBoneHandleRect(int handleIndex, float[] rect, float angle){
		float[] handleRect=new float[4];
		switch(handleIndex){
			case 0:{
				handleRect[0]=rect[0];
				handleRect[1]=rect[1]+rect[3]/2.0f;
				break;
			}
			case 1:{
				handleRect[0]=rect[0]+rect[2]/2.0f;
				handleRect[1]=rect[1];
				break;
			}
			case 2:{
				handleRect[0]=rect[0]+rect[2];
				handleRect[1]=rect[1]+rect[3]/2.0f;
				break;
			}
			case 3:{
				handleRect[0]=rect[0]+rect[2]/2.0f;
				handleRect[1]=rect[1]+rect[3];
				break;
			}
		}
		if(angle!=0){
			float centerX = rect[0] + rect[2] / 2.0f;
			float centerY = rect[1] + rect[3] / 2.0f;
			float[] point = MainController.ToolkitsRotatePoint(handleRect[0], handleRect[1], centerX, centerY, -angle);
			handleRect[0]=point[0];
			handleRect[1]=point[1];
		}
		handleRect[0]-=partSize/2;
		handleRect[1]-=partSize/2;
		handleRect[2]=partSize;
		handleRect[3]=partSize;
		return handleRect;
	}
	
	/**
	 * Same as the edge handles, but at the corners: 0 top-left, 1 top-right, 2 bottom-right, 3
	 * bottom-left, with y growing downward.
	 */
	private float[] getCornerHandleRect(int handleIndex, float[] rect, float angle){
		float[] handleRect=new float[4];
		switch(handleIndex)
		{
			case 0:
			{
				handleRect[0]=rect[0];
				handleRect[1]=rect[1];
				break;
			}
			case 1:
			{
				handleRect[0]=rect[0]+rect[2];
				handleRect[1]=rect[1];
				break;
			}
			case 2:
			{
				handleRect[0]=rect[0]+rect[2];
				handleRect[1]=rect[1]+rect[3];
				break;
			}
			case 3:
			{
				handleRect[0]=rect[0];
				handleRect[1]=rect[1]+rect[3];
				break;
			}
		}
		if(angle!=0){
			float centerX = rect[0] + rect[2] / 2.0f;
			float centerY = rect[1] + rect[3] / 2.0f;
			float[] point = MainController.ToolkitsRotatePoint(handleRect[0],handleRect[1],centerX,centerY,-angle);
			handleRect[0]=point[0];
			handleRect[1]=point[1];
		}
		handleRect[0]-=partSize/2;
		handleRect[1]-=partSize/2;
		handleRect[2]=partSize;
		handleRect[3]=partSize;
		return handleRect;
	}
	
	/**
	 * Returns 1 when a multi-selection exists and 0 otherwise. The result is an int because it
	 * also fills a painter slot.
	 */
	private int hasSelection(){
		return selectedComponents.size()>0?1:0;
	}
	
	/**
	 * Replaces the multi-selection with every component the rubber band touches, and returns 1 if
	 * any were found. A band with zero width or height returns 0 and leaves the list untouched.
	 * Non-shape components are tested in screen space against their boxes, and shapes in world
	 * space against their geometry, which is why both rectangles are built.
	 */
	private int selectComponentsInRect(){
		if((downX==dragX)||(downY==dragY)) return 0;
		float[] selectRect={MainController.ToolkitsGetMinNumber(downX,dragX),MainController.ToolkitsGetMinNumber(downY,dragY),Math.abs(downX-dragX),Math.abs(downY-dragY)};
		float[] rect=new float[4];
		MainController.inverseScaledRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), selectRect, rect);
		selectedComponents.removeAllElements();
		int value=0;
		for(int i=0;i<MainController.XSpriteGetItemFrameComponentCount(MainController.XSpriteGetIAnimationCurFrameID(0));i++){
			int type=MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0),i);
			if((type==0)||(type==3)||(type==4)||(type==1)){
				float[] r=getComponentRect(MainController.XSpriteGetIAnimationCurFrameID(0),i);
				if(MainController.PhysicToolkitsRectCollide(selectRect[0],selectRect[1],selectRect[2],selectRect[3],r[0],r[1],r[2],r[3])==1){
					selectedComponents.addElement(new Integer(i));
					value=1;
				}
			} else if(type==2){
				if(MainController.XSpriteRectCollideFrameShapeAt(MainController.XSpriteGetIAnimationCurFrameID(0),i,rect[0],rect[1],rect[2],rect[3])==1){
					selectedComponents.addElement(new Integer(i));
					value=1;
				}
			}
		}
		refreshControls();
		return value;
	}
	
	/**
	 * Depth counts from the top of the drawing order: depth = count - index - 1, so with 5
	 * components index 1 shows 3. The entered depth is clamped to 0..count-1 and turned back into
	 * an index, so depth 0 gives index 4. The selection follows the moved component.
	 */
	private void promptComponentDepth(){
		final int count=MainController.XSpriteGetItemFrameComponentCount(MainController.XSpriteGetIAnimationCurFrameID(0));
		DialogBuilder.createPrompt(getContext2(),new Integer(count-selectedComponent-1).toString(),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which){
				if(which==DialogInterface.BUTTON_POSITIVE){
					String value=DialogBuilder.getInputText(dialog);
					if(value.length()>0){
						try{
							int depth=new Integer(value);
							if(depth<0) depth=0;
							else if(depth>count-1) depth=MainController.XSpriteGetItemFrameComponentCount(MainController.XSpriteGetIAnimationCurFrameID(0))-1;
							int index=count-depth-1;
							clearDragState(1);
							reorderButton.setVisibility(View.INVISIBLE);
							MainController.XSpriteSetItemFrameComponentDepth(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent,index);
							selectedComponent=index;
							AnimationPanel.instance.markDirty();
							GLRenderView.requestPaint();
						} catch(Exception e) {e.printStackTrace();}
					}
				}
			}
		}).show();
	}
	
	private void clearDragState(int mode){
	}
	
	/**
	 * Adds or removes a skin on the selected component according to the tag, then flips the tag
	 * and label, saves and refreshes. With no single selection, only the tag and label flip.
	 */
	private void toggleSkinItem(){
		if(selectedComponent!=-1){
			if(((Integer)skinButton.getTag()).intValue()==1){
				MainController.XSpriteAddSkinToFrame(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
			} else if(((Integer)skinButton.getTag()).intValue()==0){
				MainController.XSpriteRemoveSkinToFrame(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
			}
		}
		if(((Integer)skinButton.getTag()).intValue()==1){
			skinButton.setText(LocalizedStrings.removeSkin);
			skinButton.setTag(new Integer(0));
		}
		else if(((Integer)skinButton.getTag()).intValue()==0){
			skinButton.setText(LocalizedStrings.addSkin);
			skinButton.setTag(new Integer(1));
		}
		MainController.XSpriteSave();
		refreshControls();
		GLRenderView.requestPaint();
	}
	
	/**
	 * Hit-tests the handles of a selected non-shape component (types 0, 1, 3, 4) in screen space.
	 * Corners give hitPart 1-4. The mirror buttons sit 30 pixels outside each edge midpoint; left
	 * and right flip horizontally, top and bottom vertically, at once, and clear hitPart. The
	 * rotate handle gives 5. Returns false when nothing is hit or the component is a shape.
	 */
	private boolean hitTestComponentHandle(float x, float y){
		int type=MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
		if((type==0)||(type==3)||(type==4)||(type==1)){
			float[] rect=getComponentRect(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
			for(int ii=0;ii<4;ii++){
				float[] r=getCornerHandleRect(ii,rect,0);
				if(MainController.PhysicToolkitsPointInRect(x,y,r[0],r[1],r[2],r[3])==1){
					hitPart=ii+1;
					return true;
				}
			}
			for(int ii=0;ii<4;ii++){
				float w=partSize*0.75f;
				float cx=0,cy=0;
				switch(ii){
					case 0:
						cx=rect[0]-30;
						cy=rect[3]/2+rect[1];
						break;
					case 1:
						cx=rect[0]+rect[2]/2;
						cy=rect[1]-30;
						break;
					case 2:
						cx=rect[0]+rect[2]+30;
						cy=rect[3]/2+rect[1];
						break;
					case 3:
						cx=rect[0]+rect[2]/2;
						cy=rect[1]+rect[3]+30;
						break;
				}
				float[] rr={cx-w/2,cy-w/2,w,w};
				if(MainController.PhysicToolkitsPointInRect(x,y,rr[0],rr[1],rr[2],rr[3])==1){
					switch(ii){
						case 0:
							MainController.XSpriteItemFrameComponentXMirrorWithGeometricalCenter(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
							break;
						case 1:
							MainController.XSpriteItemFrameComponentYMirrorWithGeometricalCenter(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
							break;
						case 2:
							MainController.XSpriteItemFrameComponentXMirrorWithGeometricalCenter(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
							break;
						case 3:
							MainController.XSpriteItemFrameComponentYMirrorWithGeometricalCenter(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
							break;
					}
					hitPart=-1;
					return true;
				}
			}
			float[] rotatePoint=getRotateHandleRect();
			float[] r={rotatePoint[0]-handleSize/2, rotatePoint[1]-handleSize/2, handleSize, handleSize};
			if(MainController.PhysicToolkitsPointInRect(x,y,r[0],r[1],r[2],r[3])==1){
				hitPart=5;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shape version of the handle test. Handles depend on the shape type and are turned by the
	 * shape's own angle: rectangles give corner codes 11-14, circles edge codes 15-18, and
	 * polygons 19, with selectedCorner set to the vertex. The mirror buttons and the rotate handle
	 * (20) are then placed around the shape's boundary.
	 */
	private boolean hitTestShapeHandle(float x, float y){
		float[] rect,rr;
		if(MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent)==2){
			int type=MainController.XSpriteGetFrameShapeType(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent);
			switch(type){
				case 0:{
					rect=MainController.XSpriteGetFrameRect(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent, 0, 0);
					MainController.applyScaledRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3),folderView.getSelectedContentFloat(4),rect,rect);
					for(int ii=0;ii<4;ii++){
						rr=getCornerHandleRect(ii,rect,MainController.XSpriteGetFrameShapeRotateAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent));
						if(MainController.PhysicToolkitsPointInRect(x,y,rr[0],rr[1],rr[2],rr[3])==1){
							hitPart=11+ii;
							return true;
						}
					}
					break;
				}
				case 1:{
					// The oval record becomes a bounding box by treating slots 2 and 3 as
					// half-sizes around slots 0 and 1, so (50, 50, 20, 10) becomes (30, 40, 40,
					// 20).
					rect=MainController.XSpriteGetFrameOval(MainController.XSpriteGetIAnimationCurFrameID(0), selectedComponent, 0, 0);
					rect[0]-=rect[2];
					rect[1]-=rect[3];
					rect[2]*=2;
					rect[3]*=2;
					MainController.applyScaledRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3),folderView.getSelectedContentFloat(4),rect,rect);
					for(int ii=0;ii<4;ii++){
						rr=getBoneHandleRect(ii,rect,MainController.XSpriteGetFrameShapeRotateAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent));
						if(MainController.PhysicToolkitsPointInRect(x,y,rr[0],rr[1],rr[2],rr[3])==1){
							hitPart=15+ii;
							return true;
						}
					}
					break;
				}
				case 2:{
					// The array holds x, y pairs followed by the vertex count as its last element.
					float[] ps=MainController.XSpriteGetFramePolygon(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent,0,0);
					int count=(int)ps[ps.length-1];
					for(int ii=0;ii<count;ii++){
						float px=ps[ii*2];
						float py=ps[ii*2+1];
						float[] rr1=new float[2];
						MainController.applyScaledOffset(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4),
								px, py, rr1);
						rr=new float[]{
						rr1[0]-partSize/2,rr1[1]-partSize/2,partSize,partSize};
						if(MainController.PhysicToolkitsPointInRect(x,y,rr[0],rr[1],rr[2],rr[3])==1){
							hitPart=19;
							selectedCorner=ii;
							return true;
						}
					}
					break;
				}
			}
			float[] bounds=MainController.XSpriteGetItemFrameComponentBoundary(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
			MainController.applyScaledRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3),folderView.getSelectedContentFloat(4),bounds,bounds);
			for(int ii=0;ii<4;ii++){
				float w=partSize*0.75f;
				float cx=0,cy=0;
				switch(ii){
				case 0:
					cx=bounds[0]-30;
					cy=bounds[3]/2+bounds[1];
					break;
				case 1:
					cx=bounds[0]+bounds[2]/2;
					cy=bounds[1]-30;
					break;
				case 2:
					cx=bounds[0]+bounds[2]+30;
					cy=bounds[3]/2+bounds[1];
					break;
				case 3:
					cx=bounds[0]+bounds[2]/2;
					cy=bounds[1]+bounds[3]+30;
					break;
				}
				rr=new float[]{cx-w/2,cy-w/2,w,w};
				if(MainController.PhysicToolkitsPointInRect(x,y,rr[0],rr[1],rr[2],rr[3])==1){
					switch(ii){
					case 0:
					case 2:
						MainController.XSpriteItemFrameComponentXMirrorWithGeometricalCenter(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
						break;
					case 1:
					case 3:
						MainController.XSpriteItemFrameComponentYMirrorWithGeometricalCenter(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
						break;
					}
					hitPart=-1;
					return true;
				}
			}
			float[] point=computeRotateHandle(bounds,MainController.XSpriteGetFrameShapeRotateAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent));
			rr=new float[]{point[0]-handleSize/2,
					point[1]-handleSize/2,
					handleSize,
					handleSize};
			if(MainController.PhysicToolkitsPointInRect(x,y,rr[0],rr[1],rr[2],rr[3])==1){
				hitPart=20;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Applies a drag to the selected non-shape component according to hitPart, dividing screen
	 * deltas by the zoom: 0 moves it, 1-4 move native corner 0-3, and 5 rotates it. Returns false
	 * for shapes or any other code, so moveShapeHandle gets a turn.
	 */
	private boolean dragComponentHandle(float x, float y, float moveX, float moveY, int count){
		int type=MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
		if((type==0)||(type==3)||(type==4)||(type==1)){
			moveX/=folderView.getSelectedContentFloat(4);
			moveY/=folderView.getSelectedContentFloat(4);
			switch(hitPart){
			case 0:
				MainController.XSpriteMoveItemFrameComponent(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent, moveX,moveY);
				return true;
			case 1:
				MainController.XSpriteMoveItemFrameComponentCorner(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent, 0, moveX,moveY);
				return true;
			case 2:
				MainController.XSpriteMoveItemFrameComponentCorner(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent, 1, moveX,moveY);
				return true;
			case 3:
				MainController.XSpriteMoveItemFrameComponentCorner(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent, 2, moveX,moveY);
				return true;
			case 4:
				MainController.XSpriteMoveItemFrameComponentCorner(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent, 3, moveX,moveY);
				return true;
			case 5:
				float[] rect=getComponentRect(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent);
				// Rotation is incremental: the component turns by the negated change in handle
				// angle since the last move, rotateAngle is updated, and the frame boundary is
				// recomputed. A change from 10 to 25 turns it by -15.
				float rotate2=MainController.ToolkitsGetAngle(rect[0]+rect[2]/2,rect[1]+rect[3]/2,x,y)+90.f;
				MainController.XSpriteRotateItemFrameComponent(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent, -(rotate2-rotateAngle));
				rotateAngle=rotate2;
				MainController.XSpriteUpdateFrameBoundary(MainController.XSpriteGetIAnimationCurFrameID(0));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Recomputes every control's visibility and the bind and skin labels from the current
	 * selection and animation type. Nothing shows unless a folder and a current frame are
	 * selected. Calling it cancels any shape being drawn.
	 */
	public void refreshControls(){
		pathEditing=false;
		if((folderView.getSelectedFolderIndex()!=-1)&& MainController
				.XSpriteGetIAnimationCurFrameID(0)!= -1L) {
			setVisibility2(View.VISIBLE);
			AnimationPanel.instance.scaleButton.setText((int)(folderView.getSelectedContentFloat(4)*100f)+"%");
			operationButton.setVisibility((AnimationPanel.instance.playMode==0)?View.VISIBLE:View.INVISIBLE);
			for(int i=0;i<tabButtons.size();i++){
				// Animation type 0 shows the edit and move-all sub-tabs instead of the edit, bone
				// and skin tabs.
				if(MainController.XSpriteGetIAnimationType(0) == 0)
					tabButtons.elementAt(i).setVisibility(View.INVISIBLE);
				else
					tabButtons.elementAt(i).setVisibility(View.VISIBLE);
			}
			for(int i=0;i<subTabButtons.size();i++){
				if(getState()==RoomState.ROOM_IN||MainController.XSpriteGetIAnimationType(0) != 0)
					subTabButtons.elementAt(i).setVisibility(View.INVISIBLE);
				else
					subTabButtons.elementAt(i).setVisibility((AnimationPanel.instance.playMode==0)?View.VISIBLE:View.INVISIBLE);
			}
			alignModeButton.setVisibility((AnimationPanel.instance.playMode==0)?View.VISIBLE:View.INVISIBLE);
			// The run button is offered only when nothing at all is selected.
			if((selectedComponent==-1)&&hasSelection()!=1 && selectedBone==-1&&skinFrame==-1){
				AnimationPanel.instance.setRunButtonVisible(true);
			}
			else{
				AnimationPanel.instance.setRunButtonVisible(false);
			}
			if((selectedComponent==-1)&&hasSelection()!=1){
				deleteIcon.setVisibility(View.INVISIBLE);
				boneButton.setVisibility(View.INVISIBLE);
			}
			else{
				deleteIcon.setVisibility(View.VISIBLE);
				// Bones exist only for animation type 1. With a multi-selection, the label reads
				// unbind as soon as any member has a bone.
				if(MainController.XSpriteGetIAnimationType(0) == 1)
				{
					boneButton.setVisibility(View.VISIBLE);
					if(selectedComponent!=-1){
						if(MainController.XSpriteGetItemFrameComponentBoneIndex(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent)==-1){
							boneButton.setText(LocalizedStrings.bindBone);
							boneButton.setTag(new Integer(1));
						}
						else
						{
							boneButton.setText(LocalizedStrings.unbindBone);
							boneButton.setTag(new Integer(0));
						}
					}
					if(hasSelection()==1){
						int check=0;
						for(int i=0;i<selectedComponents.size();i++){
							int c=selectedComponents.elementAt(i).intValue();
							if(MainController.XSpriteGetItemFrameComponentBoneIndex(MainController.XSpriteGetIAnimationCurFrameID(0),c)!=-1){
								check=1;
								break;
							}
						}
						if(check==0){
							boneButton.setText(LocalizedStrings.bindBone);
							boneButton.setTag(new Integer(1));
						}
						else
						{
							boneButton.setText(LocalizedStrings.unbindBone);
							boneButton.setTag(new Integer(0));
						}
					}
				}
			}
			if((selectedComponent!=-1)&&(MainController.XSpriteGetIAnimationType(0) == 1) && MainController
					.XSpriteItemFrameComponentGetType(MainController
							.XSpriteGetIAnimationCurFrameID(0),
							selectedComponent) == 0) {
				skinButton.setVisibility(View.VISIBLE);
				if (MainController.XSpriteGetItemFrameComponentSkinIndex(
						MainController.XSpriteGetIAnimationCurFrameID(0),
						selectedComponent) == -1) {
					skinButton.setText(LocalizedStrings.addSkin);
					skinButton.setTag(new Integer(1));
				} else {
					skinButton.setText(LocalizedStrings.removeSkin);
					skinButton.setTag(new Integer(0));
				}
			} else
				skinButton.setVisibility(View.INVISIBLE);
			// Depth editing needs one component, and the button is hidden while a multi-selection
			// is made or dragged (hitPart 8 or 9).
			if ((selectedComponent != -1) && (hitPart != 8) && (hitPart != 9))
				reorderButton.setVisibility(View.VISIBLE);
			else
				reorderButton.setVisibility(View.INVISIBLE);
			
			infoIcon.setVisibility(View.INVISIBLE);

			if((selectedComponent!=-1)&&(MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent)==2))
				shapeIcon.setVisibility(View.VISIBLE);
			else
				shapeIcon.setVisibility(View.INVISIBLE);

			if((selectedComponent!=-1)&&(MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent)==3))
				textIcon.setVisibility(View.VISIBLE);
			else
				textIcon.setVisibility(View.INVISIBLE);

			if((selectedComponent!=-1)&&(MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponent)==4))
				particleIcon.setVisibility(View.VISIBLE);
			else
				particleIcon.setVisibility(View.INVISIBLE);

			if(skinFrame!=-1||selectedBone!=-1)
				boneEditIcon.setVisibility(View.VISIBLE);
			else
				boneEditIcon.setVisibility(View.INVISIBLE);
		}
		else{
			setVisibility2(View.INVISIBLE);
			operationButton.setVisibility(View.INVISIBLE);
			boneEditIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * For animation type 0, back calls maybeShowInterstitial, zooms the room in and is consumed.
	 * For other types it advances AnimationPanel, hands back handling to its bone room and returns
	 * false.
	 */
	@Override
	public boolean backPressed() {
		if (MainController.XSpriteGetIAnimationType(0) == 0) {
			MainController.instance.maybeShowInterstitial();
			setState(RoomState.ROOM_IN);
			return true;
		} else {
			AnimationPanel.instance.nextFrame();
			MainController.instance.backHandler=AnimationPanel.instance.boneRoom;
			return false;
		}
	}
	
	/**
	 * Switching tabs moves the highlight and drops all selections and drawing points. Choosing the
	 * current tab does nothing.
	 */
	public void selectTab(int index){
		if(index==tabIndex) return;
		for(int i=0;i<tabButtons.size();i++){
			Button b=tabButtons.elementAt(i);
			if(i==index) b.setSelected(true);
			else b.setSelected(false);
		}
		tabIndex=index;
		resetEditState();
		GLRenderView.requestPaint();
	}
	
	/**
	 * Clears component, bone and skin selections, drag points and polygon points. hitPart, the
	 * angles and the tab state are left as they are.
	 */
	public void resetEditState() {
		selectedComponent = -1;
		
		selectedBone=-1;
		skinFrame=-1;
		skinVertex=-1;
		
		pointCount=0;
		downX=0;
		downY=0;
		dragX=0;
		dragY=0;
		lastDownX=0;
		lastDownY=0;
		moveX=0;
		moveY=0;
		
		selectedComponents.removeAllElements();
		skinTriangles.removeAllElements();
	}
	
	/**
	 * Packs the edit state into the reused parameter arrays and calls the native painter. The slot
	 * positions must match what the painter reads, so adding or moving a slot changes both sides.
	 */
	@Override
	public void paintContent() {
		if((folderView.getSelectedFolderIndex()!=-1)&&
			(folderView.getSelectedContentIndex()!=-1))
		{
			if(AnimationPanel.instance.playMode==0)
			{
				// Edit-mode layout: long slots 0-16 are fixed, then come the selected indices, so
				// 3 selected components fill slots 17-19. Float slots 0-12 are fixed, then come
				// the x, y pairs of the polygon being drawn.
				longParams[0]=(int)folderView.getSelectedContentLong(5);
				longParams[1]=tabIndex;
				longParams[2]=hitPart;
				longParams[3]=(subTabIndex==1?1:0);
				longParams[4]=selectedComponent;
				longParams[5]=skinFrame;
				longParams[6]=skinVertex;
				longParams[7]=selectedBone;
				longParams[8]=hasSelection();
				longParams[9]=pathEditing?1:0;
				longParams[10]=touching;
				longParams[11]=editKind;
				longParams[12]=pointState;
				longParams[13]=pointCount;
				longParams[14]=textAlignIndex;
				longParams[15]=textAlpha;
				longParams[16]=selectedComponents.size();
				int index=17;
				for(int i=0;i<selectedComponents.size();i++)
					longParams[index++]=selectedComponents.elementAt(i).intValue();
				floatParams[0]=folderView.getSelectedContentFloat(2);
				floatParams[1]=folderView.getSelectedContentFloat(3);
				floatParams[2]=folderView.getSelectedContentFloat(4);
				floatParams[3]=rotateAngle;
				floatParams[4]=groupAngle;
				floatParams[5]=downX;
				floatParams[6]=downY;
				floatParams[7]=dragX;
				floatParams[8]=dragY;
				floatParams[9]=lastDownX;
				floatParams[10]=lastDownY;
				floatParams[11]=moveX;
				floatParams[12]=moveY;
				index=13;
				for(int i=0;i<pointCount;i++)
				{
					floatParams[index++]=pointXs[i];
					floatParams[index++]=pointYs[i];
				}
				
				MainController.FrameViewPaintContent(longParams, floatParams);
			}
			else
			{
				// Play mode sends only view and display settings, then lets AnimationPanel wait
				// for the next frame.
				longParams[0]=folderView.getSelectedContentLong(5);
				longParams[1]=folderView.getSelectedContentID();
				longParams[2]=AnimationPanel.instance.playMode;
				longParams[3]=1;
				longParams[4]=1;
				longParams[5]=selectedBone;
				longParams[6]=skinFrame;
				longParams[7]=textAlignIndex;
				longParams[8]=textAlpha;
				longParams[9]=0;
				floatParams[0]=folderView.getSelectedContentFloat(2);
				floatParams[1]=folderView.getSelectedContentFloat(3);
				floatParams[2]=folderView.getSelectedContentFloat(4);
				floatParams[3]=0;
				floatParams[4]=0;
				floatParams[5]=0;
				MainController.AnimeViewPaintContent(longParams, floatParams);
				AnimationPanel.instance.waitForNextFrame();
			}
		}
	}
	
	/**
	 * Same rules as selectTab, for the edit and move-all sub-tabs.
	 */
	public void selectSubTab(int index){
		if(index==subTabIndex) return;
		for(int i=0;i<subTabButtons.size();i++){
			Button b=subTabButtons.elementAt(i);
			if(i==index) b.setSelected(true);
			else b.setSelected(false);
		}
		subTabIndex=index;
		resetEditState();
		GLRenderView.requestPaint();
	}

	/**
	 * Decides what a touch-down grabs. A second finger starts a pinch and drops all selections.
	 * Single touches are ignored while zoomed in, during playback or during a pinch. Otherwise
	 * they go to shape drawing, then to the skin, bone or edit tab, in that order.
	 */
	@Override
	public void touchesBegan(int pointerId, float x, float y, int count) {
		if(count>2)
			return;
		// A new single touch clears touchHeld, so its release can count as a tap.
		if(count==1)
			touchHeld=false;
		if(dragFlag==1)
			return;
		if(count==2)
		{
			dragFlag=1;
			touchHeld=true;
			startScale= folderView.getSelectedContentFloat(4);
			pathEditing=false;
			clearDragState(1);
			hitPart=-1;
			if(AnimationPanel.instance.playMode==0)
			{
				resetEditState();
				refreshControls();
				GLRenderView.requestPaint();
			}
			return;
		}
		
		if(getState()==RoomState.ROOM_IN)
			return;

		if(AnimationPanel.instance.playMode!=0)
			return;
		
		touching=1;
		clearDragState(1);
		
		if(pathEditing){
			switch(editKind){
			case 0:
				beginRectDrag(x,y);
				break;
			case 1:
				setDownPoint(x,y);
				break;
			case 2:
				addPolygonPoint(x,y);
				break;
			}
			return;
		}
		// Each vertex of each skin is first checked for a tap within 35 pixels; a hit selects that
		// vertex and collects its neighbouring triangles.
		if(tabIndex==2){
			for(int i=0;i<MainController.XSpriteGetFrameSkinsCount(MainController.XSpriteGetIAnimationCurFrameID(0));i++)
				for(int ii=0;ii<MainController.XSpriteGetFrameSkinsVertexCount(MainController.XSpriteGetIAnimationCurFrameID(0),i);ii++){
					float[] vertexXY=MainController.XSpriteGetFrameSkinVertexFModuleXYZ(MainController.XSpriteGetIAnimationCurFrameID(0),i,ii);
					float[] point=new float[2];
					MainController.applyScaledOffset(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), vertexXY[0], vertexXY[1], point);
					if(MainController.PhysicToolkitsPointInOval(x,y,point[0],point[1],35,35)==1){
						skinFrame=-1;
						skinVertex=-1;
						skinTriangles.removeAllElements();
						skinFrame=i;
						skinVertex=ii;
						float[] moduleXY=MainController.XSpriteGetFrameSkinVertexModuleXYZ(MainController.XSpriteGetIAnimationCurFrameID(0),i,ii);
						int[] vertexIndex=MainController.XSpriteGetFrameSkinsTriangleVertextIndex(MainController.XSpriteGetIAnimationCurFrameID(0),i,moduleXY[0],moduleXY[1]);
						for(int a=0;a<vertexIndex.length;a++){
							// Each packed value holds two indices as first * 10000 + second, so
							// 30012 splits into 3 and 12.
							int[] indexArray = { vertexIndex[a] / 10000,vertexIndex[a] % 10000};
							skinTriangles.addElement( indexArray);
						}
						if(AnimationPanel.instance.playMode==0)
						{
							refreshControls();
							GLRenderView.requestPaint();
						}
						return;
					}
				}
			int addVertex;
			// If no vertex was hit and a skin is selected, a vertex is added at the tap. The
			// tolerance 70 / zoom matches 70 screen pixels at any zoom. The new vertex, last in
			// the skin, becomes selected. A failed add, or no selected skin, clears the skin
			// selection.
			if(skinFrame!=-1){
				float[] windowpoint=new float[2];
				MainController.inverseOffsetPoint(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3), folderView.getSelectedContentFloat(4), x,y, windowpoint);
				if(MainController.XSpriteAddVertexToSkin(MainController.XSpriteGetIAnimationCurFrameID(0),skinFrame,windowpoint[0],windowpoint[1],70f/folderView.getSelectedContentFloat(4))==1){
					if(AnimationPanel.instance.playMode==0)
					{
						refreshControls();
						GLRenderView.requestPaint();
					}
					addVertex=1;
				}
				else
					addVertex=0;
			}
			else
				addVertex=0;
			
			if(addVertex==1){
				skinVertex=MainController.XSpriteGetFrameSkinsVertexCount(MainController.XSpriteGetIAnimationCurFrameID(0),skinFrame)-1;
				float[] vertexXY = MainController.XSpriteGetFrameSkinVertexModuleXYZ(MainController.XSpriteGetIAnimationCurFrameID(0), skinFrame,skinVertex);
				float ww=vertexXY[0]; float wh=vertexXY[1];
				skinTriangles.removeAllElements();
				int[] vertexIndex=MainController.XSpriteGetFrameSkinsTriangleVertextIndex(MainController.XSpriteGetIAnimationCurFrameID(0),skinFrame,ww,wh);
				for(int ii=0;ii<vertexIndex.length;ii++){
					int[] indexArray={vertexIndex[ii]/10000,vertexIndex[ii]%10000};
					skinTriangles.addElement( indexArray);
				}
			}
			else
			{
				skinFrame=-1; skinVertex=-1;
				skinTriangles.removeAllElements();
			}
			if(AnimationPanel.instance.playMode==0)
			{
				refreshControls();
				GLRenderView.requestPaint();
			}
			return;
		}
		// Three passes, each able to return early. First the joint squares (pointKind 0, move).
		// Then the bone body, a strip 20 control sizes long in the bone's rotated frame (pointKind
		// 1, rotate). Then the link box halfway to the parent (pointKind 2, unlink on release).
		// While a bone is selected, touching another bone's joint or body keeps the old one;
		// touching nothing clears it.
		if(tabIndex==1){
			int previousBone=selectedBone;
			selectedBone=-1;
			for(int i=0;i<MainController.XSpriteGetFrameBonesCount(MainController.XSpriteGetIAnimationCurFrameID(0));i++){
				float[] boneXY = MainController.XSpriteGetFrameBoneXYAngle(MainController.XSpriteGetIAnimationCurFrameID(0), i);
				float[] point1 = new float[2];
				MainController.applyScaledOffset(
						folderView.getSelectedContentFloat(2),
						folderView.getSelectedContentFloat(3),
						folderView.getSelectedContentFloat(4), boneXY[0], boneXY[1], point1);
				float size=LayoutMetrics.halfControlSize;
				float[] rect={point1[0]-size*3/2,point1[1]-size*3/2,size*3,size*3};
				if(MainController.PhysicToolkitsPointInRect(x,y,rect[0],rect[1],rect[2],rect[3])==1)
				{
					if(previousBone!=-1&&i!=previousBone)
					{
						selectedBone=previousBone;
						return;
					}
					selectedBone=i;
					pointKind=0;
					break;
				}
			}
			// A newly selected bone refreshes the controls; the grabbed pointKind stays set for a
			// drag in the same touch.
			if(previousBone==-1&&selectedBone!=-1)
			{
				if(AnimationPanel.instance.playMode==0)
				{
					refreshControls();
					GLRenderView.requestPaint();
				}
				return;
			}
			// Touching the bone that is already selected keeps it, with pointKind updated to the
			// part grabbed.
			if(previousBone!=-1&&previousBone==selectedBone)
				return;
			for(int i=0;i<MainController.XSpriteGetFrameBonesCount(MainController.XSpriteGetIAnimationCurFrameID(0));i++){
				float[] boneXY = MainController.XSpriteGetFrameBoneXYAngle(MainController.XSpriteGetIAnimationCurFrameID(0), i);
				float[] point1 = new float[2];
				MainController.applyScaledOffset(
						folderView.getSelectedContentFloat(2),
						folderView.getSelectedContentFloat(3),
						folderView.getSelectedContentFloat(4), boneXY[0], boneXY[1], point1);
				float size=LayoutMetrics.halfControlSize;
				float[] rect={point1[0],point1[1]-size*4/2,20*size,size*4};
				// The touch is turned into the bone's unrotated frame before testing the strip
				// that runs from the joint along the bone.
				float[] bonePoint=MainController.ToolkitsRotatePoint(x,y,point1[0],point1[1],MainController.XSpriteGetFrameBoneAngle(MainController.XSpriteGetIAnimationCurFrameID(0),i));
				if(MainController.PhysicToolkitsPointInRect(bonePoint[0],bonePoint[1],rect[0],rect[1],rect[2],rect[3])==1)
				{
					if(previousBone!=-1&&i!=previousBone)
					{
						selectedBone=previousBone;
						return;
					}
					selectedBone=i;
					pointKind=1;
					float[] windowpoint=new float[2];
					MainController.inverseOffsetPoint(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3),folderView.getSelectedContentFloat(4),x,y, windowpoint);
					float[] point2=MainController.XSpriteGetFrameBoneXYAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone);
					// Start angles for a relative rotation, applied in touchesMoved.
					boneStartAngle=MainController.ToolkitsGetAngle(point2[0],point2[1],windowpoint[0],windowpoint[1]);
					boneBaseAngle=MainController.XSpriteGetFrameBoneAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone);
					break;
				}
			}
			if(previousBone==-1&&selectedBone!=-1)
			{
				if(AnimationPanel.instance.playMode==0)
				{
					refreshControls();
					GLRenderView.requestPaint();
				}
				return;
			}
			if(previousBone!=-1&&previousBone==selectedBone)
				return;
			selectedBone=-1;
			for (int i=0;i<MainController.XSpriteGetFrameBonesCount(MainController.XSpriteGetIAnimationCurFrameID(0));i++)
			{
				float[] boneXY = MainController.XSpriteGetFrameBoneXYAngle(
						MainController.XSpriteGetIAnimationCurFrameID(0), i);
				float[] point1 = new float[2];
				MainController.applyScaledOffset(
						folderView.getSelectedContentFloat(2),
						folderView.getSelectedContentFloat(3),
						folderView.getSelectedContentFloat(4), boneXY[0],
						boneXY[1], point1);
				int preBone=MainController.XSpriteGetFrameBonePreBone(MainController.XSpriteGetIAnimationCurFrameID(0),i);
				if(preBone!= -1){
					float[] xy = MainController.XSpriteGetFrameBoneXYAngle(MainController.XSpriteGetIAnimationCurFrameID(0),preBone);
					float[] point2 = new float[2];
					MainController.applyScaledOffset(folderView
							.getSelectedContentFloat(2), folderView
							.getSelectedContentFloat(3), folderView
							.getSelectedContentFloat(4), xy[0],
							xy[1], point2);
					float w=LayoutMetrics.halfControlSize*2;
					float[] rect={(point1[0]+point2[0])/2-w/2,(point1[1]+point2[1])/2-w/2,w,w};
					if(MainController.PhysicToolkitsPointInRect(x,y,rect[0],rect[1],rect[2],rect[3])==1)
					{
						selectedBoneBox[0]=rect[0];
						selectedBoneBox[1]=rect[1];
						selectedBoneBox[2]=rect[2];
						selectedBoneBox[3]=rect[3];
						selectedBone=i;
						pointKind=2;
						return;
					}
				}
			}
			return;
		}
		if(tabIndex==0)
		{
			if(subTabIndex==0){
				if(hasSelection()==0)
				{
					if(hitTestComponentHandle(x,y)){
						if(AnimationPanel.instance.playMode==0)
						{
							refreshControls();
							GLRenderView.requestPaint();
						}
						return;
					}
					if(hitTestShapeHandle(x,y)){
						if(AnimationPanel.instance.playMode==0)
						{
							refreshControls();
							GLRenderView.requestPaint();
						}
						return;
					}
				}
				else
				{
					float[] rect=getSelectionBounds();
					float[] center=new float[2];
					MainController.inverseOffsetPoint(folderView
							.getSelectedContentFloat(2),
							folderView.getSelectedContentFloat(3),
							folderView.getSelectedContentFloat(4),
							rect[0]+rect[2]/2, rect[1]+rect[3]/2,center);
					// Multi-selection handles: edge squares give scale codes 22-25. Mirror buttons
					// mirror every selected component around the shared world centre and then
					// recompute the bounds. The rotate handle gives 21.
					for(int ii=0;ii<4;ii++){
						float[] r=getBoneHandleRect(ii,rect,0);
						if(MainController.PhysicToolkitsPointInRect(x,y,r[0],r[1],r[2],r[3])==1){
							hitPart=ii+22;
							if(AnimationPanel.instance.playMode==0)
							{
								refreshControls();
								GLRenderView.requestPaint();
							}
							return;
						}
					}
					for(int ii=0;ii<4;ii++){
						float w=partSize*0.75f;
						float cx=0,cy=0;
						switch (ii) {
						case 0:
							cx=rect[0]-30;
							cy=rect[1]+rect[3]/2;
							break;
						case 1:
							cx=rect[0]+rect[2]/2;
							cy=rect[1]-30;
							break;
						case 2:
							cx=rect[0]+rect[2]+30;
							cy=rect[3]/2+rect[1];
							break;
						case 3:
							cx=rect[0]+rect[2]/2;
							cy=rect[1]+rect[3]+30;
							break;
						}
						float[] r={cx-w/2,cy-w/2,w,w};
						if (MainController.PhysicToolkitsPointInRect(x, y,
								r[0], r[1], r[2], r[3]) == 1) {
							switch(ii){
							case 0:
							case 2:
								for(int i=0;i<selectedComponents.size();i++)
									MainController.XSpriteItemFrameComponentXMirrorWithAnchorPoint(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponents.elementAt(i).intValue(),center[0]);
								MainController.XSpriteUpdateFrameBoundary(MainController.XSpriteGetIAnimationCurFrameID(0));
								break;
							case 1:
							case 3:
								for(int i=0;i<selectedComponents.size();i++)
									MainController.XSpriteItemFrameComponentYMirrorWithAnchorPoint(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponents.elementAt(i).intValue(),center[1]);
								MainController.XSpriteUpdateFrameBoundary(MainController.XSpriteGetIAnimationCurFrameID(0));
								break;
							}
							hitPart=-1;
							updateSelectionBounds();
							if(AnimationPanel.instance.playMode==0)
							{
								refreshControls();
								GLRenderView.requestPaint();
							}
							return;
						}
						float[] rotatePoint=computeRotateHandle(rect,groupAngle);
						float[] rr={rotatePoint[0]-handleSize/2, rotatePoint[1]-handleSize/2, handleSize, handleSize};
						if(MainController.PhysicToolkitsPointInRect(x,y,rr[0],rr[1],rr[2],rr[3])==1){
							hitPart=21;
							if(AnimationPanel.instance.playMode==0)
							{
								refreshControls();
								GLRenderView.requestPaint();
							}
							return;
						}
					}
				}
				
				// Collects every component under the touch, from the top of the drawing order
				// down. Shapes are tested on their geometry in world space, and the others on
				// their screen boxes.
				int[] tempArray=new int[MainController.XSpriteGetItemFrameComponentCount(MainController.XSpriteGetIAnimationCurFrameID(0))];
				float[] point=new float[2];
				MainController.inverseOffsetPoint(
						folderView.getSelectedContentFloat(2),
						folderView.getSelectedContentFloat(3),
						folderView.getSelectedContentFloat(4),
						x,y, point);
				int tempCount=0;

				for(int ii=MainController.XSpriteGetItemFrameComponentCount(MainController.XSpriteGetIAnimationCurFrameID(0))-1;ii>=0;ii--)
				{
					int type=MainController.XSpriteItemFrameComponentGetType(MainController.XSpriteGetIAnimationCurFrameID(0),ii);
					if((type==0)||(type==3)||(type==4)||(type==1)){
						float[] rect2=getComponentRect(MainController.XSpriteGetIAnimationCurFrameID(0), ii);
						if(MainController.PhysicToolkitsPointInRect(x,y,rect2[0],rect2[1],rect2[2],rect2[3])==1)
						{
							tempArray[tempCount++]=ii;
						}
					} else if(type==2){
						if(MainController.XSpritePointInFrameShapeAt(MainController.XSpriteGetIAnimationCurFrameID(0),ii,point[0],point[1])==1)
						{
							tempArray[tempCount++]=ii;
						}
					}
				}
				
				// Touching any member of the multi-selection starts a group drag.
				for(int ii=0;ii<tempCount;ii++)
				{
					for(int iii=0;iii<selectedComponents.size();iii++)
						if(tempArray[ii]==selectedComponents.elementAt(iii).intValue())
						{
							hitPart=9;
							if(AnimationPanel.instance.playMode==0)
							{
								refreshControls();
								GLRenderView.requestPaint();
							}
							return;
						}
				}
				
				if(selectedComponent != -1)
				{
					for(int ii=0;ii<tempCount;ii++)
					{
						if(selectedComponent==tempArray[ii])
						{
							// tapping an already selected component cycles to the one below it
							if(ii<tempCount-1)
							{
								selectedComponent = tempArray[ii+1];
								if(AnimationPanel.instance.playMode==0)
								{
									refreshControls();
									GLRenderView.requestPaint();
								}
								return;
							}
							// From the lowest hit, the cycle wraps back to the topmost one, which
							// is grabbed for moving.
							if(tempCount>0)
							{
								hitPart=0;
								rotateAngle=0;
								selectedComponent = tempArray[0];
							}
							if(AnimationPanel.instance.playMode==0)
							{
								refreshControls();
								GLRenderView.requestPaint();
							}
							return;
						}
					}
				}
				
				// Otherwise the topmost hit becomes the single selection, ready to move. An empty
				// spot starts a rubber band at the touch and clears every selection.
				if(tempCount>0)
				{
					hitPart=0;
					rotateAngle=0;
					selectedComponent = tempArray[0];
				}
				else
				{
					hitPart=7;
					resetEditState();
					downX=x;
					downY=y;
					dragX=x;
					dragY=y;
				}
				selectedComponents.removeAllElements();
				if(AnimationPanel.instance.playMode==0)
				{
					refreshControls();
					GLRenderView.requestPaint();
				}
			}
			else if(subTabIndex==1)
			{
				// A move-all drag starts only when the touch lands inside the animation's bounds,
				// converted to screen space.
				float[] bounds=MainController.XSpriteGetIAnimationBoundary();
				MainController.applyScaledRect(folderView.getSelectedContentFloat(2),folderView.getSelectedContentFloat(3),folderView.getSelectedContentFloat(4),bounds,bounds);
				if(MainController.PhysicToolkitsPointInRect(x,y,bounds[0],bounds[1],bounds[2],bounds[3])==1)
				{
					panState=1;
				}
			}
		}
	}

	/**
	 * A cancelled gesture is committed like a normal release.
	 */
	@Override
	public void touchesCancelled(int pointerId, float x, float y, int count) {
		touchesEnded(pointerId, x, y, count);
	}

	/**
	 * Commits the gesture in a fixed order. Move-all and pinch endings save and return first, and
	 * a release while zoomed in returns to editing. Then shape drawing finishes, bone unlinking
	 * runs or rubber bands resolve. Finally the sprite is saved and the controls are refreshed.
	 */
	@Override
	public void touchesEnded(int pointerId, float x, float y, int count) {
		if(panState==1){
			panState=0;
			MainController.XSpriteSave();
			return;
		}
		if(dragFlag==1){
			dragFlag=0;
			folderView.save();
			if(AnimationPanel.instance.playMode==0)
			{
				refreshControls();
				GLRenderView.requestPaint();
			}
			MainController.XSpriteSave();
			return;
		}
		
		if(getState()==RoomState.ROOM_IN)
		{
			if(!touchHeld)
			{
				// A tap that was not a pinch is posted to the main thread; it switches back to
				// editing and makes this screen the back handler.
				MainController.instance.mainHandler.post(new Runnable(){
					@Override
					public void run() {
						setState(RoomState.ROOM_OUT);
						MainController.instance.backHandler=FrameEditor.this;
						GLRenderView.requestPaintDelayed();
					}
				});
			}
			return;
		}

		AnimationPanel panel=AnimationPanel.instance;
		if(panel.playMode!=0)
			return;
		
		if(count>2)
			return;
		panel.markDirty();
		touching=0;
		if(pathEditing){
			switch(editKind){
			case 0:
				finishRectShape(x,y);
				break;
			case 1:
				addOvalShape(x,y);
				break;
			case 2:
				finishPolygonDrag(x,y);
				break;
			}
			return;
		}
		if(tabIndex==1){
			if(selectedBone!=-1){
				// Releasing on the link box cuts the bone from its parent and deselects it; other
				// bone drags just save.
				if(pointKind==2){
					int preBone = MainController.XSpriteGetFrameBonePreBone(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone);
					MainController.XSpriteCutOffBoneContact(MainController.XSpriteGetIAnimationCurFrameID(0),preBone,selectedBone);
					selectedBone=-1;
				}
				MainController.XSpriteSave();
				if(AnimationPanel.instance.playMode==0)
				{
					refreshControls();
					GLRenderView.requestPaint();
				}
				return;
			}
		}
		else if(tabIndex==0)
		{
			// A rubber band with no hits clears hitPart. One hit becomes a single selection, and
			// several become a multi-selection with fresh bounds.
			if(hitPart==7){
				if(selectComponentsInRect()!=1)
					hitPart=-1;
				else if(selectedComponents.size()==1){
					hitPart=0;
					rotateAngle=0;
					selectedComponent=selectedComponents.elementAt(0).intValue();
					selectedComponents.removeAllElements();
				} else{
					hitPart=8;
					updateSelectionBounds();
				}
			} else if(hasSelection()==1&&hitPart!=21){
				updateSelectionBounds();
			}
		}
		
		MainController.XSpriteSave();
		if(AnimationPanel.instance.playMode==0)
		{
			refreshControls();
			GLRenderView.requestPaint();
		}
	}
	
	/**
	 * Applies the grabbed action on each movement. The moveX and moveY parameters are used as
	 * screen-space steps and divided by the zoom to get world units; x and y give the finger
	 * position for angles and hit boxes.
	 */
	@Override
	public void touchesMoved(int pointerId, float x, float y, float moveX, float moveY, int count,
			float focusX, float focusY, float oldSpan,float curSpan) {
		if(count>2)
			return;
		if(count==2)
		{
			// A pinch adds x and y to the offset, then sets the zoom from startScale, clamped to
			// 0.0001..10000, and shifts the offset so the world point under the focus stays put.
			// Offset 100, focus 300 and a doubled zoom give a new offset of 300 - (300 - 100) * 2
			// = -100.
			folderView.addToSelectedContentFloat(2,x);
			folderView.addToSelectedContentFloat(3,y);
			float oldScale= folderView.getSelectedContentFloat(4);
			float scale=startScale*((oldSpan+curSpan)/oldSpan);
			if(scale<0.0001f)
				scale=0.0001f;
			else if(scale>10000)
				scale=10000;
			folderView.setSelectedContentFloat(4,scale);
			float ratio=scale/oldScale;
			float offsetX=(-folderView.getSelectedContentFloat(2)+focusX)*ratio;
			float offsetY=(-folderView.getSelectedContentFloat(3)+focusY)*ratio;
			folderView.setSelectedContentFloat(2,-(offsetX-focusX));
			folderView.setSelectedContentFloat(3,-(offsetY-focusY));
			if(AnimationPanel.instance.playMode==0)
			{
				refreshControls();
				GLRenderView.requestPaint();
			}
			AnimationPanel.instance.scaleButton.setText((int)(folderView.getSelectedContentFloat(4)*100)+"%");
			return;
		}
		
		if(dragFlag==1)
			return;
		
		if(getState()==RoomState.ROOM_IN)
			return;
		
		if(AnimationPanel.instance.playMode!=0)
			return;

		if (pathEditing)
		{
			switch (editKind) {
			case 0:
				updateRectEnd(x, y);
				break;
			case 1:
				moveDragPoint(x, y);
				break;
			case 2:
				movePolygonPoint(x, y);
				break;
			}
			return;
		}
		if (tabIndex == 2) {
			if (skinFrame == -1)
				return;
			// The finger's world point is converted to the skin's module coordinates and the
			// vertex is moved there. The neighbouring triangle pairs are flattened to a0, b0, a1,
			// b1 and so on.
			float[] windowpoint=new float[2];
			MainController.inverseOffsetPoint(
					folderView.getSelectedContentFloat(2),
					folderView.getSelectedContentFloat(3),
					folderView.getSelectedContentFloat(4),
					x,y, windowpoint);
			float[] to=MainController.XSpriteTransfromFModuleXYToModuleXY(MainController.XSpriteGetIAnimationCurFrameID(0), skinFrame, windowpoint[0], windowpoint[1]);
			int[] vertexIndex=new int[skinTriangles.size()*2];
			for(int ii=0;ii<skinTriangles.size();ii++){
				int[] data=skinTriangles.elementAt(ii);
				vertexIndex[ii*2]=data[0];
				vertexIndex[ii*2+1]=data[1];
			}
			MainController.XSpriteMoveFrameSkinVertex(MainController.XSpriteGetIAnimationCurFrameID(0), skinFrame,skinVertex, vertexIndex,to[0],to[1]);
			if(AnimationPanel.instance.playMode!=0)
				return;
			refreshControls();
		}
		else if (tabIndex == 1) {
			if (selectedBone == -1)
				return;
			
			switch (pointKind) {
			// A joint drag moves the bone by the world delta. For a bone with no parent, the link
			// check runs on every move, not only on release. It skips the bone's own children, and
			// the first bone within 32 screen pixels wins.
			case 0: {
				MainController.XSpriteMoveFrameBone(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone, moveX/folderView.getSelectedContentFloat(4), moveY/folderView.getSelectedContentFloat(4));
				if(MainController.XSpriteGetFrameBonePreBone(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone)==-1){
					float[] scrB = new float[2];
					float[] xy=MainController.XSpriteGetFrameBoneXYAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone);
					MainController.applyScaledOffset(folderView
							.getSelectedContentFloat(2), folderView
							.getSelectedContentFloat(3), folderView
							.getSelectedContentFloat(4), xy[0],
							xy[1], scrB);
					for (int i = 0; i < MainController.XSpriteGetFrameBonesCount(MainController.XSpriteGetIAnimationCurFrameID(0)); i++) {
						if (i!=selectedBone&&MainController.XSpriteGetFrameBonePreBone(MainController.XSpriteGetIAnimationCurFrameID(0),i) != selectedBone) {
							float[] scrA = new float[2];
							float[] boneA = MainController
									.XSpriteGetFrameBoneXYAngle(
											MainController
													.XSpriteGetIAnimationCurFrameID(0),
											i);
							MainController.applyScaledOffset(folderView
									.getSelectedContentFloat(2), folderView
									.getSelectedContentFloat(3), folderView
									.getSelectedContentFloat(4),
									boneA[0], boneA[1], scrA);
							// a free bone dropped near another bone attaches to it
							if (MainController.ToolkitsGetDistance(scrB[0], scrB[1],
									scrA[0], scrA[1]) < 32) {
								MainController.XSpriteContactBone(MainController.XSpriteGetIAnimationCurFrameID(0),
										i, selectedBone);
								break;
							}
						}
					}
				}
				break;
			}
			// A body drag sets the angle relative to touch-down: with base 30, start 10 and the
			// finger now at 40, the bone gets 60.
			case 1: {
				float[] windowpoint=new float[2];
				MainController.inverseOffsetPoint(folderView.getSelectedContentFloat(2),
						folderView.getSelectedContentFloat(3),
						folderView.getSelectedContentFloat(4),
						x, y,
						windowpoint);
				float[] xyAngle=MainController.XSpriteGetFrameBoneXYAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone);
				float angle=MainController.ToolkitsGetAngle(xyAngle[0],xyAngle[1],windowpoint[0],windowpoint[1]);
				MainController.XSpriteSetFrameBoneAngle(MainController.XSpriteGetIAnimationCurFrameID(0),selectedBone,boneBaseAngle+(angle-boneStartAngle));
				break;
			}
			// Leaving the link box cancels the unlink, and the release then finds no bone
			// selected.
			case 2:{
				if(MainController.PhysicToolkitsPointInRect(x,y,selectedBoneBox[0],selectedBoneBox[1],selectedBoneBox[2],selectedBoneBox[3])==0){
					selectedBone=-1;
					pointKind=-1;
				}
				break;
			}
			}
			if(AnimationPanel.instance.playMode==0)
			{
				refreshControls();
				GLRenderView.requestPaint();
			}
			return;
		}
		else
		{
			if(tabIndex!=0)
				return;
			if(subTabIndex!=0)
			{
				if(subTabIndex!=1||panState!=1)
					return;
				// Every frame of the animation moves by the same world delta, so the whole
				// animation shifts together.
				float deltaX=moveX/folderView.getSelectedContentFloat(4);
				float deltaY=moveY/folderView.getSelectedContentFloat(4);
				int frameCount = MainController.XSpriteGetIAnimationFrameCount(0);
				for (int i = 0; i < frameCount; i++) {
					MainController.XSpriteMoveItemFrame(MainController.XSpriteGetIAnimationFrameID(0,i),deltaX, deltaY);
				}
			}
			else
			{
				// With no multi-selection, the component handlers get the drag first, then the
				// shape handlers. Otherwise only a rubber band (hitPart 7) updates its end point.
				if(hasSelection()==0){
					if(dragComponentHandle(x,y,moveX,moveY,count))
					{
						if(AnimationPanel.instance.playMode!=0)
							return;
					}
					else if(moveShapeHandle(x,y,moveX,moveY,count))
					{
						if(AnimationPanel.instance.playMode!=0)
							return;
					}
					else
					{
						if(hitPart!=7)
							return;
						dragX=x;
						dragY=y;
						if(AnimationPanel.instance.playMode!=0)
							return;
					}
				} else if(hitPart==22||hitPart==23||hitPart==24||hitPart==25){
					float[] rect=getSelectionBounds();
					MainController.inverseScaledRect(folderView.getSelectedContentFloat(2),
							folderView.getSelectedContentFloat(3),
							folderView.getSelectedContentFloat(4),
							rect, rect);
					float deltaX=moveX/folderView.getSelectedContentFloat(4);
					float deltaY=moveY/folderView.getSelectedContentFloat(4);
					// Scaling is about the centre, so the width change is twice the delta, capped
					// at the current width. For the left handle (22), dragging left grows: width
					// 100 and deltaX -10 give scale 1.2. The right handle (24) works the other
					// way. A zero or undefined scale, such as 0/0 from a zero-width box, fails the
					// !(scale > 0) test.
					float w1=deltaX*2;
					float h1=deltaY*2;
					float w=Math.abs(w1);
					float h=Math.abs(h1);
					if (w > rect[2])
						w = rect[2];
					if (h > rect[3])
						h = rect[3];
					float scale;
					switch (hitPart) {
					case 22:
						scale=(rect[2]+w*(w1<0?1:-1))/rect[2];
						break;
					case 23:
						scale=(rect[3]+h*(h1<0?1:-1))/rect[3];
						break;
					case 24:
						scale=(rect[2]+w*(w1<0?-1:1))/rect[2];
						break;
					case 25:
						scale=(rect[3]+h*(h1<0?-1:1))/rect[3];
						break;
					default:
						scale=0;
						break;
					}
					if(!(scale>0))
						return;
					float centerX=rect[0]+rect[2]/2;
					float centerY=rect[1]+rect[3]/2;
					for(int i=0;i<selectedComponents.size();i++){
						MainController.XSpriteScaleItemFrameComponentInMultiSelected(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponents.elementAt(i).intValue(),centerX,centerY, scale);
					}
					MainController.XSpriteUpdateFrameBoundary(MainController.XSpriteGetIAnimationCurFrameID(0));
					if(AnimationPanel.instance.playMode!=0)
						return;
				} else if(hitPart==21){
					float[] rect=getSelectionBounds();
					float previousAngle=groupAngle;
					// Each component turns by the negated change in handle angle around the
					// anchor, which stays fixed during the drag.
					groupAngle=MainController.ToolkitsGetAngle(rect[0]+rect[2]/2,rect[1]+rect[3]/2,x,y)+90.f;
					for(int i=0;i<selectedComponents.size();i++){
						MainController.XSpriteItemFrameComponentWithAnchorPoint(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponents.elementAt(i).intValue(), -(groupAngle-previousAngle), anchorX,anchorY);
					}
					MainController.XSpriteUpdateFrameBoundary(MainController.XSpriteGetIAnimationCurFrameID(0));
					if(AnimationPanel.instance.playMode!=0)
						return;
				} else if(hitPart==9){
					// A group drag moves each selected component by the same world delta.
					float deltaX=moveX/folderView.getSelectedContentFloat(4);
					float deltaY=moveY/folderView.getSelectedContentFloat(4);
					for(int i=0;i<selectedComponents.size();i++){
						MainController.XSpriteMoveItemFrameComponent(MainController.XSpriteGetIAnimationCurFrameID(0),selectedComponents.elementAt(i).intValue(),deltaX,deltaY);
					}
					if(AnimationPanel.instance.playMode!=0)
						return;
				} else
					return;
				refreshControls();
			}
		}
		GLRenderView.requestPaint();
	}
}
