/*
 * Points ReportHelper.serverUrl at port 1 on the loopback address, where no server answers, before
 * the base class starts the app. The test expects the network error notice, the home screen
 * anyway, no config key 14 and hidden ads. The saved URL is restored after each test.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The start with the server stand-in out of reach. */
public class StartOfflineTest extends AppTestBase {
    private String server;

    @Override
    public void startApp() throws Exception {
        server = ReportHelper.serverUrl;
        ReportHelper.serverUrl = "http://127.0.0.1:1/";
        super.startApp();
    }

    @After
    public void restoreServer() {
        ReportHelper.serverUrl = server;
    }

    @Test
    public void theStartShowsTheNetworkErrorAndGoesOnToTheHomeScreen() {
        assertTrue(shows(LocalizedStrings.networkErrorMessage));
        assertNotNull(MainController.instance.mainView);
        assertNull(MainController.instance.serverConfig.get(14));
        assertTrue(MainController.shouldHideAds());
    }
}
