/*
 * Shows a pull-to-refresh list of downloadable works, filtered by category, sort and an
 * open-source toggle, and loads or launches them through a chain of server requests whose replies
 * all come back to handleMessage. requestTypeList starts the chain: the type reply fills the
 * category menu and calls requestWorkList, whose reply replaces works and starts fetching each
 * entry's info.txt one request at a time, in batches of six. After each batch its icons come from
 * the icon cache or are downloaded one by one, and scrolling to the last row starts the next
 * batch. The fields currentIndex, loadStartIndex and batchRemaining carry the position through
 * this chain, and the list cannot scroll while the spinner shows, which keeps a new batch from
 * starting over one in progress. launchWork hands off to WorkLaunchTask, and downloaded projects
 * are cached and then unzipped by unpackWork.
 */
package com.cybelio.gamemakerx.play.work;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybelio.gamemakerx.ActionListener;
import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.store.StoreView;
import com.cybelio.gamemakerx.ugc.UgcListPanel;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class WorkListView extends LinearLayout implements Handler.Callback {
    /**
     * Set once a search is submitted, so that closing the search bar, which clears the text,
     * reloads the unfiltered list; closing without a submitted search sends nothing.
     */
    private boolean searchRequested;
    /**
     * Index into works of the item the next info, icon or project reply belongs to; WorkLaunchTask
     * also sets it before a project download.
     */
    int currentIndex;
    /**
     * First index of the batch in progress; icon loading restarts from here once the batch's info
     * replies are in.
     */
    private int loadStartIndex;
    /**
     * Slots left in the current batch of six, counted down once per info reply and again once per
     * icon.
     */
    private int batchRemaining;

    /**
     * Server-side prefix for every per-work file: the owner folder, then info.txt, screenshot.png
     * or a zip.
     */
    final String workRoot = "store/work/";
    /**
     * Parallel vectors filled from the type list: name i goes with attribute map i, and map i
     * supplies the label of menu entry i + 2.
     */
    public Vector<String> typeNames = new Vector<String>();
    public Vector<HashMap<String, String>> typeAttributes = new Vector<HashMap<String, String>>();
    
    /**
     * Listing for the current filter; replaced on each list reply and then filled in place by
     * info, icon and project replies.
     */
    public final Vector<SaveFile> works;
    public static WorkViewHolder selectedHolder;
    public static int sequence;
    
    private TextView searchField;
    private Button typeButton, sortButton, orderButton, searchToggleButton;
    private final SwipeRefreshLayout refreshLayout;
    private final WorkViewAdapter adapter;
    final Handler handler;
    
    public WorkListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
        handler = new Handler(this);
        works = new Vector<SaveFile>();
        int buttonSize = (int) (LayoutMetrics.iconSize * 0.85f);
        
        final RelativeLayout searchBlock = new RelativeLayout(context);
        searchBlock.setVisibility(View.GONE);
        searchBlock.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
        
        searchField = WidgetFactory.createEditText(context, "");
        searchField.setSingleLine(true);
        searchField.setHint(LocalizedStrings.searchHint);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action hides the keyboard, but only the search action submits the query.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager)MainController.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestWorkList();
                    searchRequested = true;
                    return true;
                }
                return false;
            }
        });
        GameUtils.alignViewTopLeft(searchField, LayoutMetrics.paddingMicro, 0, LayoutMetrics.screenWidth - LayoutMetrics.paddingMicro * 2, buttonSize);
        searchBlock.addView(searchField);
        
        RelativeLayout controlBlock = new RelativeLayout(context);
        controlBlock.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
        addView(controlBlock, new LayoutParams(LayoutMetrics.screenWidth, LayoutMetrics.spacing * 2 + buttonSize));
        
        // The row is the screen width minus the label (1.25 button heights), the order and search
        // squares and three micro gaps, split between the type and sort buttons; with width 1080,
        // button height 100, square 85 and gap 10, each button gets (1080 - 125 - 170 - 30) / 2 =
        // 377.
        int buttonWidth = (int)(LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight * 1.25f - buttonSize * 2 - LayoutMetrics.paddingMicro * 3) / 2;
        typeButton = WidgetFactory.createStyledButton(
            context, LocalizedStrings.allCategories, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);
        // Tag -2 means all categories, -1 local works only, and 0 upward a server type index;
        // requestWorkList sends it as the first query field.
        typeButton.setTag(-2);
        GameUtils.alignViewTopLeft(
            typeButton, LayoutMetrics.paddingMicro, LayoutMetrics.spacing, buttonWidth, buttonSize);
        controlBlock.addView(typeButton);
        
        final String[] sortOptions = {
            LocalizedStrings.releaseDate + " " + LocalizedStrings.descending, LocalizedStrings.releaseDate + " " + LocalizedStrings.ascending,
            LocalizedStrings.updateDate + " " + LocalizedStrings.descending, LocalizedStrings.updateDate + " " + LocalizedStrings.ascending,
            LocalizedStrings.playCount + " " + LocalizedStrings.descending, LocalizedStrings.playCount + " " + LocalizedStrings.ascending
        };
        
        // The dialog always lists sortOptions, while the button shows the same entry from
        // sortNames, which in regions 0 and 1 is that text and elsewhere uses short Desc and Asc
        // suffixes.
        final String[] sortNames;
        if(MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
            sortNames = sortOptions;
        } else {
            sortNames = new String[6];
            sortNames[0] = LocalizedStrings.releaseDate + " Desc";
            sortNames[1] = LocalizedStrings.releaseDate + " Asc";
            sortNames[2] = LocalizedStrings.updateDate + " Desc";
            sortNames[3] = LocalizedStrings.updateDate + " Asc";
            sortNames[4] = LocalizedStrings.playCount + " Desc";
            sortNames[5] = LocalizedStrings.playCount + " Asc";
        }
        sortButton = WidgetFactory.createStyledButton(
            context, sortNames[2], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        // Tag 2 matches the initial text sortNames[2], so the first request sorts by update date,
        // descending.
        sortButton.setTag(2);
        sortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogBuilder.createNumberedList(
                    getContext(), LocalizedStrings.sortType, sortOptions,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            // A negative index changes nothing, so the sort and the list stay as
                            // they were.
                            if(index >= 0) {
                                sortButton.setTag(index);
                                sortButton.setText(sortNames[index]);
                                requestWorkList();
                            }
                        }
                }).show();
            }
        });
        GameUtils.alignViewTopLeft(
            sortButton, LayoutMetrics.paddingMicro + buttonWidth, LayoutMetrics.spacing, buttonWidth, buttonSize);
        controlBlock.addView(sortButton);
        
        int labelLeft = LayoutMetrics.paddingMicro + buttonWidth * 2;
        TextView textView = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.openSource);
        textView.setPadding(0, 0, LayoutMetrics.spacing, 0);
        if(MainController.getRegionCode() == 0 || MainController.getRegionCode() == 1) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            // Outside regions 0 and 1 the label keeps its default gravity and moves right by one
            // more micro gap.
            labelLeft += LayoutMetrics.paddingMicro;
        }
        GameUtils.alignViewTopLeft(
            textView, labelLeft, LayoutMetrics.spacing,
            (int) (LayoutMetrics.buttonHeight * 1.25f), buttonSize);
        controlBlock.addView(textView);
        
        int orderLeft = (int) (labelLeft + LayoutMetrics.buttonHeight * 1.25f);
        orderButton = WidgetFactory.createCheckboxButton(context);
        // The tag mirrors the checked state as 0 or 1 and is sent as the third field of the query.
        orderButton.setTag(0);
        orderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                orderButton.setSelected(!orderButton.isSelected());
                orderButton.setTag(orderButton.isSelected() ? 1 : 0);
                requestWorkList();
            }
        });
        GameUtils.alignViewTopLeft(
            orderButton, orderLeft, LayoutMetrics.spacing, buttonSize, buttonSize);
        controlBlock.addView(orderButton);
        
        searchToggleButton = WidgetFactory.createTwoStateImageButton(
            context, null, "searchbutton2.png", "searchbutton1.png");
        searchToggleButton.setSelected(false);
        searchToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchToggleButton.setSelected(!searchToggleButton.isSelected());
                // Cleared on both opening and closing, so a reload after closing runs with an
                // empty search.
                searchField.setText("");
                if(searchToggleButton.isSelected()) {
                    searchRequested = false;
                    searchBlock.setVisibility(View.VISIBLE);
                    searchField.setFocusable(true);
                    searchField.setFocusableInTouchMode(true);
                    searchField.requestFocus();
                    // Posted, so the keyboard toggle runs only after this click handler has
                    // returned and the field has asked for focus.
                    new Handler().post(new Runnable() {
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)
                                MainController.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                } else {
                    searchBlock.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager)
                        MainController.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(searchRequested) {
                        requestWorkList();
                    }
                    searchRequested = false;
                }
            }
        });
        GameUtils.alignViewTopLeft(
            searchToggleButton, orderLeft + (LayoutMetrics.paddingMicro + buttonSize), LayoutMetrics.spacing, buttonSize, buttonSize);
        controlBlock.addView(searchToggleButton);
        
        LinearLayout separator = new LinearLayout(getContext());
        separator.setBackgroundColor(GameUtils.rotateRight8(255));
        GameUtils.layoutViewWithRules(
            separator, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM,
            0, 2, LayoutMetrics.screenWidth, 2);
        controlBlock.addView(separator);
        
        addView(searchBlock, new LayoutParams(LayoutMetrics.screenWidth, buttonSize + LayoutMetrics.spacing));
        
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                requestWorkList();
            }
        });
        addView(refreshLayout, new LayoutParams(LayoutMetrics.screenWidth, LayoutParams.WRAP_CONTENT));
        
        // Scrolling is disabled while the spinner shows, so the scroll listener cannot start a
        // second batch while currentIndex still belongs to the one being loaded.
        final LinearLayoutManager manager = new LinearLayoutManager(context) {
            public boolean canScrollVertically() {
                return !refreshLayout.isRefreshing();
            }
        };
        adapter = new WorkViewAdapter(this);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new batch of six starts only when no load is running, the adapter's count
                // differs from works.size() and the last adapter row is visible; the batch starts
                // at the adapter's count.
                if(!refreshLayout.isRefreshing() && adapter.getItemCount() != works.size()
                        && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    batchRemaining = 6;
                    loadStartIndex = currentIndex = adapter.getItemCount();
                    requestInfo(currentIndex);
                    // Each new batch also runs the license check, whose callback shows an
                    // interstitial only when nothing was purchased and GameUtils.nextRandom of
                    // server config entry 17 returns 0.
                    MainController.instance.runLicenseCheck(new ActionListener() {
                        public void onDone() {
                            if(MainController.instance.purchaseState == MainController.FeeState.No 
                                && GameUtils.nextRandom(
                                Integer.valueOf(MainController.instance.serverConfig.get(17)).intValue()) == 0) {
                                MainController.instance.showInterstitialAd();
                            }
                        }
                    });
                }
            }
        });
        refreshLayout.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Keeps a listed owner only if it is non-null and resolves inside all three cache directories,
     * since it becomes a path segment under each of them; an owner such as ../x is dropped.
     */
    private static boolean isCacheOwner(String owner) {
        return owner != null
            && isInsideDir(LocalizedStrings.cacheIconDir, owner)
            && isInsideDir(LocalizedStrings.cacheProjectDir, owner)
            && isInsideDir(LocalizedStrings.cacheGameDir, owner);
    }
    
    /**
     * Compares canonical paths, with a separator added to the root, so a sibling such as
     * cache/icons2 is not taken as inside cache/icons; an empty owner resolves to the root itself
     * and also fails. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String base, String owner) {
        try {
            String root = new File(base).getCanonicalPath();
            String path = new File(base + owner).getCanonicalPath();
            return path.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
        } catch(IOException e) {
            return false;
        }
    }
    
    /**
     * Picks the cache extension and the zip name: project for modified works or tag 5, game
     * otherwise, so tag 4 on an unmodified work gives game.
     */
    private String typeFolderName(boolean modified, int tag) {
        return modified || tag == 5 ? "project" : "game";
    }
    
    /**
     * Returns the cached bitmap, or null after sending a code 3 request for the screenshot;
     * callers stop their loop on null, and the reply in handleMessage carries on from
     * currentIndex.
     */
    private Bitmap loadIcon(int index) {
        Bitmap icon = loadCachedIcon(index);
        if(icon != null) {
            return icon;
        }
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[] { "1000", "0" });
        params.add(new String[] { workRoot + works.elementAt(index).owner + "/screenshot.png", "1001" });
        new ContentLoader(false, null).sendRequest(3, ReportHelper.serverUrl, params, handler);
        return null;
    }
    
    /**
     * Turns the spinner on for the whole batch; it goes off only when the batch's icons are done,
     * the list ends up empty, or a reply fails.
     */
    private void requestInfo(int workIndex) {
        refreshLayout.setRefreshing(true);
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[] { "1000", "0" });
        params.add(new String[] { workRoot + works.elementAt(workIndex).owner + "/info.txt", "1001" });
        new ContentLoader(false, null).sendRequest(2, ReportHelper.serverUrl, params, handler);
    }
    
    /**
     * Start of the load chain: the code 0 reply builds the category menu and then requests the
     * work list.
     */
    public void requestTypeList() {
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[] { "1000", "0" });
        params.add(new String[] { workRoot + "type_list.txt", "1001" });
        new ContentLoader(false, null).sendRequest(0, ReportHelper.serverUrl, params, handler);
    }
    
    /**
     * Acts only under the local filter (-1), dropping works with no local version; i is reset to
     * -1 so the scan restarts from index 0 after each removal.
     */
    public void removeMissingWorks() {
        if((Integer) typeButton.getTag() != -1) {
            return;
        }
        for(int i = 0; i < works.size(); i++) {
            if(readLocalVersion(works.elementAt(i).owner) == 0) {
                works.removeElementAt(i);
                i = -1;
            }
        }
    }

    /**
     * Dispatches on TAG, whose cases match the codes this class passes to sendRequest: 0 types, 1
     * work list, 2 info, 3 icon, 4 and 5 project downloads. Synchronized, so replies are handled
     * one at a time.
     */
    public synchronized boolean handleMessage(Message message) {
        // On failure the chain just stops and no later request is sent; a swipe refresh calls
        // requestWorkList to try again.
        if(message.getData().getInt("SUCCESS") == 0) {
            refreshLayout.setRefreshing(false);
            DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
            return false;
        }
        byte[] data = message.getData().getByteArray("DATA");
        int tag = message.getData().getInt("TAG");
        
        try {
            switch(tag) {
                case 0: {
                    String[] tokens = new String(data, "utf-8").split("\n");
                    typeNames.removeAllElements();
                    typeAttributes.removeAllElements();
                    int count = Integer.valueOf(tokens[0]);
                    // each type block: name, pair count, pairs, then one line that is skipped
                    int tokenIndex = 2;
                    if(count > 0) {
                        for(int i = 0; i < count; i++) {
                            typeNames.addElement(tokens[tokenIndex++]);
                            typeAttributes.addElement(new HashMap<String, String>());
                            int pairCount = Integer.valueOf(tokens[tokenIndex++]);
                            for(int j = 0; j < pairCount; j++) {
                                String line = tokens[tokenIndex++];
                                String[] parts = line.split(" ");
                                // The value is everything after the first space, so it may itself
                                // contain spaces; a line with no space throws, and the outer catch
                                // stops the spinner.
                                typeAttributes.elementAt(i).put(parts[0], line.substring(parts[0].length() + 1));
                            }
                            tokenIndex++;
                        }
                    } else {
                        // With no types the spinner stops here, yet the menu listener and the work
                        // list request below still run.
                        refreshLayout.setRefreshing(false);
                    }
                    // Rebuilt on every type reply so the menu reflects the latest typeAttributes;
                    // which minus 2 gives the tag, so entry 0 becomes -2, entry 1 becomes -1 and
                    // entry 2 becomes type 0.
                    typeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            final String[] options = new String[typeAttributes.size() + 2];
                            options[0] = LocalizedStrings.allCategories;
                            options[1] = LocalizedStrings.typeLocalLabel;
                            for(int i = 0; i < typeAttributes.size(); i++) {
                                options[i + 2] = GameUtils.getValueOrFirst(typeAttributes.elementAt(i));
                            }
                            DialogBuilder.createNumberedList(
                                getContext(), LocalizedStrings.category, options,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(which >= 0) {
                                            typeButton.setText(options[which]);
                                            typeButton.setTag(which - 2);
                                            requestWorkList();
                                        }
                                    }
                                }
                            ).show();
                        }
                    });
                    requestWorkList();
                    break;
                }
                case 1: {
                    // Binary listing: a count, then for each work an owner string, height, opacity
                    // and index, read in that order by GameUtils helpers that all share buffer.
                    StringBuffer buffer = new StringBuffer("0");
                    works.removeAllElements();
                    int count = GameUtils.readInt(data, buffer, true);
                    if(count > 0) {
                        for(int i = 0; i < count; i++) {
                            SaveFile file = new SaveFile();
                            file.owner = GameUtils.readString(data, buffer, "UNICODE", true);
                            file.height = GameUtils.readInt(data, buffer, true);
                            file.opacity = GameUtils.readFloat(data, buffer, true);
                            file.index = GameUtils.readInt(data, buffer, true);
                            // Works failing isCacheOwner are dropped without notice, so count can
                            // exceed works.size().
                            if(isCacheOwner(file.owner)) {
                                works.addElement(file);
                            }
                        }
                        // When every entry was dropped there is nothing to fetch, so the empty
                        // list is shown and the chain ends.
                        if(works.isEmpty()) {
                            refreshLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        // Otherwise the first batch of six starts at index 0 with its first info
                        // request.
                        batchRemaining = 6;
                        loadStartIndex = currentIndex = 0;
                        requestInfo(currentIndex);
                    } else {
                        refreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 2: {
                    // info.txt lines: 0 name, 1 scale, 2 header, 3 footer, 4 spec, 5 width, 6
                    // count, 7 modified flag where 1 is true, 8 a pair count n, then n property
                    // lines and n setting lines, each split at its first space.
                    String[] tokens = new String(data, "utf-8").split("\n");
                    works.elementAt(currentIndex).name = tokens[0];
                    works.elementAt(currentIndex).scale = new Float(tokens[1]);
                    works.elementAt(currentIndex).header = tokens[2];
                    works.elementAt(currentIndex).footer = tokens[3];
                    works.elementAt(currentIndex).spec = tokens[4];
                    works.elementAt(currentIndex).width = Integer.valueOf(tokens[5]);
                    works.elementAt(currentIndex).count = Integer.valueOf(tokens[6]);
                    works.elementAt(currentIndex).modified = Integer.valueOf(tokens[7]) == 1;
                    int tokenIndex = 9, pairCount = Integer.valueOf(tokens[8]);
                    for(int i = 0; i < pairCount; i++) {
                        String line = tokens[tokenIndex++];
                        String[] parts = line.split(" ");
                        works.elementAt(currentIndex).properties.put(parts[0], line.substring(parts[0].length() + 1));
                    }
                    // The settings reuse the same count n as the properties and are read straight
                    // after them.
                    for(int i = 0; i < pairCount; i++) {
                        String line = tokens[tokenIndex++];
                        String[] parts = line.split(" ");
                        works.elementAt(currentIndex).settings.put(parts[0], line.substring(parts[0].length() + 1));
                    }
                    currentIndex++;
                    batchRemaining--;
                    
                    // The batch ends after six info replies or at the end of the list; for
                    // example, with 8 works and a batch starting at 6, it ends after item 7 with
                    // batchRemaining at 4.
                    if(currentIndex >= works.size() || batchRemaining <= 0) {
                        adapter.notifyDataSetChanged();
                        batchRemaining = 6;
                        // Icons are then loaded for the same items, restarting from loadStartIndex
                        // with a fresh count of six; cached ones are applied in place.
                        currentIndex = loadStartIndex;
                        while(currentIndex < works.size() && batchRemaining > 0) {
                            Bitmap icon = loadIcon(currentIndex);
                            if(icon == null) {
                                // An uncached icon has just been requested; the chain resumes in
                                // case 3 with the spinner still on.
                                return false;
                            }
                            works.elementAt(currentIndex).preview = icon;
                            adapter.notifyItemChanged(currentIndex);
                            currentIndex++;
                            batchRemaining--;
                        }
                        // Reached only when no icon of the batch had to be downloaded.
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Otherwise the next item's info is fetched, keeping one request in flight
                        // at a time.
                        requestInfo(currentIndex);
                    }
                    break;
                }
                case 3: {
                    // Icon cache layout: the work's scale as a float, the byte count, then the
                    // image bytes; loadCachedIcon checks the stored scale against the current one.
                    try {
                        new File(LocalizedStrings.cacheIconDir + works.elementAt(currentIndex).owner).mkdirs();
                        File file = new File(LocalizedStrings.cacheIconDir
                            + works.elementAt(currentIndex).owner + "/icon.icon");
                        file.createNewFile();
                        DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
                        try {
                            stream.writeFloat(works.elementAt(currentIndex).scale);
                            stream.writeInt(data.length);
                            stream.write(data);
                        } finally {
                            stream.close();
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    works.elementAt(currentIndex).preview = BitmapFactory.decodeByteArray(data, 0, data.length);
                    adapter.notifyItemChanged(currentIndex);
                    currentIndex++;
                    
                    // The pre-decrement counts the icon just received; for example, with 4 slots
                    // left when it was requested, the count drops to 3 and up to three more icons
                    // are loaded.
                    while(--batchRemaining > 0 && currentIndex < works.size()) {
                        Bitmap icon = loadIcon(currentIndex);
                        if(icon == null) {
                            return false;
                        }
                        works.elementAt(currentIndex).preview = icon;
                        adapter.notifyItemChanged(currentIndex);
                        currentIndex++;
                    }
                    refreshLayout.setRefreshing(false);
                    break;
                }
                case 4:
                case 5: {
                    // Same layout as WorkLaunchTask and StreamReaderTask read: a scale float, then
                    // a length-prefixed archive, with the extension from typeFolderName;
                    // currentIndex was set by WorkLaunchTask before the download.
                    try {
                        new File(LocalizedStrings.cacheProjectDir + works.elementAt(currentIndex).owner).mkdirs();
                        File file = new File(LocalizedStrings.cacheProjectDir
                            + works.elementAt(currentIndex).owner + "/project."
                            + typeFolderName(works.elementAt(currentIndex).modified, tag));
                        file.createNewFile();
                        DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
                        try {
                            stream.writeFloat(works.elementAt(currentIndex).scale);
                            stream.writeInt(data.length);
                            stream.write(data);
                        } finally {
                            stream.close();
                        }
                        // Runs only after the cache is written, so a failed write skips unpacking
                        // and leaves the loading overlay that launchWork showed.
                        unpackWork(tag, currentIndex, data);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            refreshLayout.setRefreshing(false);
        }
        
        return false;
    }
    
    /**
     * Unzips a project into the folder StoreView builds (kind 0 for tag 4, 1 otherwise) on a new
     * thread, then finishes on the calling thread's looper through completionHandler.
     */
    final void unpackWork(final int tag, final int workIndex, final byte[] data) {
        try {
            final String destDir = StoreView.instance.buildPath(
                tag == 4 ? 0 : 1, works.elementAt(workIndex));
            // Created here so its callback runs on the caller's thread, where the adapter and
            // dialogs are touched; the worker thread only sends it a message.
            final Handler completionHandler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message message) {
                    SaveFile workFile = works.elementAt(workIndex);
                    // Tag 4 starts the work through the adapter, and tag 5 reports the import and
                    // reloads the project list; only tag 5 hides the loading overlay here.
                    if(tag == 4) {
                        adapter.updateHolderState(selectedHolder, works.elementAt(workIndex));
                        adapter.startWork(workFile.owner, workFile.scale, workFile.opacity, workFile.index);
                    } else if(tag == 5) {
                        DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.importSuccess).show();
                        MainController.loadFileNames(LocalizedStrings.rootDir, MainController.instance.fileNames);
                        ProjectListView.instance.reloadList();
                        MainController.instance.showLoadingOverlay(false, null);
                    }
                    return false;
                }
            });
            new Thread(new Runnable() {
                public void run() {
                    try {
                        FileUtil.unzipBytes(data, destDir);
                        UgcListPanel.copyFontFiles(destDir);
                        // Only an import calls RomCreateX509File and writeInfo on the new folder.
                        if(tag == 5) {
                            MainController.instance.RomCreateX509File(destDir + "/");
                            StoreView.instance.writeInfo(destDir, works.elementAt(workIndex), tag == 5);
                        }
                        completionHandler.sendEmptyMessage(0);
                    } catch(Exception e) {
                        e.printStackTrace();
                        // On failure the overlay is hidden on the handler's thread and nothing is
                        // started.
                        completionHandler.post(new Runnable() {
                            public void run() {
                                MainController.instance.showLoadingOverlay(false, null);
                            }
                        });
                    }
                }
            }).start();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Shows the overlay first, then runs WorkLaunchTask after 500 ms on this thread's looper; the
     * cache extension is chosen now from the modified flag and tag.
     */
    public void launchWork(int itemIndex, int tag) {
        if(tag == 4) {
            MainController.instance.showLoadingOverlay(true, LocalizedStrings.loadingWorkMessage);
        } else if(tag == 5) {
            MainController.instance.showLoadingOverlay(true, LocalizedStrings.loadingProjectMessage);
        }
        final String kind = typeFolderName(works.elementAt(itemIndex).modified, tag);
        new Handler().postDelayed(new WorkLaunchTask(this, itemIndex, kind, tag), 500);
    }
    
    /**
     * Scale stored in the game cache's info.txt for owner, or 0 when that file is missing, which
     * removeMissingWorks takes to mean the work is not stored locally.
     */
    public static final float readLocalVersion(String owner) {
        String path = LocalizedStrings.cacheGameDir + owner + "/info.txt";
        File file = new File(path);
        if(file.exists()) {
            return SaveFile.load(path).scale;
        }
        return 0;
    }
    
    public Bitmap loadCachedIcon(int index) {
        try {
            // Returns the bitmap only when the stored scale equals the listed one; a different
            // scale closes and deletes the file so the next loadIcon downloads a fresh copy.
            // Missing files and read errors give null.
            File file = new File(LocalizedStrings.cacheIconDir + works.elementAt(index).owner + "/icon.icon");
            if(file.exists()) {
                DataInputStream stream = new DataInputStream(new FileInputStream(file));
                try {
                    if(stream.readFloat() == works.elementAt(index).scale) {
                        int dataLen = stream.readInt();
                        byte[] data = new byte[dataLen];
                        stream.read(data);
                        return BitmapFactory.decodeByteArray(data, 0, dataLen);
                    }
                } finally {
                    stream.close();
                }
                file.delete();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Sends a code 1 request with the type, sort and order triple and the search text with
     * newlines removed; the reply replaces works.
     */
    public void requestWorkList() {
        int typeIndex = (Integer) typeButton.getTag();
        int sortIndex = (Integer) sortButton.getTag();
        int orderIndex = (Integer) orderButton.getTag();
        
        // the local-only filter (-1) asks the server for the same list as "all" (-2)
        if(typeIndex == -1) {
            Vector<String[]> params = new Vector<String[]>();
            params.add(new String[] { "1026", "0" });
            // The second parameter is "type sort order" separated by spaces; for example, "3 2 1"
            // is type 3, sort 2, open-source works only.
            params.add(new String[] { "-2 " + sortIndex + " " + orderIndex, "1016" });
            params.add(new String[] { searchField.getText().toString().replaceAll("\n", ""), "1025" });
            new ContentLoader(false, null).sendRequest(1, ReportHelper.serverUrl, params, handler);
        } else {
            Vector<String[]> params = new Vector<String[]>();
            params.add(new String[] { "1026", "0" });
            params.add(new String[] { typeIndex + " " + sortIndex + " " + orderIndex, "1016" });
            params.add(new String[] { searchField.getText().toString().replaceAll("\n", ""), "1025" });
            new ContentLoader(false, null).sendRequest(1, ReportHelper.serverUrl, params, handler);
        }
    }
}
