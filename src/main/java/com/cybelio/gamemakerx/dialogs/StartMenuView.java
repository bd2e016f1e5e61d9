/*
 * Builds the editor's start screen: a top bar of chained drop-down buttons above a stack of
 * editing panels, with a back button at the right end. refresh rebuilds the button chain from the
 * team state, reloads every panel, and calls showPanel, which brings forward the panel named by
 * the last button's label. Clicking a chain button opens a column of sub-buttons from its tag
 * above a dimming overlay. Choosing one relabels that button, replaces the buttons after it
 * through trimAfter, and calls showPanel. The overlay, the selected flags and the pop-up list are
 * shared state that hideOverlay and the listeners reset together.
 */
package com.cybelio.gamemakerx.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.options.TileLayerScreen;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.imageeditor.ImageFolderView;
import com.cybelio.gamemakerx.soundpanel.SoundPanel;
import com.cybelio.gamemakerx.dialogs.material.texts.TextFolderView;
import com.cybelio.gamemakerx.behavior.editor.SceneFolderView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class StartMenuView extends RelativeLayout {
    /**
     * Holds all seven panels stacked in one frame below the top bar; bringToFront picks which one
     * is seen, and the last one added starts on top.
     */
    private final FrameLayout container;
    private final ImageFolderView artPanel;
    private final AnimationPanel levelPanel;
    private final SoundPanel modePanel;
    private final TextFolderView sketchPanel;
    private final StateListScreen objectsPanel;
    private final TileLayerScreen layersPanel;
    private final SceneFolderView homePanel;
    /**
     * Button chain in left-to-right order; its last element decides which panel showPanel
     * displays. Each button sits inside its own RelativeLayout, and that wrapper is what gets
     * removed from this view.
     */
    final Vector<Button> buttons;
    /**
     * Wrappers of the pop-up sub-buttons now on screen; clearSubButtons takes them out of the view
     * and empties the list.
     */
    private final Vector<RelativeLayout> popupLayouts;
    /**
     * Full-screen layer shown while a pop-up is open. It is added before the top bar and the chain
     * buttons, so those stay above it, and a tap anywhere else on it closes the pop-up.
     */
    final LinearLayout overlay;
    /**
     * Width of one chain slot, fixed when the view is built.
     */
    private final int buttonWidth;
    private final ImageView backButton;
    /**
     * When true, refresh skips the team file and builds only a disabled scenes button.
     */
    public boolean hasTeam = false;

    public StartMenuView(final Context context) {
        super(context);
        this.container = new FrameLayout(context);
        // Panels fill the area under the top bar: y starts at buttonHeight and the height is
        // screenHeight minus buttonHeight.
        GameUtils.alignViewTopLeft(this.container, 0, LayoutMetrics.buttonHeight, LayoutMetrics.screenWidth, LayoutMetrics.screenHeight - LayoutMetrics.buttonHeight);
        this.addView(this.container);
        
        this.artPanel = new ImageFolderView(context);
        this.container.addView(this.artPanel);
        
        this.levelPanel = new AnimationPanel(context);
        this.container.addView(this.levelPanel);
        
        this.modePanel = new SoundPanel(context);
        this.container.addView(this.modePanel);
        
        this.sketchPanel = new TextFolderView(context);
        this.container.addView(this.sketchPanel);
        
        this.objectsPanel = new StateListScreen(context);
        this.container.addView(this.objectsPanel);
        
        this.layersPanel = new TileLayerScreen(context);
        this.container.addView(this.layersPanel);
        
        this.homePanel = new SceneFolderView(context);
        this.container.addView(this.homePanel);
        
        this.overlay = new LinearLayout(context);
        this.overlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View arg0) {
                StartMenuView.this.hideOverlay();
            }
        });
        this.overlay.setBackgroundColor(GameUtils.rotateRight8(187));
        GameUtils.alignViewTopLeft(this.overlay, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.screenHeight);
        // Starts hidden; ButtonListener makes it visible when a pop-up opens.
        this.overlay.setVisibility(4);
        // Added after the panel frame, so it covers the panels but stays under everything added
        // later.
        this.addView(this.overlay);
        
        final LinearLayout topBar = new LinearLayout(context);
        topBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.padTiny));
        GameUtils.alignViewTopLeft(topBar, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
        this.addView(topBar);
        
        final LinearLayout topDivider = new LinearLayout(context);
        topDivider.setBackgroundColor(GameUtils.rotateRight8(255));
        // 2-pixel line along the bottom edge of the top bar.
        GameUtils.alignViewTopLeft(topDivider, 0, LayoutMetrics.buttonHeight, LayoutMetrics.screenWidth, 2);
        this.addView(topDivider);
        
        this.backButton = new ImageView(context);
        this.backButton.setImageBitmap(GameUtils.loadAssetBitmap(context, "back.png"));
        this.backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.backButton.setBackground(WidgetFactory.createStateBackground(0.0f, 0.0f, 0.0f, 0.0f, GameUtils.rotateRight8(Dimens.gapSmallAlias2), GameUtils.rotateRight8(Dimens.gapLargeAlias), LayoutMetrics.lineWidth));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View arg0) {
                // Any open pop-up closes before the exit confirmation appears.
                StartMenuView.this.hideOverlay();
                DialogBuilder.createAlertWithText(context, LocalizedStrings.exitConfirm, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int button) {
                        // Only the dialog's positive button (code -1) leaves for the project list;
                        // any other button just dismisses the dialog.
                        if (button == -1) {
                            MainController.instance.returnToProjectList();
                        }
                    }
                }).show();
            }
        });
        // Square of side buttonHeight at the top-right corner.
        GameUtils.alignViewTopLeft(this.backButton, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        this.addView(this.backButton);
        
        final LinearLayout bottomDivider = new LinearLayout(context);
        bottomDivider.setBackgroundColor(GameUtils.rotateRight8(255));
        // 2-pixel vertical line at the back button's left edge, separating it from the chain
        // slots.
        GameUtils.alignViewTopLeft(bottomDivider, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight, 0, 2, LayoutMetrics.buttonHeight);
        this.addView(bottomDivider);
        
        // Splits the bar left of the back button into 3.5 slot widths, so the three groups fit
        // with room to spare. For example, screenWidth 1080 and buttonHeight 120 give 960 / 3.5 =
        // 274 after truncation, so the slots start at x 0, 274 and 548.
        this.buttonWidth = (int)((LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight) / 3.5f);
        this.buttons = new Vector<Button>();
        this.popupLayouts = new Vector<RelativeLayout>();
    }
    
    /**
     * Adds a chain button at the slot of its label's group and appends it to buttons; the label
     * also sets the tag listing its pop-up choices. The slot comes from the group, not from the
     * position in the chain, so resources, picture and slice land in slots 0, 1 and 2.
     */
    private final Button addButton(final String text) {
        final int group = this.groupIndex(text);
        final RelativeLayout layout = new RelativeLayout(this.getContext());
        // A label with no group gives index -1, which places the wrapper one slot width to the
        // left of the screen edge.
        GameUtils.alignViewTopLeft(layout, group * this.buttonWidth, 0, this.buttonWidth, LayoutMetrics.buttonHeight);
        this.addView(layout);
        
        final Button button = new Button(this.getContext());
        button.setAllCaps(false);
        button.setGravity(17);
        button.setPadding(0, 0, 0, 0);
        // On API 21 and later this removes the button's state list animator.
        if (Build.VERSION.SDK_INT >= 21) {
            button.setStateListAnimator(null);
        }
        
        final ColorDrawable pressedDrawable = new ColorDrawable(GameUtils.rotateRight8(Dimens.padMicro));
        final ColorDrawable normalDrawable = new ColorDrawable(GameUtils.rotateRight8(Dimens.padTiny));
        final StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] { 16842910, 16842919 }, (Drawable)pressedDrawable);
        // The second entry negates one attribute of the first, so the two drawables cover the same
        // enabled state with and without that attribute.
        stateDrawable.addState(new int[] { 16842910, -16842919 }, (Drawable)normalDrawable);
        button.setBackground((Drawable)new LayerDrawable(new Drawable[] { stateDrawable }));
        
        final ColorStateList colorStateList = new ColorStateList(new int[][] { { 16842910, -16842919 }, { 16842910, 16842919 }, { -16842910 } }, new int[] { GameUtils.rotateRight8(Dimens.iconLarge), GameUtils.rotateRight8(Dimens.iconLarge), GameUtils.rotateRight8(Dimens.iconSmall) });
        button.setTextColor(colorStateList);
        button.setTextSize(LayoutMetrics.fontSize);
        this.setButtonTag(button, text);
        // Each chain button gets its own listener, bound to it, which opens its pop-up.
        button.setOnClickListener((View.OnClickListener)new ButtonListener(button));
        // The button stops short of the slot's right end by the arrow bitmap's width, and the
        // arrow fills that space.
        GameUtils.alignViewTopLeft(button, 0, 0, this.buttonWidth - MainController.functionButtonBitmap.getWidth(), LayoutMetrics.buttonHeight);
        layout.addView((View)button);
        this.buttons.addElement(button);
        
        final ImageView arrow = new ImageView(this.getContext());
        arrow.setBackgroundColor(GameUtils.rotateRight8(Dimens.padTiny));
        arrow.setImageBitmap(MainController.functionButtonBitmap);
        arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Arrow sits at the slot's right end at the bitmap's natural size.
        GameUtils.alignViewTopLeft(arrow, this.buttonWidth - MainController.functionButtonBitmap.getWidth(), 0, MainController.functionButtonBitmap.getWidth(), MainController.functionButtonBitmap.getHeight());
        layout.addView((View)arrow);
        return button;
    }
    
    /**
     * Adds one pop-up choice below parentButton's slot at the given row: row 0 sits directly under
     * the top bar, and row 2 sits at y = 3 * buttonHeight. The wrapper goes into popupLayouts so
     * clearSubButtons can remove it. The caller attaches the click listener.
     */
    final Button addSubButton(final Button parentButton, final String text, final int row) {
        final RelativeLayout layout = new RelativeLayout(this.getContext());
        // Reads the left edge of the parent's wrapper, so the parent must already be laid out;
        // that holds when this is called from its click handler.
        GameUtils.alignViewTopLeft(layout, ((RelativeLayout)parentButton.getParent()).getLeft(), LayoutMetrics.buttonHeight * (row + 1), this.buttonWidth - MainController.functionButtonBitmap.getWidth(), LayoutMetrics.buttonHeight);
        this.addView(layout);
        this.popupLayouts.addElement(layout);
        
        final Button button = new Button(this.getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setGravity(17);
        button.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 21) {
            button.setStateListAnimator(null);
        }
        
        final ColorDrawable pressedDrawable = new ColorDrawable(GameUtils.rotateRight8(Dimens.padMicro));
        final ColorDrawable normalDrawable = new ColorDrawable(GameUtils.rotateRight8(Dimens.padTiny));
        final StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] { 16842910, 16842919 }, (Drawable)pressedDrawable);
        stateDrawable.addState(new int[] { 16842910, -16842919 }, (Drawable)normalDrawable);
        button.setBackground((Drawable)new LayerDrawable(new Drawable[] { stateDrawable }));
        
        final ColorStateList colorStateList = new ColorStateList(new int[][] { { 16842910, -16842919 }, { 16842910, 16842919 }, { -16842910 } }, new int[] { GameUtils.rotateRight8(Dimens.iconLarge), GameUtils.rotateRight8(Dimens.iconLarge), GameUtils.rotateRight8(Dimens.iconSmall) });
        button.setTextColor(colorStateList);
        button.setTextSize(LayoutMetrics.fontSize);
        GameUtils.alignViewTopLeft(button, 0, 0, this.buttonWidth - MainController.functionButtonBitmap.getWidth(), LayoutMetrics.buttonHeight);
        layout.addView((View)button);
        
        final int margin = (int)((this.buttonWidth - MainController.functionButtonBitmap.getWidth()) * 0.12f);
        final LinearLayout divider = new LinearLayout(this.getContext());
        divider.setBackgroundColor(GameUtils.rotateRight8(255));
        GameUtils.alignViewTopLeft(divider, margin, 0, this.buttonWidth - MainController.functionButtonBitmap.getWidth() - 2 * margin, 2);
        layout.addView((View)divider);
        return button;
    }
    
    /**
     * Maps a label to its slot: 0 for first-level choices, 1 for second-level, 2 for third, and -1
     * for any other label; matching ignores case.
     */
    private int groupIndex(final String tag) {
        if (tag.equalsIgnoreCase(LocalizedStrings.resources) || tag.equalsIgnoreCase(LocalizedStrings.component) || tag.equalsIgnoreCase(LocalizedStrings.scenes)) return 0;
        if (tag.equalsIgnoreCase(LocalizedStrings.picture) || tag.equalsIgnoreCase(LocalizedStrings.sounds) || tag.equalsIgnoreCase(LocalizedStrings.texts) || tag.equalsIgnoreCase(LocalizedStrings.objects) || tag.equalsIgnoreCase(LocalizedStrings.layers)) return 1;
        if (tag.equalsIgnoreCase(LocalizedStrings.slice) || tag.equalsIgnoreCase(LocalizedStrings.anime)) return 2;
        return -1;
    }
    
    /**
     * Does nothing visible when no pop-up is shown, since the list is then empty.
     */
    final void clearSubButtons() {
        for (int i = 0; i < this.popupLayouts.size(); ++i) {
            this.removeView((View)this.popupLayouts.elementAt(i));
        }
        this.popupLayouts.removeAllElements();
    }
    
    // Removes the buttons after the given one and appends the default follow-up buttons for its choice.
    final void trimAfter(final Button button) {
        // Text is read before trimming; by now the caller has already relabeled the button with
        // the chosen option.
        final String text = button.getText().toString();
        // indexOf gives -1 for a button not in the chain, and then the loop removes every button.
        final int index = this.buttons.indexOf(button);
        // Removes from the end until the given button is last, taking each wrapper out of the view
        // as well.
        while (index < this.buttons.size() - 1) {
            final Button last = (Button)this.buttons.elementAt(this.buttons.size() - 1);
            this.removeView((View)last.getParent());
            this.buttons.removeElement(last);
        }
        // Only some choices get follow-ups. Resources in first place adds picture then slice,
        // component in first place adds objects, and picture in second place adds slice. Any other
        // choice leaves the chosen button last.
        if (index == 0) {
            if (text.equalsIgnoreCase(LocalizedStrings.resources)) {
                this.addButton(LocalizedStrings.picture);
                this.addButton(LocalizedStrings.slice);
                return;
            }
            if (text.equalsIgnoreCase(LocalizedStrings.component)) {
                this.addButton(LocalizedStrings.objects);
                return;
            }
        }
        if (index == 1 && text.equalsIgnoreCase(LocalizedStrings.picture)) {
            this.addButton(LocalizedStrings.slice);
        }
    }
    
    /**
     * Shows the panel for the last button in the chain, so at least one button must exist. A label
     * with no case leaves the current panel in front. Only the layers panel hands the render view
     * its screen state, after refresh.
     */
    final void showPanel() {
        final String text = ((Button)this.buttons.elementAt(this.buttons.size() - 1)).getText().toString();
        if (text.equalsIgnoreCase(LocalizedStrings.slice)) {
            // The animation and layers panels set render mode 1; every other panel sets 0.
            GLRenderView.getInstance().setRenderMode(0);
            this.artPanel.bringToFront();
        } else if (text.equalsIgnoreCase(LocalizedStrings.anime)) {
            GLRenderView.getInstance().setRenderMode(1);
            this.levelPanel.bringToFront();
            // The animation panel binds its playback controller each time it comes forward.
            this.levelPanel.bindPlaybackController();
        } else if (text.equalsIgnoreCase(LocalizedStrings.sounds)) {
            GLRenderView.getInstance().setRenderMode(0);
            this.modePanel.bringToFront();
        } else if (text.equalsIgnoreCase(LocalizedStrings.texts)) {
            GLRenderView.getInstance().setRenderMode(0);
            this.sketchPanel.bringToFront();
        } else if (text.equalsIgnoreCase(LocalizedStrings.objects)) {
            GLRenderView.getInstance().setRenderMode(0);
            this.objectsPanel.bringToFront();
            this.objectsPanel.refresh();
        } else if (text.equalsIgnoreCase(LocalizedStrings.layers)) {
            GLRenderView.getInstance().setRenderMode(1);
            this.layersPanel.bringToFront();
            this.layersPanel.refresh();
            GLRenderView.getInstance().attachTo(this.layersPanel.screenState, this.layersPanel);
        } else if (text.equalsIgnoreCase(LocalizedStrings.scenes)) {
            GLRenderView.getInstance().setRenderMode(0);
            this.homePanel.bringToFront();
        }
    }
    
    /**
     * Sets the label and the tag listing the choices its pop-up offers. A label matching none of
     * the groups keeps its previous tag. The tag order sets the pop-up row order, for example
     * picture, texts, sounds.
     */
    final void setButtonTag(final Button button, final String text) {
        button.setText(text);
        if (text.equalsIgnoreCase(LocalizedStrings.resources) || text.equalsIgnoreCase(LocalizedStrings.component) || text.equalsIgnoreCase(LocalizedStrings.scenes)) {
            button.setTag(new String[] { LocalizedStrings.resources, LocalizedStrings.component, LocalizedStrings.scenes });
        }
        if (text.equalsIgnoreCase(LocalizedStrings.picture) || text.equalsIgnoreCase(LocalizedStrings.sounds) || text.equalsIgnoreCase(LocalizedStrings.texts)) {
            button.setTag(new String[] { LocalizedStrings.picture, LocalizedStrings.texts, LocalizedStrings.sounds });
        } else if (text.equalsIgnoreCase(LocalizedStrings.objects) || text.equalsIgnoreCase(LocalizedStrings.layers)) {
            button.setTag(new String[] { LocalizedStrings.objects, LocalizedStrings.layers });
        }
        if (text.equalsIgnoreCase(LocalizedStrings.slice) || text.equalsIgnoreCase(LocalizedStrings.anime)) {
            button.setTag(new String[] { LocalizedStrings.slice, LocalizedStrings.anime });
        }
    }
    
    /**
     * Closes any pop-up by clearing every button's selected flag, removing the sub-buttons and
     * hiding the overlay. The back button and taps on the overlay both call it.
     */
    public void hideOverlay() {
        for (int i = 0; i < this.buttons.size(); ++i) {
            this.buttons.elementAt(i).setSelected(false);
        }
        this.clearSubButtons();
        this.overlay.setVisibility(4);
    }
    
    /**
     * Rebuilds the chain from scratch, reloads every panel's data, then shows the panel for the
     * new last button.
     */
    public final void refresh() {
        Button panelButton = null;
        
        for (int i = 0; i < this.buttons.size(); ++i) {
            // Removes each button's wrapper rather than the button itself, so its arrow goes too.
            this.removeView((View) this.buttons.elementAt(i).getParent());
        }
        this.buttons.removeAllElements();
        
        // Without hasTeam the team file decides; a missing or unreadable file gives the full
        // resources, picture, slice chain with every button enabled.
        if (!this.hasTeam) {
            TeamInfo teamInfo = TeamInfo.load(MainController.instance.romPath + "inteam.txt");
            
            if (teamInfo == null) {
                this.addButton(LocalizedStrings.resources);
                this.addButton(LocalizedStrings.picture);
                this.addButton(LocalizedStrings.slice);
            } else {
                if (teamInfo.getRole() == "艺术家") {
                    panelButton = this.addButton(LocalizedStrings.resources);
                    this.addButton(LocalizedStrings.picture);
                    this.addButton(LocalizedStrings.slice);
                } else {
                    panelButton = this.addButton(LocalizedStrings.scenes);
                }
                
                // With a team file present, the first button is disabled, so its pop-up cannot be
                // opened.
                panelButton.setEnabled(false);
            }
        } else {
            panelButton = this.addButton(LocalizedStrings.scenes);
            panelButton.setEnabled(false);
        }
        
        // Every panel reloads from the project files before showPanel, so the panel brought
        // forward shows current data.
        this.artPanel.reload();
        this.levelPanel.loadAnimationFolder();
        this.modePanel.loadFolderFile();
        this.sketchPanel.refreshFolders();
        this.objectsPanel.openFile(MainController.getRomPath() + "components/objects/objectsfolder.dat");
        this.layersPanel.openFile(MainController.getRomPath() + "components/layers/layersfolder.dat");
        this.homePanel.reloadScenes();
        
        // Each branch above adds at least one button, so showPanel always finds a last button to
        // read.
        this.showPanel();
    }
    
    /**
     * Click handler for one chain button: a second click on the selected button closes its pop-up;
     * otherwise it opens the choices listed in the button's tag.
     */
    class ButtonListener implements View.OnClickListener {
        final Button button;
        
        ButtonListener(final Button button) {
            this.button = button;
        }
        
        public void onClick(final View arg0) {
            // Old sub-buttons are cleared first, so rows never pile up when moving from one
            // button's pop-up to another's.
            StartMenuView.this.clearSubButtons();
            if (this.button.isSelected()) {
                this.button.setSelected(false);
                StartMenuView.this.overlay.setVisibility(4);
            } else {
                final String[] availableOptions = (String[])this.button.getTag();
                // A button with no tag opens nothing; its sub-buttons were already cleared above.
                if (availableOptions != null) {
                    StartMenuView.this.overlay.setVisibility(0);
                    // Only one button is selected at a time, which the toggle test above relies
                    // on.
                    for (int i = 0; i < StartMenuView.this.buttons.size(); ++i) {
                        StartMenuView.this.buttons.elementAt(i).setSelected(false);
                    }
                    this.button.setSelected(true);
                    for (int i = 0; i < availableOptions.length; ++i) {
                        // Rows follow the tag order; each option listener keeps the shared array
                        // and its own index.
                        final Button subButton = StartMenuView.this.addSubButton(this.button, availableOptions[i], i);
                        subButton.setOnClickListener((View.OnClickListener)new OptionListener(availableOptions, i));
                    }
                }
            }
        }
        
        /**
         * Handles a choice from the pop-up, reaching the chain button through the enclosing
         * listener.
         */
        class OptionListener implements View.OnClickListener {
            final String[] tags;
            final int index;
            
            OptionListener(final String[] tags, final int index) {
                this.tags = tags;
                this.index = index;
            }
            
            public void onClick(final View arg0) {
                ButtonListener.this.button.setSelected(false);
                StartMenuView.this.overlay.setVisibility(4);
                StartMenuView.this.clearSubButtons();
                // The relabel must come before trimAfter, which reads the new label to choose
                // follow-ups. showPanel must come last, since it reads the final button in the
                // chain.
                StartMenuView.this.setButtonTag(ButtonListener.this.button, this.tags[this.index]);
                StartMenuView.this.trimAfter(ButtonListener.this.button);
                StartMenuView.this.showPanel();
            }
        }
    }
}
