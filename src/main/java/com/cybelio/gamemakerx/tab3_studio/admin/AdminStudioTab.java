/*
 * Holds a two-tab bar whose tabs are the four-category group and the five-category group of review
 * lists. reloadAll asks both groups to refresh. Because their reloadAll methods are static, each
 * call reaches that group's most recently constructed instance, not necessarily the group held in
 * these fields.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.TabBar;

public final class AdminStudioTab extends TabBar {
    private final AdminPageGroupFour pageGroupFour;
    private final AdminPageGroupFive pageGroupFive;
    private static AdminStudioTab instance;

    public AdminStudioTab(Context context) {
        super(context);
        instance = this;
        this.pageGroupFour = new AdminPageGroupFour(context);
        this.pageGroupFive = new AdminPageGroupFive(context);
        layoutTabs();
    }

    public static final void reloadAll() {
        if (instance != null) {
            // This static call, made through an instance, refreshes whichever AdminPageGroupFour
            // was built last.
            instance.pageGroupFour.reloadAll();
            instance.pageGroupFive.reloadAll();
        }
    }

    @Override
    public int getTabCount() {
        return 2;
    }

    @Override
    public String getTabTitle(int index) {
        return new String[]{LocalizedStrings.tabAcademy, LocalizedStrings.tabResources}[index];
    }

    @Override
    public View getTabContent(int index) {
        // Index 0 pairs with tabAcademy and index 1 with tabResources.
        return new View[]{this.pageGroupFour, this.pageGroupFive}[index];
    }
}
