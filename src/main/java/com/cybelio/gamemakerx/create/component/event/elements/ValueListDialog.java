/*
 * Shows a dialog sheet listing labelled numeric values, one EventValueView per label/value pair,
 * under a title placed in the button bar. The caller supplies the labels and values as parallel
 * arrays, plus a delegate that is passed on to DialogSheet. All views are built in the
 * constructor.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.Context;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ValueListDialog extends DialogSheet {
    /**
     * Half the screen height, computed once when the class is loaded, so later changes to
     * LayoutMetrics.screenHeight do not affect it.
     */
    private static final int dialogWidth = (int)(LayoutMetrics.screenHeight * 0.5);

    public ValueListDialog(Context context, String[] labels, JNIEventValue[] values, DialogSheetDelegate delegate) {
        super(context, dialogWidth, delegate, true, true);
        setCancelButtonVisible(true);

        int stringInRatio = 4;

        TextView titleText = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.dialogTitle);
        // With screenWidth 400, marginSmall 5 and buttonHeight 40 this is (400 - 10 - 160) × 0.6 =
        // 138, and the title is centred at x 131.
        int titlePlaceWidth = (int)((LayoutMetrics.screenWidth - 2 * LayoutMetrics.marginSmall - (float)stringInRatio * LayoutMetrics.buttonHeight) * 0.6f);
        GameUtils.alignViewTopLeft(titleText, (LayoutMetrics.screenWidth - titlePlaceWidth) / 2, LayoutMetrics.marginSmall, titlePlaceWidth, LayoutMetrics.buttonHeight);
        this.addToButtonBar(titleText);

        int labelWidth = (int) ((float) LayoutMetrics.buttonHeight * 2f);
        int labelHeight = LayoutMetrics.buttonHeight;

        int y = LayoutMetrics.marginMedium;
        // The loop runs over labels, so values must be at least as long. A skipped pair does not
        // advance y, so the rows shown have no gaps.
        for(int i = 0; i < labels.length; ++i) {
            // rows without a label or a value are skipped
            if(labels[i] != null && values[i] != null) {
                TextView label = WidgetFactory.createTrimmedStyledTextView(context, labels[i], LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
                GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
                this.addToBody(label);

                EventValueView valueView = new EventValueView(getContext(), null, values[i], LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - labelWidth, labelHeight);
                this.addToBody(valueView);

                y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
            }
        }

    }

}
