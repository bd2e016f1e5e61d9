/*
 * Edits an event element made of one leading value, two on/off flags and a growable list of
 * entries of three values each. resetObjectSelection starts with three longs at 0 and a single
 * value, so the list is empty. layoutDetails draws the leading value, checkboxes bound to
 * iLongData[0] and iLongData[2], one block per entry with a remove icon and three value rows, and
 * finally an add icon. The add and remove handlers replace iEventValueData and then call
 * updateLayout, because every row on screen was built from the old array's indexes and value
 * references.
 */
package com.cybelio.gamemakerx.create.component.event.editors;

import android.view.View;
import android.widget.Button;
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

public class ListValueEvent extends EventElementView {

    public ListValueEvent(BehaviorPickerView rootTab,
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
        // Slots 0 and 2 hold the two checkbox flags, where 1 means checked.
        element.iLongData = new long[3];
        element.iLongData[0] = 0;
        element.iLongData[1] = 0;
        element.iLongData[2] = 0;

        // The array starts with only the leading value. The add icon appends entries three at a
        // time, so the length stays 1 + 3 × entries.
        element.iEventValueData = new JNIEventValue[1];
        element.iEventValueData[0] = MainController.EventValueNew(0);
    }

    @Override
    public int layoutDetails(RelativeLayout parent) {
        int top = LayoutMetrics.marginMedium;
        int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.f);
        int leftMargin = LayoutMetrics.marginMedium;
        TextView textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        // The leading value always sits at index 0, ahead of every entry.
        EventValueView valueView = new EventValueView(getContext(), null, element.iEventValueData[0], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(valueView);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.firstToggleLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        leftMargin += labelWidth;
        final Button toggle = WidgetFactory.createCheckboxButton(getContext());
        // Only the exact value 1 shows as checked. Each click flips the view first and then writes
        // 1 or 0 back.
        toggle.setSelected(element.iLongData[0] == 1);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle.setSelected(!toggle.isSelected());
                element.iLongData[0] = toggle.isSelected() ? 1 : 0;
            }
        });
        GameUtils.alignViewTopLeft(toggle, leftMargin, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        parent.addView(toggle);
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        leftMargin = LayoutMetrics.marginMedium;
        textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.extraToggleLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
        parent.addView(textView);
        leftMargin += labelWidth;
        final Button toggle2 = WidgetFactory.createCheckboxButton(getContext());
        // The second flag is stored in iLongData[2] and uses the same flip-then-store pattern as
        // the first checkbox.
        toggle2.setSelected(element.iLongData[2] == 1);
        toggle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle2.setSelected(!toggle2.isSelected());
                element.iLongData[2] = toggle2.isSelected() ? 1 : 0;
            }
        });
        GameUtils.alignViewTopLeft(toggle2, leftMargin, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        parent.addView(toggle2);
        // A large margin separates the fixed rows from the list of entries.
        top += LayoutMetrics.buttonHeight + LayoutMetrics.marginLarge;

        // After the leading value, each entry holds three values.
        int count = (element.iEventValueData.length - 1) / 3;
        // With length 7, count is (7 - 1) / 3 = 2, so entry 0 uses indexes 1, 2 and 3 and entry 1
        // uses 4, 5 and 6. Integer division drops a trailing group of fewer than three values, so
        // such values get no row.
        for (int i = 0; i < count; i++) {
            leftMargin = LayoutMetrics.marginMedium;
            // Entries are numbered from 1 on screen, while i counts from 0.
            textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.entryLabelPrefix + (i + 1), LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
            parent.addView(textView);
            // The listener needs a final copy of i, and that copy fixes which entry this icon
            // removes in the current layout.
            final int index = i;
            ImageView removeButton = WidgetFactory.createStyledDeleteIconView(getContext(), 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This removes the three values that start at index * 3 + 1, which is the
                    // whole entry: for index 1, that is indexes 4, 5 and 6. Later entries shift
                    // down, so their old rows and captured indexes are out of date until the
                    // layout is rebuilt.
                    element.iEventValueData = GameUtils.removeValues(element.iEventValueData, index * 3 + 1, 3);
                    updateLayout();
                }
            });
            GameUtils.alignViewTopLeft(removeButton, leftMargin + labelWidth, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            parent.addView(removeButton);
            top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

            leftMargin = LayoutMetrics.marginMedium;
            textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value1, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
            parent.addView(textView);
            // The offset i * 3 + 1 skips the leading value at index 0 to reach this entry's first
            // value, and the next two rows use + 2 and + 3.
            valueView = new EventValueView(getContext(), null, element.iEventValueData[i * 3 + 1], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
            parent.addView(valueView);
            top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

            leftMargin = LayoutMetrics.marginMedium;
            textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.value2, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
            parent.addView(textView);
            valueView = new EventValueView(getContext(), null, element.iEventValueData[i * 3 + 2], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
            parent.addView(valueView);
            top += LayoutMetrics.buttonHeight + LayoutMetrics.marginLarge;

            leftMargin = LayoutMetrics.marginMedium;
            textView = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.entryThirdValueLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(textView, leftMargin, top, labelWidth, LayoutMetrics.buttonHeight);
            parent.addView(textView);
            valueView = new EventValueView(getContext(), null, element.iEventValueData[i * 3 + 3], leftMargin + labelWidth, top, LayoutMetrics.screenWidth - leftMargin - labelWidth, LayoutMetrics.buttonHeight);
            parent.addView(valueView);
            top += LayoutMetrics.buttonHeight + LayoutMetrics.marginLarge;
        }

        // The add icon sits below the last entry, centered horizontally and footerHeight square.
        ImageView addButton = WidgetFactory.createLogoView(getContext(), LayoutMetrics.buttonHeight);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array grows by three and the three new slots at the end get fresh values,
                // which keeps the length at 1 + 3 × entries. Without the fills, those slots would
                // not hold values for the new entry's rows.
                element.iEventValueData = GameUtils.resizeValues(element.iEventValueData, element.iEventValueData.length + 3);
                element.iEventValueData[element.iEventValueData.length - 3] = MainController.EventValueNew(0);
                element.iEventValueData[element.iEventValueData.length - 2] = MainController.EventValueNew(0);
                element.iEventValueData[element.iEventValueData.length - 1] = MainController.EventValueNew(0);
                updateLayout();
            }
        });
        GameUtils.alignViewTopLeft(addButton, (LayoutMetrics.screenWidth - LayoutMetrics.footerHeight) / 2, top, LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
        parent.addView(addButton);
        top += LayoutMetrics.footerHeight + LayoutMetrics.marginMedium;

        // The returned height includes the add icon and its bottom margin, so it grows with every
        // entry.
        return top;
    }

    @Override
    public void updateValues() {
    }
}
