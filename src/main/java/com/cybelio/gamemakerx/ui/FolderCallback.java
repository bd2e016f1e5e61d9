/*
 * Receives the paths chosen in the file browser, or the current folder alone.
 */
package com.cybelio.gamemakerx.ui;

import java.util.Vector;

public interface FolderCallback {
	public void onFolderChosen(Vector<String> paths);
}
