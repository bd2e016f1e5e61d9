/*
 * Edits an event element whose mode is fixed by the option passed at construction.
 * resetObjectSelection stores that option in iLongData[0] and creates two new values.
 * layoutDetails shows a label chosen by option next to the first value, and adds a second labeled
 * value unless option is 2. The returned int is the height the rows use.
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

public class IndexedOptionEvent extends EventElementView {

    /**
     * The caller sets this and nothing here changes it, and options 0, 1 and 2 each have their own
     * label.
     */
    private int option;

    private EventValueView firstValueView;
    private EventValueView secondValueView;

    public IndexedOptionEvent(BehaviorPickerView rootTab,
                              long instanceId,
                              JNIEventElement element,
                              int option) {
        super(rootTab, instanceId, element);
        this.option = option;
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        element.iLongData = new long[1];
        // The mode is stored with the element, so a reset keeps the option instead of clearing the
        // slot to 0.
        element.iLongData[0] = option;

        // Two values are always created, even for option 2, though layoutDetails displays only the
        // first one in that case.
        element.iEventValueData = new JNIEventValue[2];
        element.iEventValueData[0] = MainController.EventValueNew(0);
        element.iEventValueData[1] = MainController.EventValueNew(0);
    }

    @Override
    public int layoutDetails(RelativeLayout parent) {
        int top = LayoutMetrics.marginMedium;
        int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.f);
        String label;
        switch (option) {
            case 0: label = LocalizedStrings.indexedOptionFirstLabel; break;
            case 1: label = LocalizedStrings.indexedOptionSecondLabel; break;
            case 2: label = LocalizedStrings.indexedOptionThirdLabel; break;
            // Any option other than 0, 1 or 2 leaves label null, and that null is passed to
            // createTrimmedStyledTextView unchanged.
            default: label = null;
        }
        int leftMargin = LayoutMetrics.marginMedium;
        TextView textView = WidgetFactory.createTrimmedStyledTextView(getContext(), label, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        leftMargin += labelWidth;
        firstValueView = new EventValueView(getContext(), null, element.iEventValueData[0], leftMargin, top, LayoutMetrics.screenWidth - leftMargin, LayoutMetrics.buttonHeight);
        parent.addView(firstValueView);
        // At this point top already includes the first row and its margin, so option 2 returns the
        // height of one row: with buttonHeight 40 and marginMedium 8, that is 8 + 48 = 56.
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        // The third option uses only one value.
        if (option == 2) return top;

        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        leftMargin += labelWidth;
        secondValueView = new EventValueView(getContext(), null, element.iEventValueData[1], leftMargin, top, LayoutMetrics.screenWidth - leftMargin, LayoutMetrics.buttonHeight);
        parent.addView(secondValueView);
        // With two rows and the same numbers, this returns 8 + 48 + 48 = 104.
        return top + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
    }

    @Override
    public void updateValues() {
    }
}
