/*
 * Builds a dialog sheet that lists the generation states of a game object, one row per state, each
 * with a name label and a horizontally scrolling strip of per-direction icons and previews. The
 * constructor lays out a title, a scroll view and a content layout, then calls refresh, which
 * hands these fields to the static populateStates. The state menu listeners also call
 * populateStates after a delete, pull-up or push-down, passing back the same scroll view, list and
 * content layout so the list is cleared and rebuilt in place. Only rows built without an owner
 * whose state belongs to this object type get a menu button; tapping any preview strip opens the
 * state editor.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.property.editor.StateEditor;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.create.component.event.elements.GameObjectPropertyPanel;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.GridItemView;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;
import com.cybelio.gamemakerx.ui.reorder.MultiTouchScrollView;

public class GameObjectStatesView extends DialogSheet {
	private static final int DIALOG_THEME = GameObjectPropertyPanel.dialogWidth;
	/**
	 * Vertical scroll view forming the sheet body; populateStates registers the states list as one
	 * of its touch targets.
	 */
	public final MultiTouchScrollView statesScrollView;
	private final RelativeLayout contentLayout;
	private final JNIGameObjectData gameObjectData;
	/**
	 * Cleared and refilled on every populateStates call; its reorder and select callbacks are left
	 * empty here.
	 */
	private final DragReorderLayout statesList;

	public GameObjectStatesView(Context context, JNIGameObjectData gameObjectData, DialogSheetDelegate dialogSheetDelegate) {
		super(context, DIALOG_THEME, dialogSheetDelegate);
		this.setCancelButtonVisible(false);
		this.gameObjectData = gameObjectData;

		int photoX = LayoutMetrics.marginMedium;
		int photoY = LayoutMetrics.marginMedium;
		// Title width is 60% of the screen width left after both margins and four button heights,
		// e.g. screen 1080, margin 20, button 100 gives (1080 - 40 - 400) * 0.6 = 384.
		int text_size = (int) ((LayoutMetrics.screenWidth - (2 * photoX) - 4 * LayoutMetrics.buttonHeight) * 0.6f);
		TextView text = WidgetFactory.createTrimmedTextView(context, gameObjectData.iName + " " + LocalizedStrings.typeLabel + "-"
				+ gameObjectData.iType + " " + LocalizedStrings.uidLabel + "-" + gameObjectData.iUID);

		// Centred horizontally: x = (screenWidth - width) / 2, so 348 in the example above.
		GameUtils.alignViewTopLeft(text, (LayoutMetrics.screenWidth - text_size) / 2, photoY, text_size, LayoutMetrics.buttonHeight);
		addToButtonBar(text);

		this.statesScrollView = new MultiTouchScrollView(this.getContext());
		GameUtils.alignViewTopLeft(this.statesScrollView, 0, 0, -1, -1);
		this.statesScrollView.setPadding(0, LayoutMetrics.paddingSmall, 0, LayoutMetrics.paddingSmall);
		addToBody(this.statesScrollView);

		/* Create Content Layout */
		this.contentLayout = new RelativeLayout(this.getContext());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the width and grows
		// with the rows.
		this.statesScrollView.addView(this.contentLayout, new RelativeLayout.LayoutParams(-1, -2));

		this.statesList = new DragReorderLayout(this.getContext()) {
			@Override
			public void onThumbsReordered(int[] ids, int count) {
			}

			@Override
			public void onThumbSelected(int select) {
			}
		};

		// The first build passes false so populateStates attaches the states list to the content
		// layout and scroll view.
		refresh(false);

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// / Methods
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final int populateStates(long gameObjectType, final StateListScreen stateListScreen, boolean update,
			long animationID, GameObjectStatesView owner, int gameObjectId, final MultiTouchScrollView scrollView,
			DragReorderLayout statesList, RelativeLayout contentLayout) {

		/* Clear existing states list if any */
		statesList.removeAllViews();

		/* States List */
		statesList.setParentScrolView(scrollView);
		// Full width, with height wrapping the rows.
		GameUtils.alignViewTopLeft(statesList, 0, 0, -1, -2);
		// Callers pass update as true when the list is already attached, since Android throws when
		// a view that has a parent is added again.
		if (!update) {
			contentLayout.addView(statesList);
			scrollView.addTouchTarget(statesList);
		}

		// With animationID -1 the list is cleared and attached but left empty, and the height
		// returned is 0.
		if (animationID == -1)
			return 0;

		// Sum of the row heights, returned to the caller.
		int totalHeight = 0;
		// Counts only rows that get a menu button, so the index handed to the menu skips read-only
		// rows; e.g. if rows 0 and 2 are editable they get 0 and 1.
		int cIndex = 0;
		// The count is read once; each row then fetches its own state by index j.
		for (int j = 0, m = MainController.ObjectGetGenerationStatesCount(gameObjectType); j < m; j++) {
			// Final copy of j, captured by the touch listener below.
			final int stateIndex = j;

			GridItemView gridItemView = new GridItemView(MainController.mainActivity, statesList, j, false) {
				@Override
				public int getXByIndex() {
					return 0;
				}

				@Override
				public int getYByIndex() {
					// Rows stack vertically; with button 100, header 200 and margin 20, the row at
					// position 2 sits at y = 2 * 320 = 640.
					return position * (LayoutMetrics.buttonHeight + LayoutMetrics.headerHeight + LayoutMetrics.marginMedium);
				}
			};
			// Starts selected only when there is no owner; read-only rows clear it again below.
			gridItemView.selected = owner == null;
			GameUtils.alignViewTopLeft(gridItemView, 0, gridItemView.getYByIndex(), LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight
					+ LayoutMetrics.headerHeight);
			statesList.addThumb(gridItemView);

			// Supplies this row's label, owning type and the per-direction arrays used below.
			JNIStateInfo info = MainController.ObjectGetGenerationStateTop2Down(gameObjectType, gameObjectId, j);
			// Read-only row when the list has an owner or the state comes from another type: the
			// label spans the width between both margins and no menu button is added.
			if (owner != null || info.iGameObjectType != gameObjectType) {
				gridItemView.selected = false;
				TextView textStateName = WidgetFactory.createTrimmedTextView(MainController.mainActivity, info.iStateName + "      ( "
						+ LocalizedStrings.index + ":" + j + " " + "ID:" + info.iState + " " + ")");
				textStateName.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0,
						GameUtils.rotateRight8(Dimens.gapSmallAlias3), GameUtils.rotateRight8(Dimens.gapSmallAlias3), 0));
				GameUtils.alignViewTopLeft(textStateName, LayoutMetrics.marginMedium, 0, LayoutMetrics.screenWidth
						- (2 * LayoutMetrics.marginMedium), LayoutMetrics.buttonHeight);
				gridItemView.addView(textStateName);
			} else {
				// Editable row: the label is narrowed by one button height to leave room for the
				// menu button at the right edge.
				TextView textStateName = WidgetFactory.createTrimmedTextView(MainController.mainActivity, info.iStateName + "      ( "
						+ LocalizedStrings.index + ":" + j + " " + "ID:" + info.iState + " " + ")");
				textStateName.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, 0,
						GameUtils.rotateRight8(Dimens.gapSmallAlias3), GameUtils.rotateRight8(Dimens.gapSmallAlias3), 0));
				GameUtils.alignViewTopLeft(textStateName, LayoutMetrics.marginMedium, 0, LayoutMetrics.screenWidth
						- LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
				gridItemView.addView(textStateName);
				Button btn = WidgetFactory.createSetIconButton(MainController.mainActivity, 0, LayoutMetrics.paddingTiny, 0, 0);
				GameUtils.alignViewTopLeft(btn, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium, 0,
						LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				// Captures the current cIndex plus everything needed to rebuild this same list
				// after a menu action.
				btn.setOnClickListener(new StateMenuClickListener(stateListScreen, animationID, owner, cIndex, gameObjectType, update, gameObjectId,
						scrollView, statesList, contentLayout));
				gridItemView.addView(btn);
				cIndex++;
			}

			/* Direction layout */
			final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(MainController.mainActivity);
			/* Highlights while pressed; a tap that did not scroll opens the state editor */
			horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
				// Touch-down position, and whether the finger has since moved more than 5 pixels
				// on either axis, which makes the gesture a scroll rather than a tap.
				float mDownX;
				float mDownY;
				boolean cancel;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Pressed look, kept until the gesture ends or is cancelled.
						horizontalScrollView.setBackground(WidgetFactory.createStateBackground(0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3), GameUtils.rotateRight8(Dimens.gapSmallAlias3), 0));
						cancel = false;
						mDownX = event.getX();
						mDownY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						float x = event.getX();
						float y = event.getY();
						// E.g. down at x = 10, then a move to x = 16 marks the gesture as
						// cancelled.
						if ((Math.abs(mDownX - x) > 5) || (Math.abs(mDownY - y) > 5))
							cancel = true;
						break;
					case MotionEvent.ACTION_UP:
						horizontalScrollView.setBackground(WidgetFactory.createStateBackground(0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapLargeAlias2), GameUtils.rotateRight8(Dimens.gapLargeAlias2), 0));

						// Only an uncancelled tap opens the editor, using state info fetched again
						// now rather than the info read when the row was built.
						if (!cancel) {
							StateEditor stateEditor = new StateEditor(MainController.mainActivity);
							stateEditor.show(stateListScreen, animationID, owner, gameObjectId, MainController.ObjectGetGenerationStateTop2Down(
									gameObjectType, gameObjectId, stateIndex), -1);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						// Restores the normal background without opening the editor, then falls
						// through to the default break.
						horizontalScrollView.setBackground(WidgetFactory.createStateBackground(0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapLargeAlias2), GameUtils.rotateRight8(Dimens.gapLargeAlias2), 0));
					default:
						break;
					}
					// Returning false lets the scroll view still handle every event, so horizontal
					// scrolling keeps working.
					return false;
				}
			});

			horizontalScrollView.setBackground(WidgetFactory.createStateBackground(0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapLargeAlias2), GameUtils.rotateRight8(Dimens.gapLargeAlias2), 0));
			// The strip sits under the label, at y = buttonHeight, and is one header height tall.
			GameUtils.alignViewTopLeft(horizontalScrollView, LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight,
					LayoutMetrics.screenWidth - (2 * LayoutMetrics.marginMedium), LayoutMetrics.headerHeight);
			gridItemView.addView(horizontalScrollView);

			/* ImageView Layout */
			RelativeLayout rLayout = new RelativeLayout(MainController.mainActivity);
			// Wrap-content width lets the inner layout grow with the number of directions, so the
			// strip can scroll.
			horizontalScrollView.addView(rLayout, -2, LayoutMetrics.headerHeight);

			// Running x position inside the strip; each shown direction moves it past its status
			// icon, its preview and one margin.
			int offset = LayoutMetrics.marginMedium;
			// Side of each square preview; e.g. header 200 and margin 20 give 160, making the
			// status icon 120 wide and 80 high.
			int directionWidth = LayoutMetrics.headerHeight - (LayoutMetrics.marginMedium * 2);
			for (int i = 0; i < info.getDirectionCount(); i++) {
				// Directions with neither a frame nor an animation are skipped and take no space.
				if (info.iStateFrameID[i] == -1 && info.iStateAnimationID[i] == -1)
					continue;

				LinearLayout headerImageLayout = new LinearLayout(MainController.mainActivity);
				headerImageLayout.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.marginWide), GameUtils.rotateRight8(Dimens.marginWide), 0));
				GameUtils.alignViewTopLeft(headerImageLayout, offset, LayoutMetrics.marginMedium + (int) ((float) directionWidth * 0.25f),
						(int) ((float) directionWidth * 0.75f), (int) ((float) directionWidth * 0.5f));
				rLayout.addView(headerImageLayout);

				/* Status Image */
				int statusSize = (int) ((float) directionWidth * 0.75f);
				ImageView iconView = WidgetFactory.createRoundedView(MainController.mainActivity, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
				// Dir type 0 shows bitmap 8 for every direction, type 1 the bitmap at the
				// direction index; any other value leaves the icon empty.
				if (info.iStateDirType == 0) {
					iconView.setImageBitmap(MainController.directionBitmaps[8]);
				} else if (info.iStateDirType == 1) {
					iconView.setImageBitmap(MainController.directionBitmaps[i]);
				}
				iconView.setPadding(LayoutMetrics.marginSmall / 2, LayoutMetrics.marginSmall / 2, LayoutMetrics.marginSmall / 2, LayoutMetrics.marginSmall / 2);
				GameUtils.alignViewTopLeft(iconView, offset, LayoutMetrics.marginMedium + (int) ((float) directionWidth * 0.25f),
						statusSize, (int) ((float) directionWidth * 0.5f));
				rLayout.addView(iconView);

				offset += statusSize;
				ImageView imgView = null;
				// Show type 0 gives an empty rounded view; type 1 asks the animation panel for a
				// view of this direction's animation.
				if (info.iStateShowType[i] == 0) {
					imgView = WidgetFactory.createRoundedView(MainController.mainActivity, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
				} else if (info.iStateShowType[i] == 1) {
					imgView = (ImageView) AnimationPanel.instance.contentList.createContentView(info.iStateAnimationID[i]);
					WidgetFactory.setCornerRadii(imgView, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
				}
				GameUtils.alignViewTopLeft(imgView, offset, LayoutMetrics.marginMedium, directionWidth, directionWidth);
				rLayout.addView(imgView);
				// Continuing the example, each direction takes 120 + 160 + 20 = 300 pixels, so the
				// second one starts at 20 + 300 = 320.
				offset += directionWidth;
				offset += LayoutMetrics.marginMedium;

				GLRenderView.requestPaint();

			}

			// Spacer one margin wide after the last direction, which extends the strip's
			// scrollable width by that margin.
			LinearLayout caretLayout = new LinearLayout(MainController.mainActivity);
			GameUtils.alignViewTopLeft(caretLayout, offset, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, directionWidth);
			rLayout.addView(caretLayout);
			// Uses the same spacing as getYByIndex, so the total is the row count times (button +
			// header + margin).
			totalHeight += LayoutMetrics.buttonHeight + LayoutMetrics.headerHeight + LayoutMetrics.marginMedium;
		} /* for states */

		return totalHeight;
	}

	/**
	 * Rebuilds from this sheet's own object data with owner set to this, so every row is read-only
	 * with no menu button; pass true once the list is attached.
	 */
	public final void refresh(boolean update) {
		populateStates(gameObjectData.iType, null, update, 0, this, gameObjectData.iUID, statesScrollView, statesList, contentLayout);
	}

}
