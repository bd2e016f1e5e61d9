/*
 * Reloads the user session as soon as it is constructed. When the session callback fires, it
 * closes a dialog layout and resets shared UI state: it notifies the caller, updates the login
 * state, resets the ranking, tab and studio views, removes the layout from the controller's root
 * view, unlocks back handling and can show a notice.
 */
package com.cybelio.gamemakerx;

import android.widget.RelativeLayout;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.pagelist.TabbedPanel;
import com.cybelio.gamemakerx.ranking.RankingPager;
import com.cybelio.gamemakerx.tab3_studio.StudioTabsView;

class DialogCompletionTask {
    final MainController controller;
    final ResultCallback callback;
    final RelativeLayout layout;
    final boolean showNoticeAfter;

    DialogCompletionTask(MainController mainController, ResultCallback cb, RelativeLayout l, boolean sn) {
        this.controller = mainController;

        this.callback = cb;
        this.layout = l;
        this.showNoticeAfter = sn;
        UserSession.loadSession(new ResultCallback() {
            public void onResult(Object result) {
                if (DialogCompletionTask.this.callback != null) {
                    // The caller's callback gets null, never the session result.
                    DialogCompletionTask.this.callback.onResult(null);
                }
                MainController.instance.updateLoginState(result == null);
                RankingPager.hideAll();
                TabbedPanel.clearSelection();
                StudioTabsView.refreshAll();
                DialogCompletionTask.this.controller.rootLayout.removeView(DialogCompletionTask.this.layout);
                DialogCompletionTask.this.controller.backLocked = false;
                if (DialogCompletionTask.this.showNoticeAfter) {
                    DialogCompletionTask.this.controller.showNotice();
                }
            }
        });
    }
}
