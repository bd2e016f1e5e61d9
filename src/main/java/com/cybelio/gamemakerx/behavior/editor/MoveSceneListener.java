/*
 * Moves the clicked scene into another folder chosen from a list. It builds a full new scene order
 * and a folder index for every scene, then passes both to the resort call.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import java.util.Vector;

class MoveSceneListener implements DialogInterface.OnClickListener {

    final ThumbMenuListener menu;

    MoveSceneListener(ThumbMenuListener menuListener) {
        this.menu = menuListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0) {
            // Choosing the folder that is already selected does nothing.
            if (which != menu.grid.folderView.folderList.getSelectedFolderIndex()) {
                int movedIdx = menu.grid.folderView.getClickedContentIndex();
                Vector<Integer> newOrder = new Vector<Integer>();
                for (int i = 0; i < menu.grid.folderView.getAllContentCount(); i++) {
                    newOrder.addElement(i);
                }
                // the moved scene goes to the end of the target folder
                int insertIdx = menu.grid.folderView.getFirstSceneIndexOf(which)
                        + menu.grid.folderView.countScenesInFolder(which);
                // Removing first shifts later entries down by one, so a target after the moved
                // scene is decremented. Example: with folders [0,0,1,1,1,2], moving scene 1 to
                // folder 2 gives insertIdx 5+1=6, order [0,2,3,4,5,1] and folders [0,1,1,1,2,2].
                newOrder.removeElementAt(movedIdx);
                if (insertIdx <= movedIdx) {
                    newOrder.insertElementAt(movedIdx, insertIdx);
                } else if (insertIdx > movedIdx) {
                    newOrder.insertElementAt(movedIdx, insertIdx - 1);
                }
                int[] targetOrder = new int[menu.grid.folderView.getAllContentCount()];
                int[] targetFolders = new int[menu.grid.folderView.getAllContentCount()];
                for (int i = 0; i < menu.grid.folderView.getAllContentCount(); i++) {
                    targetOrder[i] = newOrder.elementAt(i);
                    // Only the moved scene changes folder; every other scene keeps its current
                    // one.
                    if (targetOrder[i] == movedIdx) {
                        targetFolders[i] = which;
                    } else {
                        targetFolders[i] = menu.grid.folderView.getFolderIndexOf(targetOrder[i]);
                    }
                }
                menu.grid.folderView.resortScenes(targetOrder, targetFolders);
                menu.grid.folderView.thumbGrid.refresh();
            }
        }
    }
}
