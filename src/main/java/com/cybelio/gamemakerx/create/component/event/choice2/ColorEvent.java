/*
 * Edits four numeric values of an event element, shown as rows labelled red, green, blue and
 * alpha. resetObjectSelection fills element.iEventValueData with four new values: the first is set
 * to 30 and the other three to 0xFF. layoutDetails then stacks one label and one EventValueView
 * per slot and returns the height used. The views are built on the element's own value objects,
 * and updateValues is empty. layoutDetails reads slots 0 to 3, so it needs an array of at least
 * four entries.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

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

public class ColorEvent extends EventElementView {

    /**
     * Reassigned for every row, so after layoutDetails it holds only the view for slot 3, the
     * alpha row. The three earlier views are reachable only through the layout.
     */
    private EventValueView lastValueView;

    public ColorEvent(BehaviorPickerView behaviorPickerView, long iObjectID, JNIEventElement iEventElement) {
        super(behaviorPickerView, iObjectID, iEventElement);
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        // Replaces any existing values with four new ones, each given a constant at index 0. Slot
        // 0 gets 30 and slots 1 to 3 get 0xFF (255). The slot order is the order of the rows in
        // layoutDetails.
        element.iEventValueData = new JNIEventValue[4];
        element.iEventValueData[0] = MainController.EventValueNew(0);
        element.iEventValueData[0].setNumberConstLongDoubleAt(0, 30);
        element.iEventValueData[1] = MainController.EventValueNew(0);
        element.iEventValueData[1].setNumberConstLongDoubleAt(0, 0xFF);
        element.iEventValueData[2] = MainController.EventValueNew(0);
        element.iEventValueData[2].setNumberConstLongDoubleAt(0, 0xFF);
        element.iEventValueData[3] = MainController.EventValueNew(0);
        element.iEventValueData[3].setNumberConstLongDoubleAt(0, 0xFF);
    }

    @Override
    public int layoutDetails(RelativeLayout relativeLayout) {
        // Rows are stacked from the top, and each row advances y by buttonHeight + marginMedium.
        // With buttonHeight 40 and marginMedium 10, the four rows end at 10 + 4 × 50 = 210, which
        // is the value returned.
        int y = LayoutMetrics.marginMedium;

        // Labels are twice a button height wide. With buttonHeight 40 that is 80, so each value
        // view starts at marginMedium + 80 and its right edge lands exactly on screenWidth.
        int labelWidth = (int)(2f * (float)LayoutMetrics.buttonHeight);
        int labelHeight = LayoutMetrics.buttonHeight;

        TextView label1 = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.red, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label1, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label1);

        // These value views take screenWidth - labelWidth - marginMedium as their width, like the
        // other event views.
        lastValueView = new EventValueView(getContext(), null, element.iEventValueData[0], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium, labelHeight);
        relativeLayout.addView(lastValueView);

        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        label1 = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.green, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label1, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label1);

        lastValueView = new EventValueView(getContext(), null, element.iEventValueData[1], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium, labelHeight);
        relativeLayout.addView(lastValueView);

        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        label1 = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.blue, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label1, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label1);

        lastValueView = new EventValueView(getContext(), null, element.iEventValueData[2], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium, labelHeight);
        relativeLayout.addView(lastValueView);

        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        label1 = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.alpha, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label1, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label1);

        lastValueView = new EventValueView(getContext(), null, element.iEventValueData[3], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium, labelHeight);
        relativeLayout.addView(lastValueView);

        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        return y;
    }

    /**
     * Empty: nothing here copies values from the views back into element, since each view was
     * given the element's own value object.
     */
    @Override
    public void updateValues() {
    }
}
