/*
 * Shows a dialog sheet where the player picks one of four choices and sets a count, then returns
 * both through readSelection. The constructor builds the whole layout: a prompt label in the
 * button bar, a left column of four stacked choice buttons, a summary label at the top right, and
 * a count button below it that opens a text prompt. Each choice button's click handler selects
 * itself and clears the other three, so the buttons act as a radio group. Callers use setValues to
 * reset the selection and count and to fill the summary, and readSelection to collect the results.
 */
package com.cybelio.gamemakerx.options;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class OptionDialog extends DialogSheet {
    /**
     * Fits four buttons and five small margins, one above each button and one below the last. For
     * example, buttonHeight 40 and marginSmall 5 give 160 + 25 = 185.
     */
    private static final int panelHeight = LayoutMetrics.buttonHeight * 4 + LayoutMetrics.marginSmall
            * 5;

    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;
    private final Button fourthButton;

    private final Button countButton;
    private final TextView summaryLabel;

    public OptionDialog(Context context, DialogSheetDelegate delegate) {
        super(context, panelHeight, delegate);

        // Takes 60% of the width left after two margins and four button heights. For example,
        // screenWidth 800, marginSmall 5 and buttonHeight 40 give (800 - 10 - 160) * 0.6 = 378.
        final int labelMaxWidth = (int) ((LayoutMetrics.screenWidth - LayoutMetrics.marginSmall * 2 - LayoutMetrics.buttonHeight * 4) * .6f);

        // label along the top
        TextView label = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.pleaseSelect);
        // The left edge sits at half the leftover width, which centres the label horizontally.
        GameUtils.alignViewTopLeft(label, (LayoutMetrics.screenWidth - labelMaxWidth) / 2,
                LayoutMetrics.marginSmall, labelMaxWidth, LayoutMetrics.buttonHeight);
        addToButtonBar(label);

        // column of four mutually exclusive choice buttons
        int x = LayoutMetrics.screenWidth / 2 - LayoutMetrics.marginSmall * 2;
        {
            int y = LayoutMetrics.marginSmall;

            firstButton = WidgetFactory.createPlainButton(getContext(), LocalizedStrings.firstChoiceLabel);
            GameUtils.alignViewTopLeft(firstButton, LayoutMetrics.marginSmall, y, x,
                    LayoutMetrics.buttonHeight);
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every handler sets all four buttons, so adding a choice means updating each
                    // handler, readSelection and setValues.
                    firstButton.setSelected(true);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(false);
                }
            });
            addToBody(firstButton);

            // Each row moves down by one button plus one margin, which matches how panelHeight was
            // sized.
            y = y + LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
            secondButton = WidgetFactory.createPlainButton(getContext(), LocalizedStrings.secondChoiceLabel);
            GameUtils.alignViewTopLeft(secondButton, LayoutMetrics.marginSmall, y, x,
                    LayoutMetrics.buttonHeight);
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstButton.setSelected(false);
                    secondButton.setSelected(true);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(false);
                }
            });
            addToBody(secondButton);

            y = y + LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
            thirdButton = WidgetFactory.createPlainButton(getContext(), LocalizedStrings.thirdChoiceLabel);
            GameUtils.alignViewTopLeft(thirdButton, LayoutMetrics.marginSmall, y, x,
                    LayoutMetrics.buttonHeight);
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstButton.setSelected(false);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(true);
                    fourthButton.setSelected(false);
                }
            });
            addToBody(thirdButton);

            y = y + LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
            fourthButton = WidgetFactory.createPlainButton(getContext(), LocalizedStrings.fourthChoiceLabel);
            GameUtils.alignViewTopLeft(fourthButton, LayoutMetrics.marginSmall, y, x,
                    LayoutMetrics.buttonHeight);
            fourthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstButton.setSelected(false);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(true);
                }
            });
            addToBody(fourthButton);
        }

        // summary label
        summaryLabel = WidgetFactory.createTrimmedTextView(getContext(), "abc");
        // setValues replaces the placeholder text. Bottom gravity keeps the text against the lower
        // edge of its area, just above the count row.
        summaryLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Fills the top half of the right half of the panel.
        GameUtils.alignViewTopLeft(summaryLabel, LayoutMetrics.screenWidth / 2, 0,
                LayoutMetrics.screenWidth / 2, panelHeight / 2);
        addToBody(summaryLabel);

        // count label and the button that opens a prompt to edit the count
        {
            // The count row starts one margin below the summary area.
            int y = 0 + panelHeight / 2 + LayoutMetrics.marginSmall;

            TextView v = WidgetFactory
                    .createTrimmedTextView(getContext(), LocalizedStrings.count);
            v.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            GameUtils.alignViewTopLeft(v, LayoutMetrics.screenWidth / 2, y, LayoutMetrics.screenWidth / 4,
                    LayoutMetrics.buttonHeight);
            addToBody(v);

            // The button's text is the only place the count is stored, and readSelection parses it
            // from there.
            countButton = WidgetFactory.createSimpleButton(getContext(), "1");
            // Placed one margin right of the three-quarter mark, two button heights wide.
            GameUtils.alignViewTopLeft(countButton, LayoutMetrics.screenWidth / 2 + LayoutMetrics.screenWidth / 4 + LayoutMetrics.marginSmall, y, 2 * LayoutMetrics.buttonHeight,
                    LayoutMetrics.buttonHeight);
            countButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prompt opens filled with the current count.
                    DialogBuilder.createPrompt(getContext(), countButton.getText().toString(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        // Text that does not parse as an int throws, the catch
                                        // below logs it, and the count stays as it was. Any value
                                        // that parses, including a negative one, is accepted.
                                        // Writing the parsed int back normalises the text, so
                                        // "007" becomes "7".
                                        int number = new Integer(DialogBuilder
                                                .getInputText(dialogInterface)).intValue();
                                        countButton.setText(new Integer(number).toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                }
            });
            addToBody(countButton);
        }
    }

    /**
     * outValue must hold at least two elements. Index 0 gets the code of the selected choice:
     * first 4, second 16, third 8, fourth 32. If no button is selected, index 0 keeps whatever the
     * caller put there.
     */
    public void readSelection(int[] outValue) {
        if (firstButton.isSelected()) {
            outValue[0] = 4;
        } else if (secondButton.isSelected()) {
            outValue[0] = 16;
        } else if (thirdButton.isSelected()) {
            outValue[0] = 8;
        } else if (fourthButton.isSelected()) {
            outValue[0] = 32;
        }

        // The text comes from the "1" literals or from Integer.toString in the prompt handler, so
        // it parses back to a number.
        outValue[1] = (new Integer(countButton.getText().toString())).intValue();
    }

    /**
     * Resets the selection to the first choice and the count to 1, then fills the summary with
     * both numbers. For example, previousScore 120 and selectedCount 3 give the first prefix, "
     * 120", three spaces, the second prefix, and " 3".
     */
    public void setValues(int previousScore, int selectedCount) {
        firstButton.setSelected(true);
        secondButton.setSelected(false);
        thirdButton.setSelected(false);
        fourthButton.setSelected(false);

        summaryLabel.setText(LocalizedStrings.summaryFirstPrefix + " " + previousScore
                + "   " + LocalizedStrings.summarySecondPrefix + " " + selectedCount);

        countButton.setText("1");
    }
}
