package com.cybelio.gamemakerx;

import com.cybelio.gamemakerx.launcher.LauncherSession;
import org.robolectric.annotation.Config;

/** The launcher's session behind the logo integrity check (its --behind-logo option). */
@Config(shadows = ShadowLogoSplash.class)
public class BehindLogoSession extends LauncherSession {
}
