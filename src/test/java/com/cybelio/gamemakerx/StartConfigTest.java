/*
 * Starts the app against a StandInServer whose written data carries neither config key 15 nor 28,
 * then checks that the start never built the main view or root layout. The saved
 * ReportHelper.serverUrl is restored and the server stopped after each test.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertNull;

import com.cybelio.gamemakerx.server.StandInServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.After;
import org.junit.Test;

/** Region 2 needs the config's keys 15 and 28: without them the start stops before initApp. */
public class StartConfigTest extends AppTestBase {
    private String server;
    private StandInServer withoutKeys;

    @Override
    public void startApp() throws Exception {
        File data = Files.createTempDirectory("server-data").toFile();
        Files.copy(new File("stubs/server-data/ugc_tables.txt").toPath(), new File(data, "ugc_tables.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(data, "tag_en.txt").toPath(), "2\n14∴1\n21∴180 10 50\n".getBytes("utf-8"));
        withoutKeys = StandInServer.start(data, 0);
        // The static URL is saved before super.startApp so restoreServer can put it back for later
        // tests.
        server = ReportHelper.serverUrl;
        ReportHelper.serverUrl = withoutKeys.url();
        super.startApp();
    }

    @After
    public void restoreServer() {
        ReportHelper.serverUrl = server;
        withoutKeys.stop();
    }

    @Test
    public void aConfigWithoutKeys15And28StopsTheStart() {
        assertNull(MainController.instance.mainView);
        assertNull(MainController.instance.rootLayout);
    }
}
