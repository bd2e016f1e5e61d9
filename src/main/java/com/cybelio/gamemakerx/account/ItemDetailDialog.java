/*
 * Builds a read-only detail sheet for one item: a rounded preview image loaded by numeric id, then
 * rows showing the id, the lid with a public or not-public marker, and the description, all as
 * disabled buttons. The header carries the name as a title. The done button opens the given URL,
 * or is hidden when the URL is a single space. Layout runs top-down with running leftMargin,
 * topMargin and textWidth values, so the order of the rows matters.
 */
package com.cybelio.gamemakerx.account;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ItemDetailDialog extends DialogSheet {
	/**
	 * The description's bottom edge lands at three margins plus four button heights, so this
	 * height leaves one margin below it.
	 */
	private static final int dialogHeight = LayoutMetrics.buttonHeight * 4 + LayoutMetrics.marginMedium * 4;

	/**
	 * id must parse as a long for the preview lookup, and url must be non-null because
	 * equalsIgnoreCase is called on it.
	 */
	public ItemDetailDialog(final Context context, final String id, String name, String lid, String isPublic, String description, final String url) {
		super(context, dialogHeight, new DialogSheetDelegate() {
			@Override
			public boolean onDone(DialogSheet sheet) {
				MainController.openURL(url);
				return true;
			}
			@Override
			public void onCancel(DialogSheet sheet) {
			}
		});
		setCancelButtonText(LocalizedStrings.close);
		// Subtracts both side margins and four button heights; the title is centred by placing its
		// left edge at half of the width left over.
		int tabWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight * 4;
		// A single space means there is no link to open
		if (url.equalsIgnoreCase(" "))
			setDoneButtonVisible(false);
		else
			setDoneButtonText(LocalizedStrings.openLinkText);
		TextView title = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.detailTitlePrefix + name);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.setTextSize(LayoutMetrics.fontSize * 1.15f);
		GameUtils.alignViewTopLeft(title,  (LayoutMetrics.screenWidth - tabWidth) / 2,
			LayoutMetrics.marginMedium, tabWidth, LayoutMetrics.buttonHeight);
		addToButtonBar(title);
		int leftMargin = LayoutMetrics.marginMedium;
		int topMargin = LayoutMetrics.marginMedium;
		// The preview square spans two button rows plus the margin between them, e.g. buttonHeight
		// 40 and marginMedium 10 give 90.
		int previewSize = LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginMedium;
		// Each of the four corner radii is 0.57 times the preview size, about 51 for a 90 square.
		final ImageView preview = WidgetFactory.createRoundedView(context,
			previewSize * 0.57f, previewSize * 0.57f, previewSize * 0.57f, previewSize * 0.57f);
		// Long.valueOf throws NumberFormatException if id is not a decimal long, so the dialog
		// cannot be built for such an id.
		UserSession.loadPreview(Long.valueOf(id), preview, previewSize, previewSize);
		preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		GameUtils.alignViewTopLeft(preview, leftMargin, topMargin, previewSize, previewSize);
		addToBody(preview);
		// The first two rows start to the right of the preview column.
		leftMargin += previewSize + LayoutMetrics.marginMedium;
		int labelWidth = (int) (LayoutMetrics.buttonHeight * 1.75f);
		TextView label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.account, LayoutMetrics.paddingTiny,
			0.0f, 0.0f, LayoutMetrics.paddingTiny,
			GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, leftMargin, LayoutMetrics.marginMedium, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		// Width of the id field: what is left of the screen after the preview column, the label
		// and one right margin.
		int textWidth = LayoutMetrics.screenWidth - leftMargin - labelWidth - LayoutMetrics.marginMedium * 1;
		Button button = WidgetFactory.createStyledButton(getContext(), id, 0, LayoutMetrics.paddingTiny,
			LayoutMetrics.paddingTiny, 0);
		// Disabled buttons act as styled read-only value fields.
		button.setEnabled(false);
		button.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
		GameUtils.alignViewTopLeft(button, leftMargin + labelWidth, LayoutMetrics.marginMedium, textWidth, LayoutMetrics.buttonHeight);
		addToBody(button);
		// Second row, one button height plus a margin below the first.
		topMargin += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.lidLabel, LayoutMetrics.paddingTiny,
			0.0f, 0.0f, LayoutMetrics.paddingTiny,
			GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, leftMargin, topMargin, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		// Narrowing the lid field by one button height plus a margin makes room for the square
		// public marker placed right after it.
		textWidth -= LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		button = WidgetFactory.createStyledButton(getContext(), lid, 0, LayoutMetrics.paddingTiny,
			LayoutMetrics.paddingTiny, 0);
		button.setEnabled(false);
		button.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
		GameUtils.alignViewTopLeft(button, leftMargin + labelWidth, topMargin, textWidth, LayoutMetrics.buttonHeight);
		addToBody(button);
		// Only an isPublic of "0" shows the not-public text; any other value, including an empty
		// one, shows the public text.
		Button _button = WidgetFactory.createSimpleButton(context, isPublic.equalsIgnoreCase("0") ? LocalizedStrings.notPublicText : LocalizedStrings.publicText);
		_button.setEnabled(false);
		_button.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
		GameUtils.alignViewTopLeft(_button, leftMargin + labelWidth + textWidth + LayoutMetrics.marginMedium, topMargin,
			LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(_button);
		topMargin += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.introduction, LayoutMetrics.paddingTiny,
			0.0f, 0.0f, LayoutMetrics.paddingTiny,
			GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		// The description row starts at the left margin, not after the preview, because it sits
		// below the preview's bottom edge.
		GameUtils.alignViewTopLeft(label, LayoutMetrics.marginMedium, topMargin, labelWidth, LayoutMetrics.buttonHeight);
		addToBody(label);
		button = WidgetFactory.createStyledButton(getContext(), description, 0,
			LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		button.setEnabled(false);
		button.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
		// Spans the full width minus the label and both side margins, and is two button heights
		// tall for longer text.
		GameUtils.alignViewTopLeft(button, LayoutMetrics.marginMedium + labelWidth, topMargin, LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight * 2);
		addToBody(button);
	}
}
