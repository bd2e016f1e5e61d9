package com.cybelio.gamemakerx.ui.reorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.GridItemView;

import java.util.Vector;

/**
 * An abstract RelativeLayout whose thumbs can be reordered by drag and drop.
 * Touch events are forwarded to onTouchAction by the containing view.
 */
public abstract class DragReorderLayout extends RelativeLayout {
    /**
     * Static, so it is shared by every layout; DragScrollView reads it to suppress its own
     * scrolling during a drag.
     */
    public static boolean dragActive;
    private volatile GridItemView pressedThumb;
    private int pressCount;
    private GridItemView settlingThumb;
    private Vector<GridItemView> shiftingThumbs;
    /**
     * Kept in slot order. A thumb's position is its current slot, and its index is the slot it
     * held when the current drag started.
     */
    private Vector<GridItemView> thumbs;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downX;
    private float downY;
    private boolean pendingDrag;
    private View parentScrollView;

    private int clickedThumbIndex;
    private boolean dragEnabled = true;
    private boolean activateOnSelect = false;
    private boolean selectOnPress = false;

    public DragReorderLayout(Context context) {
        super(context);
        thumbs = new Vector<GridItemView>();
        shiftingThumbs = new Vector<GridItemView>();
        clickedThumbIndex = -1;
    }

    /**
     * Scrolls only as far as needed to bring the pressed thumb fully into view.
     */
    private void scrollToPressedThumb() {
        if (parentScrollView != null) {
            if (parentScrollView instanceof ScrollView) {
                scrollVertically();
            }
            if (parentScrollView instanceof HorizontalScrollView) {
                scrollHorizontally();
            }
        }
    }

    private void scrollHorizontally() {
        if (pressedThumb == null) return;
        // The thumb's x in the scroll view's content coordinates. For example, at 900 with width
        // 100, scrollX 500 and view width 400, the right edge 1000 passes 900, so it scrolls to
        // 600.
        float[] pressedThumbPos = GameUtils.offsetToAncestor(parentScrollView, this,
                pressedThumb.getX(), 0);

        if (pressedThumbPos[0] < parentScrollView.getScrollX()) {
            // pressed thumb's left edge is off-screen,
            // scroll left to reveal it
            parentScrollView.scrollTo((int) (pressedThumbPos[0]), 0);
        } else {
            float pressedThumbWidth = pressedThumb.getWidth();
            float rightEdgePixel = pressedThumbPos[0] + pressedThumbWidth;
            float viewEdgePixel = parentScrollView.getScrollX() + parentScrollView.getWidth();
            if (rightEdgePixel > viewEdgePixel) {
                // pressed thumb's right edge is off-screen,
                // scroll right to reveal it
                parentScrollView.scrollTo((int) (parentScrollView.getScrollX()
                        + (rightEdgePixel - viewEdgePixel)), 0);
            }
        }
    }

    private void scrollVertically() {
        if (pressedThumb == null) return;
        float[] pressedThumbPos = GameUtils.offsetToAncestor(parentScrollView, this, 0, pressedThumb.getY());
        if (pressedThumbPos[1] < parentScrollView.getScrollY()) {
            // pressed thumb's top edge is off-screen,
            // scroll up to reveal it
            parentScrollView.scrollTo(0, (int) (pressedThumbPos[1]));
        } else {
            float pressedThumbHeight = pressedThumb.getHeight();
            float bottomEdgePixel = pressedThumbPos[1] + pressedThumbHeight;
            float viewEdgePixel = parentScrollView.getScrollY() + parentScrollView.getHeight();
            if (bottomEdgePixel > viewEdgePixel) {
                // pressed thumb's bottom edge is off-screen,
                // scroll down to reveal it
                parentScrollView.scrollTo(0, (int) (parentScrollView.getScrollY()
                        + (bottomEdgePixel - viewEdgePixel)));
            }
        }
    }

    /**
     * Makes index equal position so the next reorder report is relative to the current order.
     */
    private void syncThumbIndices() {
        for (int i = 0; i < thumbs.size(); ++i) {
            GridItemView t = thumbs.elementAt(i);
            t.index = t.position;
        }
    }

