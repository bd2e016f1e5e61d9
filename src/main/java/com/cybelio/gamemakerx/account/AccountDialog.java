/*
 * Builds a form sheet that registers a new account or edits the stored one, then sends the form to
 * the server. The constructor places every widget at computed pixel positions. Each editable
 * button opens a prompt whose callback checks the input and writes it back into that button's text
 * or tag, so the buttons themselves hold the form state. onDone checks that state and calls
 * submit, which posts it with ContentLoader and, on success, copies the reply into UserSession and
 * saves it. The head photo is the file at UserSession.historyFilePath; setHeadShot writes it, and
 * both submit paths require it.
 */
package com.cybelio.gamemakerx.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.FileListPicker;
import com.cybelio.gamemakerx.ui.FolderCallback;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Dialog for account settings and user registration.
 */
public final class AccountDialog extends DialogSheet {

	/**
	 * Refers to the most recently constructed dialog; each constructor call overwrites it.
	 */
	public static AccountDialog instance;
	/**
	 * With buttonHeight 100 and marginMedium 10 this is 7*100 + 7*10 = 770. It is fixed once, from
	 * the LayoutMetrics values present when this class is initialized.
	 */
	private static final int dialogWidth = 7 * LayoutMetrics.buttonHeight + 7 * LayoutMetrics.marginMedium;

	/**
	 * Register starts every field empty and enables the phone, code and submit buttons. Modify
	 * fills fields from UserSession, enables deletion and locks the phone field.
	 */
	public enum Mode {
		Register,
		Modify,
	}

	/**
	 * Each button doubles as storage for its field. The entered value is the button text, except
	 * for roleButton and passwordButton, whose values live in their tags.
	 */
	private final Button accountId;
	private final Button nickname;
	private final Button roleButton;
	private final Button signature;
	private final Button description;
	private final Button email;
	private final Button referralCode;
	private final Button deleteButton;
	private final Button passwordButton;
	private final Button submitButton;

	/**
	 * The placeholder overlaps the photo and is VISIBLE while no photo file exists; onDone treats
	 * a visible placeholder as a missing photo.
	 */
	private ImageView headImage;
	private TextView headPlaceholder;

