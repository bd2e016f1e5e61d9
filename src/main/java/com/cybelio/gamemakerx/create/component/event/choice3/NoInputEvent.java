/*
 * Defines an event element view with no detail rows. layoutDetails adds nothing and reports a
 * height of 0, updateValues leaves element untouched, resetObjectSelection does nothing, and
 * getObjectCount reports 1.
 */
package com.cybelio.gamemakerx.create.component.event.choice3;

import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.ui.EventValueView;

import java.util.Vector;

public class NoInputEvent extends EventElementView 
{
	public NoInputEvent(BehaviorPickerView parent,long maxHeight,JNIEventElement eventElement)
	{
		super(parent,maxHeight,eventElement);
		final Vector<EventValueView> intValues = new Vector<EventValueView>();
		final Vector<EventValueView> choiceValues = new Vector<EventValueView>();
		final Vector<EventValueView> beginValues = new Vector<EventValueView>();
		final Vector<EventValueView> endValues = new Vector<EventValueView>();
	}
	@Override
	public int getObjectCount() { return 1; }

	@Override
	public void resetObjectSelection() { }
	
	@Override
	public int layoutDetails(RelativeLayout layout)
	{
		// No views are added, so the caller receives a detail height of 0.
		return 0;
	}

	@Override
	public void updateValues() { }
}
