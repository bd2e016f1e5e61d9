/*
 * Builds a vertical panel with a toolbar (category, sort and filter buttons plus a search toggle),
 * a hidden search bar and a pull-to-refresh list backed by items. The buttons' tags hold the
 * current category id, sort index and filter bits. loadList reads those tags, sends the query and,
 * on reply, refills items with bare user and item id pairs before calling loadItemDetails.
 * loadItemDetails fetches one entry's details per request and chains to the next index until a
 * page of six is done or the list ends, then notifies the adapter. Scrolling to the last shown row
 * starts the next page, using nextIndex, pageStart and pendingRequests as shared page state.
 */
package com.cybelio.gamemakerx.ugc;

import com.cybelio.gamemakerx.LayoutMetrics;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybelio.gamemakerx.ActionListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;
import java.util.Vector;

public class UgcListPanel extends LinearLayout {
	private final SwipeRefreshLayout refreshLayout;
	private final int addOrInsert;
	private final int usage;
	private final int mode;
	private TextView searchInput;
	// Maps a condition entry to its filter bit for the current mode
	private int conditionFlag(int conditionIndex) {
		// The bit lists match getCondition's labels entry by entry; mode 1 has an extra leading
		// month entry worth 16, so its indexes are shifted by one. For example, in mode 0 ticking
		// entries 0 and 2 gives 1 | 8 = 9.
		switch(mode) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			return new int[]{1, 4, 8, 2, 32}[conditionIndex];
		case 1:
			return new int[]{16, 1, 4, 8, 2, 32}[conditionIndex];
		default:
			return 0;
		}
	}
	public final int getAddOrInsert() {
		return addOrInsert;
	}
	/**
	 * Returns filter labels in the same order as conditionFlag's bits; modes outside 0 to 8 get
	 * null.
	 */
	private final String[]getCondition() {
		String[] condition = null;
		switch(mode) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			condition = new String[]{LocalizedStrings.alltime, LocalizedStrings.byAuthor, LocalizedStrings.week, LocalizedStrings.bySession, LocalizedStrings.updateDate};
			break;
		case 1:
			condition = new String[]{LocalizedStrings.month, LocalizedStrings.alltime, LocalizedStrings.byAuthor, LocalizedStrings.week, LocalizedStrings.bySession, LocalizedStrings.updateDate};
			break;
		default:
			break;
		}
		return condition;
	}
	public final int getMode() {
		return mode;
	}
	public final int getUsage() {
		return usage;
	}
	/**
	 * The three toolbar buttons keep their current choice in their tags, which loadList reads as
	 * Integer values.
	 */
	private final UgcAdapter adapter;
	private Button categoryButton;
	private Button sortButton;
	/**
	 * Committed checkbox state of the filter dialog, one flag per condition label.
	 */
	private boolean[] conditionSelected;
	private Button conditionButton;
	private Button searchToggle;
	/**
	 * Set when a search is run, so that closing the search bar (which clears the text) reloads the
	 * list without the search term.
	 */
	private boolean reloadPending;
	/**
	 * The chosen index in this array is sent to the server as the sort value.
	 */
	private final String[]getSortType() {
		return new String[]{LocalizedStrings.byAuthorName, LocalizedStrings.downloaded, LocalizedStrings.byProductTitle};
	}
	/**
	 * Moves each file whose last three characters are ttf or otf, in any case, from path into
	 * LocalizedStrings.rootDir by copying and then deleting it, and finally calls
	 * FileUtil.registerFonts. Names shorter than five characters are skipped.
	 */
	public final static void copyFontFiles(String path) {
		File dir = new File(path);
		String fontFiles[] = dir.list();
		for(int i = 0; i < fontFiles.length; i++) {
			if(fontFiles[i].length() >= 5) {
				String ext = fontFiles[i].substring(fontFiles[i].length() - 3);
				if(ext.equalsIgnoreCase("ttf") || ext.equalsIgnoreCase("otf")) {
					// This is a font file: copy it, then delete the original
					FileUtil.copyFile(path + "/" + fontFiles[i], 
							LocalizedStrings.rootDir + fontFiles[i]);
					FileUtil.deleteFile(path + "/" + fontFiles[i]);
				}
			}
		}
		FileUtil.registerFonts();
	}
	/**
	 * loadList fills each entry with only its ids; loadItemDetails later fills the remaining
	 * fields of the same objects in place.
	 */
	public final Vector<UgcVoting> items;
	/**
	 * Index of the entry whose details are being fetched.
	 */
	private int nextIndex;
	/**
	 * First index of the page being fetched; nextIndex returns here when the page ends.
	 */
	private int pageStart;
	/**
	 * Detail fetches still to run in the current page, starting at 6.
	 */
	private int pendingRequests;
	/**
	 * Bumped each time the list is replaced. Detail replies from an older list are ignored.
	 */
	private int listGeneration;
	/**
	 * Adds the toolbar, search bar and refresh layout in that order, so they stack top to bottom.
	 * items is assigned last; the listeners that use it only run after construction.
	 */
	public UgcListPanel(Context context, int setMode, int setUsage, int addOrInsert) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mode = setMode;
		usage = setUsage;
		this.addOrInsert = addOrInsert;
		// Sets the height of the buttons and the search field; the toolbar is this height plus
		// paddingSmall above and below.
		final int widgetHeight = (int)(0.85f * LayoutMetrics.iconSize);
		// Search box
		final RelativeLayout searchBar = new RelativeLayout(context);
		// Hidden until the search toggle is selected.
		searchBar.setVisibility(GONE);
		searchBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		searchInput = WidgetFactory.createEditText(context, "");
		searchInput.setSingleLine(true);
		searchInput.setHint(LocalizedStrings.searchHint);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// The keyboard is hidden on any editor action, but only the search action reloads the list
		// and marks reloadPending.
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager)(MainController.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					UgcListPanel.this.loadList(true /* show overlay */);
					reloadPending = true;
					return true;
				}
				return false;
			}
		});
		GameUtils.alignViewTopLeft(searchInput, 
				LayoutMetrics.marginMedium,
				0,
				LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2,
				widgetHeight);
		searchBar.addView(searchInput);
		RelativeLayout toolbar = new RelativeLayout(context);
		toolbar.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		LinearLayout.LayoutParams topParam = new LinearLayout.LayoutParams(LayoutMetrics.screenWidth, 
				widgetHeight + LayoutMetrics.paddingSmall * 2);
		addView(toolbar, topParam);
		// Three equal buttons share the width left after the square toggle and three medium
		// margins. For example, with a width of 720, a widgetHeight of 60 and a marginMedium of
		// 20: (720 - 60 - 60) / 3 = 200, so the buttons start at 20, 220 and 420, and the toggle
		// starts at 640 and ends at 700.
		int baseItemWidth = (LayoutMetrics.screenWidth - widgetHeight - LayoutMetrics.marginMedium * 3) / 3;
		int posX = LayoutMetrics.marginMedium;
		// With no names, the button shows empty text and clicking it does nothing.
		final String[] categoryNames = UgcVoting.getStringEntry(mode);
		String categoryName;
		if(categoryNames != null) {
			categoryName = categoryNames[0];
		} else {
			categoryName = "";
		}
		categoryButton = WidgetFactory.createStyledButton(context, categoryName, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);
		// Starts at 0; a pick stores UgcVoting.getIntEntry(mode, which), which is the category id
		// rather than the list index.
		categoryButton.setTag(Integer.valueOf(0));
		categoryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(categoryNames != null) {
					DialogBuilder.createNumberedList(getContext(), 
							LocalizedStrings.category, 
							categoryNames, 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Negative values are not list rows, so they are ignored.
							if(which >= 0) {
								// Set category id
								categoryButton.setTag(Integer.valueOf(UgcVoting.getIntEntry(mode, which)));
								// Set category text
								categoryButton.setText(categoryNames[which]);
								// Refresh
								UgcListPanel.this.loadList(true /* show overlay */);
							}
						}
					}).show();
				}
			}
		});
		GameUtils.alignViewTopLeft(categoryButton, 
				posX,
				LayoutMetrics.paddingSmall,
				baseItemWidth,
				widgetHeight);
		toolbar.addView(categoryButton);
		posX += baseItemWidth;
		final String[] sortType = getSortType();
		sortButton = WidgetFactory.createStyledButton(context, sortType[0], 0, 0, 0, 0);
		// Unlike the category, the sort tag stores the picked index itself.
		sortButton.setTag(Integer.valueOf(0));
		sortButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder.createNumberedList(getContext(), 
						LocalizedStrings.sortType,
						sortType, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which >= 0) {
							// Set sort
							sortButton.setTag(Integer.valueOf(which));
							// Set sort text
							sortButton.setText(sortType[which]);
							// Refresh
							UgcListPanel.this.loadList(true /* show overlay */);
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(sortButton, 
				posX,
				LayoutMetrics.paddingSmall,
				baseItemWidth,
				widgetHeight);
		toolbar.addView(sortButton);
		posX += baseItemWidth;
		// Condition buttons
		final String[] condition = getCondition();
		// Sized to the labels, so the dialog copy and conditionFlag indexes stay in range.
		conditionSelected = new boolean[condition.length];
		conditionButton = WidgetFactory.createStyledButton(context, LocalizedStrings.filter, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		conditionButton.setTag(Integer.valueOf(0));
		conditionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edits go to a copy, and the multi-choice listener does nothing, so ticks only
				// take effect on the positive button and a cancelled dialog leaves the committed
				// state unchanged.
				final boolean[] tempSelected = new boolean[condition.length];
				for(int i = 0; i < tempSelected.length; i++)
					tempSelected[i] = conditionSelected[i];
				DialogBuilder.createNumberedMultiChoice(getContext(),
						"", /* title */
						condition, 
						tempSelected, 
										new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// For example, in mode 1, ticking month (index 0) and week (index
								// 3) gives 16 | 8 = 24, which becomes the button tag.
								if(which == DialogInterface.BUTTON_POSITIVE) {
									// Apply the selections and collect the filter bits
									int conditionBit = 0;
									for(int i = 0; i < tempSelected.length; i++) {
										if(tempSelected[i])
											conditionBit |= conditionFlag(i);
										conditionSelected[i] = tempSelected[i];
									}
									// Update the button color
									conditionButton.setTextColor(GameUtils.rotateRight8(
											conditionBit > 0 ? 0x3289ffff : Dimens.iconLarge));
									conditionButton.setTag(Integer.valueOf(conditionBit));
									// Refresh
									UgcListPanel.this.loadList(true /* show overlay */);
									return;
	                            }
							}
						}, 
						new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
										boolean isChecked) {
						/* Don't apply in realtime */
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(conditionButton, 
				posX,
				LayoutMetrics.paddingSmall,
				baseItemWidth,
				widgetHeight);
		toolbar.addView(conditionButton);
		posX += baseItemWidth;
		posX += LayoutMetrics.marginMedium;
		searchToggle = WidgetFactory.createTwoStateImageButton(context,
				null,
				"searchbutton2.png",
				"searchbutton1.png");
		searchToggle.setSelected(false);
		searchToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle clears the search text, so an open search always starts empty.
				searchToggle.setSelected(!searchToggle.isSelected());
				searchInput.setText("");
				if(searchToggle.isSelected()) {
					reloadPending = false;
					searchBar.setVisibility(VISIBLE);
					searchInput.setFocusable(true);
					searchInput.setFocusableInTouchMode(true);
					searchInput.requestFocus();
					// The keyboard is shown from a posted runnable, so it runs after this click
					// handler and the focus request have completed.
					Handler h = new Handler();
					h.post(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager)(MainController.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
				} else {
					searchBar.setVisibility(GONE);
					InputMethodManager imm = (InputMethodManager)(MainController.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
					imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					/* Refresh UGC if necessary */
					if(reloadPending) {
						// Only reloads if a search was run while the bar was open; a plain open
						// and close sends no request.
						loadList(true);
					}
					reloadPending = false;
				}
			}
		});
		GameUtils.alignViewTopLeft(searchToggle, 
				posX,									/* x */
				LayoutMetrics.paddingSmall,																/* y */
				widgetHeight,													/* width */
				widgetHeight);												/* height */
		toolbar.addView(searchToggle);
		// Two-pixel strip pinned to the toolbar's bottom edge as a divider.
		LinearLayout tempLayout = new LinearLayout(getContext());
		tempLayout.setBackgroundColor(GameUtils.rotateRight8(0x000000ff));
		GameUtils.layoutViewWithRules(tempLayout,
				RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.ALIGN_PARENT_BOTTOM,
				0,
				2,
				LayoutMetrics.screenWidth,
				2);
		toolbar.addView(tempLayout);

		topParam = new LinearLayout.LayoutParams(LayoutMetrics.screenWidth, 
				widgetHeight + LayoutMetrics.paddingSmall);
		// Added after the toolbar, so when shown it sits between the toolbar and the list.
		addView(searchBar, topParam);
		refreshLayout = new SwipeRefreshLayout(context);
		// A swipe reloads without the loading overlay, since the refresh spinner already shows
		// progress.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				UgcListPanel.this.loadList(false /* show overlay */);
			}
		});
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LayoutMetrics.screenWidth,
				LayoutParams.WRAP_CONTENT);
		addView(refreshLayout, contentParam);
		// Blocks scrolling while a fetch is running, so no scroll event can start another page in
		// the middle of a chain.
		final LinearLayoutManager manager = new LinearLayoutManager(context) {
			@Override
			public boolean canScrollVertically() {
				return !refreshLayout.isRefreshing();
			}
		};
		adapter = new UgcAdapter(this);
		RecyclerView pageContent = new RecyclerView(context);
		pageContent.setLayoutManager(manager);
		pageContent.setAdapter(adapter);
		pageContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// If the last item appears then load more
				// and not currently refreshing
				if(!refreshLayout.isRefreshing() &&
					UgcListPanel.this.adapter.getItemCount() != items.size() &&
					manager.findLastVisibleItemPosition() == UgcListPanel.this.adapter.getItemCount() - 1) {
					// For example, with 30 ids in items, an adapter count of 6 and the last row
					// (index 5) in view, pageStart and nextIndex become 6 and items 6 to 11 are
					// fetched.
					pendingRequests = 6;
					pageStart = adapter.getItemCount();
					nextIndex = pageStart;
					loadItemDetails(nextIndex);
					// After the page starts, if the license check reports no purchase and
					// nextRandom with server config entry 17 returns 0, an interstitial ad is
					// shown.
					MainController.instance.runLicenseCheck(new ActionListener() {
						@Override
						public void onDone() {
							if(MainController.instance.purchaseState == MainController.FeeState.No &&
								GameUtils.nextRandom(Integer.valueOf(MainController.instance.serverConfig.get(Integer.valueOf(17))).intValue()) == 0) {
								MainController.instance.showInterstitialAd();
							}
						}
					});
				}
			}
		});
		refreshLayout.addView(pageContent, -1 /* width */, LayoutParams.WRAP_CONTENT /* height */);
		items = new Vector<UgcVoting>();
	}
	/**
	 * The caller must set pendingRequests, pageStart and nextIndex before calling; each successful
	 * reply fills items[index] and requests the next index until the page is done.
	 */
	public final void loadItemDetails(final int index) {
		refreshLayout.setRefreshing(true);
		final UgcVoting item = items.elementAt(index);
		// Captured so that a reply arriving after loadList has replaced the list is dropped
		// without touching the new entries.
		final int generation = listGeneration;
		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(generation != UgcListPanel.this.listGeneration)
					return false;
				MainController.instance.showLoadingOverlay(false, null);
				// On failure the chain stops, so the rest of the page keeps only its ids.
				if(msg.getData().getInt("SUCCESS") == 0) {
					UgcListPanel.this.refreshLayout.setRefreshing(false);
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkError).show();
					return false;
				}
				byte[] receivePacket = msg.getData().getByteArray("DATA");
				// The position starts at "0" and is passed to every read, so the reads must follow
				// the reply's field order exactly.
				StringBuffer bufPos = new StringBuffer("0");
				item.createdTime = GameUtils.readLong(receivePacket, bufPos, true);
				item.title = GameUtils.readString(receivePacket, bufPos, "UNICODE", true);
				item.rating = GameUtils.readFloat(receivePacket, bufPos, true);
				item.authorName = GameUtils.readString(receivePacket, bufPos, "UNICODE", true);
				item.description = GameUtils.readString(receivePacket, bufPos, "UNICODE", true);
				item.downloadCount = GameUtils.readInt(receivePacket, bufPos, true);
				item.fileName = GameUtils.readString(receivePacket, bufPos, "UNICODE", true);
				// This field is present only for type 1 entries; reading it for other types would
				// shift every later field.
				if(item.type == 1)
					item.gameVersion = GameUtils.readInt(receivePacket, bufPos, true);
				// Each of the three id lists is a count followed by that many longs.
				Integer num = Integer.valueOf(GameUtils.readInt(receivePacket, bufPos, true));
				for(int i = 0; i < num.intValue(); i++) {
					item.likedIds.addElement(Long.valueOf(
							GameUtils.readLong(receivePacket, bufPos, true)));
				}
				num = Integer.valueOf(GameUtils.readInt(receivePacket, bufPos, true));
				for(int i = 0; i < num.intValue(); i++) {
					item.dislikedIds.addElement(Long.valueOf(
							GameUtils.readLong(receivePacket, bufPos, true)));
				}
				num = Integer.valueOf(GameUtils.readInt(receivePacket, bufPos, true));
				for(int i = 0; i < num.intValue(); i++) {
					item.flaggedIds.addElement(Long.valueOf(
							GameUtils.readLong(receivePacket, bufPos, true)));
				}
				item.notes = GameUtils.readString(receivePacket, bufPos, "UNICODE", true);
				item.count = GameUtils.readInt(receivePacket, bufPos, true);
				item.remark = GameUtils.readString(receivePacket, bufPos, "UNICODE", true);
				item.status = GameUtils.readInt(receivePacket, bufPos, true);
				item.price = GameUtils.readFloat(receivePacket, bufPos, true);
				// Load next item                       
				UgcListPanel.this.nextIndex++;          
				// For example, with pageStart 0 and only 4 items, the fourth reply makes nextIndex
				// 4, which reaches the size, so the chain ends early; with 30 items it ends after
				// the sixth reply, when pendingRequests reaches 0.
				UgcListPanel.this.pendingRequests--;    
				if(UgcListPanel.this.nextIndex >= items.size())
					UgcListPanel.this.pendingRequests = 0;
				if(UgcListPanel.this.pendingRequests <= 0) {
					// Finish
					UgcListPanel.this.pendingRequests = 6;
					// Resets to the page start; the scroll handler sets its own values before
					// starting the next page.
					UgcListPanel.this.nextIndex = UgcListPanel.this.pageStart;
					adapter.notifyDataSetChanged();
					UgcListPanel.this.refreshLayout.setRefreshing(false);
				} else {
					UgcListPanel.this.loadItemDetails(UgcListPanel.this.nextIndex);
				}
				return false;
			}
		});
		// Each pair holds a value followed by its key; this request sends the mode and the entry's
		// user and item ids.
		Vector<String[]> postVector = new Vector<String[]>();
		postVector.add(new String[]{"1114", "0"});
		// UGC mode
		postVector.add(new String[]{Integer.valueOf(mode).toString(), 
				"1076"});
		postVector.add(new String[]{Long.valueOf(item.userId).toString(),
				"1084"});
		postVector.add(new String[]{Long.valueOf(item.itemId).toString(), 
				"1085"});
		ContentLoader contentLoader = new ContentLoader(false, null);
		contentLoader.sendRequest(-1, ReportHelper.serverUrl, postVector, handler);
	}
	/**
	 * The overlay is shown for toolbar and search reloads; a swipe refresh passes false.
	 */
	public final void loadList(boolean overlay) {
		if(overlay)
			MainController.instance.showLoadingOverlay(true, null);
		// The tags were set to Integer values in the constructor, so these casts hold.
		int categoryId = ((Integer)categoryButton.getTag()).intValue();
		int sort = ((Integer)sortButton.getTag()).intValue();
		int condition = ((Integer)conditionButton.getTag()).intValue();
		// Callback for the server response
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				MainController.instance.showLoadingOverlay(false, null);
				if(msg.getData().getInt("SUCCESS") == 0) {
					UgcListPanel.this.refreshLayout.setRefreshing(false);
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkError).show();
					return false;
				}
				byte[] receivePacket = msg.getData().getByteArray("DATA");
				StringBuffer bufPos = new StringBuffer("0");
				// The old entries are cleared and the generation is bumped before parsing, so
				// detail replies still pending for the old list are ignored.
				items.removeAllElements();
				UgcListPanel.this.listGeneration++;
				// The reply is a count followed by that many pairs of user id and item id.
				int count = GameUtils.readInt(receivePacket, bufPos, true);
				if(count > 0) {
					for(int i = 0; i < count; i++) {
						UgcVoting tempVoting = new UgcVoting();
						items.addElement(tempVoting);
						tempVoting.type = mode;
						tempVoting.userId = GameUtils.readLong(receivePacket, bufPos, true);
						tempVoting.itemId = GameUtils.readLong(receivePacket, bufPos, true);
					}
					// Starts the first page at index 0 with six fetches.
					UgcListPanel.this.pendingRequests = 6;
					UgcListPanel.this.pageStart = 0;
					UgcListPanel.this.nextIndex = UgcListPanel.this.pageStart;
					loadItemDetails(UgcListPanel.this.nextIndex);
				} else {
					// With no entries there are no detail fetches, so the spinner is stopped and
					// the adapter is told to show the empty list.
					UgcListPanel.this.refreshLayout.setRefreshing(false);
					adapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		Vector<String[]> postVector = new Vector<String[]>();
		postVector.add(new String[]{"1075", "0"});
		// UGC mode
		postVector.add(new String[]{Integer.valueOf(mode).toString(), 
				"1076"});
		// Category id, sort index and filter bits are sent as one space-separated string, for
		// example "3 1 24".
		postVector.add(new String[]{(categoryId + " " + sort + " " + condition),
				"1077"});
		// Line breaks are removed from the search text before it is sent.
		postVector.add(new String[]{searchInput.getText().toString().replaceAll("\n", ""), 
				"1025"});
		postVector.add(new String[]{UserSession.userId, 
				"1066"});
		postVector.add(new String[]{UserSession.token, 
				"1068"});
		ContentLoader contentLoader = new ContentLoader(false, null);
		contentLoader.sendRequest(-1, ReportHelper.serverUrl, postVector, handler);
	}
}
