/*
 * Edits an event element that carries exactly one event value, laid out as a label and a value
 * editor on a single row. resetObjectSelection replaces the value array with one fresh value,
 * which layoutDetails needs because it reads index 0 directly. layoutDetails returns the height it
 * used so the caller can place what follows.
 */
package com.cybelio.gamemakerx.create.component.event.elements.values;

import com.cybelio.gamemakerx.Dimens;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class CompactValueElement extends EventElementView {
	public CompactValueElement(BehaviorPickerView behaviorPickerView_, long iEventObject_, JNIEventElement element) {
		super(behaviorPickerView_, iEventObject_, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// Rebuilding the array guarantees index 0 exists for layoutDetails.
		element.iEventValueData = new JNIEventValue[1];
		element.iEventValueData[0] = MainController.EventValueNew(1);
	}

	@Override
	public void updateValues() {
		
	}

	@Override
	public int layoutDetails(RelativeLayout layout) {
		int distFromTop = LayoutMetrics.marginMedium;
		int labelWidth = (int)(LayoutMetrics.buttonHeight * 2.0f);
		
		TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), 
				LocalizedStrings.value, LayoutMetrics.paddingTiny,
				0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, distFromTop, labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(label);

		// The editor starts right after the label and runs to the screen edge, e.g. screen 720,
		// margin 8, label 80: x = 88, width 632.
		EventValueView valueView = new EventValueView(getContext(), null, 
				element.iEventValueData[0], LayoutMetrics.marginMedium + labelWidth, distFromTop, 
				LayoutMetrics.screenWidth-LayoutMetrics.marginMedium-labelWidth, LayoutMetrics.buttonHeight);
		layout.addView(valueView);
				
		// The row ends with a small margin, e.g. 8 + 40 + 4 = 52 for marginMedium 8, buttonHeight
		// 40 and marginSmall 4; SingleValueElement uses the medium margin instead.
		distFromTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		return distFromTop; // we did one long item
	}

}