	/**
	 * Sends every form value plus the bonus count to ReportHelper.serverUrl. It returns as soon as
	 * the request is started, and the Handler below handles the reply later.
	 */
	private final void submit() {
		// check size of photo
		File photo = new File(UserSession.historyFilePath);
		if (photo.exists()) {
			// length() is in bytes, and the two divisions by 1024 give whole megabytes rounded
			// down. A 2.5 MB photo gives 2 and is rejected before any request is made.
			int fileSize = (int)photo.length() / 1024 / 1024;
			if (fileSize > 1) {
				DialogBuilder.createTitledMessage(getContext(), String.format(LocalizedStrings.maxFileSizeFormat, 1)).show();
				return;
			}
		}
		// Both reply branches in the handler hide this overlay again.
		MainController.instance.showLoadingOverlay(true, null);
		// Read once, so the value that is sent is also the one saved as the session token on
		// success.
		final String password = getPassword();
		Vector<String[]> parameters = new Vector<String[]>();
		parameters.add(new String[] { "1065", "0" });
		parameters.add(new String[] { accountId.getText().toString(), "1066" });
		parameters.add(new String[] { nickname.getText().toString(), "1067" });
		// The role is sent as the tag's index (0 or 1), not as the visible label.
		parameters.add(new String[] { roleButton.getTag().toString(), "1073" });
		parameters.add(new String[] { signature.getText().toString(), "1074" });
		parameters.add(new String[] { description.getText().toString(), "1078" });
		parameters.add(new String[] { password, "1068" });
		parameters.add(new String[] { email.getText().toString(), "1069" });
		parameters.add(new String[] { referralCode.getText().toString(), "1070" });
		parameters.add(new String[] { Integer.valueOf(MainController.instance.bonusCount).toString(), "1036" });
		// ContentLoader is also given the photo path. The Handler is bound to the calling thread's
		// Looper, so handleMessage runs on that thread.
		new ContentLoader(false, UserSession.historyFilePath).sendRequest(-1, ReportHelper.serverUrl, parameters, new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					// A SUCCESS of 0 means the request itself failed; DATA is not read in that
					// case.
					if (msg.getData().getInt("SUCCESS") == 0) {
						MainController.instance.showLoadingOverlay(false, null);
						DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
						return false;
					}
					
					MainController.instance.showLoadingOverlay(false, null);
					// get account detail
					byte[] data = msg.getData().getByteArray("DATA");
					// The same StringBuffer, starting at "0", is passed to every read, so the
					// reads below must stay in this order.
					StringBuffer buffer = new StringBuffer("0");
					int result = GameUtils.readInt(data, buffer, true);
					// A non-negative result means the account was saved, and the reply carries
					// account fields. A negative result carries only an error text.
					if (result >= 0) {
						// Each field is read in reply order into the session field that the
						// matching button shows in Modify mode. userId goes to the id, accountName
						// to the nickname, accountType to the role tag, region to the signature,
						// email to the description, and nickname to the phone.
						UserSession.userId = GameUtils.readString(data, buffer, "UNICODE", true);
						UserSession.accountName = GameUtils.readString(data, buffer, "UNICODE", true);
						UserSession.accountType = GameUtils.readString(data, buffer, "UNICODE", true);
						UserSession.region = GameUtils.readString(data, buffer, "UNICODE", true);
						UserSession.email = GameUtils.readString(data, buffer, "UNICODE", true);
						// The reply carries no password, so the password that was sent becomes the
						// token that ClockInListener later sends.
						UserSession.token = password;
						UserSession.nickname = GameUtils.readString(data, buffer, "UNICODE", true);
						UserSession.avatarUrl = GameUtils.readString(data, buffer, "UNICODE", true);
						// The session is saved before the login state is refreshed, so the new
						// state reflects the saved values.
						UserSession.saveSession();
						MainController.instance.updateLoginState(true);
						// A result of 0 shows the restart message, and its OK button ends the
						// process. Any other non-negative result only reports success.
						DialogBuilder.createTitledMessageWithListener(MainController.mainActivity, result == 0 ? LocalizedStrings.savedRestartMessage : LocalizedStrings.modifySuccess, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// exit app
								if (result == 0) {
									System.exit(0);
								}
							}
						}).show();
					}
					else {
						// print error message
						String message = GameUtils.readString(data, buffer, "UNICODE", true);
						// The error text is shown as the server sent it.
						DialogBuilder.createTitledMessage(MainController.mainActivity, message).show();
					}
				}
				catch (Exception ex) {
					// A parse failure is only logged. By this point the overlay is already hidden,
					// so the user sees nothing further.
					ex.printStackTrace();
				}
				return false;
			}
		}));
	}

	/**
	 * Builds the whole form at once: the header, then six rows laid out top to bottom by adding to
	 * top. Rows beside the photo start at rightColumnX, and the others start at marginMedium.
	 */
	public AccountDialog(Context context, Mode mode) {
		super(context, dialogWidth, null);

		setUISheetDelegate(new DialogSheetDelegate() {

			@Override
			public boolean onDone(DialogSheet sender) {
				// In Register mode, and in Modify mode only after a password change enables it,
				// the referral code must also be non-empty. The phone must pass
				// GameUtils.isPhoneNumber.
				if (headPlaceholder.getVisibility() == View.VISIBLE
						|| getPassword().length() == 0
						|| nickname.getText().toString().length() == 0
						|| roleButton.getTag() == null
						|| signature.getText().toString().length() == 0
						|| !GameUtils.isPhoneNumber(email.getText().toString())
						|| (referralCode.isEnabled() && referralCode.getText().toString().length() == 0)) {
					DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.completeFormHint).show();
					return false;
				}

				// True only means the request was started. Success or failure is reported later by
				// the reply handler.
				submit();
				return true;
			}

			@Override
			public void onCancel(DialogSheet sender) {
				// Cancelling a registration removes the info file and the photo, so no partial
				// account data stays on disk.
				if (mode == Mode.Register) {
					// delete user info on canceling registration
					FileUtil.deleteFile(UserSession.infoFilePath);
					FileUtil.deleteFile(UserSession.historyFilePath);
				}
			}
		});
		instance = this;

		// set button text
		if (mode == Mode.Register) {
			setDoneButtonText(LocalizedStrings.register);
		}
		else {
			setDoneButtonText(LocalizedStrings.modify);
			setCancelButtonText(LocalizedStrings.cancel);
		}

		// Worked example with screenWidth 1000, marginMedium 10 and buttonHeight 100: controlWidth
		// = 1000 - 20 - 400 = 580. The register label then starts at (1000 - 580)/2 = 210, which
		// is marginMedium + 2*buttonHeight.
		int controlWidth = LayoutMetrics.screenWidth - 2 * LayoutMetrics.marginMedium - 4 * LayoutMetrics.buttonHeight;
		if (mode == Mode.Register) {
			TextView label = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.register);
			GameUtils.alignViewTopLeft(label, (LayoutMetrics.screenWidth - controlWidth) / 2, LayoutMetrics.marginSmall, controlWidth, LayoutMetrics.buttonHeight);
			addToButtonBar(label);
		}
		else {
			// In Modify mode the header is a centered row holding the clock-in label, the "+"
			// button and the "?" button.
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			GameUtils.layoutViewWithRules(row, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, 0, 0, LayoutParams.WRAP_CONTENT, LayoutMetrics.buttonHeight);
			addToButtonBar(row);
			// UserSession.avatarUrl is shown after the prefix. ClockInCallback parses this value
			// as an integer and increases it.
			TextView textView = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.clockInLabelPrefix + UserSession.avatarUrl);
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			textView.setTextSize(LayoutMetrics.fontSize * 1.15f);
			textView.setPadding(LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, LayoutMetrics.marginMedium, LayoutMetrics.marginSmall);
			row.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// With buttonHeight 100 both header buttons are 85 by 85, with a corner radius of
			// 85*0.57 = 48.45.
			int buttonAreaHeight = (int)(LayoutMetrics.buttonHeight * 0.85f);
			float cornerRadius = buttonAreaHeight * 0.57f;
			// Shows the absolute value of the access level, so an accessLevel of -3 shows "+3".
			Button plusButton = WidgetFactory.createStyledButton(context, "+" + Math.abs(UserSession.accessLevel), cornerRadius, cornerRadius, cornerRadius, cornerRadius);
			plusButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			plusButton.setTextSize(GameUtils.pxToDp(context, (int)(buttonAreaHeight * 0.45f)));
			// Only a positive access level gets this alternate background and text color;
			// otherwise the default style from createStyledButton stays.
			if (UserSession.accessLevel > 0) {
				plusButton.setBackground(WidgetFactory.buildStateBackground(cornerRadius, cornerRadius, cornerRadius, cornerRadius, GameUtils.rotateRight8(-1283781411), GameUtils.rotateRight8(-5369379), 0, true, false));
				plusButton.setTextColor(GameUtils.rotateRight8(-1458945));
			}
			// The listener carries the label, button and radius, so the reply callback can restyle
			// them after a clock-in.
			plusButton.setOnClickListener(new ClockInListener(this, textView, plusButton, cornerRadius));
			row.addView(plusButton, new LinearLayout.LayoutParams(buttonAreaHeight, buttonAreaHeight));
			// Empty view that keeps a marginSmall gap between the two header buttons.
			LinearLayout fillerA = new LinearLayout(context);
			row.addView(fillerA, new LinearLayout.LayoutParams(LayoutMetrics.marginSmall, buttonAreaHeight));
			Button helpButton = WidgetFactory.createStyledButton(context, "?", cornerRadius, cornerRadius, cornerRadius, cornerRadius);
			helpButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			helpButton.setTextSize(GameUtils.pxToDp(context, (int)(buttonAreaHeight * 0.5f)));
			
			helpButton.setOnClickListener(new HintListener(this, context));
			row.addView(helpButton, new LinearLayout.LayoutParams(buttonAreaHeight, buttonAreaHeight));
		}

		// head photo
		int top = LayoutMetrics.marginMedium;
		int currentX = LayoutMetrics.marginMedium;
		// The photo square is 2*buttonHeight + marginMedium wide (210 in the running example), and
		// the circle radius is 0.57 of that (119.7).
		int width = 2 * LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		float circleRadius = width * 0.57f;
		headImage = WidgetFactory.createRoundedView(context, circleRadius, circleRadius, circleRadius, circleRadius);
		// Shows the saved photo if the file exists, otherwise
		// MainController.canvasBackgroundBitmap.
		headImage.setImageBitmap(new File(UserSession.historyFilePath).exists() ? GameUtils.loadBitmapFromFile(UserSession.historyFilePath) : MainController.canvasBackgroundBitmap);
		headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] choices = new String[] { LocalizedStrings.pictureBrowser, LocalizedStrings.fileBrowser };
				DialogBuilder.createUntitledNumberedList(getContext(), choices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choice 0 opens the system image picker. Its result arrives through the
						// activity's onActivityResult with request code 10015, not through this
						// dialog.
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							((Activity)getContext()).startActivityForResult(intent, 10015);
						}
						else if (which == 1) {
							FileListPicker picker = new FileListPicker(getContext(), null);
							picker.showFiltered(false, new String[] { "png", "jpg", "bmp" }, new FolderCallback() {

								@Override
								public void onFolderChosen(Vector<String> folder) {
									// Each chosen file is decoded and passed to setHeadShot in
									// turn, so the last one that decodes becomes the photo. A file
									// that fails to decode is only logged.
									for (int i = 0; i < folder.size(); i++) {
										try {
											File file = new File(folder.elementAt(i));
											Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.fromFile(file));
											setHeadShot(bitmap);
										}
										catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(headImage, LayoutMetrics.marginMedium, top, width, width);
		addToBody(headImage);
		headPlaceholder = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.avatar);
		// onDone tests only for VISIBLE, so INVISIBLE here and GONE from setHeadShot both count as
		// having a photo.
		headPlaceholder.setVisibility(new File(UserSession.historyFilePath).exists() ? View.INVISIBLE : View.VISIBLE);
		GameUtils.alignViewTopLeft(headPlaceholder, LayoutMetrics.marginMedium, top, width, width);
		addToBody(headPlaceholder);
		// In the running example currentX becomes 10 + 210 + 10 = 230, which is the left edge of
		// the first two rows.
		currentX += width + LayoutMetrics.marginMedium;
		// left edge of the rows beside the head photo
		int rightColumnX = currentX;
		width = (int)(1.75f * LayoutMetrics.buttonHeight);
		int deleteButtonWidth = (int)(1.5 * LayoutMetrics.buttonHeight);
		// Label width is 175 and delete width is 150, so controlWidth = 1000 - 230 - 175 - 10 -
		// 150 = 435. The row then ends at 230 + 175 + 435 + 150 = 990, which is screenWidth -
		// marginMedium.
		controlWidth = LayoutMetrics.screenWidth - currentX - width - LayoutMetrics.marginMedium - deleteButtonWidth;

		// first row
		TextView idLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.uidLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(idLabel, currentX, top, width, LayoutMetrics.buttonHeight);
		addToBody(idLabel);
		currentX += width;
		accountId = WidgetFactory.createStyledButton(getContext(), mode == Mode.Register ? "" : UserSession.userId, 0, 0, 0, 0);
		// Disabled and display-only; its text is still sent as the account id in submit.
		accountId.setEnabled(false);
		GameUtils.alignViewTopLeft(accountId, currentX, top, controlWidth, LayoutMetrics.buttonHeight);
		addToBody(accountId);
		currentX += controlWidth;
		deleteButton = WidgetFactory.createStyledButton(getContext(), "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		// In Register mode the delete button is disabled and has no text.
		deleteButton.setEnabled(mode == Mode.Modify);
		deleteButton.setText(mode == Mode.Modify ? LocalizedStrings.deleteAccountText : "");
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogBuilder.createAlert(getContext(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the two local files are removed and the login state is cleared; no
						// request is sent.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// remove the locally stored account
							FileUtil.deleteFile(UserSession.infoFilePath);
							FileUtil.deleteFile(UserSession.historyFilePath);
							MainController.instance.updateLoginState(false);
							DialogBuilder.createTitledMessageWithListener(MainController.mainActivity, LocalizedStrings.accountDeletedMessage, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Whatever button closes this message, the process ends.
									System.exit(0);
								}
							}).show();
							// Runs right after the message is shown; the message does not block
							// this line.
							AccountDialog.this.dismiss();
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(deleteButton, currentX, top, deleteButtonWidth, LayoutMetrics.buttonHeight);
		addToBody(deleteButton);

		// second row
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		// With no delete button, this row is 1000 - 230 - 175 - 10 = 585 wide, starts at 405 and
		// again ends at 990.
		controlWidth = LayoutMetrics.screenWidth - rightColumnX - width - LayoutMetrics.marginMedium;
		TextView passwordLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.password, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		currentX = rightColumnX + width;
		GameUtils.alignViewTopLeft(passwordLabel, rightColumnX, top, width, LayoutMetrics.buttonHeight);
		addToBody(passwordLabel);
		// Modify mode shows a fixed mask; the real password is held only in the tag.
		passwordButton = WidgetFactory.createStyledButton(getContext(), mode == Mode.Register ? "" : "****", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		// store the password in a button's tag
		passwordButton.setTag(UserSession.token);
		passwordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogBuilder.createPrompt(getContext(), getPassword(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								String password = DialogBuilder.getInputText(dialog);
								// Spaces and line breaks are stripped, and an input that ends up
								// empty changes nothing.
								password = password.replaceAll(" ", "");
								password = password.replaceAll("\n", "");
								if (password.length() > 0) {
									// Re-entering the current password returns here, so the
									// referral and submit buttons stay as they were.
									if (password.equals(passwordButton.getTag())) {
										return;
									}
									if (password.length() > 20) {
										DialogBuilder.createTitledMessage(getContext(), String.format(LocalizedStrings.maxLengthFormat, 20)).show();
										return;
									}
									passwordButton.setText("****");
									passwordButton.setTag(password);
									// A changed password enables the referral code and submit
									// buttons. From then on onDone also requires a referral code,
									// even in Modify mode.
									referralCode.setEnabled(true);
									submitButton.setEnabled(true);
								}
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(passwordButton, currentX, top, controlWidth, LayoutMetrics.buttonHeight);
		addToBody(passwordButton);

		// third row
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		currentX = LayoutMetrics.marginMedium;
		// Nickname and role share this row: 1000 - 10 - 350 - 100 - 20 = 520 for the nickname. The
		// role label then starts at 10 + 175 + 520 + 10 = 715, and the square role button ends at
		// 990.
		controlWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - 2 * width - LayoutMetrics.buttonHeight - 2 * LayoutMetrics.marginMedium;
		TextView nicknameLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.nickname, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(nicknameLabel, LayoutMetrics.marginMedium, top, width, LayoutMetrics.buttonHeight);
		addToBody(nicknameLabel);
		currentX += width;
		nickname = WidgetFactory.createStyledButton(getContext(), mode == Mode.Register ? "" : UserSession.accountName, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		nickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogBuilder.createPrompt(getContext(), nickname.getText().toString(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								String nicknameText = DialogBuilder.getInputText(dialog);
								nicknameText = nicknameText.replaceAll(" ", "");
								nicknameText = nicknameText.replaceAll("\n", "");
								// check input error
								if (nicknameText.length() > 0) {
									// Counted after stripping, so a 22-character entry containing
									// two spaces becomes 20 characters and is accepted.
									if (nicknameText.length() > 20) {
										DialogBuilder.createTitledMessage(getContext(), String.format(LocalizedStrings.maxLengthFormat, 20)).show();
										return;
									}
									nickname.setText(nicknameText);
								}
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(nickname, currentX, top, controlWidth, LayoutMetrics.buttonHeight);
		addToBody(nickname);
		currentX += controlWidth + LayoutMetrics.marginMedium;
		TextView roleLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.roleLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(roleLabel, currentX, top, width, LayoutMetrics.buttonHeight);
		addToBody(roleLabel);
		currentX += width;
		roleButton = WidgetFactory.createStyledButton(getContext(), mode == Mode.Register ? LocalizedStrings.producer : UserSession.currentServerLabel(), 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		// In Modify mode UserSession.accountType must parse as an integer, or this constructor
		// throws.
		roleButton.setTag(new Integer(mode == Mode.Register ? "0" : UserSession.accountType));
		roleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String[] choices = new String[] { LocalizedStrings.producer, LocalizedStrings.artist };
				DialogBuilder.createUntitledNumberedList(getContext(), choices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A negative which is not a list item and is ignored. Index 0 stores the
						// producer role and index 1 the artist role.
						if (which >= 0) {
							roleButton.setTag(new Integer(which));
							roleButton.setText(choices[which]);
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(roleButton, currentX, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		addToBody(roleButton);

		// 4th row
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		currentX = LayoutMetrics.marginMedium;
		// The signature spans the full width right of its label: 1000 - 10 - 175 - 10 = 805.
		controlWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - width - LayoutMetrics.marginMedium;
		TextView signatureLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.introduction, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(signatureLabel, currentX, top, width, LayoutMetrics.buttonHeight);
		addToBody(signatureLabel);
		currentX += width;
		signature = WidgetFactory.createStyledButton(getContext(), mode == Mode.Register ? "" : UserSession.region, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		signature.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogBuilder.createPrompt(getContext(), signature.getText().toString(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								String signatureText = DialogBuilder.getInputText(dialog);
								// Unlike the nickname, spaces are kept and only line breaks are
								// removed. An empty result leaves the old text in place.
								signatureText = signatureText.replaceAll("\n", "");
								// check input error
								if (signatureText.length() > 0) {
									if (signatureText.length() > 80) {
										DialogBuilder.createTitledMessage(getContext(), String.format(LocalizedStrings.maxLengthFormat, 80)).show();
										return;
									}
									signature.setText(signatureText);
								}
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}).show();
			}
		});
		// This button is two rows tall, so the next row starts 2*buttonHeight + marginMedium
		// lower.
		GameUtils.alignViewTopLeft(signature, currentX, top, controlWidth, 2 * LayoutMetrics.buttonHeight);
		addToBody(signature);

		// 5th row
		top += 2 * LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		currentX = LayoutMetrics.marginMedium;
		controlWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium - width - LayoutMetrics.marginMedium;
		TextView descriptionLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.introduction, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(descriptionLabel, currentX, top, width, LayoutMetrics.buttonHeight);
		addToBody(descriptionLabel);
		currentX += width;
		// A stored value of a single space is shown as empty, so the description hint appears
		// instead.
		description = WidgetFactory.createStyledButton(getContext(), mode == Mode.Register ? "" : (UserSession.email.equalsIgnoreCase(" ") ? "" : UserSession.email), 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		description.setHint(LocalizedStrings.descriptionHint);
		description.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogBuilder.createPrompt(getContext(), description.getText().toString(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								String descriptionText = DialogBuilder.getInputText(dialog);
								// Unlike the other prompts there is no empty check, so the
								// description can be cleared; only lengths over 256 are rejected.
								descriptionText = descriptionText.replaceAll("\n", "");
								// check input error
								if (descriptionText.length() > 256) {
									DialogBuilder.createTitledMessage(getContext(), String.format(LocalizedStrings.maxLengthFormat, 256)).show();
									return;
								}
								description.setText(descriptionText);
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(description, currentX, top, controlWidth, LayoutMetrics.buttonHeight);
		addToBody(description);

		// 6th row
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		int buttonWidth = (int)(1.25 * LayoutMetrics.buttonHeight);
		// buttonWidth is 125, so controlWidth = 1000 - 350 - 125 - 20 = 505. This splits into 328
		// for the phone and 176 for the code, and the submit button ends at 989 after truncation.
		controlWidth = (int)(LayoutMetrics.screenWidth - 2 * width - buttonWidth - 2 * LayoutMetrics.marginMedium);
		currentX = LayoutMetrics.marginMedium;
		int emailWidth = (int)(controlWidth * 0.65);
		int codeWidth = (int)(controlWidth * 0.35);
		TextView phoneLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.phoneNumber, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(phoneLabel, LayoutMetrics.marginMedium, top, width, LayoutMetrics.buttonHeight);
		addToBody(phoneLabel);
		currentX += width;
		email = WidgetFactory.createStyledButton(getContext(), mode == Mode.Register ? "" : UserSession.nickname, 0, 0, 0, 0);
		// The phone can be changed only while registering; in Modify mode it shows
		// UserSession.nickname read-only.
		email.setEnabled(mode == Mode.Register);
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogBuilder.createPrompt(getContext(), email.getText().toString(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								final String phone = DialogBuilder.getInputText(dialog).replaceAll(" ", "").replaceAll("\n", "");

								boolean isPhone = GameUtils.isPhoneNumber(phone);
								// A valid number is set only after the user confirms it in a
								// yes/no dialog. An invalid one only shows a message and leaves
								// the old value.
								DialogBuilder phoneDialog = isPhone ? DialogBuilder.createYesNo(getContext(), String.format(LocalizedStrings.confirmPhoneNumber, phone), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											email.setText(phone);
										}
									}
								}) : DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.invalidPhoneNumber);
								phoneDialog.show();
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(email, currentX, top, emailWidth, LayoutMetrics.buttonHeight);
		addToBody(email);
		currentX += emailWidth;
		TextView verifyLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.verificationCode, 0, 0, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(verifyLabel, currentX, top, width, LayoutMetrics.buttonHeight);
		addToBody(verifyLabel);
		currentX += width;
		referralCode = WidgetFactory.createStyledButton(getContext(), "", 0, 0, 0, 0);
		// Starts enabled only in Register mode; in Modify mode a password change enables it.
		referralCode.setEnabled(mode == Mode.Register);
		referralCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogBuilder.createPrompt(getContext(), referralCode.getText().toString(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								String code = DialogBuilder.getInputText(dialog);
								code = code.replaceAll(" ", "");
								code = code.replaceAll("\n", "");
								if (code.length() > 0) {
									// Codes longer than 8 characters after stripping are rejected,
									// and the old value stays.
									if (code.length() > 8) {
										DialogBuilder.createTitledMessage(getContext(), String.format(LocalizedStrings.maxLengthFormat, 8)).show();
										return;
									}
									referralCode.setText(code);
								}
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(referralCode, currentX, top, codeWidth, LayoutMetrics.buttonHeight);
		addToBody(referralCode);
		currentX += codeWidth;
		submitButton = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.submitButtonText, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		// Same rule as the referral code: enabled in Register mode, or in Modify mode after a
		// password change.
		submitButton.setEnabled(mode == Mode.Register);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File historyFile = new File(UserSession.historyFilePath);
				// This check tests the photo file directly rather than the placeholder, and it
				// does not require a referral code.
				if (!historyFile.exists() || getPassword().length() == 0 || nickname.getText().toString().length() == 0 || roleButton.getTag() == null || signature.getText().toString().length() == 0 || !GameUtils.isPhoneNumber(email.getText().toString())) {
					DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.completeFormHint).show();
					return;
				}

				// Receives the phone and submit buttons; nothing else is done here.
				MainController.initPurchaseButtons(email, submitButton);
			}
		});
		GameUtils.alignViewTopLeft(submitButton, currentX, top, buttonWidth, LayoutMetrics.buttonHeight);
		addToBody(submitButton);
	}

	/**
	 * In Modify mode this starts as UserSession.token. In Register mode it is whatever token the
	 * session holds until a password is entered.
	 */
	private final String getPassword() {
		return (String)passwordButton.getTag();
	}

	/**
	 * Scales the image to 120 by 120 and overwrites the photo file with it as PNG; the quality
	 * argument has no effect for PNG. It then shows the image and hides the placeholder, so both
	 * submit checks see a photo.
	 */
	public final void setHeadShot(Bitmap bitmap) {
		try {
			// resize bitmap to 120x120
			Bitmap resizeBitmap = GameUtils.scaleBitmapTo(bitmap, 120, 120);
			File file = new File(UserSession.historyFilePath);
			FileOutputStream out = new FileOutputStream(file);
			resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			headImage.setImageBitmap(GameUtils.scaleBitmapTo(bitmap, 120, 120));
			headPlaceholder.setVisibility(View.GONE);
		}
		catch (Exception ex) {
			// On failure the old file, image and placeholder state may be left partly updated, and
			// the error is only logged.
			ex.printStackTrace();
		}
	}
}
