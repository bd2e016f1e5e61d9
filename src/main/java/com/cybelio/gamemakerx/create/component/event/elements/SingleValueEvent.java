/*
 * Edits a single numeric value of an event element. resetObjectSelection replaces the values with
 * one newly created entry, and layoutDetails shows it as one labelled EventValueView row and
 * returns the height used; updateValues does no work.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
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

public class SingleValueEvent extends EventElementView {

    public SingleValueEvent(BehaviorPickerView behaviorPickerView, long iObjectID, JNIEventElement iEventElement) {
        super(behaviorPickerView, iObjectID, iEventElement);
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        element.iEventValueData = new JNIEventValue[1];
        // The value is left as EventValueNew(0) made it, with no constant set, unlike the sibling
        // events.
        element.iEventValueData[0] = MainController.EventValueNew(0);
    }

    @Override
    public int layoutDetails(RelativeLayout relativeLayout) {
        int y = LayoutMetrics.marginMedium;

        // The label is two button heights wide, and the value view fills the rest of the width up
        // to the screen's right edge.
        int labelWidth = (int)(2f * (float)LayoutMetrics.buttonHeight);
        int labelHeight = LayoutMetrics.buttonHeight;
        TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label);

        EventValueView valueView = new EventValueView(getContext(), null, element.iEventValueData[0], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - labelWidth, labelHeight);
        relativeLayout.addView(valueView);

        // Ends with marginSmall rather than marginMedium. With marginMedium 10, buttonHeight 40
        // and marginSmall 5, the height returned is 10 + 40 + 5 = 55.
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
        return y;
    }

    @Override
    public void updateValues() {
    }
}
