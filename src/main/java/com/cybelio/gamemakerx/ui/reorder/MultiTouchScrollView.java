/*
 * A ScrollView that relays every single-pointer touch event to each registered reorder layout,
 * with coordinates converted into that layout's space. It performs its own scrolling only while no
 * drag is in progress.
 */
package com.cybelio.gamemakerx.ui.reorder;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cybelio.gamemakerx.GameUtils;

import java.util.Vector;

// Forwards single-pointer touch events to the registered DragReorderLayouts.
public class MultiTouchScrollView extends ScrollView
{
	private final Vector<DragReorderLayout> touchTargets = new Vector<DragReorderLayout>();
	
	public MultiTouchScrollView(Context context)
	{
		super(context);
		// With splitting off, all pointers stay in one event stream, so the pointer count checked
		// in onTouchEvent reflects the whole gesture.
		setMotionEventSplittingEnabled(false);
	}

	public void addTouchTarget(DragReorderLayout target)
	{
		// Duplicates are skipped so that no target receives the same event twice.
		if (touchTargets.indexOf(target) == -1)
			touchTargets.addElement(target);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int numPointers = e.getPointerCount();
		// Gestures with two or more fingers are handled neither by the targets nor by scrolling.
		if (numPointers >= 2)
		{
			return false;
		}

		for (int i = 0; i < touchTargets.size(); i++)
		{
			DragReorderLayout target = touchTargets.elementAt(i);

			float[] result = GameUtils.offsetFromAncestor(this, target, e.getX(), e.getY());

			int scrollX = getScrollX();
			int scrollY = getScrollY();

			// Pass the event on in the target's coordinates, including the scroll offset
			target.onTouchAction(e.getAction(), result[0] + scrollX, result[1] + scrollY);
		}

        // While a reorder drag is active, the view skips its own handling so that the list does
        // not scroll under the dragged item.
        if (!DragReorderLayout.dragActive)
            return super.onTouchEvent(e);

        return false;
	}

}
