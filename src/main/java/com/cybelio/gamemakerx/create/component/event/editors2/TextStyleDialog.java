/*
 * Builds a dialog sheet for editing text styling. The constructor places every label, button and
 * EventValueView at an absolute position, moving a y cursor down row by row and an x cursor across
 * one or two columns. Values held in JNIEventValue objects are edited through EventValueView
 * fields. The font file and the two interval values are kept in button text, and the two
 * alignments in a Float tag on their buttons, which the getters read back. Click handlers open a
 * list of font files from LocalizedStrings.rootDir and a ColorPicker whose result is written into
 * the four colour fields; the delegate is handed straight to DialogSheet.
 */
package com.cybelio.gamemakerx.create.component.event.editors2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.ColorPicker;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.TextFitListener;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;
import java.util.Vector;

// Editor sheet with a font picker, colour fields and alignment settings
public class TextStyleDialog extends DialogSheet {
	/**
	 * Passed to DialogSheet as its second constructor argument; it is static so it exists before
	 * super runs, and comes to 13 button heights plus 9 medium margins, e.g. 13*100 + 9*16 = 1444
	 * with buttonHeight 100 and marginMedium 16.
	 */
	private static final int margin = (LayoutMetrics.buttonHeight * 13) + (LayoutMetrics.marginMedium * 9);
	/**
	 * Buttons whose visible text or tag carries the edited value: fontButton and the two interval
	 * buttons hold it in their text, and the two alignment buttons hold it in a Float tag read by
	 * the getters below.
	 */
	private final Button fontButton, verticalInterval, horizontalInterval, verticalAlign, horizontalAlign;
	/**
	 * Each view wraps one JNIEventValue passed to the constructor; the colour picker writes
	 * straight into the eventValue of the four colour views and calls refresh so each view shows
	 * the new constant.
	 */
	private final EventValueView sizeField, fontSizeField, redField, greenField, blueField, alphaField, minValueField,
			maxValueField, stepField, lineField, spacingField;

	/**
	 * Returns whatever the button shows: the initial fontName until the user picks a file, then
	 * the bare file name from the list, without its directory.
	 */
	public final String getFontName() {
		return fontButton.getText().toString();
	}

	/**
	 * Reads the Float tag set in the constructor or by the alignment list; this file only ever
	 * stores a Float there, so the cast matches what it wrote.
	 */
	public final float getHorizontalAlign() {
		return ((Float) horizontalAlign.getTag()).floatValue();
	}

	/**
	 * Parses the button text with Float.valueOf; the text starts as Float.toString of the
	 * constructor value, e.g. 1.5F becomes "1.5" and parses back to 1.5. Text that is not a valid
	 * float makes this throw NumberFormatException.
	 */
	public final float getHorizontalInterval() {
		return Float.valueOf(horizontalInterval.getText().toString()).floatValue();
	}

	/**
	 * Same scheme as getHorizontalAlign, reading the vertical button's Float tag.
	 */
	public final float getVerticalAlign() {
		return ((Float) verticalAlign.getTag()).floatValue();
	}

	/**
	 * Same parsing as getHorizontalInterval, applied to the vertical interval button's text.
	 */
	public final float getVerticalInterval() {
		return Float.valueOf(verticalInterval.getText().toString()).floatValue();
	}

	/**
	 * Maps an alignment value to its label by truncating to int: 0 left, 1 center, 2 right; e.g.
	 * 1.7F truncates to 1 and gives alignCenter, and -0.5F truncates toward zero to 0.
	 */
	public final String horizontalAlignText(float align) {
		switch ((int) align) {
		case 0:
			return LocalizedStrings.alignLeft;
		case 1:
			return LocalizedStrings.alignCenter;
		case 2:
			return LocalizedStrings.alignRight;
		}
		// Any value whose truncation falls outside 0..2, such as 3.0F or -1.0F, yields null, which
		// the constructor then passes on to setText.
		return null;
	}

