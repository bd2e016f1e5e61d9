/*
 * An abstract Android panel for editing one event element of a behavior, with zero, one or two
 * object slots (a name label above a square preview tile), a "?" help button and a detail area
 * that subclasses fill. Subclasses report through getObjectCount how many objects they need. The
 * constructor reads that count to build the slots, and updateLayout reads it to place the help
 * button and to decide whether details are shown. Tapping a slot opens a list made of the current
 * object, the behavior's parameter objects and a specific-object entry. A choice is written into
 * the shared JNIEventElement, with updateValues called first and updateLayout called after. Two
 * static factories turn the element's iType into a concrete subclass, one for editor rows and one
 * for condition rows.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.choice2.ToggleChoiceEditor;
import com.cybelio.gamemakerx.create.component.event.editors.IndexedOptionEvent;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.options.TileLayerScreen;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

/**
 * Subclasses supply the object count, the detail content and the value flush. Everything else,
 * including slot pickers and positioning, lives here. getObjectCount is called from this
 * constructor, so it runs before any subclass field initializer and must not depend on subclass
 * fields.
 */
public abstract class EventElementView extends RelativeLayout {
    /**
     * The element being edited. The pickers below write its object type, parameter index and UID
     * fields directly, and updateLayout reads them back to draw the slots.
     */
    public final JNIEventElement element;
    private final Button helpButton;
    /**
     * Labels and containers exist only for the slots the object count asks for. With a count of 0
     * all four stay null, and with a count of 1 the object2 pair stays null.
     */
    private TextView object1Label;
    private TextView object2Label;
    private RelativeLayout object1Container;
    private RelativeLayout object2Container;
    /**
     * Passed to layoutDetails on every updateLayout. Its size and position are set only after that
     * call returns a height.
     */
    private RelativeLayout detailContainer;
    /**
     * Shown as the message of the dialog opened by the help button. Nothing in this class assigns
     * it, so it must be set before the button is tapped.
     */
    public String helpTopic;

    /**
     * Only 0, 1 and 2 get slots in the constructor and a detail rule in updateLayout. Any other
     * value hides the detail area.
     */
    public abstract int getObjectCount();

    /**
     * Called by both pickers just before they overwrite the element's object fields, in the dialog
     * or the picker-sheet callback.
     */
    public abstract void updateValues();

    /**
     * Must fill the given container and return its height in pixels. updateLayout uses that height
     * to size the container at full screen width.
     */
    public abstract int layoutDetails(RelativeLayout rel);

    /**
     * Declared for subclasses and outside callers. No code in this class calls it.
     */
    public abstract void resetObjectSelection();

    public EventElementView(BehaviorPickerView parent, long id, JNIEventElement ele) {
        super(parent.getContext());
        // Registering a listener, even an empty one, makes an Android view clickable. Taps on
        // blank parts of the panel are therefore consumed here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.element = ele;

        // A single slot is centred across the screen. For example, with screenWidth 1080 and
        // cellWidth 300 the x position is (1080 - 300) / 2 = 390. The label sits at marginMedium
        // with height buttonHeight, and the square tile starts just below it.
        if(this.getObjectCount() == 1) {
            this.object1Label = WidgetFactory.createTrimmedStyledTextView(parent.getContext(), null,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias));
            GameUtils.alignViewTopLeft(this.object1Label, (LayoutMetrics.screenWidth - LayoutMetrics.cellWidth) / 2, LayoutMetrics.marginMedium, LayoutMetrics.cellWidth, LayoutMetrics.buttonHeight);
            this.addView(this.object1Label);

            this.object1Container = new RelativeLayout(parent.getContext());
            GameUtils.alignViewTopLeft(this.object1Container, (LayoutMetrics.screenWidth - LayoutMetrics.cellWidth) / 2, 
                LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight, LayoutMetrics.cellWidth, LayoutMetrics.cellWidth);
            this.object1Container.setOnClickListener(new Object1PickListener());
            this.addView(object1Container);
        } else if(this.getObjectCount() == 2) {
            this.object1Label = WidgetFactory.createTrimmedStyledTextView(parent.getContext(), null,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias));
            GameUtils.alignViewTopLeft(this.object1Label, (LayoutMetrics.screenWidth / 2 - LayoutMetrics.cellWidth) / 2, LayoutMetrics.marginMedium, LayoutMetrics.cellWidth, LayoutMetrics.buttonHeight);
            this.addView(this.object1Label);

