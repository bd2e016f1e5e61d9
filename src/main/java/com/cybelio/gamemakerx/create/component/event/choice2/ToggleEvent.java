/*
 * Lets the user switch one on/off flag of an event element, stored in iLongData[0] with 1 meaning
 * on. layoutDetails shows a labelled button whose text reflects the flag. Tapping the button opens
 * a two-item list that changes only the button text, and updateValues writes the flag back from
 * that text. updateValues therefore depends on layoutDetails having created toggleButton first.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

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

public class ToggleEvent extends EventElementView {

    private Button toggleButton;

    public ToggleEvent(BehaviorPickerView behaviorPickerView, long iObjectID, JNIEventElement iEventElement) {
        super(behaviorPickerView, iObjectID, iEventElement);
    }

    /**
     * Only exactly 1 counts as on. 0 or any other value, such as 2, shows as off and is stored
     * back as 0 by updateValues.
     */
    private boolean isChecked() {
        return element.iLongData[0] == 1;
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        // The default is a one-entry array holding 1, so a reset toggle starts on.
        element.iLongData = new long[] {1};
    }

    @Override
    public int layoutDetails(RelativeLayout relativeLayout) {
        int y = LayoutMetrics.marginMedium;

        int labelWidth = (int)(2f * (float)LayoutMetrics.buttonHeight);
        int labelHeight = LayoutMetrics.buttonHeight;
        TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.toggleLabel, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, labelWidth, labelHeight);
        relativeLayout.addView(label);

        toggleButton = WidgetFactory.createStyledButton(getContext(), isChecked() ? LocalizedStrings.on : LocalizedStrings.off, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        // The width subtracts marginMedium twice plus the label width, leaving a marginMedium gap
        // at the right. With screenWidth 400, marginMedium 10 and buttonHeight 40, the button
        // starts at x 90 and is 300 wide.
        GameUtils.alignViewTopLeft(toggleButton, LayoutMetrics.marginMedium + labelWidth, y, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - labelWidth - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBuilder.createUntitledNumberedList(getContext(),
                        new String[]{LocalizedStrings.on, LocalizedStrings.off},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is on and item 1 is off, matching the array order above.
                                // The choice changes only the button text; the element keeps its
                                // old flag until updateValues runs.
                                switch (which) {
                                    case 0:
                                        toggleButton.setText(LocalizedStrings.on);
                                        break;

                                    case 1:
                                        toggleButton.setText(LocalizedStrings.off);
                                        break;
                                }
                            }
                        }).show();

            }
        });

        relativeLayout.addView(toggleButton);
        // Adds a marginMedium below the row on top of the usual one, so the height returned is 3 ×
        // marginMedium + buttonHeight.
        y += LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        return y;
    }

    @Override
    public void updateValues() {
        // the stored flag follows the text shown on the button
        element.iLongData[0] = toggleButton.getText().toString().equalsIgnoreCase(LocalizedStrings.on) ? 1 : 0;
    }
}
