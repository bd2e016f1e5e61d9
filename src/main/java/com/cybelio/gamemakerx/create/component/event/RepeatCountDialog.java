/*
 * A bottom sheet for editing a loop's repeat count. A centred title goes in the button bar, and
 * the body holds a label plus an EventValueView that wraps the passed JNIEventValue. Callers read
 * the edited value from getRepeatCountUIEventValue() in their onDone handler.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.Context;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class RepeatCountDialog extends DialogSheet {
    private final EventValueView eventValueView;
    /**
     * The sheet height is one button row plus a medium margin above and below it.
     */
    private static final int rowHeight = LayoutMetrics.buttonHeight*1 + LayoutMetrics.marginMedium*2;
    public RepeatCountDialog(Context context, JNIEventValue jniEventValue, DialogSheetDelegate delegate){
        super(context,rowHeight,delegate);

        // The title is 60% of the width left after two margins and four button heights, centred
        // horizontally; for example, with a screen of 1080, margin 20 and button 100 it is
        // (1080-40-400)*0.6 = 384 wide at x 348.
        int labelWidth = (int)((LayoutMetrics.screenWidth - LayoutMetrics.marginMedium*2 - LayoutMetrics.buttonHeight*4)*0.6f);
        TextView viewName = WidgetFactory.createTrimmedTextView(context,LocalizedStrings.loopCount);
        GameUtils.alignViewTopLeft(viewName,
                (LayoutMetrics.screenWidth - labelWidth)/2,
                LayoutMetrics.marginMedium,
                labelWidth, LayoutMetrics.buttonHeight);
        addToButtonBar(viewName);

        int x = 0;
        int y = 0;
        // The body label is two button heights wide, and the value editor fills the rest; for
        // example, with button 100, margin 20 and screen 1080 the editor starts at x 220 and is
        // 1080-200-20 = 860 wide.
        int width = LayoutMetrics.buttonHeight * 2;
        int valueWidth  = LayoutMetrics.screenWidth - width;
        TextView label = WidgetFactory.createTrimmedStyledTextView(context,LocalizedStrings.loopCount,LayoutMetrics.paddingTiny,
                0.0f,0.0f,LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label,
                x+LayoutMetrics.marginMedium,y+ LayoutMetrics.marginMedium,
                width,LayoutMetrics.buttonHeight);
        addToBody(label);

        x += width;
        eventValueView = new EventValueView(getContext(), null, jniEventValue, x+LayoutMetrics.marginMedium, y+ LayoutMetrics.marginMedium, valueWidth-LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
        addToBody(eventValueView);
    }
    /**
     * Callers read eventValue from this view in onDone to store the new repeat count.
     */
    public EventValueView getRepeatCountUIEventValue() {
        return eventValueView;
    }
}
