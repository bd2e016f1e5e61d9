/*
 * Builds the login sheet with two tabs, account-and-password and phone-and-code, each showing its
 * own panel in the same spot below the tabs. Each field is a button whose text holds the value;
 * tapping it opens a prompt and writes the input back without spaces or newlines. SubmitHandler,
 * installed as the sheet's delegate, reads the tabs' selected state and the four field buttons
 * when done is pressed. The code panel also has a button that checks the phone number before
 * passing the phone and code fields to MainController.initPurchaseButtons.
 */
package com.cybelio.gamemakerx.account;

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
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class LoginScreen extends DialogSheet {
	/**
	 * Used both as the sheet's body height and as each panel's height: three button heights plus
	 * four medium margins.
	 */
	private static final int panelHeight = LayoutMetrics.buttonHeight * 3 + LayoutMetrics.marginMedium * 4;

	private final Button smsTab;
	/**
	 * Package-visible so SubmitHandler can tell the active mode from its selected state.
	 */
	final Button passwordTab;
	
	/**
	 * Field buttons whose displayed text is the entered value; SubmitHandler reads them on submit.
	 */
	final Button accountInput;
	final Button passwordInput;
	final Button phoneInput;
	final Button codeInput;
	
	public LoginScreen(Context context) {
		// The delegate is passed as null and set on the next line, because SubmitHandler needs
		// this, which cannot be used in the arguments of a super call.
		super(context, panelHeight, null);
		setUISheetDelegate(new SubmitHandler(this));
		setDoneButtonText(LocalizedStrings.login);
		// Header title width: screen minus both margins and four button heights, centred by
		// offsetting it by half of the remaining width.
		int tabWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight * 4;
		TextView title = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.login);
		GameUtils.alignViewTopLeft(title,  (LayoutMetrics.screenWidth - tabWidth) / 2,
			LayoutMetrics.marginMedium, tabWidth, LayoutMetrics.buttonHeight);
		addToButtonBar(title);
		int topMargin = LayoutMetrics.marginMedium;
		int leftMargin = LayoutMetrics.marginMedium;
		int tabHeight = LayoutMetrics.buttonHeight;
		// Reused as the width of each tab, three and a half button heights.
		tabWidth = (int) (LayoutMetrics.buttonHeight * 3.5f);
		final Button password = passwordTab = WidgetFactory.createDefaultButton(context, "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55",
			LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny);
		// The password tab starts selected, matching the password panel being visible and the SMS
		// panel hidden.
		password.setSelected(true);
		// The two tabs meet at the screen centre: this one ends there and the SMS tab starts
		// there.
		GameUtils.alignViewTopLeft(password, LayoutMetrics.screenWidth / 2 - tabWidth, topMargin, tabWidth, tabHeight);
		addToBody(password);
		final Button sms = smsTab = WidgetFactory.createDefaultButton(context, "\u624b\u673a\u9a8c\u8bc1\u7801\u767b\u5f55",
			0.0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0f);
		GameUtils.alignViewTopLeft(sms, LayoutMetrics.screenWidth / 2, topMargin, tabWidth, tabHeight);
		addToBody(sms);
		topMargin += tabHeight + LayoutMetrics.marginMedium;
		int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.5f);
		// Fields fill the row after the label, leaving the left margin on both sides.
		int textWidth = LayoutMetrics.screenWidth - labelWidth - leftMargin * 2;
		final RelativeLayout passwordPanel =  new RelativeLayout(context);
		// The panel's top is the running topMargin, below the tabs; its children are placed
		// relative to the panel.
		GameUtils.alignViewTopLeft(passwordPanel, 0, topMargin, LayoutMetrics.screenWidth, panelHeight);
		addToBody(passwordPanel);
		TextView label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.account, LayoutMetrics.paddingTiny,
			0.0f, 0.0f, LayoutMetrics.paddingTiny,
			GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, leftMargin, 0, labelWidth, LayoutMetrics.buttonHeight);
		passwordPanel.addView(label);
		Button input = accountInput = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogBuilder.createPrompt(getContext(), accountInput.getText().toString(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								// Spaces and newlines are stripped; if nothing is left the old
								// text stays, so the prompt cannot clear the field. An exception
								// while reading the input is printed and the field is left
								// unchanged.
								String s = DialogBuilder.getInputText(dialog).replaceAll(" ", "").replaceAll("\n", "");
								if (s.length() > 0)
									accountInput.setText(s);
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(input, leftMargin + labelWidth, 0, 
			textWidth, LayoutMetrics.buttonHeight);
		passwordPanel.addView(input);
		// Second row inside the panel, one button height plus a margin below the first; this value
		// is relative to the panel, not the sheet.
		topMargin = LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.password, LayoutMetrics.paddingTiny,
			0.0f, 0.0f, LayoutMetrics.paddingTiny,
			GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, leftMargin, 0 + topMargin, labelWidth, LayoutMetrics.buttonHeight);
		passwordPanel.addView(label);
		input = passwordInput = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogBuilder.createPrompt(getContext(), passwordInput.getText().toString(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								// Same stripping and empty-input rule as the account field.
								String s = DialogBuilder.getInputText(dialog).replaceAll(" ", "").replaceAll("\n", "");
								if (s.length() > 0)
									passwordInput.setText(s);
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(input, leftMargin + labelWidth, 0 + topMargin, 
			textWidth, LayoutMetrics.buttonHeight);
		passwordPanel.addView(input);
		final RelativeLayout smsPanel =  new RelativeLayout(context);
		// Hidden at start; INVISIBLE keeps the panel laid out but not drawn.
		smsPanel.setVisibility(View.INVISIBLE);
		// Same position as the password panel, right below the tabs
		GameUtils.alignViewTopLeft(smsPanel, 0, LayoutMetrics.marginMedium + tabHeight + LayoutMetrics.marginMedium, LayoutMetrics.screenWidth, panelHeight);
		addToBody(smsPanel);
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.phoneNumber, LayoutMetrics.paddingTiny,
			0.0f, 0.0f, LayoutMetrics.paddingTiny,
			GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, leftMargin, 0, labelWidth, LayoutMetrics.buttonHeight);
		smsPanel.addView(label);
		input = phoneInput = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogBuilder.createPrompt(getContext(), phoneInput.getText().toString(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								String s = DialogBuilder.getInputText(dialog).replaceAll(" ", "").replaceAll("\n", "");
								if (s.length() > 0)
									phoneInput.setText(s);
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(input, leftMargin + labelWidth, 0, 
			textWidth, LayoutMetrics.buttonHeight);
		smsPanel.addView(input);
		topMargin = LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		label = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.verificationCode, LayoutMetrics.paddingTiny,
			0.0f, 0.0f, LayoutMetrics.paddingTiny,
			GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, leftMargin, topMargin, labelWidth, LayoutMetrics.buttonHeight);
		smsPanel.addView(label);
		input = codeInput = WidgetFactory.createStyledButton(getContext(), "", 0, 0, 0, 0);
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogBuilder.createPrompt(getContext(), codeInput.getText().toString(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								String s = DialogBuilder.getInputText(dialog).replaceAll(" ", "").replaceAll("\n", "");
								if (s.length() > 0)
									codeInput.setText(s);
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}
					}
				}).show();
			}
		});
		// Code field width is the screen minus two label widths and both margins, freeing one
		// label width on the row for the obtain button.
		GameUtils.alignViewTopLeft(input, leftMargin + labelWidth, topMargin, 
			LayoutMetrics.screenWidth - labelWidth * 2 - leftMargin * 2, LayoutMetrics.buttonHeight);
		smsPanel.addView(input);
		input = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.obtain, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String value = phoneInput.getText().toString();
				// An invalid phone number only shows the message. initPurchaseButtons is reached only for
				// a number that passes the check.
				if (!GameUtils.isPhoneNumber(value)) {
					DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.wrongInputFormat).show();
					return;
				}
				MainController.initPurchaseButtons(phoneInput, codeInput);
			}
		});
		// The obtain button starts where the code field ends, e.g. screen 720, labelWidth 100,
		// margin 10: field at 110 with width 500, button at 610 with width 100, ending at 710, one
		// margin from the edge.
		GameUtils.alignViewTopLeft(input, leftMargin + labelWidth + (LayoutMetrics.screenWidth - labelWidth * 2 - leftMargin * 2),
			topMargin, labelWidth, LayoutMetrics.buttonHeight);
		smsPanel.addView(input);
		password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing changes when the tab is already selected; otherwise the selection states
				// and panel visibility flip together so one tab and one panel are active.
				if (!password.isSelected()) {
					password.setSelected(true);
					sms.setSelected(false);
					passwordPanel.setVisibility(View.VISIBLE);
					smsPanel.setVisibility(View.INVISIBLE);
				}
			}
		});
		sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// smsTab and the local sms refer to the same button.
				if (!smsTab.isSelected()) {
					password.setSelected(false);
					sms.setSelected(true);
					passwordPanel.setVisibility(View.INVISIBLE);
					smsPanel.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
