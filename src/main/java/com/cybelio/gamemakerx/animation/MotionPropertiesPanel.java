/*
 * Presents a sheet for editing six numbers, three on/off toggles and a three-way option, laid out
 * as seven fixed-height rows under a centred title. Each number is held only as the text of its
 * button. Tapping the button opens a text prompt, and a confirmed entry that parses as a float
 * replaces that text. The toggles and option buttons keep their state in each view's selected
 * flag, and the option buttons' click handlers keep them mutually exclusive. Callers load the
 * panel with setValues and later collect everything with readValues, which parses the texts back
 * and packs all ten results into a float array in a fixed order.
 */
package com.cybelio.gamemakerx.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class MotionPropertiesPanel extends DialogSheet {

	/**
	 * The six value buttons hold their numbers as text, and the toggles and option buttons hold
	 * their state in isSelected. readValues reads these views directly, so they are the panel's
	 * only record of what was entered.
	 */
	private Button firstValue, secondValue, thirdValue, 
		fourthValue, firstToggle, fifthValue, secondToggle, sixthValue, thirdToggle,
		radioZero, radioOne, radioTwo;
	
	/** The panel height */
	private static final int panelHeight = 
		LayoutMetrics.buttonHeight * 7 + LayoutMetrics.marginMedium * 8; 
	
	/**
	 * Builds the rows of value buttons, toggles and the three-way option.
	 */
	public MotionPropertiesPanel(Context context, DialogSheetDelegate dssDelegate) {
		
		// Create the dialog sheet
		super(context, panelHeight, dssDelegate);
		
		// Rows start one margin below the top, and each following row sits one button height plus
		// one margin lower. Seven rows therefore take 7 button heights plus 8 margins, which is
		// exactly panelHeight.
		int rowTop = LayoutMetrics.marginMedium;
		int rowSpacing = LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		
		// Add title
		int titleWidth = (int)(0.6f * (LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2
				-  4 * LayoutMetrics.buttonHeight));
		// The title width is 60% of the screen width left after two margins and four button
		// heights, and its left edge is (screenWidth - titleWidth) / 2 so it is centred. For
		// example, width 480, buttonHeight 40 and margin 10 give 0.6 * 300 = 180 wide, starting at
		// x 150.
		TextView description = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.eventObject);
		GameUtils.alignViewTopLeft(description, (LayoutMetrics.screenWidth - titleWidth) / 2, LayoutMetrics.marginMedium, titleWidth, LayoutMetrics.buttonHeight);
		// The title goes into the button bar through addToButtonBar, while every row below is
		// added with addToBody.
		addToButtonBar(description);
		
		// Buttons
		int labelWidth = 2 * LayoutMetrics.buttonHeight;
		// A full-width value button starts after the margin and the label column and ends one
		// margin before the right edge. With width 480, buttonHeight 40 and margin 10, labelWidth
		// is 80 and buttonWidth is 480 - 80 - 20 = 380.
		int buttonWidth = LayoutMetrics.screenWidth - labelWidth - 2 * LayoutMetrics.marginMedium;
		// Width of the shorter value buttons in rows 4 to 6, chosen so that margin, label, value
		// button, margin, second label and a square checkbox end exactly one margin from the right
		// edge. With the same numbers gap is 480 - 160 - 30 - 40 = 250, so the button spans 90 to
		// 340, the second label 350 to 430 and the checkbox 430 to 470.
		int gap = (LayoutMetrics.screenWidth - 2 * labelWidth - 3 * LayoutMetrics.marginMedium - LayoutMetrics.buttonHeight); 
		
		// Row 1
		TextView label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.value1, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		// The first row is placed at marginMedium directly, which is the same value rowTop holds
		// at this point.
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		firstValue = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.value1, 
				0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		// Each value button opens a prompt prefilled with its current text. The five later rows
		// repeat this handler, each for its own button.
		firstValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Callback for dialog
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						// Only the positive button changes anything; any other button leaves the
						// old text in place.
						if (id == DialogInterface.BUTTON_POSITIVE) {
							try {
								// Float.valueOf throws NumberFormatException for input such as
								// "abc", which lands in the catch below and leaves the button text
								// as it was.
								float value = Float.valueOf(DialogBuilder.getInputText(dialog));
								// The text is rewritten from the parsed float rather than the raw
								// input, so "3" is shown as "3.0". This keeps every button text in
								// the form readValues parses back.
								firstValue.setText(new Float(value).toString());
							} catch (Exception e) {
								// A failed parse is only printed as a stack trace; nothing else
								// reports it, and the value stays unchanged.
								e.printStackTrace();
							}
						}
					}
				};
				
				// The prompt is built anew on every tap, so it always starts from the text
				// currently shown.
				DialogBuilder.createPrompt(getContext(), firstValue.getText().toString(), dialogListener).show();
			}
		});
		GameUtils.alignViewTopLeft(firstValue, LayoutMetrics.marginMedium + labelWidth, LayoutMetrics.marginMedium, buttonWidth, LayoutMetrics.buttonHeight);
		addToBody(firstValue);
		
		// Row 2
		rowTop += rowSpacing;
		// Rows 2 and 3 repeat row 1 at the next rowTop, with a label at the left margin and a
		// full-width value button after it.
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.value2, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		secondValue = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.value2, 
				0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		secondValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Callback for dialog
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if (id == DialogInterface.BUTTON_POSITIVE) {
							try {
								float value = Float.valueOf(DialogBuilder.getInputText(dialog));
								secondValue.setText(new Float(value).toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
				
				DialogBuilder.createPrompt(getContext(), secondValue.getText().toString(), dialogListener).show();
			}
		});
		GameUtils.alignViewTopLeft(secondValue, LayoutMetrics.marginMedium + labelWidth, rowTop, buttonWidth, LayoutMetrics.buttonHeight);
		addToBody(secondValue);
		
		// Row 3
		rowTop += rowSpacing;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.angle, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		thirdValue = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.angle, 
				0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		thirdValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Callback for dialog
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if (id == DialogInterface.BUTTON_POSITIVE) {
							try {
								float value = Float.valueOf(DialogBuilder.getInputText(dialog));
								thirdValue.setText(new Float(value).toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
				
				DialogBuilder.createPrompt(getContext(), thirdValue.getText().toString(), dialogListener).show();
			}
		});
		GameUtils.alignViewTopLeft(thirdValue, LayoutMetrics.marginMedium + labelWidth, rowTop, buttonWidth, LayoutMetrics.buttonHeight);
		addToBody(thirdValue);
		
		// Row 4
		rowTop += rowSpacing;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.horizontalScale, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		// Rows 4 to 6 reset columnLeft to the start of the value column. They then advance it past
		// the shorter value button and one margin to place the enable label and its checkbox.
		int columnLeft = LayoutMetrics.marginMedium + labelWidth;
		fourthValue = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.horizontalScale, 
				0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		fourthValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Callback for dialog
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if (id == DialogInterface.BUTTON_POSITIVE) {
							try {
								float value = Float.valueOf(DialogBuilder.getInputText(dialog));
								fourthValue.setText(new Float(value).toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
				
				DialogBuilder.createPrompt(getContext(), fourthValue.getText().toString(), dialogListener).show();
			}
		});
		// Uses gap rather than buttonWidth so that the enable label and checkbox fit to its right.
		GameUtils.alignViewTopLeft(fourthValue, columnLeft, rowTop, gap, LayoutMetrics.buttonHeight);
		addToBody(fourthValue);
		columnLeft += (LayoutMetrics.marginMedium + gap);
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.enable, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, columnLeft, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		firstToggle = WidgetFactory.createCheckboxButton(getContext());
		firstToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap flips the selected flag. That flag, not any checked state, is what
				// setValues clears and readValues turns into 1 or 0.
				firstToggle.setSelected(!firstToggle.isSelected());
			}
		});
		// The checkbox is square, one button height on each side, and sits immediately right of
		// its label.
		GameUtils.alignViewTopLeft(firstToggle, columnLeft + labelWidth, rowTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(firstToggle);
		
		// Row 5
		rowTop += rowSpacing;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.verticalScale, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		columnLeft = LayoutMetrics.marginMedium + labelWidth;
		fifthValue = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.verticalScale, 
				0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		fifthValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Callback for dialog
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if (id == DialogInterface.BUTTON_POSITIVE) {
							try {
								float value = Float.valueOf(DialogBuilder.getInputText(dialog));
								fifthValue.setText(new Float(value).toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
				
				DialogBuilder.createPrompt(getContext(), fifthValue.getText().toString(), dialogListener).show();
			}
		});
		GameUtils.alignViewTopLeft(fifthValue, columnLeft, rowTop, gap, LayoutMetrics.buttonHeight);
		addToBody(fifthValue);
		columnLeft += (LayoutMetrics.marginMedium + gap);
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.enable, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, columnLeft, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		secondToggle = WidgetFactory.createCheckboxButton(getContext());
		secondToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				secondToggle.setSelected(!secondToggle.isSelected());
			}
		});
		GameUtils.alignViewTopLeft(secondToggle, columnLeft + labelWidth, rowTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(secondToggle);
		
		// Row 6
		rowTop += rowSpacing;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.alpha, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		columnLeft = LayoutMetrics.marginMedium + labelWidth;
		sixthValue = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.alpha, 
				0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		sixthValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Callback for dialog
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if (id == DialogInterface.BUTTON_POSITIVE) {
							try {
								float value = Float.valueOf(DialogBuilder.getInputText(dialog));
								sixthValue.setText(new Float(value).toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
				
				DialogBuilder.createPrompt(getContext(), sixthValue.getText().toString(), dialogListener).show();
			}
		});
		GameUtils.alignViewTopLeft(sixthValue, columnLeft, rowTop, gap, LayoutMetrics.buttonHeight);
		addToBody(sixthValue);
		columnLeft += (gap + LayoutMetrics.marginMedium);
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.enable, 
				LayoutMetrics.paddingTiny, 0,0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, columnLeft, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		thirdToggle = WidgetFactory.createCheckboxButton(getContext());
		thirdToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				thirdToggle.setSelected(!thirdToggle.isSelected());
			}
		});
		GameUtils.alignViewTopLeft(thirdToggle, columnLeft + labelWidth, rowTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(thirdToggle);
		
		// Row 7
		rowTop += rowSpacing;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.rotate, 
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3)); 
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, rowTop, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		columnLeft = LayoutMetrics.marginMedium + labelWidth;
		// Row 7 splits the value column into three equal caption widths and three square option
		// buttons. With the earlier numbers, gap becomes (480 - 80 - 20 - 120) / 3 = 86, and the
		// integer division can leave up to two pixels unused at the right.
		gap = (LayoutMetrics.screenWidth - labelWidth - 2 * LayoutMetrics.marginMedium - 3 * LayoutMetrics.buttonHeight) / 3; 
		label = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.auto); 
		// Captions are right-aligned with a small right padding so each one sits just left of the
		// option button that follows it.
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		label.setPadding(0, 0, LayoutMetrics.paddingSmall, 0);
		GameUtils.alignViewTopLeft(label, columnLeft, rowTop, gap, LayoutMetrics.buttonHeight);
		addToBody(label);
		columnLeft += gap;
		radioZero = WidgetFactory.createRadioButton(getContext());
		// Tapping an unselected option selects it and clears the other two. Tapping the selected
		// one does nothing, so once an option is chosen it cannot be cleared from the panel. The
		// handler reads radioOne and radioTwo at tap time, after the constructor has assigned
		// them.
		radioZero.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!radioZero.isSelected()) {
					radioZero.setSelected(true);
					radioOne.setSelected(false);
					radioTwo.setSelected(false);
				}
			}
		});
		// Each option button is square, one button height wide, placed right after its caption.
		GameUtils.alignViewTopLeft(radioZero, columnLeft, rowTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(radioZero);
		columnLeft += LayoutMetrics.buttonHeight;
		label = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.clockwise); 
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		label.setPadding(0, 0, LayoutMetrics.paddingSmall, 0);
		GameUtils.alignViewTopLeft(label, columnLeft, rowTop, gap, LayoutMetrics.buttonHeight);
		addToBody(label);
		columnLeft += gap;
		radioOne = WidgetFactory.createRadioButton(getContext());
		radioOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!radioOne.isSelected()) {
					radioZero.setSelected(false);
					radioOne.setSelected(true);
					radioTwo.setSelected(false);
				}
			}
		});
		GameUtils.alignViewTopLeft(radioOne, columnLeft, rowTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(radioOne);
		columnLeft += LayoutMetrics.buttonHeight;
		label = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.relativeLabel); 
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		label.setPadding(0, 0, LayoutMetrics.paddingSmall, 0);
		GameUtils.alignViewTopLeft(label, columnLeft, rowTop, gap, LayoutMetrics.buttonHeight);
		addToBody(label);
		columnLeft += gap;
		radioTwo = WidgetFactory.createRadioButton(getContext());
		radioTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!radioTwo.isSelected()) {
					radioZero.setSelected(false);
					radioOne.setSelected(false);
					radioTwo.setSelected(true);
				}
			}
		});
		GameUtils.alignViewTopLeft(radioTwo, columnLeft, rowTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(radioTwo);
	}
	
	
	/**
	 * Read the dialog user entry values
	 */
	public void readValues(float[] values) {
		// The array needs at least ten slots. Indices 0 to 5 take the six values in row order, 6
		// takes the option as 0, 1 or 2, and 7 to 9 take the three toggles as 1 or 0. A shorter
		// array raises ArrayIndexOutOfBoundsException partway through, after some slots are
		// already written.
		int index = 0;
		// new Float(String) throws NumberFormatException if a button text is not a number.
		// setValues and the prompt handlers only write Float.toString output, which parses back to
		// the same value.
		values[index++] = new Float(firstValue.getText().toString()).floatValue();
		values[index++] = new Float(secondValue.getText().toString()).floatValue();
		values[index++] = new Float(thirdValue.getText().toString()).floatValue();
		values[index++] = new Float(fourthValue.getText().toString()).floatValue();
		values[index++] = new Float(fifthValue.getText().toString()).floatValue();
		values[index++] = new Float(sixthValue.getText().toString()).floatValue();
		// The option slot is left untouched when no radio is selected
		if (radioZero.isSelected())
			values[index] = 0;
		else if (radioOne.isSelected())
			values[index] = 1;
		else if (radioTwo.isSelected())
			values[index] = 2;
		// The index advances even when no option is selected, so the toggles always land in slots
		// 7 to 9.
		index++;
		// The toggles are stored after the option slot even though they appear in rows 4 to 6, so
		// the array order differs from the screen order.
		values[index++] = firstToggle.isSelected() ? 1.f : 0.f;
		values[index++] = secondToggle.isSelected() ? 1.f : 0.f;
		values[index++] = thirdToggle.isSelected() ? 1.f : 0.f;
	}
	
	/**
	 * Set the display values
	 */
	public void setValues(float val0, float val1, float val2, float val3, float val4, float val5, int option) {
		// Each value is shown through Float.toString, the same form the prompt handlers write, so
		// readValues returns these numbers unchanged.
		firstValue.setText(new Float(val0).toString());
		secondValue.setText(new Float(val1).toString());
		thirdValue.setText(new Float(val2).toString());
		fourthValue.setText(new Float(val3).toString());
		fifthValue.setText(new Float(val4).toString());
		sixthValue.setText(new Float(val5).toString());
		// The toggles have no parameter here and are always switched off; only a tap on the panel
		// turns them on.
		firstToggle.setSelected(false);
		secondToggle.setSelected(false);
		thirdToggle.setSelected(false);
		// An option outside 0 to 2 selects none of the three buttons. Option 1, for example,
		// selects only the middle one, which readValues reports back as 1 in slot 6.
		radioZero.setSelected(option == 0);
		radioOne.setSelected(option == 1);
		radioTwo.setSelected(option == 2);
	}

}
