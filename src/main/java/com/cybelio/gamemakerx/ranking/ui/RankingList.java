/*
 * Vertical panel showing a ranking sent by the report server: a title line above a
 * swipe-to-refresh RecyclerView of user ids drawn by RankingAdapter. loadRanking sends a request
 * and, in the handler callback, parses the reply into the title and the entries vector, then
 * notifies the adapter. A swipe calls loadRanking without the overlay, and vertical scrolling is
 * blocked while a refresh is in progress.
 */
package com.cybelio.gamemakerx.ranking.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

import static com.cybelio.gamemakerx.Dimens.strokeWidth;
import static com.cybelio.gamemakerx.LayoutMetrics.iconSize;
import static com.cybelio.gamemakerx.LayoutMetrics.screenWidth;

public final class RankingList extends LinearLayout {

	/**
	 * User ids in rank order; the adapter reads its size and elements directly, and it is refilled
	 * only in the reply handler just before notifyDataSetChanged.
	 */
	public final Vector<Long> entries;

	final TextView titleView;

	private final SwipeRefreshLayout refreshLayout;

	private final RankingAdapter adapter;

	public final void loadRanking(final boolean showModal) {
		// The overlay is hidden on every reply, success or failure, whether or not it was shown
		// here.
		if (showModal)
			MainController.instance.showLoadingOverlay(true, null);
		Vector<String[]> params = new Vector<String[]>();
		params.add(new String[] { "1111", "0", });
		ContentLoader loader = new ContentLoader(false, null);
		loader.sendRequest(-1, ReportHelper.serverUrl, params, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				MainController.instance.showLoadingOverlay(false, null);
				int serverState = msg.getData().getInt("SUCCESS");
				// A SUCCESS value of 0 means failure: the refresh spinner stops, a notice is
				// shown, and the current entries are kept.
				if (serverState == 0) {
					refreshLayout.setRefreshing(false);
					DialogBuilder.createNotice(MainController.mainActivity,
							LocalizedStrings.loadFailed).show();
					return false;
				}
				byte[] data = msg.getData().getByteArray("DATA");
				// The same offset buffer, starting at "0", is passed to every read below.
				StringBuffer byteIndex = new StringBuffer("0");
				// The reply is read in order: a title string, an entry count, then that many long
				// user ids. Old entries are cleared only after a successful reply.
				entries.removeAllElements();
				titleView.setText(GameUtils.readString(data, byteIndex, "UNICODE", true));
				int entryCount = GameUtils.readInt(data, byteIndex, true);
				for (int i = 0; i < entryCount; i++) {
					entries.addElement(Long.valueOf(GameUtils.readLong(data, byteIndex, true)));
				}
				refreshLayout.setRefreshing(false);
				adapter.notifyDataSetChanged();
				return false;
			}
		}));
	}

	public RankingList(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		titleView = WidgetFactory.createStyledTextView(getContext(), "",
				0.0f, 0.0f, 0.0f, 0.0f, GameUtils.rotateRight8(strokeWidth));
		addView(titleView, -1, iconSize);

		refreshLayout = new SwipeRefreshLayout(context);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadRanking(false);
			}
		});
		addView(refreshLayout, new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
			@Override
			public boolean canScrollVertically() {
				// Scrolling is blocked while the refresh indicator is active.
				return !refreshLayout.isRefreshing();
			}
		};
		adapter = new RankingAdapter(this);
		RecyclerView recycler = new RecyclerView(context);
		recycler.setLayoutManager(layoutManager);
		recycler.setAdapter(adapter);
		refreshLayout.addView(recycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		entries = new Vector<Long>();
	}
}
