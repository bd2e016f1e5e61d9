/*
 * A two-tab bar that pairs an upload page group with a published page group, with each title at
 * the same index as its page. Constructing it stores the instance in a static field.
 * refreshPublishViews reloads both page groups only once an instance has been built.
 */
package com.cybelio.gamemakerx.tab3_studio;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.tab3_studio.publish.PublishPageGroupFive;
import com.cybelio.gamemakerx.tab3_studio.publish.PublishPageGroupFour;
import com.cybelio.gamemakerx.ui.TabBar;

public final class PublishTabsView extends TabBar {
    private final PublishPageGroupFour uploadView;
    private final PublishPageGroupFive publishView;
    private static PublishTabsView instance;

    public PublishTabsView(Context context) {
        super(context);
        instance = this;
        this.uploadView = new PublishPageGroupFour(context);
        this.publishView = new PublishPageGroupFive(context);
        // Both pages are assigned before layoutTabs, so any lookup it makes through getTabContent
        // finds them set.
        this.layoutTabs();
    }

    public static final void refreshPublishViews() {
        PublishTabsView inst = instance;
        if (inst != null) {
            PublishPageGroupFour.reloadAll();
            PublishPageGroupFive.reloadAll();
        }

    }

    @Override
    public View getTabContent(int index) {
        View[] views = new View[]{this.uploadView, this.publishView};
        // The index must be 0 or 1, matching getTabCount; any other index throws
        // ArrayIndexOutOfBoundsException.
        return views[index];
    }

    @Override
    public String getTabTitle(int index) {
        String[] titles = new String[]{LocalizedStrings.tabTitleUpload, LocalizedStrings.tabMyPublished};
        return titles[index];
    }

    @Override
    public int getTabCount() {
        return 2;
    }
}
