/*
 * Drives the my-projects tab through AppTestBase's controller and checks the projects on disk.
 * Setup unpacks two template projects into the storage root, then refills the name list from disk.
 * It reloads the list view and touches the tab, so each test starts on the list. Each test acts by
 * tapping shown text or a card button, then checks the screen and the files in the project folder.
 * The helpers read the live ProjectListView and MainController singletons, so cardChild and menu
 * assume the list rows follow MainController.instance.fileNames.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.launcher.Device;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;

/**
 * The my-projects tab with two projects the store's templates made, each job as a user
 * does it, and the checks they rest on (project type, ROM version, unique names).
 */
public class ProjectListTest extends AppTestBase {
    /**
     * These are the folder names under the storage root and the start of each card caption; cards
     * are expected to read the name plus " v1.0" until a test changes the version.
     */
    static final String BLANK = "Blank Prototype", PLATFORM = "Platformer Prototype";

    /** The two templates unpacked into the storage root as the store's install does, then the my-projects tab. */
    @Before
    public void twoProjects() throws Exception {
        // Answers the dialogs shown at the start, Done then Cancel; the one-second wait gives the
        // second dialog time to come up before it is tapped.
        tap("Done");
        Device.waitFor(1000);
        tap("Cancel");
        FileUtil.unzip("stubs/server-data/store/en/prototype/blank/project.zip", dir(BLANK));
        FileUtil.unzip("stubs/server-data/store/en/prototype/platform/project.zip", dir(PLATFORM));
        // fileNames is refilled from the folders now on disk before reloadList, so the view and
        // the indexOf lookups in cardChild both see the two new projects.
        MainController.loadFileNames(LocalizedStrings.rootDir, MainController.instance.fileNames);
        ProjectListView.instance.reloadList();
        // A touch that starts and ends at one point acts as a tap on the tab; the wait lets the
        // list lay out before the first find.
        Device.touch(296, 41, 296, 41, 50);
        Device.waitFor(300);
    }

    @Test
    public void listOpensAProjectInTheEditorAndBackReturnsAfterTheConfirm() throws Exception {
        // Both cards show the folder name with the template's version.
        assertTrue(shows(BLANK + " v1.0"));
        assertTrue(shows(PLATFORM + " v1.0"));
        tap(BLANK + " v1.0");
        Device.waitFor(1000);
        assertTrue(MainController.instance.overlayView.isShown());
        // getRomPath is the opened project's folder with its trailing slash, the same form dir
        // builds.
        assertEquals(dir(BLANK), MainController.getRomPath());
        // Back from the editor asks first; only Done on that message closes the overlay and brings
        // the list back.
        Device.back(controller);
        assertTrue(shows(LocalizedStrings.returnToListMessage));
        tap("Done");
        Device.waitFor(500);
        assertFalse(MainController.instance.overlayView.isShown());
        assertTrue(ProjectListView.instance.isShown());
    }

    @Test
    public void anOlderRomAsksFirstAndANewerOneIsRefused() throws Exception {
        // The picture-version test shows the app's version as 108, so 100 is older here and 200
        // further down is newer.
        writeRomVersion(BLANK, 100);
        tap(BLANK + " v1.0");
        assertTrue(shows(LocalizedStrings.projectVersionLowerPrompt.trim()));
        // back answers no: the project keeps its ROM
        Device.back(controller);
        Device.waitFor(1000);
        // romversion.dat still holds 100, so answering no left the ROM untouched.
        assertEquals(100, MainController.RomGetActiveRomVersion(dir(BLANK) + "romversion.dat"));
        tap(BLANK + " v1.0");
        // Asked again on a second open, Cancel also leaves the editor closed.
        tap("Cancel");
        assertFalse(MainController.instance.overlayView.isShown());
        writeRomVersion(BLANK, 200);
        tap(BLANK + " v1.0");
        // A newer ROM only gets a notice, and Done on it does not open the project.
        assertTrue(shows(LocalizedStrings.projectVersionHigher.trim()));
        tap("Done");
        assertFalse(MainController.instance.overlayView.isShown());
    }

