/*
 * Base for a grid tile that a DragReorderLayout moves around. A touch-down on the tile is reported
 * to that layout's pressThumb with the touch position. highlight scales the tile to 110% and
 * raises it, and when showOverlay is set it adds a full-size selected image on top; reset removes
 * that image and restores the scale. Subclasses give the tile's home coordinates through
 * getXByIndex and getYByIndex, which placeAtIndex applies.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;

public abstract class GridItemView extends RelativeLayout {

	private final DragReorderLayout touchListener;
	public int position;
	public int index;
	public boolean selected = true;
	private final boolean showOverlay;
	public ImageView overlayView;

	public GridItemView(Context context, DragReorderLayout touchListener, int index, boolean showOverlay) {
		super(context);
		// Multi-touch events are not split among child views.
		setMotionEventSplittingEnabled(false);
		this.showOverlay = showOverlay;
		this.touchListener = touchListener;
		this.position = index;
	}

	public void reset() {
		if (showOverlay) {
			removeView(overlayView);
			overlayView = null;
		}
		clearAnimation();
		setScaleX(1.0f);
		setScaleY(1.0f);
	}

	public void highlight() {
		setScaleX(1.1f);
		setScaleY(1.1f);
		bringToFront();
		if (showOverlay) {
			overlayView = new ImageView(getContext());
			overlayView.setImageBitmap(MainController.thumb1SelectedBitmap);
			addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			overlayView.bringToFront();
		}
	}

	public void placeAtIndex() {
		setX(getXByIndex());
		setY(getYByIndex());
	}

	public abstract int getXByIndex();

	public abstract int getYByIndex();

	public void moveTo(int x, int y) {
		setX(x);
		setY(y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is forwarded, with coordinates local to this tile; returning false
		// means the rest of the gesture is not delivered to this view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			touchListener.pressThumb(this, ev.getX(), ev.getY());
		return false;
	}

}
