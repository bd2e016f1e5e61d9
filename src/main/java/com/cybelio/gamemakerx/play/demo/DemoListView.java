/*
 * A pull-to-refresh list of downloadable demo projects fed by a chain of ContentLoader requests
 * whose replies all come back to handleMessage, told apart by tag: 0 for the game list, 1 for one
 * project's info.txt, 2 for one icon, 3 for a project archive. The chain sends one request at a
 * time, and loadIndex records which project the outstanding one concerns. Info and icons load in
 * batches of up to eight starting at batchStart; the adapter shows only the leading projects that
 * have properties, and scrolling to the last of them starts the next batch. Icons and archives are
 * cached on disk with the project's scale written first, so a changed scale invalidates the cache.
 */
package com.cybelio.gamemakerx.play.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybelio.gamemakerx.ActionListener;
import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.store.StoreView;
import com.cybelio.gamemakerx.ugc.UgcListPanel;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class DemoListView
extends RelativeLayout
implements Handler.Callback {

    /**
     * Prefix joined directly to "game_list.txt" and to each project name, with no separator added.
     */
    final String baseUrl;
    final Handler handler;
    /**
     * Filled from the game list in list order; each SaveFile gains its info fields, properties and
     * preview bitmap as replies arrive.
     */
    public final Vector<SaveFile> projects;

    private final SwipeRefreshLayout refreshLayout;
    private final DemoViewAdapter adapter;

    public DemoListView(Context context, String baseUrl, boolean flag) {
        super(context);

        this.baseUrl = baseUrl;
        setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));

        // Replies posted by ContentLoader arrive through this handler and are processed in
        // handleMessage on the looper of the thread that built the view.
        handler = new Handler(this);
        projects = new Vector<SaveFile>();
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGameList();
            }
        });
        addView(refreshLayout, -1, -2);

        // Vertical scrolling is locked while a request chain is running, so the scroll listener
        // cannot start a second batch on top of the first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return !refreshLayout.isRefreshing();
            }
        };
        adapter = new DemoViewAdapter(this);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Starts a batch only when no chain is running, some projects still lack info, and
                // the last shown row is visible. Example: 20 projects with 8 loaded gives 8 rows;
                // when row 7 is visible, the batch starts at index 8.
                if (!refreshLayout.isRefreshing()
                        && adapter.getItemCount() != projects.size()
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    pendingCount = 8;
                    batchStart = adapter.getItemCount();
                    loadIndex = batchStart;
                    requestProjectInfo(loadIndex);
                    // After a batch starts, and only when purchaseState is FeeState.No, an
                    // interstitial ad shows if GameUtils.nextRandom, given the server
                    // configuration value under key 16, returns 0.
                    MainController.instance.runLicenseCheck(new ActionListener() {
                        @Override
                        public void onDone() {
                            if (MainController.instance.purchaseState == MainController.FeeState.No) {
                                int iRandom = GameUtils.nextRandom(
                                        Integer.valueOf(MainController.instance.serverConfig.get(Integer.valueOf(16))));
                                if (iRandom == 0) MainController.instance.showInterstitialAd();
                            }
                        }
                    });
                }
            }
        });
        refreshLayout.addView(recyclerView, -1, -2);
    }

    /**
     * Unpacking runs on a background thread. resultHandler is bound to the calling thread's
     * looper, so the dialog and list reload run there. If unpacking throws, only
     * showLoadingOverlay(false) is posted there.
     */
    final void downloadProject(final int index, final int vip, final byte[] data) {
        try
        {
            // The destination folder is computed on the calling thread before unpacking starts; if
            // buildPath throws, no thread is started and the exception is only logged.
            final String folder = StoreView.instance.buildPath(1, projects.elementAt(index));
            // Runs on the main thread once the project has been unpacked
            final Handler resultHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.downloadProjectSuccess).show();
                    MainController.loadFileNames(LocalizedStrings.rootDir, MainController.instance.fileNames);
                    ProjectListView.instance.reloadList();
                    MainController.instance.showLoadingOverlay(false, null);
                    return false;
                }
            });
            // Unpacking, font copy, certificate file, info write and the optional VIP flag run in
            // this order inside the unpacked folder; any exception skips the remaining steps.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        FileUtil.unzipBytes(data, folder);
                        UgcListPanel.copyFontFiles(folder);
                        MainController.RomCreateX509File(folder + "/");
                        StoreView.instance.writeInfo(folder, projects.elementAt(index), true);
                        if (vip > 0) MainController.RomSetVIPOnly(folder + "/romversion.dat");
                        resultHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainController.instance.showLoadingOverlay(false, null);
                            }
                        });
                    }
                }
            });
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves dir + fileName and refuses any result whose canonical path lies outside dir.
     * Example: dir "/c/icons/" and name "a.icon" gives "/c/icons/a.icon", while "../x.icon"
     * resolves to "/c/x.icon" and throws IOException. dir must end with a separator, since the
     * name is appended directly.
     */
    private static File cacheFile(String dir, String fileName) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        File file = new File(dir + fileName);
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid cache path: " + fileName);
        }
        return file;
    }

    /**
     * Returns the cached icon when present and current; otherwise starts a tag-2 fetch and returns
     * null, and the caller must stop its loop because handleMessage resumes from loadIndex when
     * that reply arrives.
     */
    private Bitmap loadOrFetchIcon(int index) {
        Bitmap bitmap = loadCachedIcon(index);
        if (bitmap != null) return bitmap;
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[]{ "1000", "0" });
        params.add(new String[]{ baseUrl + projects.elementAt(index).name + "/icon.png", "1001" });
        new ContentLoader(false, null).sendRequest(2, ReportHelper.serverUrl, params, handler);
        return null;
    }

    /**
     * Turns the refresh spinner on, which also locks scrolling, and fetches the project's info.txt
     * with tag 1.
     */
    private void requestProjectInfo(int index) {
        refreshLayout.setRefreshing(true);
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[]{ "1000", "0" });
        params.add(new String[]{ baseUrl + projects.elementAt(index).name + "/info.txt", "1001" });
        new ContentLoader(false, null).sendRequest(1, ReportHelper.serverUrl, params, handler);
    }

    /**
     * Index of the project the outstanding request concerns; ProjectOpener also writes it before
     * an archive download.
     */
    int loadIndex;
    /**
     * Requests left in the current batch of up to eight.
     */
    private int pendingCount;
    /**
     * First index of the current batch; the icon pass restarts from here once the info pass ends.
     */
    private int batchStart;

    /**
     * Every tag reads its target project from loadIndex, so the chain depends on each reply
     * arriving before the next request is sent.
     */
    @Override
    public synchronized boolean handleMessage(Message msg) {
        // A failed reply of any tag stops the spinner and shows a connection notice, which ends
        // the current chain.
        if (msg.getData().getInt("SUCCESS") == 0) {
            //代表请求失败
            refreshLayout.setRefreshing(false);
            DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
            return false;
        }
        final byte[] data = msg.getData().getByteArray("DATA");
        final int index = loadIndex;
        switch (msg.getData().getInt("TAG")) {
            // Game list: the first line is the project count n and the next n lines are names. The
            // list is rebuilt and the first batch starts at index 0; a count of 0 only stops the
            // spinner.
            case 0:
                try
                {
                    String[] parts = new String(data, "utf-8").split("\n");
                    projects.removeAllElements();
                    int n = new Integer(parts[0]);
                    if (n > 0) {
                        for (int i = 0; i < n; i++) {
                            SaveFile saveView = new SaveFile();
                            saveView.name = parts[i + 1];
                            projects.addElement(saveView);
                        }
                        pendingCount = 8;
                        batchStart = 0;
                        loadIndex = 0;
                        requestProjectInfo(0);
                    } else refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // info.txt lines in order: scale, header, spec, width, count, revision, then a
            // property count k and k lines of the form "key value". A reply with fewer lines
            // throws and the spinner stops.
            case 1:
                try
                {
                    String[] parts = new String(data, "utf-8").split("\n");
                    projects.elementAt(index).scale = new Float(parts[0]);
                    projects.elementAt(index).header = parts[1];
                    projects.elementAt(index).spec = parts[2];
                    projects.elementAt(index).width = new Integer(parts[3]);
                    projects.elementAt(index).count = new Integer(parts[4]);
                    projects.elementAt(index).revision = new Integer(parts[5]);
                    int count = new Integer(parts[6]);
                    for (int i = 0; i < count; i++) {
                        String text = parts[7 + i];
                        String[] head = text.split(" ");
                        // Splits at the first space only: "en My Game" stores key "en" with value
                        // "My Game". A line with no space throws.
                        projects.elementAt(index).properties.put(head[0], text.substring(head[0].length() + 1));
                    }
                    loadIndex++;
                    pendingCount--;
                    // The info pass ends after eight replies or at the end of the list; the
                    // adapter is refreshed, then icons for the same batch load from batchStart,
                    // cached ones inline and the first uncached one by request. Example:
                    // batchStart 8 with 20 projects ends the info pass at loadIndex 16.
                    if (!(loadIndex < projects.size() && pendingCount > 0)) {
                        adapter.notifyDataSetChanged();
                        pendingCount = 8;
                        for (loadIndex = batchStart; loadIndex < projects.size() && pendingCount > 0; ++loadIndex, --pendingCount) {
                            Bitmap bitmap = loadOrFetchIcon(loadIndex);
                            if (bitmap == null) return false;
                            projects.elementAt(loadIndex).preview = bitmap;
                            adapter.notifyItemChanged(loadIndex);
                        }
                        refreshLayout.setRefreshing(false);
                    } else requestProjectInfo(loadIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
                break;
            // Icon reply: cached as scale float, byte length, then the image bytes, the layout
            // loadCachedIcon reads back. The bitmap is decoded from the reply even when caching
            // fails.
            case 2:
                try {
                    File file = cacheFile(LocalizedStrings.cacheIconDir, projects.elementAt(index).name + ".icon");
                    file.createNewFile();
                    DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
                    stream.writeFloat(projects.elementAt(index).scale);
                    stream.writeInt(data.length);
                    stream.write(data);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                projects.elementAt(index).preview = BitmapFactory.decodeByteArray(data, 0, data.length);
                adapter.notifyItemChanged(index);
                loadIndex++;
                pendingCount--;
                // Continues the icon pass with the count left in the batch, pausing again at the
                // next uncached icon.
                while (loadIndex < projects.size() && pendingCount > 0) {
                    Bitmap bitmap = loadOrFetchIcon(loadIndex);
                    if (bitmap == null) return false;
                    projects.elementAt(loadIndex).preview = bitmap;
                    adapter.notifyItemChanged(loadIndex);
                    loadIndex++;
                    pendingCount--;
                }
                refreshLayout.setRefreshing(false);
                break;
            // Archive reply: cached in the same scale, length, bytes layout that ProjectOpener and
            // CachedProjectReader read, then unpacked through downloadProject.
            case 3:
                try {
                    File file = cacheFile(LocalizedStrings.cacheProjectDir, projects.elementAt(index).name + ".project");
                    file.createNewFile();
                    DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
                    stream.writeFloat(projects.elementAt(index).scale);
                    stream.writeInt(data.length);
                    stream.write(data);
                    stream.close();
                    downloadProject(index, projects.elementAt(index).revision, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }

    /**
     * Shows the loading overlay, then opens the project after 500 ms on a Handler bound to the
     * calling thread's looper.
     */
    public void openProjectLater(final int index) {
        MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
        new Handler().postDelayed(new ProjectOpener(this, index), 500L);
    }

    /**
     * Returns the cached icon only when its stored scale equals the project's current scale; a
     * mismatched file is deleted and null returned, as on any failure.
     */
    public Bitmap loadCachedIcon(int index) {
        try {
            File file = cacheFile(LocalizedStrings.cacheIconDir, projects.elementAt(index).name + ".icon");
            if (file.exists()) {
                DataInputStream stream = new DataInputStream(new FileInputStream(file));
                try {
                    float scale = stream.readFloat();
                    if (scale == projects.elementAt(index).scale) {
                        int length = stream.readInt();
                        byte[] data = new byte[length];
                        stream.read(data);
                        return BitmapFactory.decodeByteArray(data, 0, length);
                    }
                } finally {
                    stream.close();
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts a chain with tag 0; its reply rebuilds projects and begins the first info batch.
     */
    public void requestGameList() {
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[]{ "1000", "0" });
        params.add(new String[]{ baseUrl + "game_list.txt", "1001" });
        new ContentLoader(false, null).sendRequest(0, ReportHelper.serverUrl, params, handler);
    }
}
