/*
 * Shows a title header above a pull-to-refresh list of the current user's PublishItem entries for
 * one category, filled from a server request. loadItems sends the category with the session's user
 * id and token. The Handler callback decodes the binary records into the shared items vector and
 * notifies PubAdapter. The pull gesture calls loadItems(false), and scrolling is blocked while the
 * spinner shows.
 */
package com.cybelio.gamemakerx.tab3_studio.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public final class PublishListPanel extends LinearLayout {
    private final SwipeRefreshLayout refresher;
    private final PubAdapter adapter;
    public final Vector<PublishItem> items;
    public final int category;

    public PublishListPanel(Context context,int category){
        super(context);
        // Vertical orientation puts the title view above the refresh layout.
        setOrientation(LinearLayout.VERTICAL);
        this.category = category;
        String title = "";
        // Categories outside 0 to 8 keep the empty title.
        switch (category) {
            case 0:
                title = LocalizedStrings.tabGame;
                break;
            case 1:
                title = LocalizedStrings.tabDemo;
                break;
            case 2:
                title = LocalizedStrings.tabTutorial;
                break;
            case 3:
                title = LocalizedStrings.tabPromotion;
                break;
            case 4:
                title = LocalizedStrings.tabObject;
                break;
            case 5:
                title = LocalizedStrings.tabMap;
                break;
            case 6:
                title = LocalizedStrings.tabAnimation;
                break;
            case 7:
                title = LocalizedStrings.tabMusic;
                break;
            case 8:
                title = LocalizedStrings.tabText;
                break;
        }
        // The title spans the full width (-1) and is iconSize tall.
        addView(WidgetFactory.createStyledTextView(getContext(), title, 0.0F, 0.0F, 0.0F, 0.0F, GameUtils.rotateRight8(Dimens.strokeWidth)),-1, LayoutMetrics.iconSize);
        this.refresher = new SwipeRefreshLayout(context);
        this.refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PublishListPanel.this.loadItems(false);
            }
        });

        addView(this.refresher,new LinearLayout.LayoutParams(LayoutMetrics.screenWidth,-2));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                // Scrolling is refused during a refresh so the list is not scrolled while items is
                // emptied and refilled.
                if (PublishListPanel.this.refresher.isRefreshing()) {
                    return false;
                }
                return true;
            }
        };
        this.adapter = new PubAdapter(this);
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        this.refresher.addView(listView,-1,-2);
        items = new Vector<>();
    }

    /**
     * With no logged-in user, no request is sent; the spinner stops and the current items are
     * redrawn. showDialog adds the full loading overlay.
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
        Vector<String[]> params = new Vector();
        // This first pair, 1095, is the only parameter that differs from the admin list's request,
        // which uses 1113.
        params.add(new String[]{"1095","0"});
        params.add(new String[]{Integer.valueOf(category).toString(),"1076"});
        params.add(new String[]{UserSession.userId,"1066"});
        params.add(new String[]{UserSession.token,"1068"});

        ContentLoader connection = new ContentLoader(false, null);
        connection.sendRequest(-1, ReportHelper.serverUrl, params, new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                // A SUCCESS value of 0 hides the spinner and overlay and shows the load-failed
                // notice, leaving items as it was.
                if (msg.getData().getInt("SUCCESS") == 0) {
                    PublishListPanel.this.refresher.setRefreshing(false);
                    MainController.instance.showLoadingOverlay(false, null);
                    DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.loadFailed).show();
                    return false;
                }
                byte[] data = msg.getData().getByteArray("DATA");
                MainController.instance.showLoadingOverlay(false, null);
                // All reads share this position, so fields must be read in exactly the server's
                // order.
                StringBuffer offset = new StringBuffer("0");
                // items is cleared only once a successful response has arrived.
                PublishListPanel.this.items.removeAllElements();
                int number = GameUtils.readInt(data, offset, true);
                // Each record holds three longs (the third is discarded), a float version, an int
                // versionCode, and five strings. Then come extra only for types 2 and 3, mode only
                // for type 1, an int visibility, a thumbnail only when visibility is 2, and a
                // float rating. For example, a type 2 record with visibility 0 takes 3 longs, 2
                // floats, 2 ints and 6 strings. Unlike the admin records, description comes before
                // author here.
                for (int index = 0; index < number; index++) {
                    PublishItem item = new PublishItem();
                    PublishListPanel.this.items.addElement(item);
                    item.type = category;
                    item.id = GameUtils.readLong(data, offset, true);
                    item.entryId = GameUtils.readLong(data, offset, true);
                    // value present in the response but not kept
                    GameUtils.readLong(data, offset, true);
                    item.version = GameUtils.readFloat(data, offset, true);
                    item.versionCode = GameUtils.readInt(data, offset, true);
                    item.title = GameUtils.readString(data, offset, "UNICODE", true);
                    item.description = GameUtils.readString(data, offset, "UNICODE", true);
                    item.author = GameUtils.readString(data, offset, "UNICODE", true);
                    item.tags = GameUtils.readString(data, offset, "UNICODE", true);
                    item.note = GameUtils.readString(data, offset, "UNICODE", true);
                    if (item.type == 2 || item.type == 3) {
                        item.extra = GameUtils.readString(data, offset, "UNICODE", true);
                    }
                    if (item.type == 1) {
                        item.mode = GameUtils.readInt(data, offset, true);
                    }
                    item.visibility = GameUtils.readInt(data, offset, true);
                    if (item.visibility == 2) {
                        item.thumbnail = GameUtils.readString(data, offset, "UNICODE", true);
                    }
                    item.rating = GameUtils.readFloat(data, offset, true);
                }
                // The spinner is stopped and the adapter notified only after the full parse.
                PublishListPanel.this.refresher.setRefreshing(false);
                PublishListPanel.this.adapter.notifyDataSetChanged();
                return false;
            }
        }));
    }
}
