/*
 * Receives the file picked from the add menu and imports the first path with the menu's
 * contentType. An empty choice does nothing, and any exception is printed.
 */
package com.cybelio.gamemakerx.objecteditor;

import com.cybelio.gamemakerx.ui.FolderCallback;

import java.util.Vector;

class FileSelectCallback implements FolderCallback {
    final CreateMenuListener menu;

    FileSelectCallback(CreateMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public void onFolderChosen(Vector<String> folders) {
        try {
            if (folders.size() > 0) menu.editView.importContent(folders.elementAt(0), menu.contentType);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