	/**
	 * Vertical counterpart of horizontalAlignText: 0 top, 1 center, 2 bottom, using the same
	 * truncation.
	 */
	public final String verticalAlignText(float align) {
		switch ((int) align) {
		case 0:
			return LocalizedStrings.alignTop;
		case 1:
			return LocalizedStrings.alignCenter;
		case 2:
			return LocalizedStrings.alignBottom;
		}
		// Out-of-range values give null here as well.
		return null;
	}

	/**
	 * Each JNIEventValue is shown in its own EventValueView, while fontName and the plain floats
	 * seed button text or tags; nothing is read back here, and the edited values are read later
	 * through the getters and the views.
	 */
	public TextStyleDialog(Context context, JNIEventValue sizeValue, String fontName,
			JNIEventValue fontSizeValue, JNIEventValue redValue, JNIEventValue greenValue,
			JNIEventValue blueValue, JNIEventValue alphaValue, float verticalIntervalValue, float horizontalIntervalValue,
			float verticalAlignValue, float horizontalAlignValue, JNIEventValue minValue, JNIEventValue maxValue,
			JNIEventValue stepValue, JNIEventValue lineValue, JNIEventValue spacingValue,
			DialogSheetDelegate delegate) {
		// super must run first, so only the static margin can be computed before it.
		super(context, margin, delegate, true, true);
		// Width left after two small margins and four button heights; the title takes 60% of it,
		// centred on the screen. With screenWidth 1080, marginSmall 8 and buttonHeight 100: 1080 -
		// 16 - 400 = 664, title width (int) 398.4 = 398, left edge (1080 - 398) / 2 = 341.
		int availableWidth = LayoutMetrics.screenWidth - (LayoutMetrics.marginSmall * 2) - (LayoutMetrics.buttonHeight * 4);
		TextView titleView = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.stringInfo);
		GameUtils.alignViewTopLeft(titleView,
				(LayoutMetrics.screenWidth - (int) (availableWidth * 0.6F)) / 2, LayoutMetrics.marginSmall,
				(int) (availableWidth * 0.6F), LayoutMetrics.buttonHeight);
		// The title goes into the button bar rather than the body, so the body layout below starts
		// from its own top margin.
		addToButtonBar(titleView);
		// Label column for single-field rows is two button heights wide; the field beside it runs
		// from the label's right edge to the right screen edge.
		int columnWidth = (int) (LayoutMetrics.buttonHeight * 2.0F);
		int x = LayoutMetrics.marginMedium;
		TextView label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.textContent,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		// The same value serves as both x and y, putting the first row one medium margin in from
		// the top-left corner.
		GameUtils.alignViewTopLeft(label, x, x, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		x += columnWidth;
		// With marginMedium 16 and buttonHeight 100 the field starts at x = 216 and is 1080 - 216
		// = 864 wide on a 1080 screen.
		this.sizeField = new EventValueView(getContext(), null, sizeValue, x,
				LayoutMetrics.marginMedium, LayoutMetrics.screenWidth - x, LayoutMetrics.buttonHeight);
		addToBody(this.sizeField);
		// Moves below the first row: top margin plus one row height plus one gap.
		int y = LayoutMetrics.marginMedium + (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
		// Two-column rows split the width left after three medium margins (left, middle, right);
		// e.g. (1080 - 48) / 2 = 516, so columns start at 16 and 548 and the right one ends at
		// 1064, leaving 16 on that side.
		columnWidth = (LayoutMetrics.screenWidth - (LayoutMetrics.marginMedium * 3)) / 2;
		x = LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.fontFile,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		// In two-column rows the label sits at y and its control one button height below it.
		GameUtils.alignViewTopLeft(label, x, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		this.fontButton = WidgetFactory.createStyledButton(getContext(), fontName, 0.0F, 0.0F,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		this.fontButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// File.list returns null when the path is not a readable directory, so that case
				// falls back to an empty array and the list opens with no entries.
				String[] fileNames = new File(LocalizedStrings.rootDir).list();
				if (fileNames == null)
					fileNames = new String[0];
				// Collect the .ttf and .otf files of the font folder
				Vector<String> fontFiles = new Vector<String>();
				for (int index = 0; index < fileNames.length; index++) {
					// Names shorter than five characters are skipped; for the rest the last three
					// characters are compared ignoring case, so "Title.TTF" and "a.otf" are kept
					// and "notes.txt" is not.
					if (fileNames[index].length() >= 5) {
						String extension = fileNames[index].substring(fileNames[index].length() - 3,
								fileNames[index].length());
						if (extension.equalsIgnoreCase("ttf") || extension.equalsIgnoreCase("otf"))
							fontFiles.addElement(fileNames[index]);
					}
				}
				// Copied into a final array so the inner listener indexes the same names, in the
				// same order, that the list shows.
				final String[] fontNames = new String[fontFiles.size()];
				for (int index = 0; index < fontFiles.size(); index++)
					fontNames[index] = fontFiles.elementAt(index);
				DialogBuilder.createUntitledNumberedList(TextStyleDialog.this.getContext(),
						fontNames, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Negative indices are ignored, so only a real row choice changes
								// the font.
								if (which < 0)
									return;
								TextStyleDialog.this.fontButton.setText(fontNames[which]);
							}
						}).show();
			}
		});
		GameUtils.alignViewTopLeft(this.fontButton, x,
				y + LayoutMetrics.buttonHeight, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.fontButton);
		// Right column: one medium margin past the end of the left column.
		x += LayoutMetrics.marginMedium + columnWidth;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.fontSize,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, x, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		this.fontSizeField = new EventValueView(getContext(), null, fontSizeValue, x,
				y + LayoutMetrics.buttonHeight, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.fontSizeField);
		// Skips the label row, the control row and one gap.
		y = y + (LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginMedium);
		// Back to the narrow label column for the four colour rows.
		columnWidth = (int) (LayoutMetrics.buttonHeight * 2.0F);
		x = LayoutMetrics.marginMedium;
		// Full-width button; its listener is attached further down, once the four colour fields it
		// writes to have been assigned.
		Button colorButton = WidgetFactory.createSimpleButton(getContext(), LocalizedStrings.fontColor);
		GameUtils.alignViewTopLeft(colorButton, LayoutMetrics.marginMedium, y, LayoutMetrics.screenWidth
				- LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
		addToBody(colorButton);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.red,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, x, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		x += columnWidth;
		this.redField = new EventValueView(getContext(), null, redValue, x, y,
				LayoutMetrics.screenWidth - x, LayoutMetrics.buttonHeight);
		addToBody(this.redField);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		x = LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.green,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		// x was just reset to marginMedium, so this is the same left edge the red row uses.
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		x += columnWidth;
		this.greenField = new EventValueView(getContext(), null, greenValue, x, y,
				LayoutMetrics.screenWidth - x, LayoutMetrics.buttonHeight);
		addToBody(this.greenField);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		x = LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.blue,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		x += columnWidth;
		this.blueField = new EventValueView(getContext(), null, blueValue, x, y,
				LayoutMetrics.screenWidth - x, LayoutMetrics.buttonHeight);
		addToBody(this.blueField);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		x = LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.alpha,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		x += columnWidth;
		this.alphaField = new EventValueView(getContext(), null, alphaValue, x, y,
				LayoutMetrics.screenWidth - x, LayoutMetrics.buttonHeight);
		addToBody(this.alphaField);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		// Attached only after all four colour fields exist, since the handler writes into each of
		// them.
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ColorPicker colorPicker = new ColorPicker(TextStyleDialog.this.getContext(), new DialogSheetDelegate() {
					@Override
					public boolean onDone(DialogSheet sheet) {
						// Split the picked colour into the four channel fields
						int rgba = ((ColorPicker) sheet).getSelectedRGBA();
						// Each field's value is rewritten in the same four steps:
						// removeSubValuesAt(1), value type 0 at index 0, one extracted channel as
						// the constant at index 0, then refresh so the view redraws; returning
						// true is the picker's done result.
						TextStyleDialog.this.redField.eventValue.removeSubValuesAt(1);
						TextStyleDialog.this.redField.eventValue.setValueTypeAt(0, 0);
						TextStyleDialog.this.redField.eventValue.setNumberConstLongDoubleAt(0, GameUtils.getAlpha(rgba));
						TextStyleDialog.this.redField.refresh();
						TextStyleDialog.this.greenField.eventValue.removeSubValuesAt(1);
						TextStyleDialog.this.greenField.eventValue.setValueTypeAt(0, 0);
						TextStyleDialog.this.greenField.eventValue.setNumberConstLongDoubleAt(0, GameUtils.getRed(rgba));
						TextStyleDialog.this.greenField.refresh();
						TextStyleDialog.this.blueField.eventValue.removeSubValuesAt(1);
						TextStyleDialog.this.blueField.eventValue.setValueTypeAt(0, 0);
						TextStyleDialog.this.blueField.eventValue.setNumberConstLongDoubleAt(0, GameUtils.getGreen(rgba));
						TextStyleDialog.this.blueField.refresh();
						TextStyleDialog.this.alphaField.eventValue.removeSubValuesAt(1);
						TextStyleDialog.this.alphaField.eventValue.setValueTypeAt(0, 0);
						TextStyleDialog.this.alphaField.eventValue.setNumberConstLongDoubleAt(0, GameUtils.getBlue(rgba));
						TextStyleDialog.this.alphaField.refresh();
						return true;
					}

					@Override
					public void onCancel(DialogSheet sheet) {}
				});
				colorPicker.setColor(-1);
				colorPicker.show();
			}
		});
		// Back to two columns for the spacing and alignment rows.
		columnWidth = (LayoutMetrics.screenWidth - (LayoutMetrics.marginMedium * 3)) / 2;
		x = LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.verticalSpacing,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y,
				columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		// The float is shown through Float.toString, the same format getVerticalInterval parses
		// back; the text-fit listener does nothing.
		this.verticalInterval = WidgetFactory.createCallbackButton(getContext(), new Float(verticalIntervalValue).toString(), 2,
				0.0F, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, new TextFitListener() {
					@Override
					public void onTextFit(String text, int flags, float size) {
					}
				});
		GameUtils.alignViewTopLeft(this.verticalInterval, x, LayoutMetrics.buttonHeight + y,
				columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.verticalInterval);
		x += LayoutMetrics.marginMedium + columnWidth;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.horizontalSpacing,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, x, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		// Same setup as the vertical interval button, for the horizontal value.
		this.horizontalInterval = WidgetFactory.createCallbackButton(getContext(), new Float(horizontalIntervalValue).toString(), 2,
				0.0F, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, new TextFitListener() {
					@Override
					public void onTextFit(String text, int flags, float size) {
					}
				});
		GameUtils.alignViewTopLeft(this.horizontalInterval, x, LayoutMetrics.buttonHeight + y,
				columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.horizontalInterval);
		y += LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginMedium;
		x = LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.verticalAlign,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, y,
				columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		// Picking row which stores which as a Float tag and shows the matching label, so row index
		// 0, 1 or 2 equals the value getVerticalAlign then returns.
		this.verticalAlign = WidgetFactory.createDialogButton(getContext(), null, new String[] { LocalizedStrings.alignTop,
				LocalizedStrings.alignCenter, LocalizedStrings.alignBottom }, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < 0)
							return;
						TextStyleDialog.this.verticalAlign.setTag(new Float(which));
						TextStyleDialog.this.verticalAlign.setText(TextStyleDialog.this.verticalAlignText(which));
					}
				});
		// Tag and text are seeded from the constructor value so the getter works even if the user
		// never opens the list.
		this.verticalAlign.setTag(new Float(verticalAlignValue));
		this.verticalAlign.setText(verticalAlignText(verticalAlignValue));
		GameUtils.alignViewTopLeft(this.verticalAlign, x, LayoutMetrics.buttonHeight + y,
				columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.verticalAlign);
		// Same right-column offset as before, with the terms reordered.
		x = LayoutMetrics.marginMedium + x + columnWidth;
		label = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.horizontalAlign,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F, 0.0F,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, x, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		// Horizontal twin of the vertical alignment button; the list order left, center, right
		// matches the cases of horizontalAlignText.
		this.horizontalAlign = WidgetFactory.createDialogButton(getContext(), null, new String[] { LocalizedStrings.alignLeft,
				LocalizedStrings.alignCenter, LocalizedStrings.alignRight }, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < 0)
							return;
						TextStyleDialog.this.horizontalAlign.setTag(new Float(which));
						TextStyleDialog.this.horizontalAlign.setText(TextStyleDialog.this.horizontalAlignText(which));
					}
				});
		// Seeded like the vertical button, so getHorizontalAlign returns the constructor value
		// until a row is picked.
		this.horizontalAlign.setTag(new Float(horizontalAlignValue));
		this.horizontalAlign.setText(horizontalAlignText(horizontalAlignValue));
		GameUtils.alignViewTopLeft(this.horizontalAlign, x, LayoutMetrics.buttonHeight + y,
				columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.horizontalAlign);
		// Two-row step past the alignment labels and their buttons.
		y += LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginMedium;
		// Full-width section title at x 0; the range rows follow directly below it with no extra
		// gap.
		TextView sectionTitle = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.rangeSectionTitle);
		GameUtils.alignViewTopLeft(sectionTitle, 0, y, LayoutMetrics.screenWidth,
				LayoutMetrics.buttonHeight);
		addToBody(sectionTitle);
		y += LayoutMetrics.buttonHeight;
		columnWidth = (int) (LayoutMetrics.buttonHeight * 2.0F);
		x = LayoutMetrics.marginMedium;
		TextView rangeLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.minValueLabel,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(rangeLabel, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(rangeLabel);
		// Field starts after the label column and stretches to the right screen edge: width
		// screenWidth - marginMedium - columnWidth, e.g. 1080 - 16 - 200 = 864.
		this.minValueField = new EventValueView(getContext(), null, minValue, x + columnWidth,
				y, LayoutMetrics.screenWidth - x - columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.minValueField);
		// Range rows are separated by the small margin instead of the medium one used above.
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		x = LayoutMetrics.marginMedium;
		rangeLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.maxValueLabel,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(rangeLabel, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(rangeLabel);
		this.maxValueField = new EventValueView(getContext(), null, maxValue, x + columnWidth,
				y, LayoutMetrics.screenWidth - x - columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.maxValueField);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		x = LayoutMetrics.marginMedium;
		rangeLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.stepLabel,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(rangeLabel, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(rangeLabel);
		this.stepField = new EventValueView(getContext(), null, stepValue, x + columnWidth, y,
				LayoutMetrics.screenWidth - x - columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.stepField);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		x = LayoutMetrics.marginMedium;
		rangeLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.line,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(rangeLabel, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(rangeLabel);
		// The line and spacing rows repeat the label-plus-field pattern of the min, max and step
		// rows.
		this.lineField = new EventValueView(getContext(), null, lineValue, x + columnWidth, y,
				LayoutMetrics.screenWidth - x - columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.lineField);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		x = LayoutMetrics.marginMedium;
		// This row reuses the horizontalSpacing label text; its value comes from spacingValue, not
		// from the horizontalInterval button.
		rangeLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.horizontalSpacing,
				LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(rangeLabel, LayoutMetrics.marginMedium, y, columnWidth, LayoutMetrics.buttonHeight);
		addToBody(rangeLabel);
		this.spacingField = new EventValueView(getContext(), null, spacingValue, x + columnWidth, y,
				LayoutMetrics.screenWidth - x - columnWidth, LayoutMetrics.buttonHeight);
		addToBody(this.spacingField);
	}
}
