/*
 * Edits an event element that holds four editable values and one on/off flag. resetObjectSelection
 * gives the element a fresh state: one long set to 0 and four new values from
 * MainController.EventValueNew(0). layoutDetails then builds five labeled rows from top to bottom,
 * binds an EventValueView to each value in order and a checkbox to the flag, and returns the total
 * height used. layoutDetails reads iEventValueData[0..3] and iLongData[0] directly, so both arrays
 * must be at least that long, and resetObjectSelection makes them so.
 */
package com.cybelio.gamemakerx.create.component.event.editors;

import android.view.View;
import android.widget.Button;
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

public class CheckedQuadValueEvent extends EventElementView {

    public CheckedQuadValueEvent(BehaviorPickerView rootTab,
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
        // iLongData[0] is the flag that the checkbox in layoutDetails reads and writes, and 0
        // means unchecked.
        element.iLongData = new long[1];
        element.iLongData[0] = 0;

        // There is one slot per value row, and layoutDetails reads indexes 0 to 3 without checking
        // the length.
        element.iEventValueData = new JNIEventValue[4];
        element.iEventValueData[0] = MainController.EventValueNew(0);
        element.iEventValueData[1] = MainController.EventValueNew(0);
        element.iEventValueData[2] = MainController.EventValueNew(0);
        element.iEventValueData[3] = MainController.EventValueNew(0);
    }

    @Override
    public int layoutDetails(RelativeLayout parent) {
        // top is the running y position, and each row adds buttonHeight plus marginMedium. With
        // buttonHeight 40 and marginMedium 8, the rows start at 8, 56, 104, 152 and 200, and the
        // method returns 248.
        int top = LayoutMetrics.marginMedium;
        // Labels are twice the button height wide. Each value view starts right after its label
        // and stretches to the right edge of the screen, so its width is screenWidth - leftMargin
        // - labelWidth.
        int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.f);
        int leftMargin = LayoutMetrics.marginMedium;
        TextView textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        EventValueView valueView = new EventValueView(getContext(), null, element.iEventValueData[0], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(valueView);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        // Each row starts again at the left margin, and only the flag row below moves leftMargin
        // past the label.
        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        valueView = new EventValueView(getContext(), null, element.iEventValueData[1], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(valueView);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.quadThirdLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        valueView = new EventValueView(getContext(), null, element.iEventValueData[2], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(valueView);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.entryThirdValueLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        valueView = new EventValueView(getContext(), null, element.iEventValueData[3], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(valueView);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.extraToggleLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        // The checkbox sits right after the label and is a square of buttonHeight on each side.
        leftMargin += labelWidth;
        final Button toggle = WidgetFactory.createCheckboxButton(getContext());
        // Only the exact value 1 shows as checked, so any other stored value shows as unchecked
        // until the first click writes 0 or 1.
        toggle.setSelected(element.iLongData[0] == 1);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's state is flipped first and then copied into iLongData[0] as 1 or 0,
                // so the stored flag follows what is shown.
                toggle.setSelected(!toggle.isSelected());
                element.iLongData[0] = toggle.isSelected() ? 1 : 0;
            }
        });
        GameUtils.alignViewTopLeft(toggle, leftMargin, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        parent.addView(toggle);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        // The result is the full content height, including the margin after the last row.
        return top;
    }

    @Override
    public void updateValues() {
    }
}
