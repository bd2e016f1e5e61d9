/*
 * Shows a full-screen editor for one game object's behavior graph. The shared GL render view is
 * borrowed to draw it, and the drawing and hit-testing are done by native MainController calls.
 * show() takes over the back handler and the GL container and renderer, saving the previous ones;
 * hidden() puts them back, so the two calls must come in pairs. Touch events go to native code and
 * then trigger a repaint. Static methods reach the live view through sInstance: they open the
 * dialogs that add, rename, relink or delete graph elements, and they post hint notices on the
 * main handler.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

/**
 * As a TouchListener it is attached to the GL render view as its renderer and touch target, and as
 * a BackPressListener it closes on the back key. The constructor stores itself in sInstance, and
 * every static method below dereferences sInstance, so a view must have been constructed before
 * any of them is called.
 */
public class BehaviorView extends RelativeLayout implements TouchListener, BackPressListener {

    /**
     * A screen container owned by this view; the shared GL render view is attached to it while the
     * editor is shown.
     */
    private final BaseScreen iGLContainerView;
    /**
     * Picker that opens the action or branch editor for the current object; it is created once and
     * reused by every add and edit path.
     */
    private final BehaviorPickerView iTriggerActionView;

    private final TextView iNameView;

    /**
     * Object id passed to show(); it is copied into EventValueView.sLastObjectId before a picker
     * is opened.
     */
    private long iGameObjectType;

    /**
     * The previous back handler, GL renderer and GL container, captured in show() and restored in
     * hidden(); they stay null until the first show().
     */
    private BackPressListener       iPreBackPressedDelegate;
    private TouchListener iSaveMyGLViewDelegate;
    private BaseScreen iSaveGLContainerView;

    /**
     * Set by the constructor and read by every static entry point, which all fail with a
     * NullPointerException if no view exists yet.
     */
    public static BehaviorView sInstance;
    /**
     * Behavior info from the most recent show() call.
     */
    public static JNIBehaviorInfo sBehaviorInfo;

    /**
     * Time in milliseconds of the last accepted call to addBehaviorElement or
     * modifyBehaviorElement; both methods share it, so each also throttles the other.
     */
    private long iPreCallModifyBehaviorElementTime = 0;


