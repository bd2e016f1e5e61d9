/*
 * Hands each touch event with a single pointer to every registered DragReorderLayout, first
 * converting its position into that layout's space and adding the current scroll offsets. The view
 * scrolls by itself only while no thumb drag is active, so a dragged thumb does not pan the strip.
 */
package com.cybelio.gamemakerx.ui.reorder;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.cybelio.gamemakerx.GameUtils;

import java.util.Vector;

/**
 * A horizontal scroll view that forwards its touch events to a set of
 * DragReorderLayout objects.
 */
public class DragScrollView extends HorizontalScrollView {

    private final Vector<DragReorderLayout> dragLayouts = new Vector<DragReorderLayout>();

    public DragScrollView(Context context) {
        super(context);
        // Multi-pointer events are not split across children.
        setMotionEventSplittingEnabled(false);
    }

    /** Add a drag layout. */
    public void addDragLayout(DragReorderLayout dragLayout) {
        dragLayouts.addElement(dragLayout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures with two or more pointers are dropped: nothing is forwarded and nothing
        // scrolls.
        if (ev.getPointerCount() >= 2) {
            return false;
        }
        for (int i = 0; i < dragLayouts.size(); i++) {
            DragReorderLayout dragLayout = dragLayouts.elementAt(i);
            float[] layoutXY = GameUtils.offsetFromAncestor(this, dragLayout, ev.getX(), ev.getY());
            dragLayout.onTouchAction(ev.getAction(), this.getScrollX() + layoutXY[0],
                    this.getScrollY() + layoutXY[1]);
        }
        // The static flag may have just been set or cleared by the forwarding loop above.
        if (!DragReorderLayout.dragActive) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
