/*
 * Opens a user's detail dialog: constructing it fetches the user's summary with the flag set to
 * true and, if a summary arrives, shows an ItemDetailDialog with the user id and summary elements
 * 1 to 5.
 */
package com.cybelio.gamemakerx.ranking.ui;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.ItemDetailDialog;
import com.cybelio.gamemakerx.account.UserSession;

class RankingOpener {

	final long userId;

	RankingOpener(RankingAdapter adapter, long userId) {
		this.userId = userId;
		UserSession.fetchSummary(userId, true, new ResultCallback() {
			@Override
			public void onResult(Object userSummary) {
				// A null summary shows nothing.
				if (userSummary != null) {
					String[] summary = (String[]) userSummary;
					new ItemDetailDialog(MainController.mainActivity,
							Long.valueOf(RankingOpener.this.userId).toString(), summary[1],
							summary[2], summary[3], summary[4], summary[5]).show();
				}
			}
		});
	}
}
