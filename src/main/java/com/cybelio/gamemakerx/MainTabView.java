/*
 * Builds the main screen: a fixed-height header strip with the app version, optional link and
 * account buttons and the tab buttons, above a stack of full-size content panels of which only the
 * selected one is visible. Region code 0 or 1 gets three tabs and a row of square icon buttons,
 * and every other region gets two tabs and one wide upgrade button. Header buttons are placed from
 * the right edge using a running offset, and the tab buttons are then centered in the width left
 * free. The purchase, activate and hint buttons and the hint image are stored on
 * MainController.instance, where the unbind callback below changes their visibility after
 * construction.
 */
package com.cybelio.gamemakerx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.account.AccountDialog;
import com.cybelio.gamemakerx.account.LoginScreen;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.ranking.RankingPager;
import com.cybelio.gamemakerx.pagelist.TabbedPanel;
import com.cybelio.gamemakerx.store.StoreView;
import com.cybelio.gamemakerx.tab3_studio.StudioTabsView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;

class MainTabView extends RelativeLayout {
	/**
	 * Index of the visible panel and selected tab button. It is 0 during construction, so the
	 * first panel starts visible, and each tab click overwrites it before calling
	 * updateBackgroundState.
	 */
	public int selectedTab = 0;

	public MainTabView(Context context) {
		super(context);
		// The header is one button tall plus a small margin above and below, so buttonHeight 50
		// and marginSmall 5 give 60. The content panels start at this y.
		int height = LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;

		// Both icon arrays are indexed by tab, so each needs as many entries as the views array
		// built further down: three for region code 0 or 1 and two otherwise. tabIcons2 is passed
		// before tabIcons1 to createTwoStateImageButton.
		String[] tabIcons1;
		String[] tabIcons2;
		if (MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
			tabIcons1 = new String[] { "tab_college_cn1.png", "tab_store_cn1.png", "tab_studio_cn1.png" };
			tabIcons2 = new String[] { "tab_college_cn2.png", "tab_store_cn2.png", "tab_studio_cn2.png" };
		} else {
			tabIcons1 = new String[] { "tab_store_en1.png", "tab_studio_en1.png" };
			tabIcons2 = new String[] { "tab_store_en2.png", "tab_studio_en2.png" };
		}
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
		GameUtils.alignViewTopLeft(rl, 0, 0, LayoutMetrics.screenWidth, height);
		this.addView(rl);
		// getPackageInfo declares a checked exception. On any failure only the version label is
		// left out, and the rest of the header is still built.
		try {
			PackageInfo ver = MainController.mainActivity.getPackageManager().getPackageInfo(MainController.mainActivity.getPackageName(), 0);
			TextView tv = WidgetFactory.createTextView(MainController.mainActivity, "v" + ver.versionName);
			tv.setTextSize(LayoutMetrics.fontSize * 0.9f);
			tv.setTextColor(GameUtils.rotateRight8(GameUtils.floatToGrayColor(0.4f)));
			GameUtils.alignViewTopLeft(tv, LayoutMetrics.marginSmall, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl.addView(tv);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Square header buttons are 90% of a button height and centered vertically. With height 60
		// and buttonHeight 50, bs is 45 and gap is (60 - 45) / 2 = 7.
		int bs = (int) (LayoutMetrics.buttonHeight * 0.9f);
		int gap = (height - bs) / 2;
		// x is the offset from the right edge for the next header button
		int x = gap;
		// The share button is made only for region code 0 or 1 when isVersionListed returns false.
		// It takes the rightmost slot and moves x on by its width plus marginSmall.
		if (MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
			if (MainController.instance.isVersionListed() == false) {
				ImageView shareButton = new ImageView(context);
				shareButton.setImageBitmap(GameUtils.loadAssetBitmap(context, "sharebutton.png"));
				shareButton.setScaleType(ImageView.ScaleType.FIT_XY);
				shareButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The link comes from server config entry 20, with a built-in fallback
						// when that entry is null.
						String url = MainController.instance.serverConfig.get(20);
						if (url == null) {
							url = "https://space.bilibili.com/100000000";
						}
						MainController.openURL(url);
					}
				});
				GameUtils.layoutViewWithRules(shareButton, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, x, 0, bs,
						bs);
				rl.addView(shareButton);
				x += bs + LayoutMetrics.marginSmall;
			}
		}
		// Server config entry 27 decides whether the extra link button appears. It is final so the
		// click handler can capture it, and when it is set the tab centering below also reserves
		// one more button and gap.
		final String hud_url = MainController.instance.serverConfig.get(27);
		if (hud_url != null) {
			String txt = "SP";
			if (MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
				txt = "鋪";
			}
			Button button = WidgetFactory.createStyledButton(context, txt, 0, 0, 0, 0);
			button.setBackground(WidgetFactory.createRoundedStateBackground(bs, bs, bs, bs));
			button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MainController.openURL(hud_url);
				}
			});
			GameUtils.layoutViewWithRules(button, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, x, 0, bs, bs);
			rl.addView(button);
			// Later buttons sit further left by one button width plus one gap.
			x += bs + gap;
		}
		// btnWidth sizes the wide upgrade button and also feeds the tab centering for other
		// regions, even when the purchase block below is skipped.
		int btnWidth = (int) (LayoutMetrics.buttonHeight * 2.35f);

		// The purchase and activation controls are built only when shouldShowNotice returns true.
		// Otherwise purchaseButton and activateButton are not assigned here.
		if (MainController.shouldShowNotice()) {
			if (MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
				// purchaseButton and activateButton share the slot at offset x and are kept apart
				// by visibility: purchaseButton is hidden in the Fee state and activateButton in
				// the No state.
				MainController.instance.purchaseButton = WidgetFactory.createStyledButton(context, "VIP", 0, 0, 0, 0);
				MainController.instance.purchaseButton.setBackground(WidgetFactory.createRoundedStateBackground(bs, bs, bs, bs));
				MainController.instance.purchaseButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				MainController.instance.purchaseButton.setVisibility(MainController.instance.purchaseState == MainController.FeeState.Fee ? View.INVISIBLE
						: View.VISIBLE);
				MainController.instance.purchaseButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MainController.instance.showPurchaseDialog();
					}
				});
				GameUtils.layoutViewWithRules(MainController.instance.purchaseButton, RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.CENTER_VERTICAL, x, 0, bs, bs);
				rl.addView(MainController.instance.purchaseButton);
				// Only created and placed here; its background, text style, visibility and
				// listener are set after the region branch, and it is added to the header at the
				// end of the block.
				MainController.instance.activateButton = WidgetFactory.createStyledButton(context, LocalizedStrings.register, 0, 0, 0, 0);
				GameUtils.layoutViewWithRules(MainController.instance.activateButton, RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.CENTER_VERTICAL, x, 0, bs, bs);
				// The hint button sits one slot further left, at x + bs + gap, beside the shared
				// purchase/activate slot.
				MainController.instance.hintButton = WidgetFactory.createStyledButton(context, "登", 0, 0, 0, 0);
				MainController.instance.hintButton.setBackground(WidgetFactory.createRoundedStateBackground(bs, bs, bs, bs));
				MainController.instance.hintButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				MainController.instance.hintButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final String[] choices = new String[] { LocalizedStrings.login, LocalizedStrings.register };
						DialogBuilder.createUntitledNumberedList(MainController.mainActivity, choices, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								DialogSheet s;
								// Item 0 opens the login screen and item 1 the registration
								// dialog. Any other index returns before show, so s is never used
								// unassigned.
								switch (which) {
								case 0:
									s = new LoginScreen(MainController.mainActivity);
									break;
								case 1:
									s = new AccountDialog(MainController.mainActivity, AccountDialog.Mode.Register);
									break;
								default:
									return;
								}
								s.show();
							}
						}).show();
					}
				});
				GameUtils.layoutViewWithRules(MainController.instance.hintButton, RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.CENTER_VERTICAL, x + bs + gap, 0, bs, bs);
				rl.addView(MainController.instance.hintButton);

				// hintImage takes the same offset as hintButton and starts hidden. Its layout box
				// is bs2, 10% larger than bs (45 gives 49), and createRoundedView gets 0.57 * bs
				// for all four of its arguments.
				int bs2 = (int) (bs * 1.1f);
				MainController.instance.hintImage = WidgetFactory.createRoundedView(this.getContext(), (int) (bs * 0.57f),
						(int) (bs * 0.57f), (int) (bs * 0.57f), (int) (bs * 0.57f));
				MainController.instance.hintImage.setVisibility(View.INVISIBLE);
				MainController.instance.hintImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A null result from loadSession opens the account dialog in Modify mode.
						// Any other result calls updateLoginState(false).
						UserSession.loadSession(new ResultCallback() {
							@Override
							public void onResult(Object result) {
								if (result == null) {
									(new AccountDialog(MainController.mainActivity, AccountDialog.Mode.Modify)).show();
								} else {
									MainController.instance.updateLoginState(false);
								}
							}
						});
					}
				});
				GameUtils.layoutViewWithRules(MainController.instance.hintImage, RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.CENTER_VERTICAL, x + bs + gap, 0, bs2, bs2);
				rl.addView(MainController.instance.hintImage);
			} else {
				// Other regions ignore x. The upgrade button is btnWidth wide and 85% of a button
				// tall, placed marginMedium from the right edge.
				int upgradeHeight = (int) (LayoutMetrics.buttonHeight * 0.85f);
				MainController.instance.purchaseButton = WidgetFactory.createStyledButton(context, LocalizedStrings.upgradeVip,
						LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
				MainController.instance.purchaseButton.setBackground(WidgetFactory.buildStateBackground(LayoutMetrics.paddingTiny,
						LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
						GameUtils.rotateRight8(362362589), GameUtils.rotateRight8(534138589), 0, true, false));
				MainController.instance.purchaseButton.setTextColor(GameUtils.rotateRight8(-838870529));
				MainController.instance.purchaseButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				MainController.instance.purchaseButton.setVisibility(MainController.instance.purchaseState == MainController.FeeState.Fee ? View.INVISIBLE
						: View.VISIBLE);
				MainController.instance.purchaseButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The click first shows an explanatory alert, and only its positive button
						// goes on to showPurchaseDialog.
						DialogBuilder.createAlertWithText(context,
								"upgrade vip to unlock all functions!\ne.g, remove ads, export apk/exe, then you can publish them to google play and steam, all earnings and copyright is beyond to you!",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											MainController.instance.showPurchaseDialog();
										}
									}
								}).show();
					}
				});
				GameUtils.layoutViewWithRules(MainController.instance.purchaseButton, RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.CENTER_VERTICAL, LayoutMetrics.marginMedium, 0, btnWidth, upgradeHeight);
				rl.addView(MainController.instance.purchaseButton);
				// Placed at the same right offset as the upgrade button but square at
				// buttonHeight. The click listener is attached only inside the region check
				// further down, so these regions get none.
				MainController.instance.activateButton = WidgetFactory.createStyledButton(context, LocalizedStrings.register,
						LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				GameUtils.layoutViewWithRules(MainController.instance.activateButton, RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.CENTER_VERTICAL, LayoutMetrics.marginMedium, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			}
			// Styling shared by both region branches.
			MainController.instance.activateButton.setBackground(WidgetFactory.buildStateBackground(LayoutMetrics.buttonHeight,
					LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight,
					GameUtils.rotateRight8(-1283781377), GameUtils.rotateRight8(-5369379), 0, true, false));
			MainController.instance.activateButton.setTextColor(GameUtils.rotateRight8(-1458945));
			MainController.instance.activateButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			// Only the No state hides it; every other state leaves it visible.
			if (MainController.instance.purchaseState == MainController.FeeState.No) {
				MainController.instance.activateButton.setVisibility(View.INVISIBLE);
			}
			if (MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
				MainController.instance.activateButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// runLicenseCheck runs first, and the menu appears only if the state is
						// Fee when it reports done. Otherwise the click shows nothing.
						MainController.instance.runLicenseCheck(new ActionListener() {
							@Override
							public void onDone() {
								if (MainController.instance.purchaseState == MainController.FeeState.Fee) {
									final String[] choices = new String[] { LocalizedStrings.licenseInfoOption, LocalizedStrings.expiryOption, LocalizedStrings.unbindVip };
									DialogBuilder.createUntitledNumberedList(MainController.mainActivity, choices, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											DialogBuilder dlg;
											// Each case assigns dlg and the single show call after
											// the switch displays it. An unknown index returns
											// first.
											switch (which) {
											case 0:
												dlg = DialogBuilder.createTitledMessage(MainController.mainActivity, MainController.instance.licenseInfo);
												break;
											case 1:
												// Shows server config entry 2 followed by the expiry
												// note, with expiryDate as the prefilled value.
												dlg = DialogBuilder.createInputWithDefault(MainController.mainActivity, null, MainController.instance.serverConfig.get(2) + "\n\n" + LocalizedStrings.expiryNote, MainController.instance.expiryDate);
												break;
											case 2:
												// Unbinding needs unbindCount of at least 1, and the
												// count is formatted into the confirmation text. At
												// 0 or below only the failure alert appears.
												if (MainController.instance.unbindCount >= 1) {
													dlg = DialogBuilder.createAlertWithText(MainController.mainActivity, String.format(LocalizedStrings.unbindVipConfirm, MainController.instance.unbindCount), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															if (which == DialogInterface.BUTTON_POSITIVE) {
																// readSerial must give at least two entries, which
																// become the two arguments of requestBuyInfo. A null
																// result stops here with the failure message.
																String[] ss = MainController.readSerial();
																if (ss == null) {
																	DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.unbindFailed).show();
																	return;
																}
																// The overlay shown here is hidden as the first step
																// of the reply callback, whatever the reply holds.
																MainController.instance.showLoadingOverlay(true, null);
																MainController.instance.requestBuyInfo(ss[0], ss[1], new Handler.Callback() {
																	public boolean handleMessage(Message msg) {
																		try {
																			MainController.instance.showLoadingOverlay(false, null);
																			if (msg.getData().getInt("SUCCESS") == 0) {
																				DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
																			} else {
																				// The reply starts with an int tag read from the
																				// DATA bytes. Tag 0 takes the success path, tag 1
																				// shows the failure alert, and any other tag leaves
																				// dlg null, so nothing is shown.
																				int tag = GameUtils.readInt(msg.getData().getByteArray("DATA"), new StringBuffer("0"), true);
																				DialogBuilder dlg = null;
																				switch (tag) {
																				case 0:
																					// Tag 0 deletes serial.dat from systemDir, sets
																					// purchaseState to No and swaps the buttons so the
																					// purchase button shows. Clicking the notice ends
																					// the process with System.exit(0).
																					File file = new File(LocalizedStrings.systemDir + "serial.dat");
																					if (file.exists()) {
																						file.delete();
																					}
																					MainController.instance.purchaseState = MainController.FeeState.No;
																					MainController.instance.purchaseButton.setVisibility(View.VISIBLE);
																					MainController.instance.activateButton.setVisibility(View.INVISIBLE);
																					dlg = DialogBuilder.createNoticeWithListener(MainController.mainActivity, LocalizedStrings.unbindSuccess, new DialogInterface.OnClickListener() {
																						public void onClick(DialogInterface dialog, int which) {
																							System.exit(0);
																						}
																					});
																					break;
																				case 1:
																					dlg = DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.unbindFailed);
																					break;
																				}
																				if (dlg != null) {
																					dlg.show();
																				}
																			}
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																		// Returning false reports that the message was not
																		// consumed by this callback.
																		return false;
																	}
																});
															}
														}
													});
												} else {
													dlg = DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.unbindFailed);
												}
												break;
											default:
												return;
											}
											dlg.show();
										}
									}).show();
								}
							}
						});
					}
				});
			}
			rl.addView(MainController.instance.activateButton);
		}

		// Panels pair with the tab icons by index: three for region code 0 or 1 and two otherwise.
		// Each is placed below the header and fills the remaining screen height.
		final ViewGroup[] views;
		if (MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
			views = new ViewGroup[] { new RankingPager(context), new TabbedPanel(context), new StudioTabsView(context) };
		} else {
			views = new ViewGroup[] { new StoreView(context), new ProjectListView(context) };
		}
		final View[] buttons = new Button[views.length];
		for (int i = 0; i < views.length; ++i) {
			if (i == selectedTab) {
				views[i].setVisibility(VISIBLE);
			} else {
				views[i].setVisibility(INVISIBLE);
			}
			GameUtils.alignViewTopLeft(views[i], 0, height, LayoutMetrics.screenWidth, LayoutMetrics.screenHeight - height);
			this.addView(views[i]);
			// The loop variable changes on each pass, so each listener captures its own final copy
			// of the tab index.
			final int index = i;
			buttons[i] = WidgetFactory.createTwoStateImageButton(context, null, tabIcons2[i], tabIcons1[i]);
			((Button) buttons[i]).setSelected(i == selectedTab);
			((Button) buttons[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A click first hides every panel and deselects every button, then shows only
					// its own. After any click exactly one panel is visible.
					for (int j = 0; j < buttons.length; ++j) {
						views[j].setVisibility(INVISIBLE);
						buttons[j].setSelected(false);
					}
					views[index].setVisibility(VISIBLE);
					buttons[index].setSelected(true);
					selectedTab = index;
					MainController.instance.updateBackgroundState();
				}
			});
			int spacing = (int) (LayoutMetrics.marginLarge * 1.5f);
			// tab buttons are centered in the space left free by the header buttons
			if (MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
				// tabWidth keeps a 110:67 ratio to iconSize. The right-hand reserve is a fixed
				// three buttons and four gaps, plus one of each when hud_url is set. For example,
				// screenWidth 1000, bs 45, gap 7, no hud_url, tabWidth 80 and spacing 30 give left
				// = (1000 - 163 - 300) / 2 = 268, so the tabs start at 268, 378 and 488.
				int tabWidth = LayoutMetrics.iconSize * 110 / 67;
				int left = (LayoutMetrics.screenWidth - (bs * 3 + gap * 4 + (hud_url != null ? bs + gap : 0)) - (tabWidth * 3 + spacing * 2)) / 2;
				GameUtils.layoutViewWithRules(buttons[i], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL,
						left + (tabWidth + spacing) * i, 0, tabWidth, LayoutMetrics.iconSize);
			} else {
				// Reserves the upgrade button with its margins plus one square button. With
				// screenWidth 1000, marginMedium 10, btnWidth 117, marginSmall 5, tabSize 50 and
				// spacing 30, rightWidth is 132 and left = (1000 - 182 - 130) / 2 = 344, which
				// puts the tabs at 344 and 424.
				int rightWidth = LayoutMetrics.marginMedium + btnWidth + LayoutMetrics.marginSmall;
				int tabSize = LayoutMetrics.buttonHeight;
				int left = (LayoutMetrics.screenWidth - (rightWidth + tabSize) - (tabSize * 2 + spacing)) / 2;
				GameUtils.layoutViewWithRules(buttons[i], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL,
						left + (tabSize + spacing) * i, 0, tabSize, tabSize);
			}
			rl.addView(buttons[i]);
		}

		// A 2-pixel line drawn inside the header along its bottom edge, at y = height - 2.
		LinearLayout ll = new LinearLayout(this.getContext());
		ll.setBackgroundColor(GameUtils.rotateRight8(255));
		GameUtils.alignViewTopLeft(ll, 0, height - 2, LayoutMetrics.screenWidth, 2);
		rl.addView(ll);
	}
}
