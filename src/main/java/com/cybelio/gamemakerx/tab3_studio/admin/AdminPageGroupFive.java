/*
 * Shows five tabs, each holding an AdminListPanel for categories 4 to 8 in that order. The title
 * array and the content array are index-aligned, so tab i shows panel4+i under the matching title.
 * The constructor stores itself in a static field so reloadAll can refresh every panel of the most
 * recently built instance. reloadAll does nothing if no instance has been built yet.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.TabBar;

public class AdminPageGroupFive extends TabBar {
    private final AdminListPanel panel4;
    private final AdminListPanel panel5;
    private final AdminListPanel panel6;
    private final AdminListPanel panel7;
    private final AdminListPanel panel8;
    private static AdminPageGroupFive instance;

    public AdminPageGroupFive(Context context) {
        super(context);
        // Each new instance overwrites this, and reloadAll only reaches the latest one.
        instance = this;
        this.panel4 = new AdminListPanel(context, 4);
        this.panel5 = new AdminListPanel(context, 5);
        this.panel6 = new AdminListPanel(context, 6);
        this.panel7 = new AdminListPanel(context, 7);
        this.panel8 = new AdminListPanel(context, 8);
        // Runs after all five panels are assigned, so every tab has content to show.
        layoutTabs();
    }

    public static final void reloadAll() {
        if (instance != null) {
            instance.panel4.loadItems(false);
            instance.panel5.loadItems(false);
            instance.panel6.loadItems(false);
            instance.panel7.loadItems(false);
            instance.panel8.loadItems(false);
        }
    }

    @Override
    public int getTabCount() {
        return 5;
    }

    @Override
    public String getTabTitle(int index) {
        // The order must match getTabContent: object, map, animation, music, text for categories 4
        // to 8.
        return new String[]{LocalizedStrings.tabObject, LocalizedStrings.tabMap, LocalizedStrings.tabAnimation, LocalizedStrings.tabMusic, LocalizedStrings.tabText}[index];
    }

    @Override
    public View getTabContent(int index) {
        return new View[]{panel4, panel5, panel6, panel7, panel8}[index];
    }
}