    /** Enable or disable dragging of thumbs. */
    public void setEnableDrag(boolean enable) {
        dragEnabled = enable;
    }

    // Reposition settlingThumb after user has let go of the thumb (mouse-up event)
    private void animateDropToSlot() {
        // Moves the thumb from where it was dropped to its slot. fillAfter holds it there until
        // reset and placeAtIndex set the real position.
        TranslateAnimation animation = new TranslateAnimation(0, settlingThumb.getXByIndex() -
                settlingThumb.getX(), 0, settlingThumb.getYByIndex() - settlingThumb.getY());
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (settlingThumb == null) return;
                settlingThumb.reset();
                settlingThumb.placeAtIndex();
                // Notify client of reordering.
                int index = 0;
                // indices[i] is the pre-drag index of the thumb now in slot i. For example,
                // dragging the first of three thumbs to the end gives [1, 2, 0] with index 2.
                int[] indices = new int[thumbs.size()];
                for (int i = 0; i < thumbs.size(); ++i) {
                    indices[i] = thumbs.elementAt(i).index;
                    if (settlingThumb == thumbs.elementAt(i)) {
                        index = i;
                    }
                }
                onThumbsReordered(indices, index);

                settlingThumb = null;
                // Syncing happens after the callback so the client sees the old indices.
                syncThumbIndices();
            }
        });
        settlingThumb.startAnimation(animation);
    }

    // Shift the thumbs between the dragged thumb and the thumb it is dragged over
    private void shiftForDrag() {
        // Only one shift runs at a time, and none while a layout is pending, since thumb
        // coordinates would not be final.
        if (!dragActive || (shiftingThumbs.size() > 0) || isLayoutRequested()) {
            return;
        }

        // See if any of the thumbs contain the center of the pressed thumb.
        final int centerX = (int) pressedThumb.getX() + pressedThumb.getWidth() / 2;
        // The target is the first other selected thumb that contains the centre of the dragged
        // thumb.
        final int centerY = (int) pressedThumb.getY() + pressedThumb.getHeight() / 2;
        GridItemView shiftThumb = null;
        for (int i = 0; i < thumbs.size(); ++i) {
            GridItemView t = thumbs.elementAt(i);
            if (t != pressedThumb && t.selected &&
                1 == MainController.PhysicToolkitsPointInRect(centerX, centerY,
                        t.getX(), t.getY(),
                        t.getWidth(), t.getHeight())) {
                shiftThumb = t;
                break;
            }
        }
        if (shiftThumb == null) {
            return;
        }

        // Set up and start an animation on all items between the pressed thumb
        // and the shift thumb.
        shiftingThumbs.addElement(pressedThumb);
        // shiftingThumbs holds the pressed thumb first, then the thumbs it passes in order, with
        // the target last.
        final int startIndex = pressedThumb.position;
        final int endIndex = shiftThumb.position;
        // Moving forward, each passed thumb slides into its predecessor's slot. For example, going
        // from 1 to 3, thumbs 2 and 3 move to 1 and 2, and the pressed thumb takes 3.
        if (startIndex < endIndex) {
            for (int i = startIndex + 1; i <= endIndex; ++i) {
                final GridItemView t0 = thumbs.elementAt(i - 1);
                final GridItemView t = thumbs.elementAt(i);
                shiftingThumbs.addElement(t);
                TranslateAnimation animation = new TranslateAnimation(0, t0.getXByIndex() -
                        t.getX(), 0, t0.getYByIndex() - t.getY());
                animation.setDuration(200);
                // No fill; the final place is set by placeAtIndex in the end listener.
                animation.setFillAfter(false);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Every shifted thumb's animation ends here, but the first one to finish
                        // handles the whole group and clears the list, so the later ones return.
                        if (shiftingThumbs.size() == 0) return;

                        final GridItemView endingThumb = shiftingThumbs.elementAt(0);
                        // The target's position must be read before the loop below shifts it.
                        endingThumb.position =
                                shiftingThumbs.elementAt(shiftingThumbs.size() - 1).position;
                        for (int i = 1; i < shiftingThumbs.size(); ++i) {
                            final GridItemView shiftedThumb = shiftingThumbs.elementAt(i);
                            shiftedThumb.position--;
                            shiftedThumb.placeAtIndex();
                            shiftedThumb.reset();
                        }

                        for (int i = 0; i < shiftingThumbs.size(); ++i) {
                            final GridItemView t = shiftingThumbs.elementAt(i);
                            thumbs.setElementAt(t, t.position);
                        }

                        // Set up follow-on animation for floating thumb
                        shiftingThumbs.removeAllElements();
                        // If the finger lifted during the shift, pressThumb(null) left the drop to
                        // this listener.
                        if (pressedThumb == null) {
                            settlingThumb = endingThumb;
                            animateDropToSlot();
                        }
                    }
                });
                t.startAnimation(animation);
            }
        } else if (startIndex > endIndex) {
            // Mirror of the forward case. For example, going from 3 to 1, thumbs 2 and 1 move to 3
            // and 2, and the pressed thumb takes 1.
            for (int i = startIndex - 1; i >= endIndex; --i) {
                final GridItemView t0 = thumbs.elementAt(i + 1);
                final GridItemView t = thumbs.elementAt(i);
                shiftingThumbs.addElement(t);
                TranslateAnimation animation = new TranslateAnimation(0, t0.getXByIndex() - t.getX(),
                        0, t0.getYByIndex() - t.getY());
                animation.setDuration(200);
                animation.setFillAfter(false);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (shiftingThumbs.size() == 0) return;

                        final GridItemView endingThumb = shiftingThumbs.elementAt(0);
                        endingThumb.position =
                                shiftingThumbs.elementAt(shiftingThumbs.size() - 1).position;
                        for (int i = 1; i < shiftingThumbs.size(); ++i) {
                            final GridItemView t = shiftingThumbs.elementAt(i);
                            t.position++;
                            t.placeAtIndex();
                            t.reset();
                        }

                        for (int i = 0; i < shiftingThumbs.size(); ++i) {
                            final GridItemView t = shiftingThumbs.elementAt(i);
                            thumbs.set(t.position, t);
                        }

                        // Set up follow-on animation for floating thumb
                        shiftingThumbs.removeAllElements();
                        if (pressedThumb == null) {
                            settlingThumb = endingThumb;
                            animateDropToSlot();
                        }
                    }
                });
                t.startAnimation(animation);
            }
        }
    }

    /** Get the index of the clicked thumb. */
    public int getClickedThumbIndex() {
        return clickedThumbIndex;
    }

    /** Get how many draggable views there are */
    public int getDraggableViewsCount() {
        return thumbs.size();
    }

    /** Get the pressed thumb. */
    public GridItemView getPressedThumb() {
        return pressedThumb;
    }

    /** Add a thumb. */
    public void addThumb(GridItemView thumb) {
        addView(thumb);
        thumbs.addElement(thumb);
    }

    /** Get the thumb with the given index among the added thumb. */
    public GridItemView getThumb(int index) {
        return thumbs.elementAt(index);
    }

    /** Forward a touch event to the drag layout. */
    public void onTouchAction(int action, float x, float y) {
        // An UP with a thumb pressed and no drag counts as a click. It is handled before the
        // switch below releases the thumb.
        if (pressedThumb != null && !dragActive && action == MotionEvent.ACTION_UP) {
            // Notify client of click.
            if (selectOnPress) {
                selectThumb(pressedThumb.position);
            } else {
                onThumbSelected(pressedThumb.position);
            }
        }
        if (pressedThumb == null) {
            return;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded only if pressThumb already set a thumb.
                pendingDrag = true;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragActive) {
                    pressedThumb.moveTo((int) (x - touchOffsetX), (int) (y - touchOffsetY));
                    scrollToPressedThumb();
                    shiftForDrag();
                } else if (pendingDrag) {
                    // Moving more than 10 pixels before the drag starts
                    // releases the pressed thumb
                    final float dx = downX - x;
                    final float dy = downY - y;
                    // For example, dx 6 and dy 8 give exactly 10, which still keeps the press.
                    if ((float) Math.sqrt(dx * dx + dy * dy) > 10) {
                        pendingDrag = false;
                        // Clearing pressedThumb also stops the pending long press from starting a
                        // drag.
                        pressThumb(null, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    pressThumb(null, 0, 0);
                }
                break;
        }
    }

    /** Press the given thumb at the given offset within it, or release the pressed thumb if null. */
    public void pressThumb(GridItemView pressedThumb, float pressX, float pressY) {
        if (pressedThumb != null) {
            this.pressedThumb = pressedThumb;
            touchOffsetX = pressX;
            touchOffsetY = pressY;
            final int token = ++pressCount;
            // Drag can start only on a thumb that is already selected.
            if (dragEnabled && pressedThumb.selected) {
                // Bring up drag effect after the thumb is long pressed
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300); // Wait a bit to differentiate with long touch
                            // The thread posts only if a thumb is still pressed after 300 ms. The
                            // handler checks again, since release can happen after the post.
                            if (DragReorderLayout.this.pressedThumb != null) {
                                Message message = longPressHandler.obtainMessage(0, token, 0);
                                longPressHandler.sendMessage(message);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                t.start();
            }
        } else {
            // Release the long-pressed thumb
            if (dragActive) {
                // Release ends the drag. If shifts are still animating, their end listener starts
                // the drop instead.
                this.pressedThumb.highlight();
                dragActive = false;
                // If there are no active animations, just play follow-up animation immediately,
                // otherwise, animations terminate will initiate the fling-in.
                if (shiftingThumbs.size() == 0) {
                    settlingThumb = this.pressedThumb;
                    animateDropToSlot();
                }
            }

            this.pressedThumb = null;
        }
    }

    /**
     * When the thumbs are dropped in a new position, notify client using the
     * following interface
     */
    protected abstract void onThumbsReordered(int[] thumbPositions, int pressedThumbPosition);

    /** Handle when a thumb cell is selected. */
    public abstract void onThumbSelected(int index);

    /** Select the thumb at the given position. */
    public void selectThumb(int position) {
        // Out-of-range positions are ignored, and reselecting the current thumb fires no callback.
        if (position < 0 || position >= thumbs.size()) {
            return;
        }

        final GridItemView thumb = thumbs.elementAt(position);
        if (thumb.isSelected()) {
            return;
        }

        // Remove selection of previously selected thumb.
        for (int i = 0; i < thumbs.size(); ++i) {
            // Clears only the first selected thumb found, on the assumption that at most one is
            // selected.
            GridItemView t = thumbs.elementAt(i);
            if (t.isSelected()) {
                t.reset();
                t.setSelected(false);
                break;
            }
        }

        // Set selection and highlight of newly selected thumb.
        clickedThumbIndex = position;
        if (activateOnSelect) {
            thumb.highlight();
        }
        thumb.setSelected(true);

        // Inform client of new selection.
        onThumbSelected(position);
    }

    /**
     * Bound to the looper of the thread that constructs the layout, so drag state changes run
     * there rather than on the sleeping thread.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (pressedThumb == null || m.arg1 != pressCount) {
                return;
            }
            dragActive = true;
            // Indices are synced at drag start so the reorder report compares against the order at
            // this moment.
            syncThumbIndices();
            pressedThumb.bringToFront();
            pressedThumb.highlight();
        }
    };

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Keeps the thumb list matching the children after they are removed.
        thumbs.removeAllElements();
    }

    /** Configure how/if selection of thumbs relates to pressing on them. */
    public void setSelectionMode(boolean selectOnPress, boolean activateOnSelect) {
        this.selectOnPress = selectOnPress;
        this.activateOnSelect = activateOnSelect;
    }

    /** Set the index of the clicked thumb. */
    protected void setClickedThumbIndex(int index) {
        clickedThumbIndex = index;
    }

    /** Set the scroll view containing this layout, so it follows the dragged thumb. */
    public void setParentScrolView(View parentScrollView) {
        this.parentScrollView = parentScrollView;
    }
}
