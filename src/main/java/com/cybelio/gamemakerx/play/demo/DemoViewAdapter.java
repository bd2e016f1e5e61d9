/*
 * Binds DemoListView.projects to rows of icon, title, complexity stars and a download button. Only
 * the leading run of projects whose properties map is filled is shown, which lets rows appear
 * batch by batch as info replies arrive. Pressing a row's button briefly publishes that project
 * and its position through MainController and forwards the position to StoreView.
 */
package com.cybelio.gamemakerx.play.demo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.store.StoreView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class DemoViewAdapter extends RecyclerView.Adapter {

    public final DemoListView owner;

    public DemoViewAdapter(DemoListView owner) {
        this.owner = owner;
    }

    /**
     * Holds the last computed count; getItemCount recomputes it on every call.
     */
    private int itemCount;

    /**
     * Counts projects up to the first one with an empty properties map. Example: with properties
     * for projects 0 to 7 but not 8, the count is 8 even if later projects have some. A null list
     * counts as 0.
     */
    @Override
    public int getItemCount() {
        if (owner.projects == null) {
            itemCount = 0;
        } else {
            int value = 0;
            for (int i = 0; i < owner.projects.size(); i++) {
                if (owner.projects.elementAt(i).properties.size() <= 0) {
                    break;
                }
                value++;
            }
            itemCount = value;
        }
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout root;
        DemoViewHolder holder;
        root = new RelativeLayout(MainController.mainActivity);
        DemoViewHolder gameCellHolder = holder = new DemoViewHolder(root);

        // Heights come from font sizes in dp converted to pixels; the row height mWidth also
        // serves as the width of the square icon.
        float titleTextSize = LayoutMetrics.fontSize * 1.6f;
        int titleHeight = GameUtils.dpToPx(MainController.mainActivity, titleTextSize);
        float infoTextSize = LayoutMetrics.fontSize * 1.2f;
        int infoHeight = GameUtils.dpToPx(MainController.mainActivity, infoTextSize);
        // Row height is the three stacked views plus four margins; the text column starts one
        // margin right of the icon and fills the screen width minus the icon and four margins.
        // Example: title 40, info 30, button 60, margin 10 gives a 170 px row and icon, text
        // starting at x 180, with the title at top 10, info at 60 and the button at 100, ending at
        // 160.
        int mWidth = titleHeight + infoHeight + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium * 4;
        int mWidthLeft = mWidth + LayoutMetrics.marginMedium;
        int viewWidth = LayoutMetrics.screenWidth - mWidth - LayoutMetrics.marginMedium * 4;

        root.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.marginWide), GameUtils.rotateRight8(Dimens.marginWide), 0));

        int viewTop = LayoutMetrics.marginMedium;
        GameUtils.alignViewTopLeft(root, LayoutMetrics.marginMedium, viewTop, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2, mWidth);

        gameCellHolder.iconView = WidgetFactory.createRoundedView(MainController.mainActivity, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        gameCellHolder.iconView.setImageBitmap(MainController.canvasBackgroundBitmap);
        GameUtils.alignViewTopLeft(gameCellHolder.iconView, 0, 0, mWidth, mWidth);
        root.addView(gameCellHolder.iconView);

        int top = viewTop;
        gameCellHolder.titleView = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
        gameCellHolder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Text is drawn at 90% of the size used to compute the row heights, truncated to a whole
        // number.
        gameCellHolder.titleView.setTextSize((int) (titleTextSize * 0.9f));
        GameUtils.alignViewTopLeft(gameCellHolder.titleView, mWidthLeft, top, viewWidth, titleHeight);
        root.addView(gameCellHolder.titleView);

        top += titleHeight + LayoutMetrics.marginMedium;
        gameCellHolder.infoView = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
        gameCellHolder.infoView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        gameCellHolder.infoView.setTextSize((int) (infoTextSize * 0.9f));
        GameUtils.alignViewTopLeft(gameCellHolder.infoView, mWidthLeft, top, viewWidth, infoHeight);
        root.addView(gameCellHolder.infoView);

        top += infoHeight + LayoutMetrics.marginMedium;
        gameCellHolder.openButton = WidgetFactory.createSimpleButton(MainController.mainActivity, LocalizedStrings.downloadSource);
        GameUtils.alignViewTopLeft(gameCellHolder.openButton, mWidthLeft, top, viewWidth, LayoutMetrics.buttonHeight);
        root.addView(gameCellHolder.openButton);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        DemoViewHolder holder = (DemoViewHolder) rawHolder;
        SaveFile project = owner.projects.elementAt(position);
        // A preview missing from memory is read from the icon cache, which can still leave it
        // null.
        if (project.preview == null) {
            project.preview = owner.loadCachedIcon(position);
        }
        holder.iconView.setImageBitmap(project.preview);
        // Numbers rows in reverse: with 20 projects, position 0 shows "20." and position 19 shows
        // "1."; the scale follows "v".
        holder.titleView.setText((owner.projects.size() - position) + "." + GameUtils.getValueOrFirst(project.properties) + " " + "v" + project.scale);
        project.parseSpec();
        String starString = LocalizedStrings.complexityLabel;
        // One star per unit of width; a width of 0 or less shows only the label.
        for (int i = 0; i < project.width; i++) {
            starString += "\u2605";
        }
        holder.infoView.setText(starString);
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // saveFile is set only around the forwardInput call and cleared as soon as it
                // returns.
                MainController.instance.saveFile = project;
                MainController.instance.sceneIndex = position;
                StoreView.instance.forwardInput(MainController.instance.sceneIndex);
                MainController.instance.saveFile = null;
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
}
