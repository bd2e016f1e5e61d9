/*
 * Tab bar with five ranking tabs: four UgcListPanel instances built with modes 1, 0, 2 and 3,
 * followed by a RankingList. The last pager constructed is kept in the static instance, through
 * which hideAll calls loadList(false) on each list panel and loadRanking(false) on the ranking
 * list.
 */
package com.cybelio.gamemakerx.ranking;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ugc.UgcListPanel;
import com.cybelio.gamemakerx.ui.TabBar;
import com.cybelio.gamemakerx.ranking.ui.RankingList;

public final class RankingPager extends TabBar {

	public static RankingPager instance;

	public final UgcListPanel topRanking;

	private final UgcListPanel weeklyRanking;

	private final UgcListPanel monthlyRanking;

	private final UgcListPanel friendRanking;

	private final RankingList listPanel;

	/**
	 * Does nothing until a pager has been constructed.
	 */
	public final static void hideAll() {
		if (instance != null) {
			instance.topRanking.loadList(false);
			instance.weeklyRanking.loadList(false);
			instance.monthlyRanking.loadList(false);
			instance.friendRanking.loadList(false);
			instance.listPanel.loadRanking(false);
		}
	}

	public RankingPager(Context context) {
		super(context);
		// Set before the panels are built, so instance already points at this pager while they are
		// created.
		instance = this;
		topRanking = new UgcListPanel(context, 1, 0, 0);
		weeklyRanking = new UgcListPanel(context, 0, 0, 0);
		monthlyRanking = new UgcListPanel(context, 2, 0, 0);
		friendRanking = new UgcListPanel(context, 3, 0, 0);
		listPanel = new RankingList(context);
		layoutTabs();
	}

	@Override
	public View getTabContent(int index) {
		// The order here must match getTabTitle and the count of 5; an index outside 0 to 4 throws
		// ArrayIndexOutOfBoundsException.
		View[] contents = new View[] {
				topRanking, weeklyRanking, monthlyRanking, friendRanking, listPanel, };
		return contents[index];
	}

	@Override
	public String getTabTitle(int index) {
		String[] titles = new String[] {
				LocalizedStrings.topRankingTitle, LocalizedStrings.weeklyRankingTitle, LocalizedStrings.monthlyRankingTitle,
				LocalizedStrings.friendRankingTitle, LocalizedStrings.tabRanking, };
		return titles[index];
	}

	@Override
	public int getTabCount() {
		return 5;
	}
}
