/*
 * Holds the metadata of one published item and builds its upload files under the folder returned
 * by getBaseDir, which is publishDir/id/type/entryId/. prepareFiles chooses the work by type.
 * Types 2 and 3 need nothing. Types 0 and 1 copy a project into tempDir, delete excluded files,
 * add fonts and zip it to content.zip. Types 4 to 8 go through writeFolderList, which calls
 * writeContentList for the root and for each subfolder to copy accepted files and thumbnails and
 * write count-prefixed list files. writeInfo and readInfo store the fields one per line in
 * information.txt in the same order, and toInfoString joins them with ∴.
 */
package com.cybelio.gamemakerx.tab3_studio.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.dialogs.ProjectListView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class PublishItem {
    public long id;
    /**
     * Category from 0 to 8; it decides which files are prepared and which optional fields are
     * stored.
     */
    public int type;
    public long entryId;
    public float version;
    public int versionCode;
    public int mode;
    /**
     * File names are appended to this directly, so for types 4 to 8 it must end with a path
     * separator.
     */
    public String rootPath = "";
    public String title = "";
    public String description = "";
    public String author = "";
    public String tags = "";
    public String extra = "";
    public int visibility;
    public String thumbnail = "";
    public float rating;
    public String note = "";

    /**
     * Returns the suffix that this item's type accepts for the file name, or null. For example,
     * type 7 with "theme.mp3" returns ".mp3", and type 4 with "a.map" returns null. The match is
     * case-sensitive, so "A.OBJ" is rejected.
     */
    private final String toExtension(String fileName) {
        switch (this.type) {
            case 4:
                if (fileName.endsWith(".obj")) {
                    return ".obj";
                }
                break;
            case 5:
                if (fileName.endsWith(".map")) {
                    return ".map";
                }
                break;
            case 6:
                if (fileName.endsWith(".zxsp")) {
                    return ".zxsp";
                }
                break;
            case 7:
                if (fileName.endsWith(".wav")) {
                    return ".wav";
                }
                if (fileName.endsWith(".mp3")) {
                    return ".mp3";
                }
                if (fileName.endsWith(".mid")) {
                    return ".mid";
                }
                break;
            case 8:
                if (fileName.endsWith(".txt")) {
                    return ".txt";
                }
                break;
        }
        return null;
    }

    /**
     * Returns false when rootPath is not an existing directory, when a type 0 or 1 source is not
     * project type 1, or when the type is unknown.
     */
    public final boolean prepareFiles() {

        // This check comes before the directory test, so types 2 and 3 succeed even with no valid
        // rootPath.
        if (this.type == 2 || this.type == 3) {
            return true;
        }
        File projectPath = new File(this.rootPath);
        if (!projectPath.exists() || !projectPath.isDirectory()) {
            return false;
        }
        switch (this.type) {
            case 0:
            case 1:
                if (ProjectListView.getProjectType(this.rootPath) != 1) {
                    return false;
                }
                // copy the project, strip private and save files, add fonts, then zip it
                GameUtils.deleteContents(LocalizedStrings.tempDir);
                FileUtil.copyDirectory(this.rootPath, LocalizedStrings.tempDir);
                // These extra files are removed only for type 1 with mode 0; the three deletions
                // below apply to both types.
                if (this.type == 1 && this.mode == 0) {
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/material/pictures/imagesfolder.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/material/animes/animationfolder.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/material/sounds/soundsfolder.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/material/texts/textsfolder.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/components/objects/objectsfolder.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/components/layers/layersfolder.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/scenes/scenesfolder.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/icon.png");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/key.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/packagename.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/versioncode.dat");
                    FileUtil.deleteFile(LocalizedStrings.tempDir + "/x509.der");
                }
                FileUtil.deleteFile(LocalizedStrings.tempDir + "/submit.txt");
                FileUtil.deleteFile(LocalizedStrings.tempDir + "/screenshot.png");
                FileUtil.deleteFile(LocalizedStrings.tempDir + "/inteam.txt");
                String[] names = new File(LocalizedStrings.tempDir).list();
                int index = 0;
                // Top-level names whose last four characters equal "save", ignoring case, are
                // deleted. For example, "slot1.SAVE" and "quicksave" are both removed; subfolders
                // are not scanned.
                while (index < names.length) {
                    if (names[index].length() >= 4 && names[index].substring(names[index].length() - 4).equalsIgnoreCase("save")) {
                        FileUtil.deleteFile(LocalizedStrings.tempDir + "/" + names[index]);
                    }
                    index++;
                }
                String[] fontNames = new File(LocalizedStrings.rootDir).list();
                // Any top-level name in rootDir of at least five characters ending in ttf or otf,
                // ignoring case, is copied. For example, "a.ttf" qualifies. rootDir is joined to
                // the name directly, so it must end with a separator.
                for (int fontIndex = 0; fontIndex < fontNames.length; fontIndex++) {
                    if (fontNames[fontIndex].length() >= 5) {
                        String suffix = fontNames[fontIndex].substring(fontNames[fontIndex].length() - 3);
                        if (suffix.equalsIgnoreCase("ttf") || suffix.equalsIgnoreCase("otf")) {
                            FileUtil.copyFile(LocalizedStrings.rootDir + fontNames[fontIndex], LocalizedStrings.tempDir);
                        }
                    }
                }
                FileUtil.zipDirectory(LocalizedStrings.tempDir, getBaseDir() + "content.zip");
                GameUtils.deleteContents(LocalizedStrings.tempDir);
                return true;
            case 2:
            case 3:
                return true;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return writeFolderList();
            default:
                return false;
        }
    }

    /**
     * Files at the top of rootPath go to content/root/ with the label "<language> <version>". Each
     * subdirectory gets its own content/<name>/ folder. A folder is listed only if
     * writeContentList found at least one accepted file in it. The method returns false when
     * nothing was listed or when any exception occurs.
     */
    public final boolean writeFolderList() {
        try {
            Vector<String[]> folderInfo = new Vector<>();
            if (writeContentList(this.rootPath, getBaseDir() + "content/root/")) {
                folderInfo.addElement(new String[]{"root", "1", MainController.getLanguage() + " " + LocalizedStrings.version});
            }
            String[] files = new File(this.rootPath).list();
            for (int index = 0; index < files.length; index++) {
                File file = new File(this.rootPath + files[index]);
                // The trailing "/" added here supplies the separator that writeContentList relies
                // on when it joins names.
                if (file.isDirectory() && writeContentList(file.getPath() + "/", getBaseDir() + "content/" + file.getName() + "/")) {
                    folderInfo.addElement(new String[]{file.getName(), "1", MainController.getLanguage() + " " + file.getName()});
                }
            }
            if (folderInfo.size() <= 0) {
                return false;
            }
            File listFile = new File(getBaseDir() + "content/folder_list.txt");
            listFile.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(listFile));
            // The format is a count line, then a blank line, then for each folder its name, "1"
            // and its label, each followed by a blank line. For example, two folders give "2", "",
            // "root", "1", label, "", and so on.
            writer.write(folderInfo.size() + "\n\n");
            for (int index2 = 0; index2 < folderInfo.size(); index2++) {
                String[] entry = folderInfo.elementAt(index2);
                writer.write(entry[0] + "\n");
                writer.write(entry[1] + "\n");
                writer.write(entry[2] + "\n\n");
            }
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies each top-level non-directory file that toExtension accepts, with the .png of the same
     * base name, into targetPath. For example, "hero.obj" brings "hero.png". Returns false when
     * nothing matched, so the caller leaves that folder out of folder_list.txt.
     */
    public final boolean writeContentList(String sourcePath, String targetPath) {
        try {
            Vector<String[]> contentInfo = new Vector<>();
            String[] files = new File(sourcePath).list();
            for (int index = 0; index < files.length; index++) {
                File file = new File(sourcePath + files[index]);
                if (!file.isDirectory()) {
                    String suffix = toExtension(files[index]);
                    if (suffix != null) {
                        // The target folder is created only when the first accepted file is found,
                        // so folders without matches are never made.
                        File folder = new File(targetPath);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        // The type's suffix is replaced with .png to find the thumbnail beside the
                        // file.
                        String thumbnailName = files[index].substring(0, files[index].length() - suffix.length()) + ".png";
                        FileUtil.copyFile(file.getPath(), targetPath + files[index]);
                        FileUtil.copyFile(sourcePath + thumbnailName, targetPath + thumbnailName);
                        contentInfo.addElement(new String[]{files[index], thumbnailName, "1", MainController.getLanguage() + " " + files[index]});
                    }
                }
            }
            if (contentInfo.size() <= 0) {
                return false;
            }
            File listFile = new File(targetPath + "content_list.txt");
            listFile.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(listFile));
            // Same layout as folder_list.txt, but with four lines per entry: file name, thumbnail
            // name, "1" and label.
            writer.write(contentInfo.size() + "\n\n");
            for (int index2 = 0; index2 < contentInfo.size(); index2++) {
                String[] entry = contentInfo.elementAt(index2);
                writer.write(entry[0] + "\n");
                writer.write(entry[1] + "\n");
                writer.write(entry[2] + "\n");
                writer.write(entry[3] + "\n\n");
            }
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For example, id 12, type 4 and entryId 7 give publishDir + "12/4/7/". publishDir is joined
     * directly, so it must end with a separator.
     */
    public final String getBaseDir() {
        return LocalizedStrings.publishDir + this.id + "/" + this.type + "/" + this.entryId + "/";
    }

    public final Bitmap getPreview() {
        try {
            return BitmapFactory.decodeFile(getBaseDir() + "preview.png");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins id, type, entryId, version, rootPath, versionCode, title, description, author, tags,
     * extra and mode, each followed by ∴. extra and mode are included for every type, unlike in
     * information.txt.
     */
    public final String toInfoString() {
        return (((((("" + this.id + "∴") + this.type + "∴") + this.entryId + "∴") + this.version + "∴") + this.rootPath + "∴") + this.versionCode + "∴") + this.title + "∴" + this.description + "∴" + this.author + "∴" + this.tags + "∴" + this.extra + "∴" + this.mode + "∴";
    }

    /**
     * Does nothing if information.txt is missing. The first line written by writeInfo is skipped,
     * and the rest is read in writeInfo's order with the same type-dependent extra and mode lines.
     * On a parse error, fields already read stay set and the later ones keep their old values. A
     * stored value containing a line break would shift every later field.
     */
    public final void readInfo() {
        File file = new File(getBaseDir() + "information.txt");
        if (file.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                reader.readLine();
                this.version = Float.valueOf(reader.readLine());
                this.rootPath = reader.readLine();
                this.versionCode = Integer.valueOf(reader.readLine());
                this.title = reader.readLine();
                this.description = reader.readLine();
                this.author = reader.readLine();
                this.tags = reader.readLine();
                if (this.type == 2 || this.type == 3) {
                    this.extra = reader.readLine();
                }
                if (this.type == 1) {
                    this.mode = Integer.valueOf(reader.readLine());
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the base folder does not exist, createNewFile throws, and the exception is only printed,
     * so nothing is saved.
     */
    public final void writeInfo() {
        try {
            File file = new File(getBaseDir() + "information.txt");
            file.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            // This leading "1" line is the one readInfo skips.
            writer.write("1\n");
            writer.write(this.version + "\n");
            writer.write(this.rootPath + "\n");
            writer.write(this.versionCode + "\n");
            writer.write(this.title + "\n");
            writer.write(this.description + "\n");
            writer.write(this.author + "\n");
            writer.write(this.tags + "\n");
            if (this.type == 2 || this.type == 3) {
                writer.write(this.extra + "\n");
            }
            if (this.type == 1) {
                writer.write(this.mode + "\n");
            }
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
