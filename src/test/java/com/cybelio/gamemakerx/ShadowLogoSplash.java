package com.cybelio.gamemakerx;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test side only: begins behind the logo integrity check. It shows a blank splash instead of the
 * checked logo and hands on to the splash's own completion (DialogCompletionTask) a second later,
 * as MainController.showLogoSplash does once its check passes. Loaded by tests and by the
 * launcher's --behind-logo option; the engine's natives stay with the engine stand-in it extends.
 */
@Implements(MainController.class)
public class ShadowLogoSplash extends ShadowMainController {
    @RealObject
    private MainController controller;

    @Implementation
    protected void showLogoSplash(final boolean animated, final ResultCallback resultCallback) {
        final RelativeLayout splash = new RelativeLayout(MainController.mainActivity);
        splash.setBackgroundColor(Color.WHITE);
        controller.rootLayout.addView(splash, new ViewGroup.LayoutParams(-1, -1));
        controller.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DialogCompletionTask(controller, resultCallback, splash, animated);
            }
        }, 1000L);
    }
}
