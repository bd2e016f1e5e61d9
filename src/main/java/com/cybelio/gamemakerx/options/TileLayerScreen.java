/*
 * Editor screen for the tile layer selected in contentList: it renders the layer through
 * MainController, paints tiles with the chosen tool on touch and zooms with two fingers.
 * populateContent builds its controls and the TilePaletteEditor tool panel only once. Later calls
 * just refresh the layer and reselect the first tool. The view offsets and zoom live as strings in
 * slots 2, 3 and 4 of the selected content's parameters. refreshLayer seeds them, the touch
 * handlers change them and paintContent reads them for each frame. Back presses go to this screen
 * only while the room state is ROOM_OUT.
 */
package com.cybelio.gamemakerx.options;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.AnimationCallback;
import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.objecteditor.ContentEditView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class TileLayerScreen extends ContentEditView implements TouchListener, AnimationCallback, BackPressListener {
	/**
	 * Holds the most recently constructed screen.
	 */
	public static TileLayerScreen instance;
	/**
	 * Field initializers run after the superclass constructor, so scrollView and contentList from
	 * ContentEditView already exist when the palette editor is created.
	 */
	private final TilePaletteEditor toolbar = new TilePaletteEditor(scrollView, contentList, -1, -1);
	private final ImageView openIcon;
	private final Button openButton ;
	/**
	 * Zoom at the moment the second finger came down; every pinch step scales from it rather than
	 * from the current zoom.
	 */
	private float startZoom;
	private boolean initialized = false;
	/**
	 * Set when a second finger arrives and kept until a later single-finger release, so the
	 * fingers left after a pinch do not paint tiles.
	 */
	private boolean pinching;
	public BaseScreen screenState;

	public TileLayerScreen(Context context) {
		super(context);
		instance = this;
		
		openButton = WidgetFactory.createNamedIconButton(getContext(), 
				"open_icon.png", LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		openIcon = WidgetFactory.createStyledDeleteIconView(getContext(), 
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		
		// Registers this screen as the state's listener so room-state changes reach
		// onRoomStateChanged.
		screenState = new BaseScreen(getContext(),
				BaseScreen.ShowMode.SHOW_AT_ROOM_OUT, new Marker() {
				});
		screenState.stateListener = this;
	}

	/**
	 * Asks for confirmation, then switches the selected layer to its parent's tileset. It clears
	 * the palette's tile widgets and views so refreshLayer rebuilds the grid from that tileset.
	 */
	private void resetTileset() {
		DialogBuilder.createAlert(
				this.getContext(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int buttonId) {
						if (buttonId == DialogInterface.BUTTON_POSITIVE) {
							MainController
									.LayerUseParentTileset(contentList
											.getSelectedContentID());
							toolbar.chooseTilesWidgets.removeAllElements();
							toolbar.contentLayout.removeAllViews();
							refreshLayer();
						}
					}
				}).show();
	}

	private void showLayerInfo() {
		new TilesetEditView(getContext()).open();
	}

	@Override
	public void populateContent(long previousContentId, RelativeLayout content) {
		// Repeat visits skip rebuilding. They refresh the layer, select tool 0 with only its
		// button highlighted, and reattach the GL view to this screen.
		if (initialized) {
			refreshLayer();
			toolbar.toolMode[0] = 0;
			for (int n = 0; n < toolbar.toolButtons.size(); n++)
				toolbar.toolButtons.elementAt(n).setSelected(n == 0);
			GLRenderView.getInstance().attachTo(screenState, this);
			return;
		}
		initialized = true;
		int top = 0;
		content.removeAllViews();
		// Tool buttons are cleared too, because populateToolPanel adds them again below the two
		// icons.
		toolbar.chooseTilesWidgets.removeAllElements();
		toolbar.toolButtons.removeAllElements();

		GameUtils.alignViewTopLeft(openButton, LayoutMetrics.marginSmall, 0,
				LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLayerInfo();
			}
		});
		content.addView(openButton);

		GameUtils.alignViewTopLeft(openIcon,
				LayoutMetrics.marginSmall * 2 + LayoutMetrics.buttonHeight, 0,
				LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		openIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTileset();
			}
		});
		content.addView(openIcon);

		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;

		toolbar.populateToolPanel(false, screenState, this, content, top);
	}

	/**
	 * Nothing happens when no content is selected, which is marked by -1.
	 */
	public void refreshLayer() {
		if (contentList.getSelectedContentID() == -1)
			return;

		if (MainController.LayerExistsTileset(
				contentList.getSelectedContentID(), -1) == 1) {
			int[] tilesetSize = MainController
					.LayerGetTilesetWidthHeight(
							contentList.getSelectedContentID(), -1);
			int[] layerSize = MainController.LayerGetWidthHeight(
					contentList.getSelectedContentID(), -1);

			// Margins of 1.5 tilesets are added around the layer before fitting, and both axes
			// divide the screen width. For a 20x10 layer with a 4x4 tileset and a width of 1080,
			// the padded size is 26x16 and the zoom is min(41.5, 67.5) = 41.5. That gives offsets
			// of 166 + 0 = 166 and 166 + 208 = 374.
			layerSize[0] += tilesetSize[0] * 1.5f;
			layerSize[1] += tilesetSize[1] * 1.5f;
			float startTileWidth = (float) LayoutMetrics.screenWidth
					/ layerSize[0];
			float startTileHeight = (float) LayoutMetrics.screenWidth
					/ layerSize[1];
			float startZoom = startTileWidth <= startTileHeight ? startTileWidth
					: startTileHeight;
			float zoomOffsetX = tilesetSize[0] * startZoom
					+ (LayoutMetrics.screenWidth - layerSize[0] * startZoom)
					/ 2;
			float zoomOffsetY = tilesetSize[1] * startZoom
					+ (LayoutMetrics.screenWidth - layerSize[1] * startZoom)
					/ 2;
			Object[] values = (Object[]) contentList
					.getSelectedFolderContentsParameter().elementAt(
							contentList.getSelectedContentIndex());
			// Untouched default view parameters are replaced by ones that fit the layer on screen
			if (values[2] == "0" && values[3] == "0" && values[4] == "1")
				values = new Object[] {
						values[0],
						values[1],
						new Float(zoomOffsetX).toString(),
						new Float(zoomOffsetY).toString(),
						new Float(startZoom).toString(),
						"0",
						"0",
						"0",
						"-1",
						"0", };
			contentList.getSelectedFolderContentsParameter().setElementAt(
					values, contentList.getSelectedContentIndex());
		}

		long parent = MainController.GameObjectGetParentType(contentList
				.getSelectedContentID());
		int useParentTileset = MainController
				.LayerIsUseParentTileset(contentList.getSelectedContentID());
		// && binds tighter than ||. The reset icon shows for a layer without a parent that has its
		// own tileset, or for a child not using its parent's tileset.
		if (parent == -1
				&& MainController.LayerExistsTileset(
						contentList.getSelectedContentID(), -1) == 1
				|| parent != -1 && useParentTileset == 0) {
			GameUtils.alignViewTopLeft(openIcon,
					LayoutMetrics.marginSmall * 2 + LayoutMetrics.buttonHeight,
					0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			openIcon.setVisibility(View.VISIBLE);
		} else
			openIcon.setVisibility(View.INVISIBLE);
		toolbar.rebuildTileGrid();
		saveViewState();
	}

	@Override
	public int getMode() {
		return 1;
	}

	@Override
	public void onRoomStateChanged(BaseScreen state,
			BaseScreen.RoomState newRoomState) {
		// Only on leaving the room does this screen take back presses. Back returns to ROOM_IN and
		// consumes the press; the toggle's return hands back presses back too.
		if (newRoomState == BaseScreen.RoomState.ROOM_OUT)
			MainController.instance.backHandler = this;
		else if (MainController.instance.backHandler == this)
			MainController.instance.backHandler = null;
	}

	@Override
	public boolean backPressed() {
		screenState.setState(BaseScreen.RoomState.ROOM_IN);
		return true;
	}

	@Override
	public void paintContent() {
		// Painting needs both a selected folder and a selected content entry.
		if (contentList.getSelectedFolderIndex() == -1
				|| contentList.getSelectedContentIndex() == -1)
			return;
		long startTime = System.currentTimeMillis();
		float zoomOffsetX = contentList.getSelectedContentFloat(2);
		float zoomOffsetY = contentList.getSelectedContentFloat(3);
		float zoom = contentList.getSelectedContentFloat(4);
		MainController.LayerPaintContent(new long[] { -421075456L,
				contentList.getSelectedContentID(), pinching ? (long) 1 : 0 },
				new float[] { zoomOffsetX, zoomOffsetY, zoom });
		try {
			// The grid-size button's text is parsed as a float and turned into a frame period in
			// ms. For "30" the period is 33 ms, and the thread sleeps for whatever part of it the
			// paint call did not use.
			int framesPerSecond = (int) (1.0f / new Float(toolbar.gridSizeButton
					.getText().toString()) * 1000.0f);
			long endTime = System.currentTimeMillis();
			if (framesPerSecond > endTime - startTime)
				Thread.sleep(framesPerSecond - (endTime - startTime));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void touchesBegan(int index, float x, float y, int pointerCount) {
		if (pointerCount > 2)
			return;
		// Stops the scroll view from taking over the gesture once a touch starts on the layer.
		scrollView.requestDisallowInterceptTouchEvent(true);
		if (pinching)
			return;
		if (pointerCount == 2) {
			pinching = true;
			// Records the zoom at pinch start as the base that touchesMoved multiplies.
			startZoom = contentList.getSelectedContentFloat(4);
		}
	}

	@Override
	public void touchesCancelled(int index, float x, float y, int pointerCount) {
		// A cancelled touch saves and ends exactly like a release, including possibly applying a
		// tool stroke.
		touchesEnded(index, x, y, pointerCount);
	}

	@Override
	public void touchesEnded(int index, float x, float y, int pointerCount) {
		// View state is saved on every release, even ones otherwise ignored.
		saveViewState();
		if (pointerCount > 2)
			return;
		// Releasing one of two fingers saves the list but leaves pinching set. The remaining
		// finger's release then only clears the flag instead of placing a tile.
		if (pointerCount == 2) {
			contentList.save();
			return;
		}
		if (pinching) {
			pinching = false;
			return;
		}
		// A plain single-finger tap applies the current tool once at the touch point with the
		// current view, then saves the layer templates.
		toolbar.applyToolStroke(x, y, 1, 1,
				contentList.getSelectedContentFloat(2),
				contentList.getSelectedContentFloat(3),
				contentList.getSelectedContentFloat(4));
		MainController.LayerSaveLayersTemplates();
	}

	@Override
	public void touchesMoved(int index, float x, float y, float dx, float dy,
			int pointerCount, float x1, float y1, float x2, float y2) {
		if (pointerCount > 2)
			return;
		if (pointerCount == 2) {
			// Pinching does nothing when the layer has no tileset.
			if (MainController.LayerExistsTileset(
					contentList.getSelectedContentID(), -1) == 0)
				return;
			// Pinch: scale from the start zoom and keep the point (x1, y1) in place
			contentList.addToSelectedContentFloat(2, x);
			contentList.addToSelectedContentFloat(3, y);
			float lastZoom = contentList.getSelectedContentFloat(4);
			// With startZoom 2, x2 = 100 and y2 = 20 the zoom becomes 2 * 120 / 100 = 2.4.
			contentList.setSelectedContentFloat(4,
					startZoom * ((x2 + y2) / x2));
			float zoomChange = contentList.getSelectedContentFloat(4) / lastZoom;
			// Offsets are recomputed so (x1, y1) stays over the same content. With an offset of
			// 100, x1 = 300 and zoomChange 1.2, startx is 240 and the new offset is 60.
			float startx = (-contentList.getSelectedContentFloat(2) + x1) * zoomChange;
			float starty = (-contentList.getSelectedContentFloat(3) + y1) * zoomChange;
			contentList.setSelectedContentFloat(2, -(startx - x1));
			contentList.setSelectedContentFloat(3, -(starty - y1));
			return;
		}
		if (pinching)
			return;
		// Dragging applies only tool modes 0 and 2, passing the negated movement as the stroke
		// delta.
		if (toolbar.toolMode[0] == 0 || toolbar.toolMode[0] == 2)
			toolbar.applyToolStroke(
					x,
					y,
					-dx,
					-dy,
					contentList.getSelectedContentFloat(2),
					contentList.getSelectedContentFloat(3),
					contentList.getSelectedContentFloat(4));
	}
}
