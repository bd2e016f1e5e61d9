/*
 * Drives the images, folders, sounds and texts sections of the blank template once it is opened.
 * Each test first writes inputs into Download/ under the storage root, such as red PNGs of chosen
 * sizes, 44-byte WAV files or text files. It then opens the project and acts through taps at fixed
 * screen points and on shown labels. It checks the engine's state through MainController and the
 * section singletons, and the files under the ROM path. The private helpers wrap AppTestBase's
 * step and at: menu and addFolder turn a grid index or folder count into a point, and browse taps
 * rows of the in-app listing. These points rest on the app's fixed layout, so each index must
 * match the order earlier steps left behind.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.imageeditor.ImageFolderView;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.soundpanel.SoundPanel;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The folders, images, sounds and texts sections of an opened project, with
 * the files a user would have put on the phone (in Download/ under the storage root).
 */
public class ResourceEditorsTest extends AppTestBase {

    private static void section(String name) throws Exception {
        // Opens the section chooser by its picture label, then picks the named section.
        step(LocalizedStrings.picture);
        step(name);
    }

    private static void type(String text) throws Exception {
        // Done confirms the input dialog once the text is typed.
        Device.type(text);
        step("Done");
    }

    /** The thumb menu of the i-th item of a content grid, three to a row. */
    private static void menu(int i, String item) throws Exception {
        // Grid cells are 235 px apart across and 301 px down, three per row: for i = 4, column 1
        // and row 1, the tap lands at (434, 478).
        at(199 + 235 * (i % 3), 177 + 301 * (i / 3));
        step(item);
    }

    /** The folder strip's add button right of the last of the given number of folders. */
    private static void addFolder(int folders, String name) throws Exception {
        // The add button moves 216 px right per folder: with one folder it is at (331, 95).
        at(115 + 216 * folders, 95);
        type(name);
    }

    /** Picks files of Download/ in the in-app browser, by their place in the sorted listing. */
    private static void browse(int... rows) throws Exception {
        step("Download");
        for (int row : rows) {
            // Row n is tapped at y = 104 + 83n, so row 2 is at y 270; Done then takes all the
            // tapped files.
            at(678, 104 + 83 * row);
        }
        step("Done");
    }