            this.object1Container = new RelativeLayout(parent.getContext());
            GameUtils.alignViewTopLeft(this.object1Container, (LayoutMetrics.screenWidth / 2 - LayoutMetrics.cellWidth) / 2, 
                LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight, LayoutMetrics.cellWidth, LayoutMetrics.cellWidth);
            this.object1Container.setOnClickListener(new Object1PickListener());
            this.addView(this.object1Container);

            this.object2Label = WidgetFactory.createTrimmedStyledTextView(parent.getContext(), null,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias));
            GameUtils.alignViewTopLeft(this.object2Label, LayoutMetrics.screenWidth / 2 + (LayoutMetrics.screenWidth / 2 - LayoutMetrics.cellWidth) / 2,
                LayoutMetrics.marginMedium, LayoutMetrics.cellWidth, LayoutMetrics.buttonHeight);
            this.addView(this.object2Label);

            this.object2Container = new RelativeLayout(parent.getContext());
            GameUtils.alignViewTopLeft(this.object2Container, LayoutMetrics.screenWidth / 2 + (LayoutMetrics.screenWidth / 2 - LayoutMetrics.cellWidth) / 2,
                LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight, LayoutMetrics.cellWidth, LayoutMetrics.cellWidth);
            this.object2Container.setOnClickListener(new Object2PickListener());
            this.addView(this.object2Container);
        }

        // The help button is three quarters of buttonHeight, with half that size as padding on
        // every side. For example, a buttonHeight of 80 gives an icon of 60 and padding of 30.
        final int helpIconPx = (int) (0.75f * LayoutMetrics.buttonHeight);
        this.helpButton = WidgetFactory.createStyledButton(this.getContext(), "?",
            helpIconPx / 2, helpIconPx / 2, helpIconPx / 2, helpIconPx / 2);
        this.helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBuilder.createTitledMessage(EventElementView.this.getContext(), EventElementView.this.helpTopic).show();
            }
        });
        // The help button is added here without a position. updateLayout places it, so
        // updateLayout has to run before the panel looks right.
        this.addView(this.helpButton);

        // Added last among the children, so the detail area is drawn above the slots and the help
        // button when they overlap.
        this.detailContainer = new RelativeLayout(this.getContext());
        this.addView(this.detailContainer);
    }

    /**
     * Rebuilds the slot previews, places the help button and re-runs layoutDetails. Call it after
     * construction and after any change to the element's object fields; both pickers call it after
     * writing.
     */
    public void updateLayout() {
        final int helpIconPx = (int) (0.75f * LayoutMetrics.buttonHeight);
        int spacerVpx = 0;
        int topLocation = 0;
        if(this.getObjectCount() > 0) {
            ImageView img;
            // A type of -1 means no object has been chosen. The slot then shows a placeholder made
            // from the canvas background bitmap and keeps whatever label text it had.
            if(this.element.iEventObject1GameObjectType != -1) {
                this.object1Label.setText(this.element.getGameObject1Name());
                // GameObjectIsMaplayer returning 0 sends the preview request to the state list
                // screen's content list, and any other result sends it to the tile layer screen's.
                // Both screens' static instance fields must be set by then, and the returned view
                // is cast to ImageView.
                if(MainController.GameObjectIsMaplayer(this.element.iEventObject1GameObjectType) == 0) {
                    img = (ImageView) StateListScreen.instance.contentList.createContentView(this.element.iEventObject1GameObjectType);
                } else {
                    img = (ImageView) TileLayerScreen.instance.contentList.createContentView(this.element.iEventObject1GameObjectType);
                }
                // Clearing before adding lets repeated updateLayout calls replace the old preview
                // instead of stacking previews in the tile.
                this.object1Container.removeAllViews();
                this.object1Container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            } else {
                img = WidgetFactory.createRoundedView(this.getContext(), 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
                img.setImageBitmap(MainController.canvasBackgroundBitmap);
                this.object1Container.removeAllViews();
                this.object1Container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            if(this.getObjectCount() == 2) {
                if(this.element.iEventObject2GameObjectType != -1) {
                    this.object2Label.setText(this.element.getGameObject2Name());
                    if(MainController.GameObjectIsMaplayer(this.element.iEventObject2GameObjectType) == 0) {
                        img = (ImageView) StateListScreen.instance.contentList.createContentView(this.element.iEventObject2GameObjectType);
                    } else {
                        img = (ImageView) TileLayerScreen.instance.contentList.createContentView(this.element.iEventObject2GameObjectType);
                    }
                    this.object2Container.removeAllViews();
                    this.object2Container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                } else {
                    img = WidgetFactory.createRoundedView(this.getContext(), 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
                    img.setImageBitmap(MainController.canvasBackgroundBitmap);
                    this.object2Container.removeAllViews();
                    this.object2Container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                }
                // With two slots the help button is centred at the top, in the gap between the
                // halves. With one slot it goes to the top-right corner, inset by marginSmall.
                GameUtils.alignViewTopLeft(this.helpButton, (LayoutMetrics.screenWidth - helpIconPx) / 2, LayoutMetrics.marginSmall, helpIconPx, helpIconPx);
            } else {
                GameUtils.alignViewTopLeft(this.helpButton, LayoutMetrics.screenWidth - helpIconPx - LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, helpIconPx, helpIconPx);
            }
            // The spacer is the height of the slot block: top margin plus label plus tile. For
            // example, marginMedium 20, buttonHeight 80 and cellWidth 300 give 400. With a
            // marginLarge of 40, the detail area starts at y = 440.
            spacerVpx = LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight + LayoutMetrics.cellWidth;
            topLocation = LayoutMetrics.marginLarge;
        } else {
            GameUtils.alignViewTopLeft(this.helpButton, LayoutMetrics.screenWidth - helpIconPx - LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, helpIconPx, helpIconPx);
            // Without slots the details start just under the help button. For example, marginSmall
            // 10 and an icon of 60 give a spacer of 70 and a top of 10, so y = 80.
            spacerVpx = LayoutMetrics.marginSmall + helpIconPx;
            topLocation = LayoutMetrics.marginSmall;
        }

        // Emptied every time so that layoutDetails builds its content from scratch rather than
        // adding to an earlier pass.
        this.detailContainer.removeAllViews();
        boolean showDetails = false;
        // Details are only shown once every object this element needs has been chosen
        if(this.getObjectCount() == 0) {
            showDetails = true;
        } else if(this.getObjectCount() == 1) {
            // The test is >= 0 here, so any negative object type hides the details, not only -1.
            showDetails = this.element.iEventObject1GameObjectType >= 0;
        } else if(this.getObjectCount() == 2) {
            showDetails = this.element.iEventObject1GameObjectType >= 0 && this.element.iEventObject2GameObjectType >= 0;
        } else {
            showDetails = false;
        }
        if(showDetails) {
            this.detailContainer.setVisibility(View.VISIBLE);
            // layoutDetails runs before the container is placed because the returned height is
            // needed for the placement call.
            int detailsHeightPx = this.layoutDetails(this.detailContainer);
            GameUtils.alignViewTopLeft(this.detailContainer, 0, topLocation + spacerVpx,
                LayoutMetrics.screenWidth, detailsHeightPx);
        } else {
            // When hidden, the container keeps its last position but has just been emptied, so
            // nothing stale shows through.
            this.detailContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the choice list for slot one from the static BehaviorView.sBehaviorInfo, which must
     * be populated before the tile is tapped.
     */
    private class Object1PickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int objectTotal = 0, ct = 0;
            if(BehaviorView.sBehaviorInfo.iParameterObjectName != null) {
                objectTotal = BehaviorView.sBehaviorInfo.iParameterObjectName.length;
            }
            // The list holds self, then one entry per parameter object, then the specific-object
            // entry. With two parameter objects that is 1 + 2 + 1 = 4 entries.
            final String[] slots = new String[1 + objectTotal + 1];
            // Current object first, then the parameter objects, then the entry for a specific object
            slots[ct++] = MainController.GameObjectGetName(BehaviorView.sBehaviorInfo.iCurrentGameObjectType);
            for(int i = 0; i < objectTotal; i++) {
                slots[ct++] = BehaviorView.sBehaviorInfo.iParameterObjectName[i];
            }
            slots[ct++] = LocalizedStrings.specificIdObject;

            ct = 0;
            final String[] options = new String[1 + objectTotal + 1];
            // These are the strings actually displayed, in the same order as slots. Parameter
            // objects are numbered from 1 here, while their array index starts at 0.
            options[ct++] = LocalizedStrings.self + ": " +
                MainController.GameObjectGetName(BehaviorView.sBehaviorInfo.iCurrentGameObjectType);
            for(int i = 0; i < objectTotal; i++) {
                options[ct++] = LocalizedStrings.parameterObject + (i + 1) + ": " +
                    BehaviorView.sBehaviorInfo.iParameterObjectName[i];
            }
            options[ct++] = LocalizedStrings.specificIdObject;
            DialogBuilder.createUntitledNumberedList(EventElementView.this.getContext(),
                options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Every entry except the last picks an object type without a UID. Item 0
                        // takes the current object's type, and item k takes iParameterObjectType[k
                        // - 1]. With two parameters, item 2 selects parameter two's type and
                        // stores parameter index 1, while self stores index -1.
                        if(item >= 0 && item < slots.length - 1) {
                            EventElementView.this.updateValues();
        
                            EventElementView.this.element.iEventObject1GameObjectType = (item == 0 ?
                                BehaviorView.sBehaviorInfo.iCurrentGameObjectType : BehaviorView.sBehaviorInfo.iParameterObjectType[item - 1]);
                            // Negative value in this field indicates no parameter index
                            EventElementView.this.element.iEventObject1FromParameterObjectIndex = item - 1;
                            EventElementView.this.updateLayout();
                        } else if(item >= slots.length - 1) {
                            final JNIEventValue uid = MainController.EventValueNew(0);
                            if(EventElementView.this.element.iEventObject1UID != null) {
                                uid.copy(EventElementView.this.element.iEventObject1UID);
                            }
                            // The sheet starts from slot one's current object type. Nothing is
                            // written to the element until onDone runs.
                            new ObjectPickerSheet(MainController.mainActivity,
                                EventElementView.this.element.iEventObject1GameObjectType, uid, true,
                                new DialogSheetDelegate() {
                                    @Override
                                    public boolean onDone(DialogSheet d) {
                                        // A specific-object choice stores parameter index -2,
                                        // which keeps it apart from self (-1) and from real
                                        // parameter indexes (0 and up). The picker's type and UID
                                        // are both taken.
                                        EventElementView.this.updateValues();
        
                                        EventElementView.this.element.iEventObject1GameObjectType =
                                            ((ObjectPickerSheet)d).getObjectType();
                                        // Negative value in this field indicates no parameter index
                                        EventElementView.this.element.iEventObject1FromParameterObjectIndex = -2;
                                        // Set specific object (UID)
                                        EventElementView.this.element.iEventObject1UID =
                                            ((ObjectPickerSheet)d).getObjectUID();
                                        EventElementView.this.updateLayout();
                                        return true;
                                    }
                                    // Cancelling leaves the element and the layout as they were.
                                    @Override
                                    public void onCancel(DialogSheet d) {
                                    }
                                }).show();
                        }
                    }
                }).show();
        }
    }

    /**
     * Mirrors Object1PickListener but reads and writes the object2 fields. Its picker sheet is
     * opened with -1L as the starting type rather than slot two's current type.
     */
    private class Object2PickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int objectTotal = 0, ct = 0;
            if(BehaviorView.sBehaviorInfo.iParameterObjectName != null) {
                objectTotal = BehaviorView.sBehaviorInfo.iParameterObjectName.length;
            }
            final String[] slots = new String[1 + objectTotal + 1];
            // Current object first, then the parameter objects, then the entry for a specific object
            slots[ct++] = MainController.GameObjectGetName(BehaviorView.sBehaviorInfo.iCurrentGameObjectType);
            for(int i = 0; i < objectTotal; i++) {
                slots[ct++] = BehaviorView.sBehaviorInfo.iParameterObjectName[i];
            }
            slots[ct++] = LocalizedStrings.specificIdObject;

            ct = 0;
            final String[] options = new String[1 + objectTotal + 1];
            options[ct++] = LocalizedStrings.self + ": " +
                MainController.GameObjectGetName(BehaviorView.sBehaviorInfo.iCurrentGameObjectType);
            for(int i = 0; i < objectTotal; i++) {
                options[ct++] = LocalizedStrings.parameterObject + (i + 1) + ": " +
                    BehaviorView.sBehaviorInfo.iParameterObjectName[i];
            }
            options[ct++] = LocalizedStrings.specificIdObject;
            DialogBuilder.createUntitledNumberedList(EventElementView.this.getContext(),
                options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Same index mapping as slot one. Item 0 gives the current object's type
                        // with index -1, and item k gives parameter k - 1's type with index k - 1.
                        if(item >= 0 && item < slots.length - 1) {
                            EventElementView.this.updateValues();
        
                            EventElementView.this.element.iEventObject2GameObjectType = (item == 0 ?
                                BehaviorView.sBehaviorInfo.iCurrentGameObjectType : BehaviorView.sBehaviorInfo.iParameterObjectType[item - 1]);
                            // Negative value in this field indicates no parameter index
                            EventElementView.this.element.iEventObject2FromParameterObjectIndex = item - 1;
                            EventElementView.this.updateLayout();
                        } else if(item >= slots.length - 1) {
                            // Seeded from the element's existing object2 UID when present. The
                            // element is updated only inside onDone.
                            final JNIEventValue uid = MainController.EventValueNew(0);
                            if(EventElementView.this.element.iEventObject2UID != null) {
                                uid.copy(EventElementView.this.element.iEventObject2UID);
                            }
                            new ObjectPickerSheet(MainController.mainActivity,
                                -1L, uid, true,
                                new DialogSheetDelegate() {
                                    @Override
                                    public boolean onDone(DialogSheet d) {
                                        // updateValues comes before the three field writes, and
                                        // updateLayout after them, the same order as for slot one.
                                        EventElementView.this.updateValues();
        
                                        EventElementView.this.element.iEventObject2GameObjectType =
                                            ((ObjectPickerSheet)d).getObjectType();
                                        // Negative value in this field indicates no parameter index
                                        EventElementView.this.element.iEventObject2FromParameterObjectIndex = -2;
                                        // Set specific object (UID)
                                        EventElementView.this.element.iEventObject2UID =
                                            ((ObjectPickerSheet)d).getObjectUID();
                                        EventElementView.this.updateLayout();
                                        return true;
                                    }
                                    @Override
                                    public void onCancel(DialogSheet d) {
                                    }
                                }).show();
                        }
                    }
                }).show();
        }
    }

    /**
     * Selects the editor subclass from the element's iType. The case order does not matter, but
     * each type maps to exactly one class. Types with no case (4, 5, 7, 18 and 29) leave result
     * null.
     */
    public static final EventElementView createEditor(BehaviorPickerView bp, long id, JNIEventElement ele) {
        EventElementView result = null;
        switch(ele.iType) {
            case 43:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.ValueListEvent(bp, id, ele);
                break;
            case 41:
                result = new com.cybelio.gamemakerx.create.component.event.elements.SpacerElement(bp, id, ele);
                break;
            case 40:
                result = new com.cybelio.gamemakerx.create.component.event.elements.ValueListEvent(bp, id, ele);
                break;
            case 39:
                result = new com.cybelio.gamemakerx.create.component.event.elements.MapSizeElement(bp, id, ele);
                break;
            case 38:
                result = new com.cybelio.gamemakerx.create.component.event.behaviorparam.BehaviorParamView(bp, id, ele);
                break;
            case 37:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.ColorEvent(bp, id, ele);
                break;
            case 36:
                result = new com.cybelio.gamemakerx.create.component.event.elements.ParticleInitEvent(bp, id, ele);
                break;
            case 35:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.ToggleEvent(bp, id, ele);
                break;
            case 34:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.OptionEventPanel(bp, id, ele);
                break;
            case 33:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.ToggleListEvent(bp, id, ele);
                break;
            case 32:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.ThreeValueEvent(bp, id, ele);
                break;
            case 31:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.StateGridParam(bp, id, ele);
                break;
            case 42:
                result = new com.cybelio.gamemakerx.create.component.event.choice.ChoiceElement(bp, id, ele);
                break;
            case 30:
                result = new com.cybelio.gamemakerx.create.component.event.elements.StringElement(bp, id, ele);
                break;
            case 28:
                result = new com.cybelio.gamemakerx.create.component.event.elements.ChoiceElement(bp, id, ele);
                break;
            case 27: // Fall through
            case 8:  // Fall through
            case 3:
                // Three types share one class and differ only by the final argument. Type 27
                // passes 2, type 8 passes 1 and type 3 passes 0.
                result = new IndexedOptionEvent(bp, id, ele, ele.iType == 27 ? 2 : ele.iType == 8 ? 1 : 0);
                break;
            case 26:
                result = new com.cybelio.gamemakerx.create.component.event.values.PairValueEditor(bp, id, ele);
                break;
            case 25:
                result = new com.cybelio.gamemakerx.create.component.event.values.SingleValueEditor(bp, id, ele);
                break;
            case 24:
                result = new com.cybelio.gamemakerx.create.component.event.values.CheckedValueEditor(bp, id, ele);
                break;

            case 23:
                // Types 23 and 22 share FlagParamEditor. Type 23 passes 1 and type 22 passes 0.
                result = new com.cybelio.gamemakerx.create.component.event.editors2.FlagParamEditor(bp, id, ele, 1);
                break;
            case 22:
                result = new com.cybelio.gamemakerx.create.component.event.editors2.FlagParamEditor(bp, id, ele, 0);
                break;
            case 21:
                result = new com.cybelio.gamemakerx.create.component.event.editors2.ModeParamEditor(bp, id, ele);
                break;
            case 20:
                result = new com.cybelio.gamemakerx.create.component.event.editors.CheckedQuadValueEvent(bp, id, ele);
                break;
            case 19:
                result = new com.cybelio.gamemakerx.create.component.event.editors.ListValueEvent(bp, id, ele);
                break;
            case 17:
                result = new com.cybelio.gamemakerx.create.component.event.elements.values.CompactValueElement(bp, id, ele);
                break;
            case 16:
                result = new com.cybelio.gamemakerx.create.component.event.elements.values.SingleValueElement(bp, id, ele);
                break;
            case 15:
                result = new com.cybelio.gamemakerx.create.component.event.editors2.FontParamEditor(bp, id, ele);
                break;
            case 14:
                result = new com.cybelio.gamemakerx.create.component.event.elements.GameObjectListElement(bp, id, ele);
                break;
            case 13:
                result = new com.cybelio.gamemakerx.create.component.event.elements.SingleValueEvent(bp, id, ele);
                break;
            case 12:
                result = new com.cybelio.gamemakerx.create.component.event.elements.ToggleElement(bp, id, ele);
                break;
            case 11:
                result = new com.cybelio.gamemakerx.create.component.event.elements.EmptyElement(bp, id, ele);
                break;
            case 10:
                result = new ToggleChoiceEditor(bp, id, ele);
                break;
            case 9:
                result = new com.cybelio.gamemakerx.create.component.event.editors.PairValueEvent(bp, id, ele);
                break;
            case 6:
                result = new com.cybelio.gamemakerx.create.component.event.elements.TripleToggleElement(bp, id, ele);
                break;
            case 2:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.ThreeWayChoiceEvent(bp, id, ele);
                break;
            case 1:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.StateSelectParam(bp, id, ele);
                break;
            case 0:
                result = new com.cybelio.gamemakerx.create.component.event.choice2.ChoiceEvent(bp, id, ele);
                break;
        }
        // The width -1 and height -2 equal Android's LayoutParams constants for match-parent and
        // wrap-content.
        GameUtils.alignViewTopLeft(result, 0, 0, -1, -2);
        return result;
    }

    /**
     * Selects the view for a condition element. Its iType numbers are read independently of
     * createEditor, so one number can map to a different class in each; type 1, for example, gives
     * ObjectStateEditor here and StateSelectParam there.
     */
    public static final EventElementView createConditionView(BehaviorPickerView bp, long id, JNIEventElement ele) {
        EventElementView result = null;
        switch(ele.iType) {
            case 1:
                result = new com.cybelio.gamemakerx.create.component.event.editor.ObjectStateEditor(bp, id, ele);
                break;
            case 5:
                // ShapeTagSelector covers six condition types through three int arguments: 5 →
                // (0,0,0), 7 → (0,0,1), 10 → (0,1,1), 23 → (2,1,1), 22 → (2,0,0) and 24 → (2,0,1).
                result = new com.cybelio.gamemakerx.create.component.event.shapes.ShapeTagSelector(bp, id, ele, 0, 0, 0);
                break;
            case 7:
                result = new com.cybelio.gamemakerx.create.component.event.shapes.ShapeTagSelector(bp, id, ele, 0, 0, 1);
                break;
            case 10:
                result = new com.cybelio.gamemakerx.create.component.event.shapes.ShapeTagSelector(bp, id, ele, 0, 1, 1);
                break;
            case 23:
                result = new com.cybelio.gamemakerx.create.component.event.shapes.ShapeTagSelector(bp, id, ele, 2, 1, 1);
                break;
            case 22:
                result = new com.cybelio.gamemakerx.create.component.event.shapes.ShapeTagSelector(bp, id, ele, 2, 0, 0);
                break;
            case 24:
                result = new com.cybelio.gamemakerx.create.component.event.shapes.ShapeTagSelector(bp, id, ele, 2, 0, 1);
                break;
            case 12:
                // ShapeTagSelectEvent serves types 12 and 25, with 0 and 1 respectively.
                // ShapeTagEditor serves types 16 and 21 the same way.
                result = new com.cybelio.gamemakerx.create.component.event.selection.ShapeTagSelectEvent(bp, id, ele, 0);
                break;
            case 16:
                result = new com.cybelio.gamemakerx.create.component.event.editor.ShapeTagEditor(bp, id, ele, 0);
                break;
            case 21:
                result = new com.cybelio.gamemakerx.create.component.event.editor.ShapeTagEditor(bp, id, ele, 1);
                break;
            case 25:
                result = new com.cybelio.gamemakerx.create.component.event.selection.ShapeTagSelectEvent(bp, id, ele, 1);
                break;
            case 20:
                result = new com.cybelio.gamemakerx.create.component.event.editor.EmptyEditor(bp, id, ele);
                break;
            case 19:
                result = new com.cybelio.gamemakerx.create.component.event.editor.SingleValueEditor(bp, id, ele);
                break;
            case 18:
                result = new com.cybelio.gamemakerx.create.component.event.selection.OptionSelectEvent(bp, id, ele);
                break;
            case 26:
                result = new com.cybelio.gamemakerx.create.component.event.selection.OptionTogglesEvent(bp, id, ele);
                break;
            case 17:
                result = new com.cybelio.gamemakerx.create.component.event.choice3.NoInputEvent(bp, id, ele);
                break;
            case 15:
                result = new com.cybelio.gamemakerx.create.component.event.editor.ChoiceValueEditor(bp, id, ele);
                break;
            case 11:
                result = new com.cybelio.gamemakerx.create.component.event.choice3.BoolChoiceEvent(bp, id, ele);
                break;
            case 14:
                result = new com.cybelio.gamemakerx.create.component.event.choice3.IntChoiceEvent(bp, id, ele);
                break;
        }
        // Same layout call as in createEditor, so both factories return views that fill the width
        // and size their height to their content.
        GameUtils.alignViewTopLeft(result, 0, 0, -1, -2);
        return result;
    }

}
