/*
 * Shows two labelled rows, each with a button whose text holds one float and opens a prompt for a
 * new value when clicked. Confirmed input that parses as a float replaces the text, and anything
 * else is printed and leaves the old text. Callers load values with writeValues and get them back
 * with readValues, which parses whatever text the buttons hold, so writeValues is expected to run
 * first.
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

public class TwoValueDialog extends DialogSheet {
  private Button firstValueButton, secondValueButton;
  
  public TwoValueDialog(Context context, DialogSheetDelegate delegate) {
    // Two button rows and three margins.
    super(context, buttonHeight * 2 + marginMedium * 3, delegate);
    // 60% of the width left after both margins and four button heights, e.g. (1000 - 40 - 400) *
    // 0.6 = 336, centred at x = 332.
    int titleWidth = (int)((screenWidth - marginMedium * 2 - buttonHeight * 4) * 0.6f);
    TextView titleLabel = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.twoValueTitle);
    GameUtils.alignViewTopLeft(
        titleLabel, (screenWidth - titleWidth) / 2, marginMedium, titleWidth, buttonHeight);
    addToButtonBar(titleLabel);
    int labelWidth = (int)(buttonHeight * 2.0f);
    // The value buttons take the row minus the label and both side margins.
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
  }
  
  /**
   * The array must hold at least two slots; each entry is parsed from the button text.
   */
  public void readValues(float[] retOutput) {
    retOutput[0] = new Float(firstValueButton.getText().toString()).floatValue();
    retOutput[1] = new Float(secondValueButton.getText().toString()).floatValue();
  }
  
  /**
   * Values are written as Float strings, e.g. 0.5f becomes "0.5".
   */
  public void writeValues(float minValue, float maxValue, float value3) {
    firstValueButton.setText(new Float(minValue).toString());
    secondValueButton.setText(new Float(maxValue).toString());
  }
}
