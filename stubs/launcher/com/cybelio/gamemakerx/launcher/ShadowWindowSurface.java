// Stand-in for the device's window manager: a SurfaceView gets its surface once it is in a window,
// and its holder's callbacks hear surfaceCreated, as on a phone; Robolectric's own SurfaceView
// never reports a surface, so nothing drawn through one (the GL view's thumbnails) would come.
// Not part of the app.
package com.cybelio.gamemakerx.launcher;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowWindowSurface extends ShadowSurfaceView {
    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(getFakeSurfaceHolder());
        }
    }
}
