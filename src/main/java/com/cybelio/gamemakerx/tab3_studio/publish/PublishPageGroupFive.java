/*
 * Shows five tabs for the publish lists of categories 4 to 8: object, map, animation, music and
 * text. The titles and panels are index-aligned arrays, so tab i shows category 4+i. The
 * constructor stores itself in a static field, so reloadAll refreshes every panel of the last
 * instance built and does nothing before any exists.
 */
package com.cybelio.gamemakerx.tab3_studio.publish;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.TabBar;

public class PublishPageGroupFive extends TabBar {
    private final PublishListPanel panel4;
    private final PublishListPanel panel5;
    private final PublishListPanel panel6;
    private final PublishListPanel panel7;
    private final PublishListPanel panel8;
    private static PublishPageGroupFive instance;

    public PublishPageGroupFive(Context context) {
        super(context);
        // A later instance replaces this one as the target of reloadAll.
        instance = this;
        this.panel4 = new PublishListPanel(context, 4);
        this.panel5 = new PublishListPanel(context, 5);
        this.panel6 = new PublishListPanel(context, 6);
        this.panel7 = new PublishListPanel(context, 7);
        this.panel8 = new PublishListPanel(context, 8);
        // Called after all five panels are assigned, so each tab has its content.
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
        // This order must stay in step with getTabContent below.
        return new String[]{LocalizedStrings.tabObject, LocalizedStrings.tabMap, LocalizedStrings.tabAnimation, LocalizedStrings.tabMusic, LocalizedStrings.tabText}[index];
    }

    @Override
    public View getTabContent(int index) {
        return new View[]{panel4, panel5, panel6, panel7, panel8}[index];
    }
}
