/*
 * Edits three numeric values of an event element in a stack of labelled rows. resetObjectSelection
 * creates four new values, sets slot 0 to 1.0 and slot 2 to -1.0, and leaves slots 1 and 3 as
 * created. layoutDetails shows only slots 0 to 2, binding an EventValueView to each, and returns
 * the height used. Slot 3 is created but not shown here, and updateValues does no work.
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

public class ThreeValueEvent extends EventElementView {
    /**
     * Each row's view is kept in its own field. The fields are set only by layoutDetails and stay
     * null until it runs.
     */
    private EventValueView firstValueView;
    private EventValueView secondValueView;
    private EventValueView thirdValueView;

    public ThreeValueEvent(BehaviorPickerView behaviorPickerView, long iObjectID, JNIEventElement iEventElement) {
        super(behaviorPickerView, iObjectID, iEventElement);
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        // A fresh array discards the earlier values. layoutDetails reads indices 0 to 2, so the
        // array must hold at least three entries.
        element.iEventValueData = new JNIEventValue[4];
        element.iEventValueData[0] = MainController.EventValueNew(0);
        element.iEventValueData[0].setNumberConstLongDoubleAt(0, 1.0);
        element.iEventValueData[1] = MainController.EventValueNew(0);
        element.iEventValueData[2] = MainController.EventValueNew(0);
        element.iEventValueData[2].setNumberConstLongDoubleAt(0, -1.0);
        element.iEventValueData[3] = MainController.EventValueNew(0);
    }

    @Override
    public int layoutDetails(RelativeLayout relativeLayout) {
        int y = LayoutMetrics.marginMedium;

        // Labels here are 2.25 button heights wide, wider than in the sibling events. With
        // buttonHeight 40 that is 90, so each value view starts at marginMedium + 90 and spans to
        // the screen's right edge.
        int labelWidth = (int)(2.25f * (float)LayoutMetrics.buttonHeight);
        int labelHeight = LayoutMetrics.buttonHeight;
        TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label);

        firstValueView = new EventValueView(getContext(), null, element.iEventValueData[0], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - labelWidth, labelHeight);
        relativeLayout.addView(firstValueView);

        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;


        label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label);

        secondValueView = new EventValueView(getContext(), null, element.iEventValueData[1], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - labelWidth, labelHeight);
        relativeLayout.addView(secondValueView);

        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.thirdValueLabel, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label);

        thirdValueView = new EventValueView(getContext(), null, element.iEventValueData[2], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - labelWidth, labelHeight);
        relativeLayout.addView(thirdValueView);

        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        // Three rows of buttonHeight + marginMedium follow an initial marginMedium. With 40 and 10
        // this returns 10 + 3 × 50 = 160.
        return y;
    }

    /**
     * Empty; the views work on the element's own value objects, which layoutDetails handed to
     * them.
     */
    @Override
    public void updateValues() {
    }
}