    @Test
    public void buildApkFromTheMenuAndExportForWindowsToAPickedFolder() throws Exception {
        // An empty extra file sits in the project; the export zip checked below still holds just
        // the .exe.
        new File(dir(BLANK) + "empty.dat").createNewFile();
        menu(BLANK, "1.Export Standalone Executable File");
        tap("1.Build Free Version");
        Device.waitFor(2000);
        // The free build writes the project's name plus .apk into apkDir.
        assertTrue(new File(LocalizedStrings.apkDir + BLANK + ".apk").isFile());
        tap("Done");
        Device.tap(cardChild(BLANK, 3), false);
        Device.waitFor(300);
        // PC is the third export target; the folder browser then steps into GM_CREATIVE_GEAR and
        // _export before Done.
        tap("3.PC");
        tap("Done");
        tap("GM_CREATIVE_GEAR");
        tap("_export");
        tap("Done");
        Device.waitFor(2000);
        // The success text is the message, a newline, the path label and exportDir plus name plus
        // .zip, and the zip holds exactly one entry.
        assertTrue(shows(LocalizedStrings.exportSuccess + "\n" + LocalizedStrings.exportPathLabel + LocalizedStrings.exportDir + BLANK + ".zip"));
        assertEquals(Collections.singletonList(BLANK + ".exe"), entries(LocalizedStrings.exportDir + BLANK + ".zip"));
    }

    @Test
    public void renameAndVersionRefuseAnExistingNameAndANonNumber() throws Exception {
        menu(BLANK, "2.Rename");
        // The lowercased name of the other project is still refused, so the taken-name check
        // ignores case.
        Device.type(PLATFORM.toLowerCase());
        tap("Done");
        assertTrue(shows(LocalizedStrings.nameExists));
        tap("Done");
        menu(BLANK, "2.Rename");
        Device.type("My Game");
        tap("Done");
        // Rename changes both the card caption and the folder under rootDir.
        assertTrue(shows("My Game v1.0"));
        assertTrue(new File(dir("My Game")).isDirectory());
        menu("My Game", "3.Set Version");
        // "1.x" is not a number, so the caption keeps v1.0.
        Device.type("1.x");
        tap("Done");
        assertTrue(shows("My Game v1.0"));
        menu("My Game", "3.Set Version");
        Device.type("1.5");
        tap("Done");
        assertTrue(shows("My Game v1.5"));
        // The typed version is kept in the project info's scale field and compared with a zero
        // delta.
        assertEquals(1.5f, ProjectListView.getProjectInfo(MainController.instance.fileNames.indexOf("My Game")).scale, 0f);
    }

