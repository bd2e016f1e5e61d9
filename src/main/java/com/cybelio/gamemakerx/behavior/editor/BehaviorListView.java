/*
 * Builds a full-screen overlay that lists game objects' behaviors in four columns (object,
 * behavior, depth, priority), ordered by priority from highest to lowest. showItems decodes a flat
 * long array into string rows, sorts them and tells the adapter to redraw; the adapter is built
 * with this view. While the list is shown it is the MainController back handler. Closing it by the
 * Close button or by back gives back handling to SceneEditView's edit handler and detaches the
 * view.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class BehaviorListView extends RelativeLayout implements BackPressListener {
    // Elements are [gameObjectName,behaviorName,depth,priority]
    public Vector<String[]> rows=new Vector<String[]>();
    private final SceneRowAdapter adapter;

    public BehaviorListView(Context context) {
        super(context);

        setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
        // Starts hidden; showItems makes it visible and closeView hides it again.
        setVisibility(View.INVISIBLE);

        // Consume clicks.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // One button height plus a small margin above and below it. The header uses the same
        // height, so header and footer match. For example, buttonHeight 48 and marginSmall 8 give
        // 64.
        int footerHeight= LayoutMetrics.buttonHeight+(LayoutMetrics.marginSmall<<1);

        // Add title/header here
        {
            // Header background
            ImageView title=new ImageView(context);
            title.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
            GameUtils.alignViewTopLeft(title, 0,0, LayoutMetrics.screenWidth,footerHeight);
            addView(title);

            int cellPosX=0;
            int cellPosY=LayoutMetrics.marginSmall;
            // Four equal columns. On a 1080-wide screen each column is 270 wide and cell k starts
            // at k*270.
            int cellWidth=LayoutMetrics.screenWidth/4;

            // Cell 0
            TextView cell= WidgetFactory.createTrimmedTextView(context, LocalizedStrings.object);
            cell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            GameUtils.alignViewTopLeft(cell,cellPosX+0*cellWidth,cellPosY,cellWidth,LayoutMetrics.buttonHeight);
            addView(cell);

            // Cell 1
            cell= WidgetFactory.createTrimmedTextView(context, LocalizedStrings.behaviorLabel);
            cell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            GameUtils.alignViewTopLeft(cell,cellPosX+1*cellWidth,cellPosY,cellWidth,LayoutMetrics.buttonHeight);
            addView(cell);

            // Cell 2
            cell= WidgetFactory.createTrimmedTextView(context, LocalizedStrings.depth);
            cell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            GameUtils.alignViewTopLeft(cell,cellPosX+2*cellWidth,cellPosY,cellWidth,LayoutMetrics.buttonHeight);
            addView(cell);

            // Cell 3
            cell= WidgetFactory.createTrimmedTextView(context, LocalizedStrings.priorityColumn);
            cell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            GameUtils.alignViewTopLeft(cell,cellPosX+3*cellWidth,cellPosY,cellWidth,LayoutMetrics.buttonHeight);
            addView(cell);

            // Add bottom margin
            cellPosY += LayoutMetrics.marginSmall+ LayoutMetrics.buttonHeight;

            // Add divider under header
            LinearLayout vline=new LinearLayout(getContext());
            vline.setBackgroundColor(GameUtils.rotateRight8(0xff));
            GameUtils.alignViewTopLeft(vline,0,cellPosY-2, LayoutMetrics.screenWidth,2);
            addView(vline);
        }


        LinearLayoutManager layout = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        adapter = new SceneRowAdapter(this);

        // Same formula as footerHeight, so the list starts right under the header. Its height
        // subtracts both bars so it fills exactly the space between them.
        int listTop=(LayoutMetrics.marginSmall<<1)+LayoutMetrics.buttonHeight;
        RecyclerView list=new RecyclerView(context);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        GameUtils.alignViewTopLeft(list,0,listTop, LayoutMetrics.screenWidth,LayoutMetrics.screenHeight-listTop-footerHeight);
        addView(list);
        // Add footer
        {
            RelativeLayout footer=new RelativeLayout(context);
            footer.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
            // The footer is pinned to the parent's bottom-left by layout rules instead of an
            // absolute top, and its height is footerHeight.
            GameUtils.layoutViewWithRules(footer, RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.ALIGN_PARENT_BOTTOM,0, 0, -1, footerHeight);
            addView(footer);

            // Add divider above footer.
            LinearLayout vline=new LinearLayout(getContext());
            vline.setBackgroundColor(GameUtils.rotateRight8(0xff));
            GameUtils.alignViewTopLeft(vline,0,0, LayoutMetrics.screenWidth,2);
            footer.addView(vline);

            // Footer button
            int buttonWidth= LayoutMetrics.buttonHeight<<1;
            Button button=WidgetFactory.createSimpleButton(context, LocalizedStrings.close);
            // Centres the button on the three-quarter mark of the screen. With screen width 1080
            // and buttonHeight 48, buttonWidth is 96 and x is 810-48 = 762.
            GameUtils.alignViewTopLeft(button,(LayoutMetrics.screenWidth/4)*3-buttonWidth/2,LayoutMetrics.marginSmall, buttonWidth, LayoutMetrics.buttonHeight);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView();
                }
            });
            footer.addView(button);
        }
    }

    /**
     * Back handling is handed back to the scene editor first, so a later back press does not go to
     * this view after it has been removed.
     */
    private void closeView() {
        MainController.instance.backHandler=SceneEditView.sInstance.editInputHandler;
        MainController.instance.removeChildView(this);
        setVisibility(View.INVISIBLE);

        MainController.instance.maybeShowInterstitial();
    }
    @Override
    public boolean backPressed() {
        closeView();
        return false;
    }

    /**
     * paintList layout: [objectCount, then for each object: id, behaviorCount, then for each
     * behavior: index, depth, priority]. For example, {1, 7, 2, 0,3,5, 1,4,0} is object 7 with
     * behavior 0 (depth 3, priority 5) and behavior 1 (depth 4, priority 0, shown as 1). That is
     * nine entries in all.
     */
    public void showItems(long[] paintList) {
        BackPressListener listener= this;
        MainController.instance.backHandler= listener;

        // Adds the view only when it has no parent, so calling this again does not attach it a
        // second time.
        if (this.getParent()==null)
            MainController.instance.addView(this);

        this.bringToFront();
        this.setVisibility(View.VISIBLE);
        int count=0;
        rows.removeAllElements();
        int numOfObjects=(int)paintList[count++];
        for (int i=0; i<numOfObjects; i++) {
            long goId=paintList[count++];
            String goName=MainController.GameObjectGetName(goId);
            // Negative object ids get the "∴" prefix. The same is done below for negative behavior
            // indexes.
            if (goId<0) goName="∴"+goName;
            int numOfBeh=(int)paintList[count++];
            for (int j=0; j<numOfBeh; j++) {
                long beIndex=paintList[count++];
                int behDepth=(int)paintList[count++];
                int behPrio=(int)paintList[count++];
                behPrio=behPrio==0?1:behPrio; // If prio is 0, show 1.
                String beName=MainController.GameObjectGetBehaviorName(goId, beIndex);
                if (beIndex<0) beName="∴"+beName;
                rows.addElement(new String[]{goName,beName,Integer.valueOf(behDepth).toString(),Integer.valueOf(behPrio).toString()});
            }
        }

        // Each row is wrapped in a DescendingRow so Collections.sort orders by priority, highest
        // first. The sort is stable, so rows with equal priority keep the order in which they were
        // decoded.
        int rowsLen=rows.size();
        // Sort using comparator
        DescendingRow[] arr = new DescendingRow[rowsLen];
        for (int ii = 0; ii < rows.size(); ++ii) {
            arr[ii]=new DescendingRow(rows.elementAt(ii));
        }
        List<DescendingRow> list = new ArrayList<DescendingRow>(Arrays.asList(arr));
        Collections.sort(list);
        rows.removeAllElements();
        for (int ii=0; ii<rowsLen; ii++)
            rows.addElement(list.get(ii).row);

        // Every row may have changed or moved, so the whole data set is marked changed instead of
        // single items.
        adapter.notifyDataSetChanged();
    }
}
