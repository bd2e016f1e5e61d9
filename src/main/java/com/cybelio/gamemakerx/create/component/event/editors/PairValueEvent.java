/*
 * Edits an event element that holds exactly two values. resetObjectSelection replaces
 * iEventValueData with two new values. layoutDetails shows each value in its own labeled
 * EventValueView row, stacks the rows and returns their total height.
 */
package com.cybelio.gamemakerx.create.component.event.editors;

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

public class PairValueEvent extends EventElementView {

    private EventValueView firstValueView;
    private EventValueView secondValueView;

    public PairValueEvent(BehaviorPickerView rootTab,
                          long instanceId,
                          JNIEventElement element) {
        super(rootTab, instanceId, element);
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        // Unlike the other editors in this package, this one leaves iLongData as it was and resets
        // only the value array.
        element.iEventValueData = new JNIEventValue[2];
        element.iEventValueData[0] = MainController.EventValueNew(0);
        element.iEventValueData[1] = MainController.EventValueNew(0);
    }

    @Override
    public int layoutDetails(RelativeLayout parent) {
        int top = LayoutMetrics.marginMedium;
        int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.f);
        int leftMargin = LayoutMetrics.marginMedium;
        TextView textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        // The value view starts where the label ends and takes the rest of the screen width, which
        // is screenWidth - marginMedium - labelWidth.
        leftMargin += labelWidth;
        firstValueView = new EventValueView(getContext(), null, element.iEventValueData[0], leftMargin, top, LayoutMetrics.screenWidth - leftMargin, LayoutMetrics.buttonHeight);
        parent.addView(firstValueView);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        leftMargin += labelWidth;
        secondValueView = new EventValueView(getContext(), null, element.iEventValueData[1], leftMargin, top, LayoutMetrics.screenWidth - leftMargin, LayoutMetrics.buttonHeight);
        parent.addView(secondValueView);
        // The height is two rows of buttonHeight + marginMedium after an initial marginMedium.
        // With 40 and 8, that is 8 + 48 + 48 = 104.
        return top + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    }

    @Override
    public void updateValues() {
    }
}
