/*
 * Shows three labelled rows, each with a button whose text holds one value and opens a prompt for
 * a new one when clicked. The first two rows accept any float and the third accepts only whole
 * numbers; input that fails to parse is printed and leaves the old text in place. Callers load
 * values with writeValues and read them back with readValues, which parses whatever text the
 * buttons hold, so writeValues is expected to run before readValues.
 */
package com.cybelio.gamemakerx.animation;

import static com.cybelio.gamemakerx.Dimens.gapSmallAlias3;
import static com.cybelio.gamemakerx.LayoutMetrics.buttonHeight;
import static com.cybelio.gamemakerx.LayoutMetrics.marginMedium;
import static com.cybelio.gamemakerx.LayoutMetrics.paddingTiny;
import static com.cybelio.gamemakerx.LayoutMetrics.screenWidth;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ThreeValueDialog extends DialogSheet {
  private Button firstValueButton, secondValueButton, thirdValueButton;
  
  public ThreeValueDialog(Context context, DialogSheetDelegate delegate) {
    // Three button rows and four margins.
    super(context, buttonHeight * 3 + marginMedium * 4, delegate);
    // 60% of the width left after both margins and four button heights, e.g. (1000 - 40 - 400) *
    // 0.6 = 336, centred at x = 332.
    int titleWidth = (int)((screenWidth - marginMedium * 2 - buttonHeight * 4) * 0.6f);
    TextView titleLabel = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.threeValueTitle);
    GameUtils.alignViewTopLeft(
        titleLabel, (screenWidth - titleWidth) / 2, marginMedium, titleWidth, buttonHeight);
    addToButtonBar(titleLabel);
    int labelWidth = (int)(buttonHeight * 2.5f);
    // The value buttons take the row left over after the label and both side margins.
    int valueButtonWidth = screenWidth - labelWidth - (marginMedium * 2);
    int currentY = marginMedium;
    TextView label = WidgetFactory.createTrimmedStyledTextView(
        context, LocalizedStrings.value1, paddingTiny, 0.0f, 0.0f, paddingTiny,
        GameUtils.rotateRight8(gapSmallAlias3));
    GameUtils.alignViewTopLeft(label, marginMedium, currentY, labelWidth, buttonHeight);
    addToBody(label);
    firstValueButton = WidgetFactory.createStyledButton(
        getContext(), LocalizedStrings.value1, 0.0f, paddingTiny, paddingTiny, 0.0f);
    firstValueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View button) {
        // The prompt is prefilled with the button's current text.
        DialogBuilder.createPrompt(getContext(), firstValueButton.getText().toString(),
            new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              try {
                // Accepts any float text, e.g. "2" is stored as "2.0"; text that is not a number
                // throws and is only printed.
                float remapValue = new Float(DialogBuilder.getInputText(dialog));
                firstValueButton.setText(new Float(remapValue).toString());
              }
              catch (Exception ignore) {
                ignore.printStackTrace();
              }
            }
          }
        }).show();
      }
    });
    GameUtils.alignViewTopLeft(firstValueButton, marginMedium + labelWidth, currentY, valueButtonWidth, buttonHeight);
    addToBody(firstValueButton);
    // Second row: one margin, one row and another margin down.
    currentY = marginMedium + buttonHeight + marginMedium;
    label = WidgetFactory.createTrimmedStyledTextView(
        context, LocalizedStrings.value2, paddingTiny, 0.0f, 0.0f, paddingTiny,
        GameUtils.rotateRight8(gapSmallAlias3));
    GameUtils.alignViewTopLeft(label, marginMedium, currentY, labelWidth, buttonHeight);
    addToBody(label);
    secondValueButton = WidgetFactory.createStyledButton(
        getContext(), LocalizedStrings.value2, 0.0f, paddingTiny, paddingTiny, 0.0f);
    secondValueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View button) {
        DialogBuilder.createPrompt(getContext(), secondValueButton.getText().toString(),
            new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              try {
                float remapValue = new Float(DialogBuilder.getInputText(dialog));
                secondValueButton.setText(new Float(remapValue).toString());
              }
              catch (Exception ignore) {
                ignore.printStackTrace();
              }
            }
          }
        }).show();
      }
    });
    GameUtils.alignViewTopLeft(secondValueButton, marginMedium + labelWidth, currentY, valueButtonWidth, buttonHeight);
    addToBody(secondValueButton);
    // Third row sits two rows and three margins down.
    currentY = marginMedium + buttonHeight + marginMedium + buttonHeight + marginMedium;
    label = WidgetFactory.createTrimmedStyledTextView(
        context, LocalizedStrings.thirdValueLabel, paddingTiny, 0.0f, 0.0f, paddingTiny,
        GameUtils.rotateRight8(gapSmallAlias3));
    GameUtils.alignViewTopLeft(label, marginMedium, currentY, labelWidth, buttonHeight);
    addToBody(label);
    thirdValueButton = WidgetFactory.createStyledButton(
        getContext(), LocalizedStrings.thirdValueLabel, 0.0f, paddingTiny, paddingTiny, 0.0f);
    thirdValueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View button) {
        DialogBuilder.createPrompt(getContext(), thirdValueButton.getText().toString(),
            new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              try {
                // Only whole numbers pass, e.g. "7" stays "7", while "3.5" throws and the old text
                // is kept.
                int dataValue = (int)new Integer(DialogBuilder.getInputText(dialog));
                thirdValueButton.setText(new Integer((int)dataValue).toString());
              }
              catch (Exception ignore) {
                ignore.printStackTrace();
              }
            }
          }
        }).show();
      }
    });
    GameUtils.alignViewTopLeft(thirdValueButton, marginMedium + labelWidth, currentY, valueButtonWidth, buttonHeight);
    addToBody(thirdValueButton);
  }
  
  /**
   * The array must hold at least three slots; the third value is also parsed as a float, e.g. "7"
   * gives 7.0f.
   */
  public void readValues(float[] retOutput) {
    retOutput[0] = new Float(firstValueButton.getText().toString()).floatValue();
    retOutput[1] = new Float(secondValueButton.getText().toString()).floatValue();
    retOutput[2] = new Float(thirdValueButton.getText().toString()).floatValue();
  }
  
  /**
   * The third value is written as an int so it has no decimal part and passes the int-only prompt
   * when edited again.
   */
  public void writeValues(float value1, float value2, int value3) {
    firstValueButton.setText(new Float(value1).toString());
    secondValueButton.setText(new Float(value2).toString());
    thirdValueButton.setText(new Integer(value3).toString());
  }
}
