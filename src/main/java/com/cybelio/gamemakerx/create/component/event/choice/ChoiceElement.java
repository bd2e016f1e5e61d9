/*
 * Shows one event element whose setting is a choice between two options, held as 0 or 1 in the
 * first slot of the element's long data. layoutDetails builds a label and a button showing the
 * current option. The button opens a numbered list that only changes the button text, and
 * updateValues later maps that text back to 0 or 1, so layoutDetails must run before updateValues.
 */
package com.cybelio.gamemakerx.create.component.event.choice;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ChoiceElement extends EventElementView {

    private Button choiceButton;

    public ChoiceElement(BehaviorPickerView picker, long id, JNIEventElement element) {
        super(picker, id, element);
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        // Resets to a one-slot array holding 0, the first option.
        element.iLongData = new long[] {0};
    }

    @Override
    public int layoutDetails(RelativeLayout view) {
        int labelWidth = (int) (LayoutMetrics.buttonHeight * 2f);
        TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.choiceLabel,
                LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, 0, labelWidth, LayoutMetrics.buttonHeight);
        view.addView(label);

        // 0 shows the first option; any other stored value shows the second.
        String text = (element.iLongData[0] == 0 ? LocalizedStrings.choiceOption0 : LocalizedStrings.choiceOption1);
        choiceButton = WidgetFactory.createStyledButton(getContext(), text, 0.0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0f);
        // The button fills the width right of the label: with screenWidth 1000, buttonHeight 50
        // and marginMedium 10, the label is 100 wide and the button starts at x = 110 with width
        // 880.
        GameUtils.alignViewTopLeft(choiceButton, labelWidth + LayoutMetrics.marginMedium, 0,
                LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
        choiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBuilder.createUntitledNumberedList(getContext(),
                        new String[] {LocalizedStrings.choiceOption0, LocalizedStrings.choiceOption1},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only indices 0 and 1 change the text; the element itself is
                                // untouched until updateValues.
                                if (which == 0) {
                                    choiceButton.setText(LocalizedStrings.choiceOption0);
                                } else if (which == 1) {
                                    choiceButton.setText(LocalizedStrings.choiceOption1);
                                }
                            }
                        }).show();
            }
        });
        view.addView(choiceButton);

        // Reported height is one button row plus a medium margin above and below.
        return LayoutMetrics.marginMedium * 2 + LayoutMetrics.buttonHeight + 0;
    }

    @Override
    public void updateValues() {
        // Text equal to the first option, ignoring case, stores 0; any other text stores 1.
        element.iLongData[0] = (choiceButton.getText().toString().equalsIgnoreCase(LocalizedStrings.choiceOption0) ? 0 : 1);
    }
}
