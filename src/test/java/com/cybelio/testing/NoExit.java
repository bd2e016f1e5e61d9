package com.cybelio.testing;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException while installed, so a test can see the app end
 * itself. It lives outside the app's packages, which Robolectric instruments.
 */
public class NoExit extends SecurityManager {
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("exit " + status);
    }
}
