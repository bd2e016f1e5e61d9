/*
 * Acts on the per-scene menu opened from a thumbnail: 0 rename, 1 insert a new scene here, 2
 * clone, 3 move to another folder, 4 delete and 5 upload to the team space. It keeps the scene's
 * global index for scene calls and its grid position for updating the label. It gives each
 * follow-up dialog its own listener.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.dialogs.TeamInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.ProjectResourceTask;

class ThumbMenuListener implements DialogInterface.OnClickListener {
    final ThumbGrid grid;
    final int sceneIndex;
    final int thumbIndex;

    ThumbMenuListener(ThumbGrid thumbGrid, int sceneIndex, int index) {
        this.grid = thumbGrid;
        this.sceneIndex = sceneIndex;
        this.thumbIndex = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogBuilder dialogBuilder;

        if (which != 0) {
            if (which == 1) {
                // The clicked scene's global index becomes the insert index for the new scene.
                grid.folderView.showNewSceneMenu(sceneIndex);

            } else if (which == 2) {


                MainController.SceneClone(sceneIndex);
                grid.refresh();

            } else if (which == 3) {
                // List positions equal folder indexes, which MoveSceneListener uses as the target
                // folder.
                String[] folderName = new String[grid.folderView.folderList.getFolderCount()];
                for (int i = 0; i < grid.folderView.folderList.getFolderCount(); i++) {
                    folderName[i] = grid.folderView.folderList.getFolderName(i);
                }

                dialogBuilder = DialogBuilder.createUntitledNumberedList(grid.getContext(), folderName, new MoveSceneListener(this));
                dialogBuilder.show();

            } else if (which == 4) {

                // Deleting is offered only while more than one scene exists in total; otherwise a
                // message explains that one scene must remain.
                if (MainController.SceneGetCount() > 1) {
                    dialogBuilder = DialogBuilder.createAlert(
                            grid.getContext(),
                            new DeleteSceneListener(this));
                    dialogBuilder.show();

                } else {
                    dialogBuilder = DialogBuilder.createTitledMessage(
                            grid.getContext(),
                            LocalizedStrings.keepOneScene);
                    dialogBuilder.show();
                }


            } else if (which == 5) {

                // Without team info, the user is told they are not in a team and nothing is
                // exported.
                if (TeamInfo.exists()) {


                    // The scene is exported to a temporary file named after it and uploaded. The
                    // temporary directory is emptied once the upload reports a result.
                    MainController.SceneExport(sceneIndex,
                            LocalizedStrings.tempDir + MainController.SceneGetName(sceneIndex) + ".sce2");

                    ProjectResourceTask.uploadFile("场景", LocalizedStrings.tempDir + MainController.SceneGetName(sceneIndex) + ".sce2", new ResultCallback() {
                        @Override
                        public void onResult(Object result) {

                            GameUtils.deleteContents(LocalizedStrings.tempDir);

                        }
                    });

                } else {
                    dialogBuilder = DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.msgNotInTeam);
                    dialogBuilder.show();
                }
            }

        } else {
            // The prompt is built with the current scene name, and RenameSceneListener validates
            // the input.
            dialogBuilder = DialogBuilder.createPrompt(grid.getContext(), MainController.SceneGetName(sceneIndex), new RenameSceneListener(this));
            dialogBuilder.show();
        }
    }
}
