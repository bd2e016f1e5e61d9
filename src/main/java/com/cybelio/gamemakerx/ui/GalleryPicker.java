/*
 * Implements a full-screen overlay for picking items from a set of folders: an optional row of
 * folder tabs on top, a thumbnail grid for the chosen folder, an optional strip listing the
 * current selection with per-item counts, and an OK/Cancel footer. Subclasses supply folder and
 * item data through the abstract methods, and the grid calls back into them each time it builds a
 * cell. Callers open it with show(), which installs it as the back handler, seeds selectedIds and
 * selectedCounts, and calls rebuildFolderTabs() to rebuild tabs, grid and selection strip. OK
 * passes the selection to onConfirm(). OK, Cancel and back all go through closeGallery(), which
 * restores the previous back handler.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

import java.util.Vector;

public abstract class GalleryPicker extends RelativeLayout implements BackPressListener {

    /**
     * Subtracted from the grid's height in the constructor when controls are shown;
     * refreshSelectionRow stacks a count button, a label and a thumbnail for each selected item
     * inside this band.
     */
    public final static int BOTTOM_BAR_HEIGHT = LayoutMetrics.cellStride + LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;

    /**
     * Footer band holding OK and Cancel: one button height with a small margin above and below,
     * matching the buttons' y offset of marginSmall. It is reserved whether or not controls are
     * shown.
     */
    public final static int FOOTER_HEIGHT = LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;

    /**
     * Tab strip for folders; created only when the picker has a folder scroll, so it stays null
     * otherwise.
     */
    public HorizontalScrollView folderScroll;
    private LinearLayout folderIndicator; // under the clicked folder button
    /**
     * Tab buttons in folder order. getSelectedFolderIndex() is the position of
     * selectedFolderButton in this list, and only rebuildFolderTabs() fills it, and only when
     * there is a folder scroll.
     */
    private Vector<Button> folderButtons = new Vector<Button>();
    private Button selectedFolderButton;
    private boolean foldersEnabled = true;
    /**
     * Every select box created by the grid since the last refresh.
     */
    private Vector<Button> thumbButtons = new Vector<Button>();
    /**
     * Select boxes in the current grid that are drawn as selected. Items selected in other folders
     * have ids in selectedIds but no button here.
     */
    private Vector<Button> selectedButtons = new Vector<Button>();
    /**
     * Ids of the selected items in selection order; this list, not the grid, decides what OK
     * reports, whatever folder is shown.
     */
    private Vector<Long>selectedIds = new Vector<Long>();
    private Vector<Integer> selectedCounts = new Vector<Integer>(); // same indices as selectedIds
    /**
     * Grid index and folder index recorded for each selection made from the grid.
     */
    private Vector<Integer> selectedStates = new Vector<Integer>();

    private Vector<Integer> selectedFolderIndices = new Vector<Integer>();

    /**
     * 0 gives radio boxes and single selection; 1 gives checkboxes and multiple selection.
     */
    private int selectionMode;
    /**
     * Maximum number of items in checkbox mode; 0 means no maximum.
     */
    private int selectionLimit;
    private boolean thumbsEnabled = true;
    private boolean showQuantity;
    private ThumbPanel thumbGrid;
    private LinearLayout countBar;
    private RelativeLayout selectedRow;
    private LinearLayout bottomBar;
    /**
     * Back handler to reinstall on MainController when the picker closes.
     */
    private final BackPressListener parentListener;
    private Button okButton;
    private Button cancelButton;
    /**
     * Set by show(); decides whether the count buttons in the selection strip can be pressed.
     */
    private boolean enabled;
    private boolean hasFolderScroll, showControls;

    /**
     * Lays the picker out top to bottom starting at topY within relHeight: folder tabs, then the
     * grid, then the selection strip when _showControls is set, then the footer. The grid takes
     * whatever height remains after the other bands.
     */
    public GalleryPicker(Context context, int topY, int relHeight,
                         boolean _hasFolderScroll, boolean _showControls, BackPressListener _parentListener) {
        super(context);
        parentListener = _parentListener;
        setVisibility(INVISIBLE);
        setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
        setOnClickListener(new OnClickListener() {
            // Do nothing, just keep clicks from reaching the views behind the picker.
            public void onClick(View v) {}
        });
        enabled = true;
        showQuantity = true;
        hasFolderScroll = _hasFolderScroll;
        showControls = _showControls;
        // The grid starts below the tab strip when there is one.
        int panelTop = topY;
        if (hasFolderScroll) {
            folderScroll = new HorizontalScrollView(context);
            folderScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
            GameUtils.alignViewTopLeft(folderScroll, 0, topY, -1, LayoutMetrics.titleHeight);
            addView(folderScroll);
            panelTop += LayoutMetrics.titleHeight;
        }
        // Worked example with folders and controls: relHeight 1000, titleHeight 80,
        // BOTTOM_BAR_HEIGHT 300 and FOOTER_HEIGHT 100 leave a grid of 1000 - 80 - 300 - 100 = 520.
        int panelHeight = relHeight;
        if (showControls) {
            panelHeight -= (hasFolderScroll ? LayoutMetrics.titleHeight : 0) + BOTTOM_BAR_HEIGHT;
        } else {
            panelHeight -= (hasFolderScroll ? LayoutMetrics.titleHeight : 0);
        }
        panelHeight -= FOOTER_HEIGHT;

        // Grid whose cells are built on demand from subclass data for whichever folder is selected
        // when each cell is made.
        thumbGrid = new ThumbPanel(context, 0, false, false, false, false) {
            @Override
            protected View getThumbView(int index) {
                RelativeLayout layout = new RelativeLayout(getContext());
                // Without a folder scroll no tab is ever registered, so the folder index passed
                // here is -1.
                long itemId = GalleryPicker.this.getItemId(getSelectedFolderIndex(), index);
                View imageView = GalleryPicker.this.createItemView(itemId);
                GameUtils.alignViewTopLeft(imageView, 0, 0, -1, -1);
                layout.addView(imageView);
                if (GalleryPicker.this.getHintBitmap() != null) {
                    ImageView hintView = new ImageView(getContext());
                    hintView.setImageBitmap(GalleryPicker.this.getHintBitmap());
                    GameUtils.alignViewTopLeft(hintView, LayoutMetrics.paddingSmall, LayoutMetrics.paddingSmall, LayoutMetrics.iconSize, LayoutMetrics.iconSize);
                    layout.addView(hintView);
                }
                // Radio box in mode 0, checkbox in mode 1. The item id is stored as its tag so the
                // shared listener knows which item the box belongs to.
                Button selectBox = null;
                if (selectionMode == 0) {
                    selectBox = WidgetFactory.createRadioButton(getContext());
                } else if (selectionMode == 1) {
                    selectBox = WidgetFactory.createCheckboxButton(getContext());
                }
                selectBox.setEnabled(thumbsEnabled);
                // When controls are hidden the box is invisible and cannot be clicked, so the grid
                // is view-only.
                selectBox.setVisibility(showControls ? View.VISIBLE : View.INVISIBLE);
                thumbButtons.addElement(selectBox);
                selectBox.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        long long1 = (long) v.getTag();
                        int selIndex = indexOfId(long1);
                        // Clicking a ticked checkbox always unticks it and drops the item,
                        // whatever the limit.
                        if (selectionMode == 1 && v.isSelected()) {
                            // deselect when clicked
                            v.setSelected(false);
                            onItemDeselected(selectedIds.elementAt(selIndex));
                            selectedIds.removeElementAt(selIndex);
                            selectedCounts.removeElementAt(selIndex);
                            selectedButtons.removeElement(v);

                        } else if ((selectionMode != 0 || selectedButtons.size() <= 0 || v != selectedButtons.elementAt(0))
                                && (selectionMode == 0 || (selectionMode == 1 && selectionLimit == 0) ||
                                (selectionMode == 1 && selectedIds.size() < selectionLimit))) {
                            v.setSelected(true);
                            // In radio mode a new choice replaces the old one. The previous box is
                            // unticked if it is in the current grid, and the previous id is
                            // reported as deselected before the lists are cleared.
                            if (selectionMode == 0 && selectedIds.size() == 1) {
                                if (selectedButtons.size() == 1) {
                                    selectedButtons.elementAt(0).setSelected(false);
                                }
                                onItemDeselected(selectedIds.elementAt(0));
                                selectedIds.removeAllElements();
                                selectedCounts.removeAllElements();
                                selectedButtons.removeAllElements();
                            }
                            selectedButtons.addElement((Button) v);
                            selectedIds.addElement(new Long(long1));
                            selectedCounts.addElement(new Integer(1)); // always 1 to begin
                            selectedStates.addElement(new Integer(index));
                            selectedFolderIndices.addElement(getSelectedFolderIndex());
                            GalleryPicker.this.onItemSelected(long1, getSelectedFolderIndex(), index);
                        }
                        // Runs even when nothing changed, so the strip is redrawn from selectedIds
                        // after every click.
                        refreshSelectionRow();
                    }
                });
                selectBox.setTag(new Long(itemId));
                GameUtils.layoutViewWithRules(selectBox, RelativeLayout.ALIGN_PARENT_RIGHT,
                        RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutMetrics.paddingSmall, LayoutMetrics.paddingSmall,
                        LayoutMetrics.iconSize, LayoutMetrics.iconSize);
                layout.addView(selectBox);
                // Cells for items already in selectedIds, whether from show() or from another
                // folder, come back ticked and are re-registered in selectedButtons. This is how
                // selections survive folder changes and refreshes.
                int selectedIndex = GalleryPicker.this.indexOfId(itemId);
                if (selectedIndex >= 0) {
                    selectBox.setSelected(true);
                    selectedButtons.addElement(selectBox);
                }
                return layout;
            }

            @Override
            protected void onAddRequested() {}

            @Override
            public void onTouch(int[] positions, int count) {}

            @Override
            protected String getThumbName(int index) {
                long itemId = GalleryPicker.this.getItemId(getSelectedFolderIndex(), index);
                String label = GalleryPicker.this.getItemLabel(itemId);
                return label;
            }

            @Override
            protected int getThumbCount() {
                // Uses the same folder index as getThumbView, so the cell count and the cell
                // contents come from the same folder.
                return GalleryPicker.this.getThumbCountForFolder(getSelectedFolderIndex());
            }

            @Override
            protected void onItemClicked(int index) {}

            @Override
            protected void onItemSelected(int index) {}
        };
        thumbGrid.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
        GameUtils.alignViewTopLeft(thumbGrid, 0, panelTop, -1, panelHeight);
        addView(thumbGrid);
        // Y where the band below the grid begins; it moves down past the selection strip when that
        // strip exists.
        int bottomBarTop = panelTop + panelHeight;
        if (showControls) {
            countBar = new LinearLayout(getContext());
            countBar.setBackgroundColor(GameUtils.rotateRight8(255));
            // Two-pixel line over the last two pixels of the grid, marking the top of the
            // selection strip.
            GameUtils.alignViewTopLeft(countBar, 0, bottomBarTop - 2, LayoutMetrics.screenWidth, 2);
            addView(countBar);
            HorizontalScrollView countScroll = new HorizontalScrollView(getContext());
            countScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
            GameUtils.alignViewTopLeft(countScroll, 0, bottomBarTop, -1, BOTTOM_BAR_HEIGHT);
            addView(countScroll);
            selectedRow = new RelativeLayout(getContext());
            GameUtils.alignViewTopLeft(selectedRow, 0, 0, -2, -1);
            countScroll.addView(selectedRow);
            bottomBarTop += BOTTOM_BAR_HEIGHT;
        }

        bottomBar = new LinearLayout(getContext());
        bottomBar.setBackgroundColor(GameUtils.rotateRight8(255));
        // A second two-pixel line, this one along the top of the footer.
        GameUtils.alignViewTopLeft(bottomBar, 0, bottomBarTop - 2, LayoutMetrics.screenWidth, 2);
        addView(bottomBar);

        RelativeLayout okBar = new RelativeLayout(getContext());
        okBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
        GameUtils.alignViewTopLeft(okBar, 0, bottomBarTop, -1, FOOTER_HEIGHT);
        addView(okBar);
        // Each footer button is centred in one half of the screen. With screenWidth 1080 and
        // buttonHeight 100, buttonWidth is 200, so OK sits at x = (540 - 200) / 2 = 170 and Cancel
        // at 540 + 170 = 710.
        int buttonWidth = LayoutMetrics.buttonHeight * 2;
        okButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.ok);
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Closes before reporting, so the picker is gone and the parent back handler is
                // back in place when onConfirm runs. The selection lists are still intact because
                // closeGallery does not touch them.
                closeGallery();
                long[] outIds  = new long[selectedIds.size()];
                for(int idIndex = 0; idIndex < selectedIds.size(); idIndex++) {
                    outIds[idIndex] = selectedIds.elementAt(idIndex);
                }
                int[] outCounts  = new int[selectedCounts.size()];
                for(int countIndex = 0; countIndex < selectedCounts.size(); countIndex++) {
                    outCounts[countIndex] = selectedCounts.elementAt(countIndex);
                }
                // Counts sit at the same positions as ids, since every add and remove changes both
                // lists together.
                onConfirm(outIds, outCounts);
            }
        });
        // OK is hidden without controls, leaving Cancel and back as the only ways out.
        okButton.setVisibility(showControls ? View.VISIBLE : View.INVISIBLE);
        GameUtils.alignViewTopLeft(okButton,
                ((LayoutMetrics.screenWidth / 2) - buttonWidth) / 2, LayoutMetrics.marginSmall, buttonWidth, LayoutMetrics.buttonHeight);
        okBar.addView(okButton);
        cancelButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Cancel never calls onConfirm; the working selection is replaced by the next
                // show().
                closeGallery();
            }
        });
        GameUtils.alignViewTopLeft(cancelButton, LayoutMetrics.screenWidth / 2 + ((LayoutMetrics.screenWidth / 2) - buttonWidth) / 2, LayoutMetrics.marginSmall,
                buttonWidth, LayoutMetrics.buttonHeight);
        okBar.addView(cancelButton);
    }

    /**
     * Starts at the top and always shows controls.
     */
    public GalleryPicker(Context context, int relHeight, boolean _hasFolderScroll, BackPressListener _parentListener) {
        this(context, 0, relHeight, _hasFolderScroll, true, _parentListener);
    }

    /**
     * Linear search; returns the position in selectedIds and selectedCounts, or -1 when the id is
     * not selected.
     */
    private int indexOfId(long idToFind) {
        for (int index = 0; index < selectedIds.size(); index++) {
            long aSelectedId = selectedIds.elementAt(index).longValue();
            if (idToFind == aSelectedId)  {
                return index;
            }
        }
        return -1;
    }

    /**
     * Redraws the selection strip from scratch, with one column per entry in selectedIds: a count
     * button, a label and the item's view, stacked from the top.
     */
    private void refreshSelectionRow() {
        // selectedRow exists only when controls are shown.
        if (!showControls) return;

            selectedRow.removeAllViews();
            for (int selectedIndex = 0; selectedIndex < selectedIds.size(); selectedIndex++) {
                long globalId = selectedIds.elementAt(selectedIndex).longValue();
                String label = GalleryPicker.this.getItemLabel(globalId);
                if (label == null) continue; // skip items without labels.
                int selectedCount = selectedCounts.elementAt(selectedIndex).intValue();
                // Positions use selectedIndex, so an entry skipped for lack of a label leaves an
                // empty slot rather than closing up.
                int xPos;
                // Checkbox mode lays columns left to right with a gap of 7.5% of rowHeight. With
                // marginSmall 10, cellWidth 200 and rowHeight 200 the step is 215, so the third
                // entry lands at 10 + 2 * 215 = 440. Radio mode centres every entry at the same x.
                if (selectionMode == 1) {
                    xPos = LayoutMetrics.marginSmall +
                            (LayoutMetrics.cellWidth + (int) (LayoutMetrics.rowHeight * 0.075f)) * selectedIndex;
                } else {
                    xPos = (LayoutMetrics.screenWidth - LayoutMetrics.cellWidth) / 2;
                }
                Button quantityButton;
                int yPos = LayoutMetrics.marginSmall;
                // Both branches show the same text and differ only in the padding passed to the
                // button.
                if (showQuantity) {
                    // quantity command
                    quantityButton = WidgetFactory.createStyledButton(getContext(),
                            LocalizedStrings.count + ": " + new Integer(selectedCount).toString(),
                            LayoutMetrics.paddingTiny, 0, 0, 0);
                } else {
                    quantityButton = WidgetFactory.createStyledButton(getContext(),
                            LocalizedStrings.count + ": " + new Integer(selectedCount).toString(),
                            LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0);
                }
                quantityButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        final Button labelButton = (Button) v;
                        long itemId = (long) v.getTag();
                        // The position is looked up when the count button is pressed and reused
                        // when the dialog is confirmed.
                        final int itemIndex = GalleryPicker.this.indexOfId(itemId);
                        DialogBuilder.createPrompt(GalleryPicker.this.getContext(),
                                labelButton.getText().toString().split(" ")[1], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    try {
                                        // Input that is not a whole number throws and is only
                                        // logged, so the count stays as it was.
                                        int countValue = new Integer(DialogBuilder.getInputText(dialogInterface));
                                        // Zero or negative input is ignored, so typed counts are
                                        // at least 1.
                                        if (countValue > 0) {
                                            labelButton.setText(LocalizedStrings.count + ": " + new Integer(countValue).toString());
                                            selectedCounts.setElementAt(countValue, itemIndex);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).show();
                    }
                });
                quantityButton.setTag(new Long(globalId));
                quantityButton.setEnabled(enabled);
                // With quantities shown, the button is narrowed by one button height to make room
                // for the square delete icon on its right.
                GameUtils.alignViewTopLeft(quantityButton,
                        xPos, yPos, showQuantity ? (LayoutMetrics.cellWidth - LayoutMetrics.buttonHeight) : LayoutMetrics.cellWidth, LayoutMetrics.buttonHeight);
                selectedRow.addView(quantityButton);
                if (showQuantity) {
                    ImageView deleteButton = WidgetFactory.createStyledDeleteIconView(getContext(), 0, LayoutMetrics.paddingTiny, 0, 0);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Removes the item from the selection and unticks its grid box if that
                            // box is in the current grid; items from other folders have no box to
                            // untick.
                            long itemId = (long) v.getTag();
                            int itemIndex = GalleryPicker.this.indexOfId(itemId);
                            // Unselect it, including its select box in the grid.
                            GalleryPicker.this.onItemDeselected(selectedIds.elementAt(itemIndex));
                            selectedIds.removeElementAt(itemIndex);
                            selectedCounts.removeElementAt(itemIndex);
                            for (int buttonIndex = 0; buttonIndex < selectedButtons.size(); buttonIndex++) {
                                Button selectButton = selectedButtons.elementAt(buttonIndex);
                                if (((long) selectButton.getTag()) == itemId) {
                                    selectButton.setSelected(false);
                                    selectedButtons.removeElementAt(buttonIndex);
                                    break;
                                }
                            }
                            // Rebuilding the row resets its content, so the scroll offset is read
                            // first and written back afterwards.
                            int savedScrollX = ((HorizontalScrollView) selectedRow.getParent()).getScrollX();
                            refreshSelectionRow();
                            // Preserve scroll position.
                            ((HorizontalScrollView) selectedRow.getParent()).setScrollX(savedScrollX);
                        }
                    });
                    deleteButton.setTag(new Long(globalId));
                    // The delete icon fills the last buttonHeight of the column, flush with the
                    // narrowed count button.
                    GameUtils.alignViewTopLeft(deleteButton,
                            (LayoutMetrics.cellWidth - LayoutMetrics.buttonHeight) + xPos, yPos, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                    selectedRow.addView(deleteButton);
                }
                // Below the button come a label rowGap high, then a square thumbnail cellWidth on
                // a side.
                yPos += LayoutMetrics.buttonHeight;
                TextView labelView = WidgetFactory.createTrimmedTextView(getContext(), label);
                labelView.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
                GameUtils.alignViewTopLeft(labelView, xPos, yPos, LayoutMetrics.cellWidth, LayoutMetrics.rowGap);
                selectedRow.addView(labelView);
                yPos += LayoutMetrics.rowGap;
                View thumbView = GalleryPicker.this.createItemView(globalId);
                GameUtils.alignViewTopLeft(thumbView, xPos, yPos, LayoutMetrics.cellWidth, LayoutMetrics.cellWidth);
                selectedRow.addView(thumbView);
            }
    }

    public abstract String getFolderTitle(int index);

    /**
     * Detaches the picker and hands back-press handling to the listener given at construction; the
     * selection lists are left as they are.
     */
    protected void closeGallery() {
        MainController.instance.backHandler = parentListener;
        MainController.instance.removeChildView(this);
        setVisibility(INVISIBLE);
    }

    public abstract boolean isInitiallySelected(int index);

    /**
     * Rebuilds the folder tabs when there is a tab strip, then resets the grid's button tracking,
     * refreshes the grid and redraws the selection strip. Call it after the folder data changes;
     * show() calls it each time the picker opens.
     */
    public void rebuildFolderTabs() {
        if (hasFolderScroll) {
            folderScroll.removeAllViews();
            folderButtons.removeAllElements();
            // The selected tab is chosen again below from isInitiallySelected, falling back to the
            // first tab.
            selectedFolderButton = null;
            RelativeLayout pickerLayout = new RelativeLayout(getContext());
            pickerLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            folderScroll.addView(pickerLayout);
            Button firstButton = null;
            for (int index = 0; index < getFolderCount(); index++) {
                final int currentIndex = index;
                String buttonText = getFolderTitle(index);
                Button quizzesButton = WidgetFactory.createSimpleButton(getContext(), buttonText);
                // The tab background swaps between the selected and unselected folder bitmaps
                // according to the selected state; no drawable is given for disabled tabs.
                BitmapDrawable selectedFolder = new BitmapDrawable(getContext().getResources(), MainController.folderSelectedBitmap);
                BitmapDrawable folder = new BitmapDrawable(getContext().getResources(), MainController.folderUnselectedBitmap);
                StateListDrawable listDrawable = new StateListDrawable();
                listDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, selectedFolder);
                listDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected}, folder);
                quizzesButton.setBackground(listDrawable);
                // Colours pair up with states in order: unselected, then selected, then disabled.
                int[] colors = new int[] {GameUtils.rotateRight8(Dimens.iconMedium), GameUtils.rotateRight8(Dimens.iconLarge), GameUtils.rotateRight8(Dimens.iconSmall)};
                int[][] states = new int[][] {
                        new int[] {android.R.attr.state_enabled, -android.R.attr.state_selected},
                        new int[] {android.R.attr.state_enabled, android.R.attr.state_selected},
                        new int[] { -android.R.attr.state_enabled },
                };
                ColorStateList colorList = new ColorStateList(states, colors);
                quizzesButton.setTextColor(colorList);
                quizzesButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View clicked) {
                        // Clicking the current tab does nothing, so the grid is not rebuilt.
                        if (clicked == selectedFolderButton) {
                            return;
                        }
                        for (int buttonIndex = 0; buttonIndex < folderButtons.size(); buttonIndex++) {
                            if (clicked == folderButtons.elementAt(buttonIndex)) {
                                selectedFolderButton = folderButtons.elementAt(buttonIndex);
                                folderButtons.elementAt(buttonIndex).setSelected(true);
                                folderButtons.elementAt(buttonIndex).bringToFront();

                            } else {
                                folderButtons.elementAt(buttonIndex).setSelected(false);
                            }
                        }
                        // Order matters here. The indicator line is raised above the other tabs,
                        // then the clicked tab above the line, so only the selected tab covers the
                        // line and it overlaps its neighbours.
                        folderIndicator.bringToFront();
                        clicked.bringToFront();
                        onFolderChanged(currentIndex);
                        // Cleared before the refresh so that only boxes of the newly shown folder
                        // are tracked; selectedIds keeps selections from all folders.
                        thumbButtons.removeAllElements();
                        selectedButtons.removeAllElements();
                        thumbGrid.refresh();
                    }
                });
                quizzesButton.setEnabled(foldersEnabled);
                // Tabs are rowHeight wide and overlap by 7.5%. With rowHeight 200 the first three
                // tabs sit at x = 0, 185 and 370.
                GameUtils.alignViewTopLeft(quizzesButton,
                        index * LayoutMetrics.rowHeight - (int) (LayoutMetrics.rowHeight * index * 0.075f),
                        LayoutMetrics.paddingMicro, LayoutMetrics.rowHeight, LayoutMetrics.titleHeight - LayoutMetrics.paddingMicro);
                pickerLayout.addView(quizzesButton);
                folderButtons.addElement(quizzesButton);
                if (index == 0) {
                    firstButton = quizzesButton;
                }
                // Each folder reporting true takes over selectedFolderButton, so the last such
                // folder wins.
                if (isInitiallySelected(index)) {
                    selectedFolderButton = quizzesButton;
                    quizzesButton.setSelected(true);
                }
            }
            folderIndicator = new LinearLayout(getContext());
            folderIndicator.setBackgroundColor(GameUtils.rotateRight8(255));
            // Spans to the right edge of the last tab, with a minimum of the screen width. With
            // three tabs of 200: 600 - (int)(400 * 0.075) = 570, which equals 370 + 200.
            int indicatorWidth = (folderButtons.size() * LayoutMetrics.rowHeight) -
                    (int) (((folderButtons.size() - 1) * LayoutMetrics.rowHeight) * 0.075f);
            if (indicatorWidth < LayoutMetrics.screenWidth) {
                indicatorWidth = LayoutMetrics.screenWidth;
            }
            GameUtils.alignViewTopLeft(folderIndicator, 0,
                    LayoutMetrics.titleHeight - 2, indicatorWidth, 2);
            pickerLayout.addView(folderIndicator);
            // If no folder reported initial selection, the first tab is picked, provided any
            // folder exists.
            if ((selectedFolderButton == null) && (firstButton != null)) {
                selectedFolderButton = firstButton;
                firstButton.setSelected(true);
            }
        }
        // Raises the selected tab above the indicator, which was added after the tabs.
        if (selectedFolderButton != null) {
            selectedFolderButton.bringToFront();
        }
        // The button lists are cleared before the grid refreshes so they hold only boxes from the
        // new cells. Refreshing the strip last makes it match the restored selection.
        thumbButtons.removeAllElements();
        selectedButtons.removeAllElements();
        thumbGrid.refresh();
        refreshSelectionRow();
    }

    /**
     * Opens the picker in mode _selectionMode with limit _selectionLimit (0 for none),
     * pre-selecting existingIds with counts taken from existingCounts at the same positions.
     */
    public void show(boolean _enabled, boolean _showQuantity, int _selectionMode, int _selectionLimit,
                     long[] existingIds, int[] existingCounts) {
        // Back presses go to this picker until closeGallery restores parentListener.
        MainController.instance.backHandler = this;
        enabled = _enabled;
        showQuantity = _showQuantity;
        selectionMode = _selectionMode;
        selectionLimit = _selectionLimit;
        setVisibility(VISIBLE);
        // Added to MainController only when not already attached, so reopening reuses the same
        // view.
        if (getParent() == null) {
            MainController.instance.addView(this);
        }
        bringToFront();
        // Tabs are forgotten here. Without a folder scroll nothing refills them, which keeps
        // getSelectedFolderIndex at -1.
        folderButtons.removeAllElements();
        selectedFolderButton = null;
        selectedIds.removeAllElements();
        selectedCounts.removeAllElements();
        if ((existingIds != null) && (existingIds.length > 0)) {
            for (int index = 0; index < existingIds.length; index++) {
                selectedIds.addElement(existingIds[index]);
                // When existingCounts is null, each item defaults to a count of 1.
                selectedCounts.addElement((existingCounts != null) ? Integer.valueOf(existingCounts[index]) : new Integer("1"));
            }
        }
        rebuildFolderTabs();
    }

    /**
     * Same as show with a limit of 0, so checkbox mode accepts any number of items.
     */
    public void showUnlimited(boolean _enabled, boolean _showQuantity, int _selectionMode, long[] existingIds, int[] existingCounts) {
        show(_enabled, _showQuantity, _selectionMode, 0, existingIds, existingCounts);
    }

    @Override
    public boolean backPressed() {
        // Back closes without confirming, like Cancel.
        closeGallery();
        return false;
    }

    public abstract int getFolderCount();

    protected abstract Bitmap getHintBitmap(); // may return null;

    /**
     * Position of the selected tab in folderButtons, or -1 when there is none, as happens without
     * a folder scroll or with zero folders.
     */
    public int getSelectedFolderIndex() {
        return folderButtons.indexOf(selectedFolderButton);
    }

    public abstract View createItemView(long globalId);

    public abstract long getItemId(int folderIndex, int itemIndex);

    public abstract String getItemLabel(long itemId);

    /**
     * outCounts[i] is the count for outIds[i].
     */
    public abstract void onConfirm(long[] outIds, int[] outCounts);

    /**
     * Called with the id being removed from the selection, before the lists drop it; empty by
     * default.
     */
    public void onItemDeselected(long itemId) {}

    /**
     * Called after the item is added to selectedIds; folderIndex is -1 without a folder scroll.
     */
    public void onItemSelected(long itemId, int folderIndex, int itemIndex) {}
    
    /**
     * Called with the clicked tab's index after that tab is marked selected and before the grid
     * refreshes.
     */
    public void onFolderChanged(int newFolderIndex) {}

    /**
     * Number of cells the grid shows for a folder; receives -1 when there is no folder scroll.
     */
    public abstract int getThumbCountForFolder(int folderIndex);
}
