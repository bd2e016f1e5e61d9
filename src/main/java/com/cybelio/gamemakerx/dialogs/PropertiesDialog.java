/*
 * Builds a sheet dialog of stacked rows, each a label on the left and a button filling the rest of
 * the width, under a centered title in the button bar. isSingle picks both the sheet height and
 * whether the middle row exists. A running top offset stacks the rows one button height plus one
 * margin apart. The value buttons open text prompts. In the middle and last rows, a positive
 * answer with non-empty text becomes the button's new caption.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.Context;
import android.content.DialogInterface;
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

public class PropertiesDialog extends DialogSheet {
	/**
	 * Two rows with three margins (above, between, below); with buttonHeight 48 and marginMedium 8
	 * this is 96 + 24 = 120.
	 */
	private static final int singleFieldHeight = LayoutMetrics.buttonHeight
			* 2 + LayoutMetrics.marginMedium * 3;
	/**
	 * Three rows with four margins; with the same numbers, 144 + 32 = 176.
	 */
	private static final int doubleFieldHeight = LayoutMetrics.buttonHeight
			* 3 + LayoutMetrics.marginMedium * 4;
	public final Button confirmButton;
	/**
	 * Null when the dialog is built with isSingle, since the middle row is then never created.
	 */
	public final Button firstValueButton;
	public final Button secondValueButton;

	public PropertiesDialog(final Context context,
			final String firstValueTitle, final String secondValueTitle,
			boolean isSingle, final String secondFieldTitle,
			DialogSheetDelegate responder) {
		super(context, isSingle ? singleFieldHeight : doubleFieldHeight,
				responder);
		// The title takes 60% of the width left after two margins and four button heights; with
		// screenWidth 1080, margin 8 and button 48 that is (1080 - 16 - 192) * 0.6 = 523, centered
		// at x = 278.
		int backWidth = (int) ((LayoutMetrics.screenWidth
				- LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight
				* 4) * .6f);
		TextView backLabel = WidgetFactory.createTextView(context, isSingle ? 
				LocalizedStrings.titleSingle : LocalizedStrings.titleDouble);
		GameUtils.alignViewTopLeft(backLabel,
				(LayoutMetrics.screenWidth - backWidth) / 2,
				LayoutMetrics.marginMedium, backWidth,
				LayoutMetrics.buttonHeight);
		addToButtonBar(backLabel);
		
		// Labels are 2.5 button heights wide (120 for a 48 height), and values take the rest minus
		// both side margins, so each value button ends one margin from the right edge (1080 - 120
		// - 16 = 944).
		int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.5f);
		int valueWidth = LayoutMetrics.screenWidth - labelWidth
				- LayoutMetrics.marginMedium * 2;

		int top = LayoutMetrics.marginMedium;
		TextView firstFieldLabel = WidgetFactory.createTrimmedStyledTextView(
				context, LocalizedStrings.firstLabel,
				LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny,
				GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(firstFieldLabel, LayoutMetrics.marginMedium,
				top, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(firstFieldLabel);
		confirmButton = WidgetFactory.createStyledButton(context,
				firstValueTitle, 0, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, 0);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens an input prompt built from the edit title and firstValueTitle; no listener
				// here changes confirmButton's caption.
				DialogBuilder.createInputWithDefault(context, null,
						LocalizedStrings.edit, firstValueTitle)
						.show();
			}
		});
		GameUtils.alignViewTopLeft(confirmButton, LayoutMetrics.marginMedium
				+ labelWidth, top, valueWidth, LayoutMetrics.buttonHeight);
		addToBody(confirmButton);

		// Moves down one row so the next label and button sit below the first pair.
		top += LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight;
		int left = LayoutMetrics.marginMedium;
		if (!isSingle) {
			TextView secondFieldLabel = WidgetFactory
					.createTrimmedStyledTextView(context,
							LocalizedStrings.second,
							LayoutMetrics.paddingTiny, 0, 0,
							LayoutMetrics.paddingTiny,
							GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(secondFieldLabel, left, top, labelWidth,
					LayoutMetrics.buttonHeight);
			addToBody(secondFieldLabel);
			firstValueButton = WidgetFactory.createStyledButton(context,
					secondValueTitle, 0, LayoutMetrics.paddingTiny,
					LayoutMetrics.paddingTiny, 0);
			firstValueButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogBuilder
							.createEditPromptWithTitle(context,
									LocalizedStrings.edit, "",
									secondValueTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dlg,
												int button) {
											// Only the positive button is acted on; other buttons
											// leave the caption as it was.
											if (button == DialogInterface.BUTTON_POSITIVE) {
												String textValue = DialogBuilder
														.getInputText(dlg);
												// Empty input is ignored, so the button keeps its
												// previous caption rather than going blank.
												if (textValue.length() > 0)
													firstValueButton
															.setText(textValue);
											}
										}
									}).show();
				}
			});
			GameUtils.alignViewTopLeft(firstValueButton, left + labelWidth,
					top, valueWidth, LayoutMetrics.buttonHeight);
			addToBody(firstValueButton);

			top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
			left = LayoutMetrics.marginMedium;
		} else
			firstValueButton = null;
		// The last row's label text also depends on isSingle, and its top is one or two rows down
		// depending on whether the middle row was added.
		TextView referencePopupLabel = WidgetFactory
				.createTrimmedStyledTextView(context,
						isSingle ? LocalizedStrings.lastLabelSingle
								: LocalizedStrings.lastLabelDouble,
						LayoutMetrics.paddingTiny, 0, 0,
						LayoutMetrics.paddingTiny,
						GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(referencePopupLabel, left, top, labelWidth,
				LayoutMetrics.buttonHeight);
		addToBody(referencePopupLabel);

		secondValueButton = WidgetFactory.createStyledButton(context,
				secondFieldTitle, 0, LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, 0);
		secondValueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder
						.createPrompt(context, secondFieldTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dlg,
											int button) {
										if (button == DialogInterface.BUTTON_POSITIVE) {
											String textValue = DialogBuilder
													.getInputText(dlg);
											// As with the middle row, an empty entry leaves the
											// caption unchanged.
											if (textValue.length() > 0)
												secondValueButton
														.setText(textValue);
										}
									}
								}).show();
			}
		});
		GameUtils.alignViewTopLeft(secondValueButton, left + labelWidth, top,
				valueWidth, LayoutMetrics.buttonHeight);
		addToBody(secondValueButton);
	}
}
