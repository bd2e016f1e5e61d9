/*
 * Shows the review items of one category in a pull-to-refresh list and fills them from a server
 * request. loadItems sends a parameter list to ContentLoader.sendRequest. Its Handler callback
 * then parses the binary response into ReviewItem objects in the shared items vector and tells
 * AdmAdapter to redraw. The pull gesture calls loadItems(false). Vertical scrolling is turned off
 * while a refresh is showing, so the list is not scrolled while items is emptied and refilled.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.util.Vector;

public final class AdminListPanel extends LinearLayout {
    /**
     * Sent to the server with each request and copied into the type of every parsed item, where it
     * decides which optional fields the response carries.
     */
    public final int category;
    /**
     * Replaced as a whole on each successful load; a failed load leaves the previous entries in
     * place.
     */
    public final Vector<ReviewItem> items;
    private final SwipeRefreshLayout refresher;
    private final AdmAdapter adapter;

    public AdminListPanel (Context context,int category) {
        super(context);
        this.category = category;
        this.refresher = new SwipeRefreshLayout(context);
        this.refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AdminListPanel.this.loadItems(false);
            }
        });
        // The width is the screen width; -2 is WRAP_CONTENT for the height.
        addView(this.refresher,new LinearLayout.LayoutParams(LayoutMetrics.screenWidth,-2));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                // Returning false while the spinner is visible blocks the user from scrolling the
                // list as its backing vector is being rebuilt.
                if (AdminListPanel.this.refresher.isRefreshing()) {
                    return false;
                }
                return true;
            }
        };
        this.adapter = new AdmAdapter(this);
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.refresher.addView(listView,-1,-2);
        this.items = new Vector<>();
    }

    /**
     * With showDialog true a full loading overlay is shown as well as the spinner. When no user is
     * logged in, no request is sent: the spinner is stopped and the current items are redrawn
     * unchanged.
     */
    public final void loadItems(boolean showDialog) {
        if (!UserSession.isLoggedIn()) {
            this.refresher.setRefreshing(false);
            this.adapter.notifyDataSetChanged();
            return;
        }
        if (showDialog) {
            MainController.instance.showLoadingOverlay(true,null);
        }
        // Each entry is a two-string pair. This list differs from the publish panel's request only
        // in the first pair, which has 1113 here and 1095 there.
        Vector<String[]> params = new Vector();
        params.add(new String[]{"1113","0"});
        params.add(new String[]{Integer.valueOf(category).toString(),"1076"});
        params.add(new String[]{UserSession.userId,"1066"});
        params.add(new String[]{UserSession.token,"1068"});

        ContentLoader connection = new ContentLoader(false, null);
        connection.sendRequest(-1, ReportHelper.serverUrl, params, new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // A SUCCESS value of 0 ends the load: the spinner and overlay are hidden and a
                // load-failed notice is shown, while items keeps its old contents.
                if (msg.getData().getInt("SUCCESS") == 0) {
                    AdminListPanel.this.refresher.setRefreshing(false);
                    MainController.instance.showLoadingOverlay(false,null);
                    DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.loadFailed).show();
                    return false;
                }
                byte[] data = msg.getData().getByteArray("DATA");
                MainController.instance.showLoadingOverlay(false,null);
                // One position object is shared by every read below, so the reads consume the
                // response strictly in this order. Reading one field too many or too few shifts
                // all later fields.
                StringBuffer offset = new StringBuffer("0");
                AdminListPanel.this.items.removeAllElements();
                // The response starts with the record count. Each record is then read field by
                // field in a fixed order, with optional fields decided by the category and the
                // mode.
                int number = GameUtils.readInt(data, offset, true);
                for (int index = 0; index < number; index++) {
                    ReviewItem item = new ReviewItem();
                    AdminListPanel.this.items.addElement(item);
                    item.type = category;
                    item.id = GameUtils.readLong(data, offset, true);
                    item.entryId = GameUtils.readLong(data, offset, true);
                    // value present in the response but not kept
                    GameUtils.readLong(data, offset, true);
                    item.version = GameUtils.readFloat(data, offset, true);
                    item.versionCode = GameUtils.readInt(data, offset, true);
                    item.title = GameUtils.readString(data, offset, "UNICODE", true);
                    item.author = GameUtils.readString(data, offset, "UNICODE", true);
                    item.description = GameUtils.readString(data, offset, "UNICODE", true);
                    item.tags = GameUtils.readString(data, offset, "UNICODE", true);
                    item.summary = GameUtils.readString(data, offset, "UNICODE", true);
                    item.link = GameUtils.readString(data, offset, "UNICODE", true);
                    // Only category 1 records carry this int. Reading it for any other category
                    // would misalign every later field.
                    if (item.type == 1) {
                        item.level = GameUtils.readInt(data, offset, true);
                    }
                    item.mode = GameUtils.readInt(data, offset, true);
                    if (item.mode == 2) {
                        // skipped string that only follows mode 2
                        GameUtils.readString(data, offset, "UNICODE", true);
                    }
                    // trailing value not kept
                    GameUtils.readFloat(data, offset, true);
                }
                // The spinner is stopped and the adapter notified only after the whole response is
                // parsed, so the list never shows a half-filled vector.
                AdminListPanel.this.refresher.setRefreshing(false);
                AdminListPanel.this.adapter.notifyDataSetChanged();
                return false;
            }
        }));
    }
}
