/*
 * Event element view with nothing to edit: it stores no values and lays out no views.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;

public class EmptyElement extends EventElementView {
	public EmptyElement(BehaviorPickerView parent, long eventElementID, JNIEventElement element) {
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
		// The reported height is always 0, so this element takes no vertical space in its parent.
		int nextTop = 0;
		nextTop += 0;
		return nextTop;
	}
}