    @Test
    public void iconFromTheGalleryAndLogoFromTheBrowser() throws Exception {
        File picture = new File(LocalizedStrings.tempDir, "red.png");
        // One colour fills the whole 48x48 bitmap, so pixel() can read any point and still expect
        // 0xFFDC2828 after the app writes the file.
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFDC2828);
        FileOutputStream out = new FileOutputStream(picture);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        menu(BLANK, "4.Set Icon");
        tap("1.Gallery");
        // The gallery request is answered with this PNG's path.
        Device.pick(controller, picture.getPath());
        assertEquals(0xFFDC2828, pixel(dir(BLANK) + "icon.png"));
        menu(PLATFORM, "5.Set Logo");
        // The logo comes from the in-app browser: the icon.png just written into the blank project
        // is picked, so both checks expect one colour.
        tap("2.Open");
        tap("GM_CREATIVE_GEAR");
        tap(BLANK);
        tap("icon.png");
        tap("Done");
        assertTrue(shows(LocalizedStrings.updateSuccess));
        assertEquals(0xFFDC2828, pixel(dir(PLATFORM) + "logo.png"));
    }

    @Test
    public void picVersionUpdatesAnOlderRomPackageNameShowsAndSavesAreCleared() throws Exception {
        writeRomVersion(BLANK, 100);
        new File(dir(BLANK) + "slot1.save").createNewFile();
        // Besides a .save file, a plain file "ab" is made; only the .save file is expected to go.
        new File(dir(BLANK) + "ab").createNewFile();
        menu(BLANK, "6.Picture Version");
        // The dialog shows the project's version over the app's, 100 / 108, then the update
        // prompt; Done rewrites romversion.dat to 108.
        assertTrue(shows(LocalizedStrings.version + ": 100 / 108\n" + LocalizedStrings.newVersionPrompt));
        tap("Done");
        assertEquals(108, MainController.RomGetActiveRomVersion(dir(BLANK) + "romversion.dat"));
        tap("Done");
        menu(BLANK, "7.Show APK Package Name");
        // The expected text is the fixed prefix plus what the engine reads from packagename.dat.
        String packageName = "com.cybelio." + MainController.RomGetPackageName(dir(BLANK) + "packagename.dat");
        assertTrue(shows(packageName));
        tap("Done");
        menu(BLANK, "8.Clear Game Save");
        tap("Done");
        assertTrue(shows(LocalizedStrings.cleanSuccess));
        assertFalse(new File(dir(BLANK) + "slot1.save").exists());
        assertTrue(new File(dir(BLANK) + "ab").exists());
        assertTrue(new File(dir(BLANK) + "icon.png").exists());
    }

    @Test
    public void deleteAsksFirstAndIsRefusedForAPublishedProject() throws Exception {
        menu(BLANK, "9.Delete Project");
        // Done on the confirm removes the folder and the card.
        tap("Done");
        assertFalse(new File(dir(BLANK)).exists());
        assertFalse(shows(BLANK + " v1.0"));
        // A published project carries its submission id, kept only for the signed-in user (regions 0/1).
        MainController.instance.expiryDate = "u7";
        FileWriter info = new FileWriter(dir(PLATFORM) + "info.txt", true);
        // Lines are appended to the template's info.txt; the reload below is needed so the card
        // picks them up.
        info.write("u7_12\nTitle\nAbout\n0\n0\n");
        info.close();
        ProjectListView.instance.reloadList();
        Device.waitFor(300);
        menu(PLATFORM, "9.Delete Project");
        assertTrue(shows(LocalizedStrings.cannotDeleteText));
        // The refusal leaves the folder on disk.
        assertTrue(new File(dir(PLATFORM)).isDirectory());
    }

    @Test
    public void onlyFoldersWithARomVersionOrATeamFileAreProjects() throws Exception {
        new File(dir("team")).mkdirs();
        // A folder holding only inteam.txt is enough to count as a project.
        new File(dir("team") + "inteam.txt").createNewFile();
        // Type 1 is a folder with romversion.dat, 0 a team folder, and -1 anything else, including
        // the system folder and a plain file.
        assertEquals(1, ProjectListView.getProjectType(dir(BLANK)));
        assertEquals(0, ProjectListView.getProjectType(dir("team")));
        assertEquals(-1, ProjectListView.getProjectType(LocalizedStrings.systemDir));
        assertEquals(-1, ProjectListView.getProjectType(dir(BLANK) + "icon.png"));
        MainController.loadFileNames(LocalizedStrings.rootDir, MainController.instance.fileNames);
        List<String> names = new ArrayList<>(MainController.instance.fileNames);
        // The names are sorted before comparing, so the order the loader returns them in does not
        // matter.
        Collections.sort(names);
        assertEquals(List.of(BLANK, PLATFORM, "team"), names);
    }

    /** A tap, then the time a dialog, list or picker takes to come up. */
    protected static void tap(String text) throws InterruptedException {
        Device.tap(Device.find(text), false);
        Device.waitFor(300);
    }

    static String dir(String project) {
        // Every project path ends in a slash, so callers append file names directly.
        return LocalizedStrings.rootDir + project + "/";
    }

    static void writeRomVersion(String project, int version) throws Exception {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(dir(project) + "romversion.dat"));
        // DataOutputStream writes the int big-endian in four bytes, and RomGetActiveRomVersion is
        // read back against this.
        out.writeInt(version);
        out.close();
    }

    /** The project's card view at index: 3 is its Export button, 4 its Setup button. */
    static View cardChild(String project, int index) {
        // The list is the first child of the first child of the view; its rows follow fileNames,
        // so the name's index picks the card.
        ViewGroup list = (ViewGroup) ((ViewGroup) ProjectListView.instance.getChildAt(0)).getChildAt(0);
        return ((ViewGroup) list.getChildAt(MainController.instance.fileNames.indexOf(project))).getChildAt(index);
    }

    /** Setup on the project's card, then the menu row. */
    static void menu(String project, String row) throws Exception {
        Device.tap(cardChild(project, 4), false);
        tap(row);
    }

    static int pixel(String png) throws Exception {
        try (FileInputStream in = new FileInputStream(png)) {
            // Decodes the PNG and reads the pixel at (10, 10), so the image must be more than 10
            // pixels wide and high.
            return BitmapFactory.decodeStream(in).getPixel(10, 10);
        }
    }

    static List<String> entries(String zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            // Names are collected in the zip's entry order.
            file.stream().forEach(entry -> names.add(entry.getName()));
        }
        return names;
    }
}