    private static File download(String name, byte[] data) throws Exception {
        File file = new File(LocalizedStrings.getStoragePath() + "/Download/" + name);
        // Missing folders up to Download/ are made before the file is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static File png(String name, int width, int height) throws Exception {
        // The file is first made empty only to create its folders and get the path, then
        // overwritten with the PNG.
        File file = download(name, new byte[0]);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void pickFromGallery(File file) throws Exception {
        // The gallery option is the first row of the open menu; Device.pick answers the request
        // with the file's path.
        step("1." + LocalizedStrings.fromGalleryOption);
        Device.pick(controller, file.getPath());
    }

    /** Where the shown view with this text starts on the screen. */
    private static int left(String text) {
        int[] at = new int[2];
        // getLocationOnScreen fills x then y; only x is returned, to compare folders along the
        // strip.
        Device.find(text).getLocationOnScreen(at);
        return at[0];
    }

    /** Whether a sound's play button shows the stop icon (its tag 1). */
    private static boolean playing(SoundPanel panel) {
        List<View> all = new ArrayList<>();
        // Every view in the panel is checked, so one sound playing anywhere is enough to return
        // true.
        Device.collect(panel, all);
        for (View view : all) {
            // Integer.valueOf(1).equals is false for a null tag, so untagged views are skipped.
            if (Integer.valueOf(1).equals(view.getTag())) {
                return true;
            }
        }
        return false;
    }

    private static String[] imageNames(ImageFolderView images) {
        // The names come in section order, one per index from 0 to getImageCount() - 1.
        String[] names = new String[images.getImageCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = images.getName(i);
        }
        return names;
    }

    @Test
    public void imagesComeFromTheGalleryAndTheBrowserAndAreReplacedRenamedExportedAndFoundOnline() throws Exception {
        // hero is 64x48 and coin 32x32, so the sizes read back tell them apart.
        File hero = png("hero.png", 64, 48);
        png("coin.png", 32, 32);
        openBlankProject();
        ImageFolderView images = ImageFolderView.instance;
        // The first row of the open menu names the formats in its caption; the browser is its
        // second row.
        String open = "1." + LocalizedStrings.localFile + " (" + LocalizedStrings.supportedFormatsLabel + ": .png .jpg)";

        at(125, 288);
        step(open);
        pickFromGallery(hero);
        at(360, 288);
        step(open);
        step("2." + LocalizedStrings.localFile);
        browse(0, 1);
        // both picked files go in before the first; hero.png is taken, so it comes in as copy_hero.png
        assertArrayEquals(new String[] {"hero.png", "copy_hero.png", "coin.png"}, imageNames(images));
        // Index 2 is coin.png, the 32x32 image.
        assertArrayEquals(new int[] {32, 32}, MainController.RomGetImageSize(2));
        // Picture files are named by getFileName, not by the shown name, and end in .xng.
        assertTrue(new File(MainController.getRomPath() + "material/pictures/" + images.getFileName(2) + ".xng").isFile());

        // Replacing copy_hero.png with the 40x80 tree keeps its place and name, and its bitmap is
        // then 80 px high.
        menu(1, "3." + LocalizedStrings.replace);
        pickFromGallery(png("tree.png", 40, 80));
        assertEquals(80, images.getBitmap(1).getHeight());

        menu(0, "1." + LocalizedStrings.rename);
        // COIN.png matches coin.png only when case is ignored, and it is still refused.
        type("COIN.png");
        assertTrue(shows(LocalizedStrings.nameExists));
        step("Done");
        menu(0, "1." + LocalizedStrings.rename);
        // The new name has no extension and is kept exactly as typed.
        type("Hero");
        assertEquals("Hero", images.getName(0));

        // the same pictures in a project saved by an older version (107), which filed them under their names
        String pictures = MainController.getRomPath() + "material/pictures/", old = LocalizedStrings.rootDir + "Old/";
        // A second project, Old, comes from the same template; each picture is copied in under its
        // shown name, with the same sequence file.
        FileUtil.unzip("stubs/server-data/store/en/prototype/blank/project.zip", old);
        for (int i = 0; i < 3; i++) {
            FileUtil.copyFile(pictures + images.getFileName(i) + ".xng", old + "material/pictures/" + images.getName(i) + ".xng");
        }
        FileUtil.copyFile(pictures + "imagessequence.dat", old + "material/pictures/imagessequence.dat");
        // Each section's folder.dat in Old is rewritten so every section has one default folder.
        for (String folders : new String[] {"material/pictures/images", "material/animes/animation", "material/sounds/sounds",
                "material/texts/texts", "components/objects/objects", "components/layers/layers", "scenes/scenes"}) {
            // each section's folders: the selected one, then one folder by a single name, its scroll and selection, no contents
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(old + folders + "folder.dat"))) {
                GameUtils.writeInt(0, out);
                GameUtils.writeInt(1, out);
                GameUtils.writeString(LocalizedStrings.defaultFolderName, out);
                GameUtils.writeString("0\u2234-1", out);
                GameUtils.writeInt(0, out);
            }
        }
        // Opening Old takes two Dones below: one to leave the current editor and one for the
        // prompt shown for the older ROM.
        ProjectListTest.writeRomVersion("Old", 107);
        MainController.loadFileNames(LocalizedStrings.rootDir, MainController.instance.fileNames);
        ProjectListView.instance.reloadList();
        Device.back(controller);
        step("Done");
        step("Old v1.0");
        step("Done");
        Device.waitFor(1000);
        // Old finds its pictures by name, in the blank project's order, and the replaced image
        // keeps its 80 px height.
        assertArrayEquals(new String[] {"Hero", "copy_hero.png", "coin.png"}, imageNames(ImageFolderView.instance));
        assertEquals(80, ImageFolderView.instance.getBitmap(1).getHeight());

