/*
 * Browses, downloads and uploads project resources through the same server endpoint the two
 * handler classes use. As a FileBrowserView it supplies a remote root folder and a listFiles
 * request whose reply gives the chooser names and status flags. downloadResource takes the project
 * and user either from a team record or from the local info.txt save. It fetches the two special
 * subtypes directly and, for the rest, lets the chooser pick files, starting one
 * FileDownloadHandler per chosen file. uploadFile checks the size, then uploads to a path built
 * from the team record or, if there is none, from a member the user picks from the save file's
 * lists.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.play.work.SaveFile;

import java.io.File;
import java.util.Vector;

/**
 * The four fields feed getRoot and listFiles. userName may be null, which empties the root and
 * leaves the user entry out of the listing request.
 */
public final class ProjectResourceTask extends FileBrowserView {
    private final String userName;
    private final String baseDir;
    private final String category;
    private final String projectName;

    public ProjectResourceTask(Context ctx, String projectID, String userName, String baseDir, String category, BackPressListener backListener) {
        super(ctx, backListener);
        projectName = projectID;
        this.userName = userName;
        this.baseDir = baseDir;
        this.category = category;
    }

    /**
     * Returns at once when ProjectListView.checkFeeAccess returns true. metadataOnly is passed to
     * every FileDownloadHandler created, and cb receives each handler's result, so it can be
     * called once per chosen file.
     */
    public final static void downloadResource(String subtype, TeamInfo teamInfo, boolean metadataOnly, final ResultCallback cb) {
        if (ProjectListView.checkFeeAccess())
            return;
        String[] allowedExtensions = null;
        String projectID = null;
        ProjectResourceTask dlTask = null;
        String userName = null;
        if (teamInfo != null) {
            projectID = teamInfo.projectName;
            // With a team record, the user sent in requests is the controller's expiryDate value,
            // and the chooser's root becomes role/expiryDate/subtype through getRoot.
            userName = MainController.instance.expiryDate;
            if (!subtype.equalsIgnoreCase("\u9879\u76ee") && !subtype.equalsIgnoreCase("\u56fe\u6807"))
                dlTask = new ProjectResourceTask(MainController.mainActivity, teamInfo.projectName, MainController.instance.expiryDate, teamInfo.getRole(), subtype, null);
        } else {
            // Without a team record the project comes from info.txt and userName stays null. The
            // browser is built with no user either, so getRoot returns an empty root.
            SaveFile s = SaveFile.load(MainController.instance.romPath + "info.txt");
            projectID = s.typeId;
            if (!subtype.equalsIgnoreCase("\u9879\u76ee") && !subtype.equalsIgnoreCase("\u56fe\u6807"))
                dlTask = new ProjectResourceTask(MainController.mainActivity, s.typeId, null, null, null, null);
        }
        // A null projectID, from a record or save with none set, falls through to the select
        // prompt at the end.
        if (projectID != null) {
            // project archive and icon are fetched directly, other types go through the file chooser
            if (subtype.equalsIgnoreCase("\u9879\u76ee")) {
                MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
                // Single-file requests are built with done true, so a successful reply hides the
                // overlay shown just before.
                new FileDownloadHandler("project.zip", true, projectID, userName, metadataOnly, cb);
            } else if (subtype.equalsIgnoreCase("\u56fe\u6807")) {
                MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
                new FileDownloadHandler("project/icon.png", true, projectID, userName, metadataOnly, cb);
            } else {
                // Each of four subtype literals limits the chooser to its own extensions; any
                // other subtype leaves allowedExtensions null.
                if (subtype.equalsIgnoreCase("\u52a8\u753b"))
                    allowedExtensions = new String[]{"zxsp"};
                else if (subtype.equalsIgnoreCase("\u6587\u672c"))
                    allowedExtensions = new String[]{"txt"};
                else if (subtype.equalsIgnoreCase("\u97f3\u4e50"))
                    allowedExtensions = new String[]{"wav", "mp3", "mid"};
                else if (subtype.equalsIgnoreCase("\u573a\u666f"))
                    allowedExtensions = new String[]{"sce2"};
                // These final copies let the anonymous callback below capture the values.
                final String projectID2 = projectID;
                final String userName2 = userName;
                final boolean metadataOnly2 = metadataOnly;
                // dlTask is non-null here because it is created for every subtype other than the
                // two handled above. The second array is passed to the chooser together with the
                // extension filter.
                dlTask.show(true, allowedExtensions, new String[]{"project", "team_info.txt"}, new FolderCallback() {
                    @Override
                    public final void onFolderChosen(Vector<String> fileNames) {
                        MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
                        for (int i = 0; i < fileNames.size(); i++) {
                            // Only the last index gets done true. For three files, indices 0 and 1
                            // pass false and index 2 passes true, so only that handler's
                            // successful reply hides the overlay.
                            new FileDownloadHandler(fileNames.elementAt(i), i == fileNames.size() - 1, projectID2, userName2, metadataOnly2, cb);
                        }
                    }
                });
            }
        } else
            DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.pleaseSelect).show();
    }

    /**
     * cb is handed to FileSendHandler, which calls it with null when the upload reply arrives. In
     * the member-selection path it is never called unless a member is chosen.
     */
    public final static void uploadFile(String subtype, final String filePath, final ResultCallback cb) {
        if (ProjectListView.checkFeeAccess())
            return;
        File selectedFile = new File(filePath);
        // The limit is 1024 * 1024 = 1,048,576 bytes: a file of exactly that length passes and one
        // byte more is refused. The notice divides the limit back into megabytes, so it ends in
        // "1.0MB".
        double sizeThreshold = 1024.0 * 1024.0;
        if (selectedFile.length() > sizeThreshold) {
            DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.fileTooLarge + (float) (sizeThreshold / (1024.0 * 1024.0)) + "MB").show();
            return;
        }
        // The remote file name follows the same rule as in FileDownloadHandler: the text after the
        // last slash of the local path.
        String[] fileNameSplitArray = filePath.split("/");
        final String fileName = fileNameSplitArray[fileNameSplitArray.length - 1];
        TeamInfo ti = TeamInfo.load(MainController.instance.romPath + "inteam.txt");
        if (ti != null) {
            // For example, role "r", expiryDate "u", subtype "s" and local file "/x/y.png" give
            // "r/u/s/y.png".
            String destPath = ti.getRole() + "/" + MainController.instance.expiryDate + "/" + subtype + "/" + fileName;
            new FileSendHandler(ti.projectName, destPath, filePath, cb);
        } else {
            String roleLabel;
            final SaveFile s = SaveFile.load(MainController.instance.romPath + "info.txt");
            final String[] userNames;
            final String[] userIDs;
            // The first three subtype literals pick the first role label and the member list
            // s.pairs; every other subtype picks the second label and s.extraPairs. In both lists,
            // element 0 becomes the ID used in the path and element 1 the name shown.
            if (subtype.equalsIgnoreCase("\u52a8\u753b") || subtype.equalsIgnoreCase("\u6587\u672c") || subtype.equalsIgnoreCase("\u97f3\u4e50")) {
                roleLabel = "\u827a\u672f\u5bb6";
                userNames = new String[s.pairs.size()];
                userIDs = new String[s.pairs.size()];
                for (int i = 0; i < s.pairs.size(); i++) {
                    userIDs[i] = s.pairs.elementAt(i)[0];
                    userNames[i] = s.pairs.elementAt(i)[1];
                }
            } else {
                roleLabel = "\u5173\u5361\u8bbe\u8ba1\u5e08";
                userNames = new String[s.extraPairs.size()];
                userIDs = new String[s.extraPairs.size()];
                for (int i = 0; i < s.extraPairs.size(); i++) {
                    userIDs[i] = s.extraPairs.elementAt(i)[0];
                    userNames[i] = s.extraPairs.elementAt(i)[1];
                }
            }
            final String rl = roleLabel;
            // Names are listed in the same order as userIDs, so the clicked index selects the
            // matching ID.
            DialogBuilder.createNumberedList(MainController.mainActivity, LocalizedStrings.pleaseSelect, userNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Negative values, which Android uses for dialog button clicks, send nothing.
                    if (which >= 0) {
                        String destPath = rl + "/" + userIDs[which] + "/" + subtype + "/" + fileName;
                        new FileSendHandler(s.typeId, destPath, filePath, cb);
                    }
                }
            }).show();
        }
    }

    @Override
    public final String getRoot() {
        if (userName != null)
            return baseDir + "/" + userName + "/" + category;
        else
            return "";
    }

    @Override
    public final void listFiles(String root, final ResultCallback cb) {
        MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
        Vector<String[]> pairs = new Vector<String[]>();
        pairs.add(new String[]{"1051", "0"});
        pairs.add(new String[]{projectName, "1039"});
        pairs.add(new String[]{MainController.instance.expiryDate, "1044"});
        if (userName != null)
            pairs.add(new String[]{userName, "1053"});
        pairs.add(new String[]{root, "1052"});
        new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, pairs, new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                try {
                    // The overlay is hidden before any outcome is checked, so every reply path
                    // leaves it off.
                    MainController.instance.showLoadingOverlay(false, null);
                    if (msg.getData().getInt("SUCCESS") == 0) {
                        DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
                        return false;
                    }
                    byte[] rawData = msg.getData().getByteArray("DATA");
                    StringBuffer offsetHolder = new StringBuffer("0");
                    int resultCode = GameUtils.readInt(rawData, offsetHolder, true);
                    // Result code 0 means the two lists follow. Any other code is followed by a
                    // message string, which is shown instead, and cb is not called.
                    if (resultCode == 0) {
                        // names and status flags come as two "∴"-separated lists
                        String tempNames = GameUtils.readString(rawData, offsetHolder, "UNICODE", true);
                        String tempStatuses = GameUtils.readString(rawData, offsetHolder, "UNICODE", true);
                        // For example, "a.txt∴b.txt" and "1∴0" give names {a.txt, b.txt} and
                        // statuses {true, false}. split drops trailing empty strings, an empty
                        // list becomes a single empty name, and the two arrays keep whatever
                        // lengths the server sent.
                        String[] names = tempNames.split("∴");
                        String[] statusStrings = tempStatuses.split("∴");
                        Boolean statuses[] = new Boolean[statusStrings.length];
                        for (int i = 0; i < statusStrings.length; i++) {
                            statuses[i] = statusStrings[i].equalsIgnoreCase("1");
                        }
                        // cb receives a two-element Object array: the String[] of names, then the
                        // Boolean[] of flags.
                        cb.onResult(new Object[]{names, statuses});
                    } else {
                        String errorStr = GameUtils.readString(rawData, offsetHolder, "UNICODE", true);
                        DialogBuilder.createTitledMessage(MainController.mainActivity, errorStr).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }));
    }
}
