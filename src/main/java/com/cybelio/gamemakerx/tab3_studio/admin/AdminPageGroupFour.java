/*
 * Shows four tabs, each holding an AdminListPanel for categories 0 to 3. The first two tabs are
 * swapped: tab 0 is category 1 and tab 1 is category 0. The title array follows that same order. A
 * static instance lets reloadAll refresh all four panels of the latest instance, and does nothing
 * before one exists.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.TabBar;

public class AdminPageGroupFour extends TabBar {
    private final AdminListPanel panel0;
    private final AdminListPanel panel1;
    private final AdminListPanel panel2;
    private final AdminListPanel panel3;
    private static AdminPageGroupFour instance;

    public AdminPageGroupFour(Context context) {
        super(context);
        instance = this;
        this.panel1 = new AdminListPanel(context, 1);
        this.panel0 = new AdminListPanel(context, 0);
        this.panel2 = new AdminListPanel(context, 2);
        this.panel3 = new AdminListPanel(context, 3);
        layoutTabs();
    }

    public static final void reloadAll() {
        if (instance != null) {
            // Panels are reloaded in tab order, category 1 before category 0.
            instance.panel1.loadItems(false);
            instance.panel0.loadItems(false);
            instance.panel2.loadItems(false);
            instance.panel3.loadItems(false);
        }
    }

    @Override
    public int getTabCount() {
        return 4;
    }

    @Override
    public String getTabTitle(int index) {
        return new String[]{LocalizedStrings.tabDemo, LocalizedStrings.tabGame, LocalizedStrings.tabTutorial, LocalizedStrings.tabPromotion}[index];
    }

    @Override
    public View getTabContent(int index) {
        // Tab 0 is category 1 and tab 1 is category 0, in step with the title array.
        return new View[]{panel1, panel0, panel2, panel3}[index];
    }
}
