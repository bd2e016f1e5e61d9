package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;

import java.util.Vector;

/**
 * A container for tabbed content. This subclass defines tab labels
 * and corresponding tab content. A tab corresponds to a button and a UI layout.
 * If there is only one tab, its buttons are not shown, it occupies the entire screen
 * from top to bottom.
 */
public abstract class TabBar extends RelativeLayout {
    /**
     * Filled only by layoutTabs when there are two or more tabs, in tab order, so index i matches
     * tab i.
     */
    private final Vector<Button> tabButtons = new Vector<Button>();

    public TabBar(Context context) {
        super(context);
        setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
    }

    /** How many tabs does this TabBar contain? */
    public abstract int getTabCount();


    /** Get the title of the given tab. */
    public abstract String getTabTitle(int tab);

    /** Get the View containing the content of the given tab. */
    public abstract View getTabContent(int tab);

    /** Mark the given tab's button selected and show only its content. */
    private void selectTab(int tab) {
        // Requires layoutTabs to have created one button per tab first.
        for (int i = 0; i < getTabCount(); ++i) {
            tabButtons.elementAt(i).setSelected(i == tab);
            getTabContent(i).setVisibility(i == tab ? View.VISIBLE : View.INVISIBLE);
        }
        MainController.instance.updateBackgroundState();
    }

    /** Lay out the Tab Buttons and content.  */
    public void layoutTabs() {
        // With zero tabs nothing is added at all.
        if (getTabCount() == 0) {
            return;
        }
        if (getTabCount() > 1) {
            // Integer division; leftover pixels stay uncovered at the right. For example, 481 / 3
            // gives 160 each, leaving 1 pixel.
            final int buttonWidth = LayoutMetrics.screenWidth / getTabCount();
            int xpos = 0;

            // Add tab buttons and separators
            for (int i = 0; i < getTabCount(); ++i) {
                // The listener needs an effectively final copy of the loop counter.
                int index = i;
                final Button b = WidgetFactory.createPlainButton(getContext(), getTabTitle(i));
                b.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(index);
                    }
                });
                tabButtons.addElement(b);
                GameUtils.alignViewTopLeft(b, xpos, 0, buttonWidth, LayoutMetrics.iconSize);
                addView(b);
                xpos += buttonWidth;

                if (i < getTabCount() - 1) {
                    final LinearLayout ll = new LinearLayout(getContext());
                    ll.setBackgroundColor(GameUtils.rotateRight8(255));
                    // The 2-pixel separator overlaps the last 2 pixels of the button just placed,
                    // because xpos has already advanced.
                    GameUtils.alignViewTopLeft(ll, xpos - 2, 0, 2, LayoutMetrics.iconSize);
                    addView(ll);
                }

                // Content starts below the tab row, which is iconSize tall.
                GameUtils.alignViewTopLeft(getTabContent(i),
                                           0, LayoutMetrics.iconSize,
                                           LayoutMetrics.screenWidth, LayoutParams.FILL_PARENT);
                addView(getTabContent(i));
            }

            // Keyline marking the end of the tab buttons
            LinearLayout ll = new LinearLayout(getContext());
            ll.setBackgroundColor(GameUtils.rotateRight8(255));
            GameUtils.alignViewTopLeft(ll, 0, LayoutMetrics.iconSize - 2,
                    LayoutMetrics.screenWidth, 2);
            addView(ll);

            // The first tab starts selected and the other contents start hidden.
            selectTab(0);
        } else {
            GameUtils.alignViewTopLeft(getTabContent(0), 0, 0,
                    LayoutMetrics.screenWidth, LayoutParams.FILL_PARENT);
            addView(getTabContent(0));
        }
    }

    /** Get the currently selected tab index, returns -1 if none. */
    public final int getSelectedTabIndex() {
        // With a single tab no buttons exist, so this returns -1.
        for (int i = 0; i < tabButtons.size(); ++i) {
            if (tabButtons.elementAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
