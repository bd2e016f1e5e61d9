/*
 * The studio's top tab bar, with three pages: the project list, a nested PublishTabsView and the
 * admin tab. Each title sits at the same index as its page. refreshAll passes the refresh on to
 * the publish pages and AdminStudioTab once an instance exists. Building one also builds a
 * PublishTabsView, so the publish refresh is active as well.
 */
package com.cybelio.gamemakerx.tab3_studio;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.tab3_studio.admin.AdminStudioTab;
import com.cybelio.gamemakerx.ui.TabBar;

public final class StudioTabsView extends TabBar {
    private final ProjectListView infoPanel;
    private final PublishTabsView publishTabs;
    private final View adminPanel;
    private static StudioTabsView instance;

    public StudioTabsView(Context context) {
        super(context);
        instance = this;
        this.infoPanel = new ProjectListView(context);
        this.publishTabs = new PublishTabsView(context);
        this.adminPanel = new AdminStudioTab(context);
        this.layoutTabs();
    }

    public static final void refreshAll() {
        StudioTabsView inst = instance;
        if (inst != null) {
            PublishTabsView.refreshPublishViews();
            AdminStudioTab.reloadAll();
        }

    }

    @Override
    public int getTabCount() {
        return 3;
    }

    @Override
    public View getTabContent(int index) {
        View[] views = new View[]{this.infoPanel, this.publishTabs, this.adminPanel};
        // The index must be 0 to 2, as getTabCount says, and getTabTitle uses the same order.
        return views[index];
    }

    @Override
    public String getTabTitle(int index) {
        String[] titles = new String[]{LocalizedStrings.teamInfo, LocalizedStrings.tabMyPublished, LocalizedStrings.tabMyManagement};
        return titles[index];
    }
}
