/*
 * Event element view that holds no data and adds no views; it only reports a fixed height, which
 * leaves a blank gap in its parent.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;

public class SpacerElement extends EventElementView {
	public SpacerElement(BehaviorPickerView parent, long eventElementID, JNIEventElement element) {
		super(parent, eventElementID, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// no values
	}

	@Override
	public void updateValues() {
		// no custom updates
	}

	@Override
	public int layoutDetails(RelativeLayout layout) {
		// The height is marginSmall + buttonHeight + marginSmall, the size of one button row with
		// small margins above and below.
		int nextTop = LayoutMetrics.marginSmall;
		nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		return nextTop;
	}
}
