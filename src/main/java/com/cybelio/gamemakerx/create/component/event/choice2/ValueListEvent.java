/*
 * Edits a list of numeric values of an event element, where the user can change the list's length.
 * resetObjectSelection starts from an empty array. layoutDetails builds one row per value with a
 * label, an EventValueView and a delete icon, then a centred add icon below, and returns the
 * height used. Both icons replace element.iEventValueData with a new array and call updateLayout,
 * and updateValues does no work.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

import android.view.View;
import android.widget.ImageView;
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

public class ValueListEvent extends EventElementView {

    public ValueListEvent(BehaviorPickerView behaviorPickerView, long iObjectID, JNIEventElement iEventElement) {
        super(behaviorPickerView, iObjectID, iEventElement);
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        // With no values, layoutDetails shows only the add icon and returns marginMedium +
        // footerHeight + marginMedium.
        element.iEventValueData = new JNIEventValue[0];
    }

    @Override
    public int layoutDetails(RelativeLayout relativeLayout) {
        int y = LayoutMetrics.marginMedium;

        int labelWidth = (int)(2f * (float)LayoutMetrics.buttonHeight);
        int labelHeight = LayoutMetrics.buttonHeight;
        // Leaves room for the square delete icon and a right margin. With screenWidth 400,
        // buttonHeight 40 and marginMedium 10, labelWidth is 80 and editWidth is 400 - 80 - 40 -
        // 20 = 260. The icon then sits at x 350 and ends at 390.
        int editWidth = LayoutMetrics.screenWidth - labelWidth
                - LayoutMetrics.buttonHeight - 2 * LayoutMetrics.marginMedium;

        for(int i = 0; i < element.iEventValueData.length; ++i) {
            TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
            relativeLayout.addView(label);

            EventValueView value = new EventValueView(getContext(), null, element.iEventValueData[i], LayoutMetrics.marginMedium + labelWidth, y, editWidth, labelHeight);
            relativeLayout.addView(value);

            // The listener needs a final copy of i. That copy names a position in the array this
            // layout was built from, so it matches the rows only while that array is unchanged.
            final int index = i;
            ImageView removeIcon = WidgetFactory.createStyledDeleteIconView(getContext(), 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    element.iEventValueData = GameUtils.removeValues(element.iEventValueData, index, 1);
                    updateLayout();
                }
            });
            GameUtils.alignViewTopLeft(removeIcon, LayoutMetrics.marginMedium + labelWidth + editWidth, y, labelHeight, labelHeight);
            relativeLayout.addView(removeIcon);

            y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        }

        ImageView addIcon = WidgetFactory.createLogoView(getContext(), LayoutMetrics.buttonHeight);
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // append a new value that starts at -1
                element.iEventValueData = GameUtils.resizeValues(element.iEventValueData, element.iEventValueData.length + 1);
                // The new last slot is filled explicitly rather than relying on whatever
                // resizeValues put there.
                element.iEventValueData[element.iEventValueData.length - 1] = MainController.EventValueNew(0);
                element.iEventValueData[element.iEventValueData.length - 1].setNumberConstLongDoubleAt(0, -1);
                updateLayout();
            }
        });

        // Centred horizontally: x is (screenWidth - footerHeight) / 2, so with 400 and 60 the icon
        // starts at 170.
        GameUtils.alignViewTopLeft(addIcon, (LayoutMetrics.screenWidth - LayoutMetrics.footerHeight)/2, y, LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
        relativeLayout.addView(addIcon);

        y += LayoutMetrics.footerHeight + LayoutMetrics.marginMedium;
        return y;
    }

    @Override
    public void updateValues() {
    }
}
