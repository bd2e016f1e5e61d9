/*
 * Builds the store screen: a two-tab bar above three stacked list views (a demo list, a prototype
 * template list and a work list), with one of them visible at a time. Tab clicks and a server
 * config value switch which list is visible, and forwardInput sends a chosen option to the visible
 * list. checkVersion asks the server for a version file. The reply comes back through handler to
 * handleMessage, which fills versions and may show an update alert or schedule an interstitial ad.
 * buildPath and writeInfo give callers a target folder and write a work's info.txt into it.
 */
package com.cybelio.gamemakerx.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.play.demo.DemoListView;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.play.work.WorkListView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class StoreView extends RelativeLayout implements Handler.Callback {
	/**
	 * Each constructor call sets this, so it refers to the most recently built store view.
	 */
	public static StoreView instance;

	public StoreView(Context context) {
		super(context);
		
		instance = this;
		setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
		
		// Replies to requests made in checkVersion arrive through this handler and are processed
		// by handleMessage on this view.
		handler = new Handler(this);
		
		LinearLayout mainFrame = new LinearLayout(context);
		mainFrame.setOrientation(LinearLayout.VERTICAL);
		addView(mainFrame, -1, -1);
		
		MainController.instance.isVersionListed();
		
		// Each tab is half the screen wide and iconSize tall; the demo tab starts at x 0 and the
		// prototype tab at x TAB_WIDTH.
		int TAB_WIDTH = LayoutMetrics.screenWidth / 2;
		RelativeLayout tabBar = new RelativeLayout(context);
		mainFrame.addView(tabBar, new LinearLayout.LayoutParams(-1, LayoutMetrics.iconSize));
		
		final Button demoTab = WidgetFactory.createPlainButton(context, LocalizedStrings.featureDemos);
		final Button prototypeTab = WidgetFactory.createPlainButton(context, LocalizedStrings.prototypeTemplates);
		demoTab.setSelected(true);
		// A click on the tab that is already selected does nothing. Otherwise the tab selects
		// itself, deselects the other and shows only its own list, which also hides the work list.
		demoTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!demoTab.isSelected()) {
					demoTab.setSelected(true);
					prototypeTab.setSelected(false);
					
					if (overlay != null) overlay.setVisibility(View.INVISIBLE);
					demoView.setVisibility(View.VISIBLE);
					prototypeView.setVisibility(View.INVISIBLE);
					workView.setVisibility(View.INVISIBLE);
				}
			}
		});
		GameUtils.alignViewTopLeft(demoTab, 0, 0, TAB_WIDTH, LayoutMetrics.iconSize);
		tabBar.addView(demoTab);
		
		prototypeTab.setSelected(false);
		prototypeTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!prototypeTab.isSelected()) {
					demoTab.setSelected(false);
					prototypeTab.setSelected(true);
					
					if (overlay != null) overlay.setVisibility(View.INVISIBLE);
					demoView.setVisibility(View.INVISIBLE);
					prototypeView.setVisibility(View.VISIBLE);
					workView.setVisibility(View.INVISIBLE);
				}
			}
		});
		GameUtils.alignViewTopLeft(prototypeTab, TAB_WIDTH, 0, TAB_WIDTH, LayoutMetrics.iconSize);
		tabBar.addView(prototypeTab);
		
		MainController.instance.isVersionListed();
		
		LinearLayout view = new LinearLayout(getContext());
		view.setBackgroundColor(GameUtils.rotateRight8(0xFF));
		mainFrame.addView(view, -1, 2);
		
		RelativeLayout bodyFrame = new RelativeLayout(context);
		mainFrame.addView(bodyFrame, new LinearLayout.LayoutParams(-1, -1));
		
		// Region codes other than 0 and 1 load their lists from the store/en/ paths instead of
		// store/.
		boolean localizedVersion = false;
		if (MainController.getRegionCode() != 0 && MainController.getRegionCode() != 1) {
			localizedVersion = true;
		}
		
		if (localizedVersion) {
			demoView = new DemoListView(context, "store/en/demo/", false);
		} else {
			demoView = new DemoListView(context, "store/demo/", false);
		}
		((DemoListView)demoView).requestGameList();
		demoView.setVisibility(View.VISIBLE);
		bodyFrame.addView(demoView, -1, -1);
		
		if (localizedVersion) {
			prototypeView = new DemoListView(context, "store/en/prototype/", true);
		} else {
			prototypeView = new DemoListView(context, "store/prototype/", true);
		}
		((DemoListView)prototypeView).requestGameList();
		prototypeView.setVisibility(View.INVISIBLE);
		bodyFrame.addView(prototypeView, -1, -1);
		
		{
			// No tab button shows the work list. It becomes visible only when the config index
			// below is 2, and either tab click hides it again.
			workView = new WorkListView(context);
			((WorkListView)workView).requestTypeList();
			workView.setVisibility(View.INVISIBLE);
			bodyFrame.addView(workView, -1, -1);
		}
		
		// select the initial tab from the server config
		if (overlay == null) {
			// Entry 23 of serverConfig picks the starting list: 0 for demo, 1 for prototype, 2 for
			// work. Any other number leaves the demo list as set above. When isVersionListed
			// returns true the entry is ignored and index 0 is used. Integer.valueOf throws
			// NumberFormatException for a non-numeric entry.
			if (MainController.instance.serverConfig.get(23) != null) {
				int viewIndex = 0;
				if (!MainController.instance.isVersionListed()) {
					viewIndex = Integer.valueOf(MainController.instance.serverConfig.get(23));
				}
				if (viewIndex == 0) {
					demoTab.setSelected(true);
					prototypeTab.setSelected(false);
					
					demoView.setVisibility(View.VISIBLE);
					prototypeView.setVisibility(View.INVISIBLE);
					workView.setVisibility(View.INVISIBLE);
				} else if (viewIndex == 1) {
					demoTab.setSelected(false);
					prototypeTab.setSelected(true);
					
					demoView.setVisibility(View.INVISIBLE);
					prototypeView.setVisibility(View.VISIBLE);
					workView.setVisibility(View.INVISIBLE);
				} else if (viewIndex == 2) {
					demoTab.setSelected(false);
					prototypeTab.setSelected(false);
					
					demoView.setVisibility(View.INVISIBLE);
					prototypeView.setVisibility(View.INVISIBLE);
					workView.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
	private final Handler handler;
	
	/**
	 * All three lists fill the same body frame at full size, so visibility alone decides which one
	 * the user sees.
	 */
	private final View demoView;
	private final View prototypeView;
	private final View workView;
	
	private View overlay;
	
	/**
	 * Type 0 returns the cache folder named after work.owner. Any other type starts from the title
	 * given by getValueOrFirst and appends copySuffix until no entry of fileNames matches it,
	 * ignoring case. For a title Race, with fileNames holding race and Race plus one suffix, two
	 * suffixes are added before rootDir is prefixed.
	 */
	public final String buildPath(int type, SaveFile work) {
		if (type != 0) {
			String title = GameUtils.getValueOrFirst(work.properties);
			find_dup:
			while (true) {
				boolean ok = true;
				for (int i = 0; i < MainController.instance.fileNames.size(); i++) {
					String fileName = MainController.instance.fileNames.elementAt(i);
					if (title.equalsIgnoreCase(fileName)) {
						ok = false;
						break;
					}
				}
				if (ok) break find_dup;
				
				title = title + LocalizedStrings.copySuffix;
			}
			return LocalizedStrings.rootDir + title;
		} else {
			return LocalizedStrings.cacheGameDir + work.owner;
		}
	}
	
	/**
	 * The lists are checked in the order demo, prototype, work, and the first visible one receives
	 * option. If none is visible, nothing happens.
	 */
	public void forwardInput(int option) {
		View tab;
		if (demoView.getVisibility() == View.VISIBLE) {
			tab = demoView;
		} else if (prototypeView.getVisibility() == View.VISIBLE) {
			tab = prototypeView;
		} else {
			if (workView.getVisibility() == View.VISIBLE) {
				// launchWork receives 4 while WorkListView.sequence is 0, and 5 otherwise.
				if (WorkListView.sequence == 0) {
					((WorkListView)workView).launchWork(option, 4);
				} else {
					((WorkListView)workView).launchWork(option, 5);
				}
			}
			return;
		}
		
		((DemoListView)tab).openProjectLater(option);
	}
	
	public void checkVersion() {
		Vector loaderInput = new Vector();
		loaderInput.add(new String[]{"1000", "0"});
		loaderInput.add(new String[]{"store/version.txt", "1001"});
		new ContentLoader(false, null).sendRequest(1, ReportHelper.serverUrl, loaderInput, handler);
	}
	
	/**
	 * Maps each language code in the version reply to its download URL. Each parse adds or
	 * replaces entries; nothing here removes them.
	 */
	public final HashMap<String, String> versions = new HashMap<String, String>();
	
	/**
	 * FileWriter opens without append, so any existing info.txt is overwritten. createNewFile
	 * throws if folderName does not exist.
	 */
	public void writeInfo(String folderName, SaveFile work, boolean updateTimestamp) throws IOException {
		File file = new File(folderName + "/info.txt");
		file.createNewFile();
		
		FileWriter fileWriter = new FileWriter(file);
		BufferedWriter buffer = new BufferedWriter(fileWriter);
		
		String currentTimestamp = work.spec;
		// Calendar months count from zero, so one is added. The stamp is year, month and day
		// separated by single spaces, without zero padding.
		if (updateTimestamp) {
			Calendar c = Calendar.getInstance();
			String newTimestamp = c.get(Calendar.YEAR) + " " + (c.get(Calendar.MONTH) + 1) + " " + c.get(Calendar.DATE);
			work.spec = newTimestamp;
		}
		
		// The finally block restores the original spec even if writeTo throws, so the new stamp
		// appears only in the written file.
		try {
			work.writeTo(buffer);
		} finally {
			work.spec = currentTimestamp;
			
			buffer.close();
		}
	}

	@SuppressLint("WrongThread")
	@Override
	public synchronized boolean handleMessage(Message msg) {
		boolean success = msg.getData().getInt("SUCCESS") != 0;
		if (!success) {
			DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
			return false;
		}
		
		byte[] data = msg.getData().getByteArray("DATA");
		int tag = msg.getData().getInt("TAG");
		switch (tag) {
			// Reply lines are read in this order: minimum version, an integer, a skipped line, the
			// language count, a skipped line. Then, per language: its code, a message line count,
			// that many message lines, a download URL and one skipped line. An entry with 2
			// message lines uses 6 lines.
			case 1:
				try {
					String content = new String(data, "utf-8");
					String[] tokens = content.split("\n");
					int i = 0;
					
					int minVersion = new Integer(tokens[i++]);
					
					new Integer(tokens[i++]).intValue();
					// the third line is not read
					i++;
					int languageCount = new Integer(tokens[i++]);
					// the fifth line is not read
					i++;
					
					for (int index = 0; index < languageCount; index++) {
						String shortCode = tokens[i++];
						int lines = new Integer(tokens[i++]);
						
						StringBuffer messages = new StringBuffer();
						if (lines > 0) {
							messages.append("\n\n");
							
							for (int j = 0; j < lines; j++) {
								String line = tokens[i++];
								messages.append(line + "\n");
							}
						}
						
						String downloadUrl = tokens[i++];
						// one more line follows each entry
						i++;
						versions.put(shortCode, downloadUrl);
						
						// Only the current language's entry can raise an alert, and only when
						// minVersion exceeds 28. The positive button opens that entry's download
						// URL.
						if (shortCode.equalsIgnoreCase(MainController.getLanguage())) {
							if (minVersion > 28) {
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									final String url = downloadUrl;
									
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											MainController.openURL(url);
										}
									}
								};
								DialogBuilder.createAlertWithText(getContext(), LocalizedStrings.updateNoticeTitle + messages, listener).show();
							}
						}
					}
					
					// When minVersion is at most 28, an interstitial ad is shown after 500 ms.
					// adProbability is held at -1 during showInterstitialAd and then restored.
					if (minVersion <= 28) {
						// interstitial ad
						MainController.instance.mainHandler.postDelayed(new Runnable() {
							public void run() {
								int probability = MainController.instance.adProbability;
								MainController.instance.adProbability = -1;
								MainController.instance.showInterstitialAd();
								MainController.instance.adProbability = probability;
							}
						}, 500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Reply lines are: an entry count, a skipped line, then per entry a code, a line
			// count, that many message lines and one skipped line. For the current language, a
			// non-empty message is shown and checkVersion runs when any of its buttons is clicked;
			// an empty message calls checkVersion at once. Parsing stops after the first matching
			// entry.
			case 0:
				try {
					String content = new String(data, "utf-8");
					String[] tokens = content.split("\n");
					int i = 0;
					
					int count = new Integer(tokens[i++]);
					// the second line is not read
					i++;
					for (int index = 0; index < count; index++) {
						String shortCode = tokens[i++];
						int lines = new Integer(tokens[i++]);
						
						StringBuffer messages = null;
						if (lines > 0) {
							messages = new StringBuffer();
							for (int j = 0; j < lines; j++) {
								String line = tokens[i++];
								messages.append(line);
								if (j < lines - 1) messages.append("\n");
							}
						}
						// one more line follows each entry
						i++;
						
						if (shortCode.equalsIgnoreCase(MainController.getLanguage())) {
							if (lines > 0) {
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										checkVersion();
									}
								};
								DialogBuilder.createTitledMessageWithListener(getContext(), messages.toString(), listener).show();
							} else {
								checkVersion();
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		
		// Every path returns false.
		return false;
	}
	
}
