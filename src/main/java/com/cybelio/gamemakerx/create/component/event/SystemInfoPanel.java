/*
 * Builds a bottom sheet for picking one system value: one of six categories from a tab bar, then
 * one item of that category from up to four radio rows. The choice lives in selectedType and
 * selectedItem, which load reads from slot index of the shared event value and save writes back to
 * the same slot. selectType redraws the rows for a tab from OPTIONS. A radio click records its row
 * plus whichever tab is selected at that moment, so the stored pair changes only on a radio click,
 * never on a tab switch.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class SystemInfoPanel extends DialogSheet {

    /**
     * Sheet height is six button heights plus five medium gaps; with buttonHeight 50 and
     * marginMedium 10 that is 300 + 50 = 350.
     */
    private static final int thePanelHeight = LayoutMetrics.buttonHeight * 6 + LayoutMetrics.marginMedium * 5;

    // Item labels per system info type, indexed like the type tabs
    public static final String[][] OPTIONS = {
        {
            LocalizedStrings.canvasWidth,
            LocalizedStrings.canvasHeight
        },
        {
            LocalizedStrings.xAxis,
            LocalizedStrings.yAxis,
            LocalizedStrings.zAxis
        },
        {
            LocalizedStrings.availableMemory,
            LocalizedStrings.usedMemory,
            LocalizedStrings.languageCode,
            LocalizedStrings.osType
        },
        {
            LocalizedStrings.year,
            LocalizedStrings.month,
            LocalizedStrings.day
        },
        {
            LocalizedStrings.hour,
            LocalizedStrings.minute,
            LocalizedStrings.second,
            LocalizedStrings.gmtMillis
        },
        {
            LocalizedStrings.interstitialAdLoaded,
            LocalizedStrings.rewardVideoAdLoaded,
            LocalizedStrings.rewardVideoAdFinished
        }
    };

    /**
     * Slot in the event value's system info arrays that load reads from and save writes to.
     */
    private int index;

    private JNIEventValue eventValue;

    /**
     * Pending choice: a tab index 0 to 5 (or -1 if a radio is clicked with no tab selected) and a
     * row index within that tab's OPTIONS entry.
     */
    private int selectedType, selectedItem;

    /**
     * Position i matches OPTIONS[i]; the selected state of these buttons is the only record of
     * which tab is showing.
     */
    private final Button[] typeButtons;

    final LinearLayout highlightBar;

    /**
     * Four radio rows reused by every tab; rows past the current tab's item count are hidden.
     */
    private Button[] itemButtons;

    private TextView[] itemLabels;

    public SystemInfoPanel(Context context, EventValueView eventValueView, int index, DialogSheetDelegate delegate) {
        super(context, thePanelHeight, delegate);

        this.eventValue = eventValueView.eventValue;
        this.index = index;

        // Title is 60 percent of the screen minus two medium margins and four button heights,
        // centred; with screenWidth 1000, marginMedium 10 and buttonHeight 50 it is (1000 - 20 -
        // 200) * 0.6 = 468 wide at x = 266.
        int titleWidth = (int) ((LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight * 4) * 0.6f);
        TextView titleView = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.systemInfo);
        GameUtils.alignViewTopLeft(titleView, (LayoutMetrics.screenWidth - titleWidth) / 2, LayoutMetrics.marginMedium, titleWidth, LayoutMetrics.buttonHeight);
        addToButtonBar(titleView);

        typeButtons = new Button[6];
        int x = LayoutMetrics.marginSmall;
        int y = LayoutMetrics.marginMedium;

        // Tab bar with one button per system info type
        RelativeLayout tabBar = new RelativeLayout(getContext());
        tabBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
        // Tabs start at y = marginMedium and are buttonHeight tall, so they reach the bar's bottom
        // edge, where the highlight strip overlaps their last two pixels.
        GameUtils.alignViewTopLeft(tabBar, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
        addToBody(tabBar);

        // Six tabs and seven small gaps (both ends and between) share the width; with screenWidth
        // 1000 and marginSmall 4 each tab is (1000 - 28) / 6 = 162, and integer division drops any
        // remainder.
        int bW = (int) ((LayoutMetrics.screenWidth - LayoutMetrics.marginSmall * 7) / 6);
        Button bA = WidgetFactory.createTwoStateButton(context, LocalizedStrings.canvasSize, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(bA, x, y, bW, LayoutMetrics.buttonHeight);
        bA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) { selectType((Button) button); }
        });
        tabBar.addView(bA);
        typeButtons[0] = bA;

        x += LayoutMetrics.marginSmall + bW;
        Button bB = WidgetFactory.createTwoStateButton(context, LocalizedStrings.gravityAcceleration, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(bB, x, y, bW, LayoutMetrics.buttonHeight);
        bB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) { selectType((Button) button); }
        });
        tabBar.addView(bB);
        typeButtons[1] = bB;

        x += LayoutMetrics.marginSmall + bW;
        Button bC = WidgetFactory.createTwoStateButton(context, LocalizedStrings.system, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(bC, x, y, bW, LayoutMetrics.buttonHeight);
        bC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) { selectType((Button) button); }
        });
        tabBar.addView(bC);
        typeButtons[2] = bC;

        x += LayoutMetrics.marginSmall + bW;
        Button bD = WidgetFactory.createTwoStateButton(context, LocalizedStrings.date, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(bD, x, y, bW, LayoutMetrics.buttonHeight);
        bD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) { selectType((Button) button); }
        });
        tabBar.addView(bD);
        typeButtons[3] = bD;

        x += LayoutMetrics.marginSmall + bW;
        Button bE = WidgetFactory.createTwoStateButton(context, LocalizedStrings.time, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(bE, x, y, bW, LayoutMetrics.buttonHeight);
        bE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) { selectType((Button) button); }
        });
        tabBar.addView(bE);
        typeButtons[4] = bE;

        x += LayoutMetrics.marginSmall + bW;
        Button bF = WidgetFactory.createTwoStateButton(context, LocalizedStrings.ad, MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
        GameUtils.alignViewTopLeft(bF, x, y, bW, LayoutMetrics.buttonHeight);
        bF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) { selectType((Button) button); }
        });
        tabBar.addView(bF);
        typeButtons[5] = bF;

        highlightBar = new LinearLayout(getContext());
        highlightBar.setBackgroundColor(GameUtils.rotateRight8(255));
        GameUtils.layoutViewWithRules(highlightBar, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM,
                0, 0, LayoutMetrics.screenWidth, 2);
        tabBar.addView(highlightBar);

        // Moves y past the tab bar, leaving one medium gap before the first row: with buttonHeight
        // 50 and marginMedium 10 the bar ends at 60 and the first row sits at 70.
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        // Radio buttons with labels for the items of the selected type
        itemButtons = new Button[4];
        itemLabels = new TextView[4];
        for (int i = 0; i < 4; i++) {
            x = LayoutMetrics.marginMedium;

            itemButtons[i] = WidgetFactory.createRadioButton(context);
            GameUtils.alignViewTopLeft(itemButtons[i], x, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            // The row index is copied to a final local so the listener can record it as
            // selectedItem.
            final int fI = i;
            itemButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    // Clicking a checked radio does nothing, so a radio cannot be unchecked by
                    // itself.
                    if (button.isSelected()) {
                        return;
                    }
                    for (int j = 0; j < itemButtons.length; j++) {
                        if (itemButtons[j] == button) {
                            itemButtons[j].setSelected(true);
                        } else {
                            itemButtons[j].setSelected(false);
                        }
                    }
                    // The type comes from whichever tab is selected now, or -1 if none is.
                    selectedType = getSelectedRadioButtonSystemInfoType();
                    selectedItem = fI;
                }
            });
            addToBody(itemButtons[i]);

            x += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

            itemLabels[i] = WidgetFactory.createTrimmedTextView(context, null);
            itemLabels[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            GameUtils.alignViewTopLeft(itemLabels[i], x, y, LayoutMetrics.screenWidth - x, LayoutMetrics.buttonHeight);
            addToBody(itemLabels[i]);

            y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        }
    }

    /**
     * Scans the tabs in order and returns the first selected index, or -1 if no tab is selected.
     */
    private int getSelectedRadioButtonSystemInfoType() {
        for (int i = 0; i < typeButtons.length; i++)
            if (typeButtons[i].isSelected())
                return i;
        return -1;
    }

    private void selectType(Button button) {
        // Reselecting the current tab returns here, leaving its rows and radio state untouched.
        if (button.isSelected()) {
            return;
        }

        // Raising the strip first and the chosen tab afterward draws the chosen tab over the strip
        // and the other tabs under it.
        highlightBar.bringToFront();

        for (int i = 0; i < typeButtons.length; i++) {
            if (typeButtons[i] == button) {
                typeButtons[i].setSelected(true);
                typeButtons[i].bringToFront();
                for (int j = 0; j < itemButtons.length; j++) {
                    itemButtons[j].setVisibility(View.INVISIBLE);
                    itemButtons[j].setSelected(false);
                    itemLabels[j].setVisibility(View.INVISIBLE);
                }
                // Rows are shown only for as many items as this tab lists, so each OPTIONS entry
                // must hold at most four labels.
                String[] tS = OPTIONS[i];
                for (int j = 0; j < tS.length; j++) {
                    itemButtons[j].setVisibility(View.VISIBLE);
                    // A row is checked again only if it is the stored pair; with type 2 item 3
                    // stored, switching to tab 0 shows two unchecked rows, and save would still
                    // write 2 and 3 until a radio is clicked.
                    if (selectedType == i && selectedItem == j) {
                        itemButtons[j].setSelected(true);
                    }
                    itemLabels[j].setVisibility(View.VISIBLE);
                    itemLabels[j].setText(tS[j]);
                }
            } else {
                typeButtons[i].setSelected(false);
            }
        }
    }

    public void save() {
        // Writes the pending pair into this panel's slot of the shared event value.
        eventValue.iSystemInfoTag[index] = selectedType;
        eventValue.iSystemInfoItemIndex[index] = selectedItem;
    }

    public void load() {
        selectedType = eventValue.iSystemInfoTag[index];
        selectedItem = eventValue.iSystemInfoItemIndex[index];

        // The stored tag must be 0 to 5 to index typeButtons; if that tab is already selected,
        // selectType returns early and the rows are not refreshed.
        selectType(typeButtons[selectedType]);
    }
}