        // reopened, the section holds halved copies; the export has the full size
        Device.back(controller);
        step("Done");
        step("Blank Prototype v1.0");
        Device.waitFor(1000);
        menu(0, "4." + LocalizedStrings.export);
        // Hero came in 64 px wide, so the exported Hero.png is 64 px wide as well.
        assertEquals(64, BitmapFactory.decodeFile(LocalizedStrings.exportPictureDir + "Hero.png").getWidth());
        step("Done");

        at(125, 589);
        step("2." + LocalizedStrings.onlineResource);
        step("3." + LocalizedStrings.openGameArtSite);
        Intent web;
        // Other activities may have been started first; they are taken off until the first
        // ACTION_VIEW intent.
        do {
            web = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(web.getAction()));
        assertEquals("https://opengameart.org", web.getDataString());
    }

    @Test
    public void imagesAreSlicedMovedReorderedAndAUsedOneIsNotDeleted() throws Exception {
        png("a.png", 64, 48);
        png("b.png", 32, 32);
        png("c.png", 32, 32);
        openBlankProject();
        ImageFolderView images = ImageFolderView.instance;
        at(125, 288);
        step("1." + LocalizedStrings.localFile + " (" + LocalizedStrings.supportedFormatsLabel + ": .png .jpg)");
        step("2." + LocalizedStrings.localFile);
        // Rows 2, 1 and 0 are tapped, and the images come in as a, b, c.
        browse(2, 1, 0);
        assertArrayEquals(new String[] {"a.png", "b.png", "c.png"}, imageNames(images));

        // a finger drawn over the first image makes a module; a second one is made and deleted
        at(125, 320);
        Device.touch(100, 500, 400, 800, 300);
        Device.touch(450, 450, 700, 700, 300);
        // Modules are counted per image index, so image 0 holds both drawn modules.
        assertEquals(2, MainController.XSpriteGetModuleCountWithDesignatedImage(0));
        at(600, 600);
        // The delete control asks first: Cancel keeps both modules, Done removes one.
        at(690, 137);
        step("Cancel");
        assertEquals(2, MainController.XSpriteGetModuleCountWithDesignatedImage(0));
        at(690, 137);
        step("Done");
        assertEquals(1, MainController.XSpriteGetModuleCountWithDesignatedImage(0));
        step(LocalizedStrings.back);

        // c.png dragged before a.png; the engine keeps the module with its image
        Device.touch(595, 320, 125, 320, 300, 500);
        Device.waitFor(1000);
        assertArrayEquals(new String[] {"c.png", "a.png", "b.png"}, imageNames(images));
        // The module moved with a.png to index 1.
        assertEquals(1, MainController.XSpriteGetModuleCountWithDesignatedImage(1));

        addFolder(1, "Props");
        // The first folder is shown again, and its third image, b.png, goes to Props, folder index
        // 1.
        at(100, 102);
        menu(2, "5." + LocalizedStrings.moveTo);
        step("2.Props");
        assertEquals(1, images.getFolderIndex(2));

        menu(1, "6." + LocalizedStrings.deleteLabel);
        step("Done");
        // a.png, at index 1, has the module, so its delete is refused with this message.
        assertTrue(shows("The image is used by a module."));
        step("Done");
        menu(0, "6." + LocalizedStrings.deleteLabel);
        step("Cancel");
        // Cancel leaves all three images.
        assertEquals(3, images.getImageCount());
        menu(0, "6." + LocalizedStrings.deleteLabel);
        step("Done");
        // c.png, at index 0, is the one removed.
        assertArrayEquals(new String[] {"a.png", "b.png"}, imageNames(images));
    }

    @Test
    public void foldersAreAddedRenamedReorderedAndDeletedWithWhatIsNotInUse() throws Exception {
        png("a.png", 32, 32);
        png("b.png", 32, 32);
        openBlankProject();
        ImageFolderView images = ImageFolderView.instance;
        at(125, 288);
        step("1." + LocalizedStrings.localFile + " (" + LocalizedStrings.supportedFormatsLabel + ": .png .jpg)");
        step("2." + LocalizedStrings.localFile);
        // Rows 1 and 0 are tapped, the list reads a, b, and the drag below draws the module on a.
        browse(1, 0);
        at(125, 320);
        Device.touch(100, 500, 400, 800, 300);
        step(LocalizedStrings.back);

        addFolder(1, "Items");
        at(410, 102);
        step("2." + LocalizedStrings.addFolderItem);
        // "folder 1" clashes with the default folder's name when case is ignored.
        type("folder 1");
        assertTrue(shows(LocalizedStrings.nameExists));
        step("Done");
        at(410, 102);
        step("1." + LocalizedStrings.rename);
        type("Props");
        // The renamed folder stays right of the default one until it is dragged.
        assertTrue(left("Props") > left(LocalizedStrings.defaultFolderName));

        // Props dragged before Folder 1
        Device.touch(300, 100, 60, 100, 300, 500);
        Device.waitFor(1000);
        assertTrue(left("Props") < left(LocalizedStrings.defaultFolderName));
        // With Props moved in front, the default folder is index 1, and a.png's folder index
        // follows it.
        assertEquals(1, images.getFolderIndex(0));

        // Folder 1 holds a (with a module) and b: b goes, a and the folder stay
        at(300, 102);
        at(410, 102);
        step("3." + LocalizedStrings.deleteFolderItem);
        step("Done");
        assertTrue(shows("The image is used by a module."));
        step("Done");
        // b.png is removed; a.png stays because a module uses it, and so does its folder.
        assertArrayEquals(new String[] {"a.png"}, imageNames(images));
        assertTrue(shows("Props") && shows(LocalizedStrings.defaultFolderName));

        at(100, 102);
        at(196, 102);
        step("3." + LocalizedStrings.deleteFolderItem);
        step("Done");
        assertFalse(shows("Props"));
        // With Props gone, the default folder is index 0 again, and a.png's index follows.
        assertEquals(0, images.getFolderIndex(0));
    }

    @Test
    public void soundsAreImportedPlayedRenamedReplacedMovedReorderedAndDeleted() throws Exception {
        // 44 zero bytes are the size of a canonical WAV header with nothing after it.
        byte[] wav = new byte[44];
        download("hit.wav", wav);
        download("jump.wav", wav);
        download("zap.wav", wav);
        openBlankProject();
        section(LocalizedStrings.sounds);
        SoundPanel panel = SoundPanel.instance;
        at(125, 288);
        step("1." + LocalizedStrings.importLabel + " (" + LocalizedStrings.supportedFormatsLabel + ": .wav .mp3 .mid)");
        browse(1, 0);
        // Rows 1 and 0 are tapped; the list reads hit.wav, jump.wav.
        assertEquals(Arrays.asList("hit.wav", "jump.wav"), MainController.instance.soundNames);

        at(125, 320);
        // Right after the tap the play button shows stop; 1.5 s later the very short sound has
        // ended.
        assertTrue(playing(panel));
        Device.waitFor(1500);
        assertFalse(playing(panel));

        menu(1, "2." + LocalizedStrings.rename);
        // HIT clashes with hit.wav when case and extension are ignored, while "leap" is later
        // stored as leap.wav.
        type("HIT");
        assertTrue(shows(LocalizedStrings.nameExists));
        step("Done");
        menu(1, "2." + LocalizedStrings.rename);
        type("leap");
        menu(0, "3." + LocalizedStrings.replace);
        // Replacing hit.wav with zap.wav takes zap's name and deletes hit.wav from the ROM folder.
        browse(2);
        assertEquals(Arrays.asList("zap.wav", "leap.wav"), MainController.instance.soundNames);
        assertFalse(new File(MainController.getRomPath() + "material/sounds/hit.wav").exists());

        // leap.wav dragged by its caption before zap.wav
        Device.touch(300, 177, 60, 177, 300, 500);
        Device.waitFor(1000);
        assertEquals(Arrays.asList("leap.wav", "zap.wav"), MainController.instance.soundNames);

        addFolder(1, "SFX");
        at(100, 102);
        menu(1, "4." + LocalizedStrings.moveTo);
        step("2.SFX");
        menu(0, "5." + LocalizedStrings.deleteLabel);
        step("Cancel");
        // Cancel keeps both sounds: leap.wav in folder 0 and zap.wav in SFX, folder 1.
        assertEquals(Arrays.asList(0, 1), MainController.instance.soundFolderIndexes);

        // sounds.dat: the count, then each name (length and UTF-8 bytes) and folder, little-endian
        DataInputStream in = new DataInputStream(new FileInputStream(MainController.getRomPath() + "material/sounds/sounds.dat"));
        // DataInputStream reads big-endian, so reverseBytes restores each little-endian int.
        assertEquals(2, Integer.reverseBytes(in.readInt()));
        byte[] name = new byte[Integer.reverseBytes(in.readInt())];
        in.readFully(name);
        assertEquals("leap.wav", new String(name, StandardCharsets.UTF_8));
        // This is leap.wav's folder index, 0.
        assertEquals(0, Integer.reverseBytes(in.readInt()));
        in.close();

        // deleting the folder SFX deletes its sound
        at(300, 102);
        at(410, 102);
        step("3." + LocalizedStrings.deleteFolderItem);
        step("Done");
        // zap.wav's file is deleted from the ROM folder along with its folder.
        assertEquals(Arrays.asList("leap.wav"), MainController.instance.soundNames);
        assertFalse(new File(MainController.getRomPath() + "material/sounds/zap.wav").exists());
        menu(0, "5." + LocalizedStrings.deleteLabel);
        step("Done");
        assertTrue(MainController.instance.soundNames.isEmpty());
    }

    @Test
    public void textsAreCreatedImportedEditedRenamedMovedReorderedAndDeleted() throws Exception {
        // help.txt ends in CRLF and story.txt has no final newline, yet each comes back ending in
        // a single LF.
        download("help.txt", "Tap to jump.\r\n".getBytes(StandardCharsets.UTF_8));
        download("story.txt", "Once upon a time\nthe end".getBytes(StandardCharsets.UTF_8));
        openBlankProject();
        section(LocalizedStrings.texts);
        at(125, 288);
        step("1." + LocalizedStrings.newItem);
        type("Greeting");
        at(360, 288);
        step("2." + LocalizedStrings.importFile + " (" + LocalizedStrings.fileType + ": .txt)");
        // Rows 1 and 0 are tapped; story lands at index 1 and help at 2, after Greeting.
        browse(1, 0);
        assertEquals(3, MainController.RomGetTextsCount());
        assertEquals("Once upon a time\nthe end\n", MainController.RomGetText(1));
        assertEquals("Tap to jump.\n", MainController.RomGetText(2));

        at(125, 320);
        // A tap opens the text's editor: Done saves the typing, Cancel drops it.
        Device.type("Hello, hero!");
        step("Done");
        assertEquals("Hello, hero!", MainController.RomGetText(0));
        at(125, 320);
        Device.type("Bye");
        step("Cancel");
        assertEquals("Hello, hero!", MainController.RomGetText(0));

        menu(1, "2." + LocalizedStrings.rename);
        type("Story");
        assertEquals("Story", MainController.RomGetTextName(1));

        // Story dragged by its caption before Greeting
        Device.touch(300, 177, 60, 177, 300, 500);
        Device.waitFor(1000);
        // After the drag Story is at 0, and Greeting and help follow it.
        assertEquals("Story", MainController.RomGetTextName(0));

        addFolder(1, "Notes");
        at(100, 102);
        // Index 2 is now the help text, which moves to Notes; deleting index 0 then removes Story.
        menu(2, "3." + LocalizedStrings.moveTo);
        step("2.Notes");
        assertEquals(1, MainController.RomGetTextFolderIndex(2));
        menu(0, "4." + LocalizedStrings.deleteLabel);
        step("Cancel");
        menu(0, "4." + LocalizedStrings.deleteLabel);
        step("Done");
        // Greeting moved up to index 0.
        assertEquals("Hello, hero!", MainController.RomGetText(0));

        // deleting the folder Notes deletes its text
        at(300, 102);
        at(410, 102);
        step("3." + LocalizedStrings.deleteFolderItem);
        step("Done");
        // Only Greeting is left, at index 0.
        assertEquals(1, MainController.RomGetTextsCount());
        assertTrue(shows("0: Greeting"));
        assertFalse(shows("1: Tap to jump."));
    }
}
