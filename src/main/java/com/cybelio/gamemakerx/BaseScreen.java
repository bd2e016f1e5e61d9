/*
 * Builds a screen as a vertical layout: an optional ad strip on top, then a black content area
 * whose top-center tab toggles the screen between two room states. Switching to ROOM_OUT detaches
 * the root layout from its current parent and adds it full-size to MainController.instance.
 * Switching back to ROOM_IN returns it to the saved parent with the saved layout params, so each
 * ROOM_IN change must follow a ROOM_OUT one. A single banner ad is shared by all screens through a
 * static field and is created only by the first screen that shows ads. After each change the
 * listener is told and registered children are laid out again.
 */
package com.cybelio.gamemakerx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class BaseScreen {
    /**
     * Views added through addToContent; only these get requestLayout after a state change.
     */
    public Vector<View> childViews = new Vector<>();
    /**
     * Optional. It is notified at the end of every real state change, but not when setState is
     * called with the current state.
     */
    public AnimationCallback stateListener;

    public ImageView toggleButton;
    public final RelativeLayout contentLayout;
    public final LinearLayout rootLayout;
    public RelativeLayout adContainer;
    /**
     * Decides whether the ad strip exists (NONE means never) and whether it is shown only while
     * the screen is in ROOM_OUT.
     */
    private final ShowMode adMode;
    private TextView adLabel;

    private RoomState state;
    /**
     * Parent and layout params are captured on the switch to ROOM_OUT, then restored and cleared
     * on the switch back to ROOM_IN; both are null while in ROOM_IN.
     */
    private ViewGroup.LayoutParams savedLayoutParams;
    private ViewGroup originalParent;

    /**
     * Shared by all screens and non-null once created, so later screens skip building and loading
     * another banner.
     */
    public static AdView bannerAd;

    public BaseScreen(Context context, ShowMode showMode, Marker screenType) {
        adMode = showMode;

        // Every screen starts in ROOM_IN, so the first toggle goes to ROOM_OUT.
        state = RoomState.ROOM_IN;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));

        // The ad strip is built only when ads are not globally hidden and the mode is not NONE;
        // otherwise adContainer and adLabel stay null.
        if (!MainController.shouldHideAds() && showMode != ShowMode.NONE) {
            adContainer = new RelativeLayout(MainController.mainActivity);
            adContainer.setBackgroundColor(Color.BLACK);
            // In SHOW_AT_ROOM_OUT mode the strip starts as GONE, taking no space, and setState
            // shows it only while the screen is out.
            if (adMode == ShowMode.SHOW_AT_ROOM_OUT) {
                adContainer.setVisibility(View.GONE);
            }

            adLabel = WidgetFactory.createTrimmedTextView(MainController.mainActivity, LocalizedStrings.ad);
            adLabel.setBackgroundColor(Color.WHITE);
            adLabel.setTextColor(Color.BLACK);
            // The label fills the strip's first toolbarHeight pixels, and the gap band below
            // starts at that same offset.
            GameUtils.alignViewTopLeft(adLabel, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, MainController.toolbarHeight);
            adContainer.addView(adLabel);

            LinearLayout adGap = new LinearLayout(MainController.mainActivity);
            adGap.setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
            GameUtils.alignViewTopLeft(adGap, 0, MainController.toolbarHeight, ViewGroup.LayoutParams.MATCH_PARENT, LayoutMetrics.iconSize);
            adContainer.addView(adGap);

            // Strip height is toolbarHeight plus paddingSmall, e.g. 48 + 4 = 52 px, so only
            // paddingSmall pixels of the gap band remain below the label.
            rootLayout.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainController.toolbarHeight + LayoutMetrics.paddingSmall));

            if (bannerAd == null) {
                // The handler uses the constructing thread's looper, so listener callbacks become
                // messages handled on that thread: 0 means a banner loaded, 1 means an ad was
                // closed.
                final Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        switch (message.what) {
                            case 0:
                                // A loaded ad makes this screen visible again if it is out. The
                                // label is made INVISIBLE rather than GONE, so it keeps its space
                                // in the strip.
                                if (getState() == RoomState.ROOM_OUT) {
                                    setVisibility2(View.VISIBLE);
                                }
                                adLabel.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                MainController.instance.showInterstitialAd();
                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                });
                bannerAd = new AdView(MainController.mainActivity);
                bannerAd.setAdSize(createAdSize());
                bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
                bannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the banner's ad leads to an interstitial through message 1.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Code to be executed when an ad request fails.
                        if (MainController.shouldHideAds()) {
                            return;
                        }
                        // The reload runs about 150 ms after the failure: a 100 ms post delay plus
                        // the 50 ms sleep inside the runnable on the main handler's thread.
                        MainController.instance.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(50);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                bannerAd.loadAd(MainController.createAdRequest());
                            }
                        }, 100);
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                // The banner takes the full strip width and the same height as the label.
                GameUtils.alignViewTopLeft(bannerAd, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, MainController.toolbarHeight);

                bannerAd.loadAd(MainController.createAdRequest());
            }
        }

        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.BLACK);
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Clicking flips between the two states; setState does the move and sets the selected flag
        // that picks the tab's color.
        toggleButton = createToggleButton(context);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setState(state == RoomState.ROOM_OUT ? RoomState.ROOM_IN : RoomState.ROOM_OUT);
            }
        });
        // The tab is buttonHeight wide and half that high, e.g. 80 by 40 px, pinned to the top
        // center of the content area.
        RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight / 2);
        toggleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toggleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        contentLayout.addView(toggleButton, toggleParams);
    }

    /**
     * Builds the tab background: a rounded base layer under a state list whose fill color depends
     * on the selected flag.
     */
    public static final ImageView createToggleButton(Context context) {
        ImageView button = new ImageView(context);

        // Radii come in x/y pairs per corner in the order top-left, top-right, bottom-right,
        // bottom-left. The four zeros keep the top corners square, so only the bottom two are
        // rounded by paddingTiny.
        float[] outer = new float[]{0, 0, 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny};
        RoundRectShape shape = new RoundRectShape(outer, null, null);

        ShapeDrawable selectedShape = new ShapeDrawable(shape);
        selectedShape.getPaint().setColor(GameUtils.rotateRight8(0xf54944dd));
        selectedShape.getPaint().setStyle(Paint.Style.FILL);

        ShapeDrawable unselectedShape = new ShapeDrawable(shape);
        unselectedShape.getPaint().setColor(GameUtils.rotateRight8(0x89c750dd));
        unselectedShape.getPaint().setStyle(Paint.Style.FILL);

        StateListDrawable layer = new StateListDrawable();
        // Both entries require enabled, so a disabled button matches neither entry and shows only
        // the base layer. Selected corresponds to ROOM_OUT.
        layer.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, selectedShape);
        layer.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected}, unselectedShape);

        Drawable[] layers = new Drawable[]{
                WidgetFactory.createRoundedBackground(LayoutMetrics.paddingTiny),
                layer
        };
        // Layer order matters: the first drawable is drawn underneath the state fill.
        LayerDrawable mystate = new LayerDrawable(layers);
        button.setBackground(mystate);
        return button;
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation from the screen width in
     * dp.
     */
    public static AdSize createAdSize() {
        final Activity activity = MainController.mainActivity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360; the cast truncates any
        // fraction.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Adds the view to the content area and records it so relayoutChildren reaches it; views added
     * to contentLayout directly are not recorded.
     */
    public void addToContent(View child) {
        contentLayout.addView(child);
        childViews.addElement(child);
    }

    public Context getContext2() {
        return rootLayout.getContext();
    }

    public int getHeight2() {
        return rootLayout.getHeight();
    }

    public RoomState getState() {
        return state;
    }

    public int getVisibility() {
        return rootLayout.getVisibility();
    }

    public int getWidth2() {
        return rootLayout.getWidth();
    }

    /**
     * Requests layout for each recorded child. It is called after a state change because the root
     * layout's parent and size change.
     */
    public void relayoutChildren() {
        for (int idx = 0; idx < childViews.size(); ++idx) {
            View v = childViews.elementAt(idx);
            v.requestLayout();
        }
    }

    public void setState(final RoomState newState) {
        // Same-state calls return before any work, so the listener and relayout run only on real
        // changes.
        if (newState == state) {
            return;
        }
        if (newState == RoomState.ROOM_OUT) {
            state = newState;
            toggleButton.setSelected(true);
            // Requires rootLayout to have a parent. Its parent and params are saved before removal
            // so ROOM_IN can put it back.
            savedLayoutParams = rootLayout.getLayoutParams();
            originalParent = (ViewGroup) rootLayout.getParent();
            originalParent.removeView(rootLayout);
            // Full-size params replace the saved ones while the layout lives in MainController.
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            MainController.instance.addView(rootLayout);
            // Brought to front so it draws over other views in MainController.
            rootLayout.bringToFront();
        } else if (newState == RoomState.ROOM_IN) {
            state = newState;
            toggleButton.setSelected(false);
            // Relies on the values saved at ROOM_OUT. The layout is re-added as the parent's last
            // child, which may differ from its former index.
            MainController.instance.removeChildView(rootLayout);
            rootLayout.setLayoutParams(savedLayoutParams);
            originalParent.addView(rootLayout);
            savedLayoutParams = null;
            originalParent = null;
        }

        // Only SHOW_AT_ROOM_OUT ties ad visibility to the state; ALLWITH_SHOW leaves the strip as
        // built.
        if (adMode == ShowMode.SHOW_AT_ROOM_OUT) {
            if (adContainer != null && !MainController.shouldHideAds()) {
                adContainer.setVisibility(newState == RoomState.ROOM_OUT ? View.VISIBLE : View.GONE);
            }
        }
        if (stateListener != null) {
            stateListener.onRoomStateChanged(this, state);
        }
        relayoutChildren();
    }

    public void setVisibility2(final int visibility) {
        rootLayout.setVisibility(visibility);
    }

    /**
     * ROOM_OUT is the full-size state inside MainController; ROOM_IN means the layout sits in its
     * original parent.
     */
    public enum RoomState {
        ROOM_OUT, ROOM_IN
    }

    public enum ShowMode {
        NONE, SHOW_AT_ROOM_OUT, ALLWITH_SHOW
    }
}
