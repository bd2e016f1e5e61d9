/*
 * Shows four tabs for the publish lists of categories 0 to 3. The first two are swapped: tab 0
 * holds category 1 and tab 1 holds category 0, matching the title order demo, game, tutorial,
 * promotion. A static instance lets reloadAll refresh all four panels of the latest instance, and
 * it does nothing before one is built.
 */
package com.cybelio.gamemakerx.tab3_studio.publish;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.TabBar;

public class PublishPageGroupFour extends TabBar {
    private final PublishListPanel panel0;
    private final PublishListPanel panel1;
    private final PublishListPanel panel2;
    private final PublishListPanel panel3;
    private static PublishPageGroupFour instance;

    public PublishPageGroupFour(Context context) {
        super(context);
        instance = this;
        this.panel1 = new PublishListPanel(context, 1);
        this.panel0 = new PublishListPanel(context, 0);
        this.panel2 = new PublishListPanel(context, 2);
        this.panel3 = new PublishListPanel(context, 3);
        layoutTabs();
    }

    public static final void reloadAll() {
        if (instance != null) {
            // Panels are reloaded in tab order, so category 1 comes before category 0.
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
        // Tab 0 is category 1 and tab 1 is category 0, matching getTabTitle.
        return new View[]{panel1, panel0, panel2, panel3}[index];
    }
}