    //=========================================================================================
    //
    //                                      Init
    //
    //=========================================================================================
    public BehaviorView(Context context) {
        super(context);

        sInstance = this;

        setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));

        int y = 0;
        int h = LayoutMetrics.screenHeight;

        // A GL container that covers the whole screen with its toggle button hidden; the name row
        // and close button are added after it, so they are drawn on top of it.
        iGLContainerView = new BaseScreen(context, BaseScreen.ShowMode.ALLWITH_SHOW, new Marker() {});
        iGLContainerView.toggleButton.setVisibility(View.INVISIBLE);
        GameUtils.alignViewTopLeft(
                iGLContainerView.rootLayout,
                0, y, LayoutMetrics.screenWidth, h);
        addView(iGLContainerView.rootLayout);


        iNameView = WidgetFactory.createPositionedTextView(context, "", 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.iconSize, 0.0f, 0.0f, 0.0f, 0.0f);
        // When the region code is 2 and the purchase state is No, the name row moves down by the
        // toolbar height plus a small padding; otherwise it sits at the top edge.
        if (MainController.getRegionCode() == 2 && MainController.instance.purchaseState == MainController.FeeState.No) {
            GameUtils.alignViewTopLeft(iNameView, 0, MainController.toolbarHeight + LayoutMetrics.paddingSmall, LayoutMetrics.screenWidth, LayoutMetrics.iconSize);
        } else {
            GameUtils.alignViewTopLeft(iNameView, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.iconSize);
        }
        addView(iNameView);

        iTriggerActionView = new BehaviorPickerView(getContext());

        // The close button sits in the bottom-right corner and is 1.5 icon sizes wide; for
        // example, with iconSize 80 on a 1080x1920 screen it is 120 wide at x 960, y 1840.
        int buttonWidth = (int) (LayoutMetrics.iconSize * 1.5f);
        String buttonText = LocalizedStrings.close;
        int buttonX = LayoutMetrics.screenWidth - buttonWidth;
        int buttonY = LayoutMetrics.screenHeight - LayoutMetrics.iconSize;
        Button saveBanner = WidgetFactory.createPositionedSelectButton(context,
                buttonText,
                buttonX, buttonY, buttonWidth, LayoutMetrics.iconSize,
                LayoutMetrics.paddingTiny, 0, 0, 0);
        // Tapping the button closes the editor through hidden().
        saveBanner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hidden();
            }
        });
        addView(saveBanner);
    }


    //=========================================================================================
    //
    //                                      Action
    //
    //=========================================================================================
    private final void ______Action__________________________________() {}

    /**
     * Reverses show(): restores the saved back handler, sets the context type back to 0, attaches
     * the GL view to the saved container and renderer again, removes this view from the controller
     * and hides it, then gives the controller a chance to show an interstitial.
     */
    private void hidden() {
        MainController.instance.backHandler = iPreBackPressedDelegate;
        EventValueView.sContextType = 0;

        // The saved values are only set by show(); called before any show() they are still null.
        GLRenderView.getInstance().attachTo(iSaveGLContainerView, iSaveMyGLViewDelegate);
        MainController.instance.removeChildView(this);

        this.setVisibility(View.INVISIBLE);
        MainController.instance.maybeShowInterstitial();
    }

    /**
     * Offers five element kinds in a numbered list and adds the chosen one to the current
     * behavior; calls that come less than a second after an accepted add or modify call are
     * ignored.
     */
    public static final void addBehaviorElement(){
        long currentTime = System.currentTimeMillis();
        // Example: a call accepted at 5000 ms stores 5000; a call at 5600 gives 600 < 1000 and
        // returns; a call at 6000 gives 1000 and is accepted, becoming the new reference time.
        if (currentTime - BehaviorView.sInstance.iPreCallModifyBehaviorElementTime < 1000) {
            return;
        }
        BehaviorView.sInstance.iPreCallModifyBehaviorElementTime = System.currentTimeMillis();

        String[] strs = new String[] {
                LocalizedStrings.action,
                LocalizedStrings.branch,
                LocalizedStrings.loop,
                LocalizedStrings.errorAction,
                LocalizedStrings.errorTrigger
        };
        DialogBuilder.createUntitledNumberedList(sInstance.getContext(), strs, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, final int item) {
                // element types are 1-based
                final int elementType = item + 1;
                // List indices 0 to 2 (element types 1 to 3) ask for a name before the element is
                // added; indices 3 and 4 (types 4 and 5) are added at once with a null name.
                switch (item) {
                    case 0 : //action
                    case 1 : //trigger
                    case 2 : //repeat
                    {
                        String[] strs = new String[] {
                                LocalizedStrings.action,
                                LocalizedStrings.branch,
                                LocalizedStrings.loop
                        };
                        // The prompt is titled with the label of the chosen kind; only the
                        // positive button with non-empty text adds an element.
                        DialogBuilder.createPrompt(sInstance.getContext(), strs[item], new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int item2) {
                                if (item2 == DialogInterface.BUTTON_POSITIVE) {
                                    String newName = DialogBuilder.getInputText(dialog);
                                    // Empty input returns without adding anything or opening an
                                    // editor.
                                    if (newName.length() <= 0) {
                                        return;
                                    }
                                    MainController.GameObjectBehaviorAddBehaviorElement(elementType, newName);
                                    // The last object id is set before a picker opens, so the
                                    // picker works on the object this editor shows.
                                    EventValueView.sLastObjectId = BehaviorView.sInstance.iGameObjectType;

                                    // After the add, type 1 opens the action picker, type 2 opens
                                    // the branch picker, and type 3 posts a repaint and then edits
                                    // the loop count.
                                    if (elementType == 1) {
                                        BehaviorView.sInstance.iTriggerActionView.showAction(BehaviorView.sInstance.iGameObjectType);
                                    } else if (elementType == 2) {
                                        BehaviorView.sInstance.iTriggerActionView.showTrigger(BehaviorView.sInstance.iGameObjectType);
                                    } else if (elementType == 3) {
                                        MainController.instance.mainHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                GLRenderView.requestPaint();
                                            }
                                        });

                                        // The loop dialog starts from the current native repeat
                                        // count; onDone writes the edited eventValue back and
                                        // returns true, while cancel leaves the count unchanged.
                                        RepeatCountDialog dialog2 = new RepeatCountDialog(sInstance.getContext(), MainController.GameObjectBehaviorGetRepeatCount(), new DialogSheetDelegate() {

                                            @Override
                                            public void onCancel(DialogSheet sender) {

                                            }

                                            @Override
                                            public boolean onDone(DialogSheet sender) {
                                                MainController.GameObjectBehaviorSetRepeatCount(((RepeatCountDialog) sender).getRepeatCountUIEventValue().eventValue);

                                                return true;
                                            }
                                        });
                                        dialog2.show();
                                    }
                                }
                            }
                        }).show();
                        break;
                    }
                    case 3 :
                    case 4 :
                    {
                        // Types 4 and 5 need no name, so null is passed, and a repaint is posted
                        // to the main handler.
                        MainController.GameObjectBehaviorAddBehaviorElement(elementType, null);
                        MainController.instance.mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                GLRenderView.requestPaint();
                            }
                        });
                        break;
                    }
                    default :
                        break;
                }
            }
        }).show();
    }

    /**
     * Shows the context menu for a tapped element, where type picks the menu: types 1 to 3 get
     * five options, types 4 and 5 get two, and any other type shows nothing. It shares the
     * one-second throttle with addBehaviorElement.
     */
    public static final void modifyBehaviorElement(final int type, final String name) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - BehaviorView.sInstance.iPreCallModifyBehaviorElementTime < 1000) {
            return;
        }
        BehaviorView.sInstance.iPreCallModifyBehaviorElementTime = System.currentTimeMillis();

        DialogBuilder menu;
        if (type == 1
                || type == 2
                || type == 3
                ) {
            String[] strs5 = new String[] {
                    LocalizedStrings.edit,
                    LocalizedStrings.rename,
                    LocalizedStrings.add,
                    LocalizedStrings.breakLink,
                    LocalizedStrings.deleteLabel
            };
            menu = DialogBuilder.createUntitledNumberedList(sInstance.getContext(), strs5, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int item) {
                    DialogBuilder builder = null;
                    // Menu indices are 0 edit, 1 rename, 2 add, 3 break link and 4 delete; each
                    // case except edit stores a dialog in builder, which is shown after the
                    // switch.
                    switch (item) {
                        case 0 : // open the element
                        {
                            EventValueView.sLastObjectId = BehaviorView.sInstance.iGameObjectType;
                            // Edit reopens the same editor that was used to create the element:
                            // action picker, branch picker or loop-count dialog.
                            if (type == 1) {
                                BehaviorView.sInstance.iTriggerActionView.showAction(BehaviorView.sInstance.iGameObjectType);
                            } else if (type == 2) {
                                BehaviorView.sInstance.iTriggerActionView.showTrigger(BehaviorView.sInstance.iGameObjectType);
                            } else if (type == 3) {
                                RepeatCountDialog dialog2 = new RepeatCountDialog(sInstance.getContext(), MainController.GameObjectBehaviorGetRepeatCount(), new DialogSheetDelegate() {

                                    @Override
                                    public void onCancel(DialogSheet sender) {

                                    }

                                    @Override
                                    public boolean onDone(DialogSheet sender) {
                                        MainController.GameObjectBehaviorSetRepeatCount(((RepeatCountDialog) sender).getRepeatCountUIEventValue().eventValue);

                                        return true;
                                    }
                                });
                                dialog2.show();
                            }
                            break;
                        }
                        case 1 : // rename
                        {
                             // The rename prompt gets the element's current name; empty input is
                             // ignored, otherwise the name is set natively and the view is
                             // repainted.
                             builder = DialogBuilder.createPrompt(sInstance.getContext(), name, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int item2) {
                                    if (item2 == DialogInterface.BUTTON_POSITIVE) {
                                        String newName = DialogBuilder.getInputText(dialog);
                                        if (newName.length() <= 0) {
                                            return;
                                        }
                                        MainController.GameObjectBehaviorSetName(newName);
                                        GLRenderView.requestPaint();
                                    }
                                }
                            });
                            break;
                        }
                        case 2 : // add element
                        case 3 : // break previous link
                        {
                            // Cases 2 and 3 share this block; item tells them apart, with 3
                            // breaking a link and 2 adding an element.
                            if (item == 3) {
                                String[] preBehaviorNameList = MainController.GameObjectBehaviorGetPreName();
                                // With zero or one predecessor name nothing is shown and builder
                                // stays null, so a link can only be broken here when at least two
                                // predecessors exist.
                                if (preBehaviorNameList.length <= 1) {
                                    return;
                                }

                                builder = DialogBuilder.createUntitledNumberedList(sInstance.getContext(), preBehaviorNameList, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int item2) {
                                        // A negative index is ignored; otherwise the chosen list
                                        // position is passed to BreakPre and the view is
                                        // repainted.
                                        if (item2 >= 0) {
                                            MainController.GameObjectBehaviorBreakPre(item2);
                                            GLRenderView.requestPaint();
                                        }
                                    }
                                });
                            } else {
                                String[] strs = new String[] {
                                        LocalizedStrings.action,
                                        LocalizedStrings.branch,
                                        LocalizedStrings.loop
                                };
                                // Same add flow as addBehaviorElement for kinds 1 to 3, but it is
                                // not throttled again and no repaint is posted before the loop
                                // dialog.
                                builder = DialogBuilder.createUntitledNumberedList(sInstance.getContext(), strs, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int item3) {
                                        // A negative index returns before the lookup strs[item3],
                                        // which would otherwise fail.
                                        if (item3 < 0) {
                                            return;
                                        }

                                        final int elementType = item3 + 1;

                                        String[] strs = new String[] {
                                                LocalizedStrings.action,
                                                LocalizedStrings.branch,
                                                LocalizedStrings.loop
                                        };
                                        DialogBuilder.createPrompt(sInstance.getContext(), strs[item3], new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int item4) {
                                                if (item4 == DialogInterface.BUTTON_POSITIVE) {
                                                    String newName = DialogBuilder.getInputText(dialog);
                                                    if (newName.length() <= 0) {
                                                        return;
                                                    }

                                                    MainController.GameObjectBehaviorAddBehaviorElement(elementType, newName);
                                                    EventValueView.sLastObjectId = BehaviorView.sInstance.iGameObjectType;

                                                    if (elementType == 1) {
                                                        BehaviorView.sInstance.iTriggerActionView.showAction(BehaviorView.sInstance.iGameObjectType);
                                                    } else if (elementType == 2) {
                                                        BehaviorView.sInstance.iTriggerActionView.showTrigger(BehaviorView.sInstance.iGameObjectType);
                                                    } else if (elementType == 3) {
                                                        RepeatCountDialog dialog2 = new RepeatCountDialog(sInstance.getContext(), MainController.GameObjectBehaviorGetRepeatCount(), new DialogSheetDelegate() {

                                                            @Override
                                                            public void onCancel(DialogSheet sender) {

                                                            }

                                                            @Override
                                                            public boolean onDone(DialogSheet sender) {
                                                                MainController.GameObjectBehaviorSetRepeatCount(((RepeatCountDialog) sender).getRepeatCountUIEventValue().eventValue);
                                                                return true;
                                                            }
                                                        });
                                                        dialog2.show();
                                                    }
                                                }
                                            }
                                        }).show();
                                    }
                                });
                            }
                            break;
                        }
                        case 4 : //delete itself
                        {
                            // A confirmation alert; on the positive button the element is deleted
                            // natively, and the view is repainted only when the native call
                            // returns 1.
                            builder = DialogBuilder.createAlert(sInstance.getContext(), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int item4) {
                                    if (item4 == DialogInterface.BUTTON_POSITIVE) {
                                        int err = MainController.GameObjectBehaviorDelete();
                                        if (err == 1) {
                                            GLRenderView.requestPaint();
                                        }
                                    }
                                }
                            });
                            break;
                        }
                        default :
                            break;
                    }

                    if (builder != null) {
                        builder.show();
                    }
                }
            });
        } else if (type == 4 || type == 5) {
            // Types 4 and 5 offer only break link (index 0) and delete (index 1), with the same
            // rules as in the five-item menu.
            String[] strs2 = new String[] {
                    LocalizedStrings.breakLink,
                    LocalizedStrings.deleteLabel
            };
            menu = DialogBuilder.createUntitledNumberedList(sInstance.getContext(), strs2, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int item) {
                    DialogBuilder builder = null;
                    switch (item) {
                        case 0 : // break previous link
                        {
                            String[] preBehaviorNameList = MainController.GameObjectBehaviorGetPreName();
                            // Needs at least two predecessor names, as in the five-item menu;
                            // otherwise nothing is shown.
                            if (preBehaviorNameList.length <= 1) {
                                return;
                            }

                            builder = DialogBuilder.createUntitledNumberedList(sInstance.getContext(), preBehaviorNameList, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int item2) {
                                    if (item2 >= 0) {
                                        MainController.GameObjectBehaviorBreakPre(item2);
                                        GLRenderView.requestPaint();
                                    }
                                }
                            });
                            break;
                        }
                        case 1 : //delete itself
                        {
                            builder = DialogBuilder.createAlert(sInstance.getContext(), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int item4) {
                                    if (item4 == DialogInterface.BUTTON_POSITIVE) {
                                        int err = MainController.GameObjectBehaviorDelete();
                                        if (err == 1) {
                                            GLRenderView.requestPaint();
                                        }
                                    }
                                }
                            });
                            break;
                        }
                        default :
                            break;
                    }

                    if (builder != null) {
                        builder.show();
                    }
                }
            });
        } else {
            // Returning here means menu.show() below only runs once menu has been assigned.
            return;
        }
        menu.show();
    }

    /**
     * Runs on the main handler. The isDirty flag acts as a guard: the first hint sets it, leaves
     * the scene and shows the notice, and any further hints are dropped until a button on that
     * notice clears the flag.
     */
    public static final void deadBehaviorLoopHint(final String triggerName, final String actionName, final String name) {
        MainController.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!SceneEditView.sInstance.isDirty) {
                    SceneEditView.sInstance.isDirty = true;
                    SceneEditView.sInstance.exitScene();

                    // The message joins the dead-loop text with the branch, action and loop names,
                    // each after its localized label and a colon.
                    String contend = LocalizedStrings.deadLoopError + LocalizedStrings.branch + ":" + triggerName + " " + LocalizedStrings.action + ":" + actionName + " " + LocalizedStrings.loop + ":" + name;
                    DialogBuilder.createNoticeWithListener(MainController.mainActivity, contend, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int item) {
                            SceneEditView.sInstance.isDirty = false;
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Uses the same isDirty guard as the dead-loop hint, for a nested call between a branch and an
     * action; the flag is cleared only from the notice's button.
     */
    public static final void deadCallExecuteIPBehaviorActionHint(final String triggerName, final String actionName) {
        MainController.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!SceneEditView.sInstance.isDirty) {
                    SceneEditView.sInstance.isDirty = true;
                    SceneEditView.sInstance.exitScene();

                    String contend = LocalizedStrings.nestedCallError + LocalizedStrings.branch + ":" + triggerName + " " + LocalizedStrings.action + ":" + actionName;
                    DialogBuilder.createNoticeWithListener(MainController.mainActivity, contend, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int item) {
                            SceneEditView.sInstance.isDirty = false;
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Posts a plain notice: hint type 0 shows the branch-node delete error, and any other value
     * shows the multiple-predecessor error.
     */
    public static final void forbidDeleteHint(final int aHintType) {
        MainController.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String hint;

                if (aHintType == 0) {
                    hint = LocalizedStrings.branchNodeDeleteError;
                } else {
                    hint = LocalizedStrings.multiPreNodeError;
                }

                DialogBuilder.createNotice(MainController.mainActivity, hint).show();
            }
        });
    }


    //=========================================================================================
    //
    //                                      JNI
    //
    //=========================================================================================
    private final void ______JNI__________________________________() {}

    //=========================================================================================
    //
    //                                      Override BackPressedDelegate
    //
    //=========================================================================================
    private final void ______Override_BackPressedDelegate__________________________________() {}

    /**
     * Back press closes the editor through hidden() and returns false.
     */
    @Override
    public boolean backPressed() {
        hidden();
        return false;
    }


    //=========================================================================================
    //
    //                                      Override MyGLViewDelegate
    //
    //=========================================================================================
    private final void ______Override_MyGLViewDelegate__________________________________() {}

    /**
     * Render callback: the GL view draws the behavior graph through native code.
     */
    @Override
    public void paintContent() {
        MainController.GameObjectBehaviorPaintContent();
    }

    /**
     * Opens the editor for objectId. Previous handlers are saved before they are replaced, the
     * view is added to the controller only on first use, and native painting starts with x before
     * a delayed repaint is requested.
     */
    public void show(long objectId, int x, JNIBehaviorInfo behaviorInfo) {

        // The current handler must be captured before it is overwritten, because hidden() restores
        // exactly this value.
        iPreBackPressedDelegate = MainController.instance.backHandler;
        MainController.instance.backHandler = this;

        iNameView.setText(behaviorInfo.iName);

        // The container and renderer are read before attachTo replaces them with this view.
        iSaveGLContainerView = GLRenderView.getInstance().container;
        iSaveMyGLViewDelegate = GLRenderView.getInstance().renderer;
        GLRenderView.getInstance().attachTo(iGLContainerView, this);

        // After the first show() the view keeps a parent, because hidden() removes it from the
        // controller through removeChildView; later shows only bring it to the front and make it
        // visible.
        if (getParent() == null) {
            MainController.instance.addView(this);
        }

        bringToFront();
        this.setVisibility(View.VISIBLE);

        // The context type is 1 while the editor is open; hidden() sets it back to 0.
        EventValueView.sContextType = 1;

        this.iGameObjectType = objectId;
        sBehaviorInfo = behaviorInfo;
        MainController.GameObjectBehaviorPaintContentStart(objectId, x);

        GLRenderView.requestPaintDelayed();
    }

    /**
     * Each touch callback passes its raw values to native code and then requests a repaint, so the
     * graph follows drags and taps.
     */
    @Override
    public void touchesBegan(int count, float x1, float y1, int tapCount) {
        MainController.GameObjectBehaviorTouchesBegan(count, x1, y1, tapCount);
        GLRenderView.requestPaint();
    }

    @Override
    public void touchesMoved(int count, float x1, float y1, float x2, float y2,
                             int tapCount, float x3, float y3, float x4, float y4) {
        MainController.GameObjectBehaviorTouchesMoved(count, x1, y1, x2, y2, tapCount, x3, y3, x4, y4);
        GLRenderView.requestPaint();
    }

    @Override
    public void touchesEnded(int count, float x1, float y1, int tapCount) {
        MainController.GameObjectBehaviorTouchesEnded(count, x1, y1, tapCount);
        GLRenderView.requestPaint();
    }

    /**
     * A cancelled touch is handled exactly like a touch that ended, with the same coordinates.
     */
    @Override
    public void touchesCancelled(int count, float x1, float y1, int tapCount) {
        touchesEnded(count, x1, y1, tapCount);
    }
}
