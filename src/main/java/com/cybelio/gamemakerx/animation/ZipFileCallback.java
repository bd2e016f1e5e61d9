/*
 * Splits files chosen in the picker by extension and imports all .zxsp archives first, then all
 * GIFs, clearing tempDir before each batch. An empty batch returns inside importZxsp or
 * importGifs.
 */
package com.cybelio.gamemakerx.animation;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.FolderCallback;

import java.util.Vector;

class ZipFileCallback implements FolderCallback {
	final ImportMenuListener menu;
	
	ZipFileCallback(ImportMenuListener menuArg) {
		menu = menuArg;
	}

	@Override
	public void onFolderChosen(Vector<String> pathNames) {
		try {
			if (pathNames.size() <= 0) {
				return;
			}
			
			Vector vNames = new Vector();
			Vector vPaths = new Vector();
			// 先导入zxsp的，再导入gif的，各自进行导入，互不干扰
			for (int n=0; n<pathNames.size(); n++) {
				String[] strs = pathNames.elementAt(n).split("/");
				// The extension is the last four characters of the file name, e.g. "walk.zxsp"
				// gives "zxsp" and the name "walk". A name shorter than four characters throws,
				// and the catch below ends the whole import.
				String ex = strs[strs.length - 1].substring(strs[strs.length - 1].length() - 4);
				if (!ex.equalsIgnoreCase("zxsp")) {
					continue;
				}
				
				vNames.addElement(strs[strs.length - 1].substring(0, strs[strs.length - 1].length() - 5));
				vPaths.addElement(pathNames.elementAt(n));
			}
			
			String[] names = new String[vNames.size()];
			String[] paths = new String[vNames.size()];
			for (int n=0; n<vNames.size(); n++)	{
				names[n] = (String)vNames.elementAt(n);
				paths[n] = (String)vPaths.elementAt(n);				
			}
			
			GameUtils.deleteContents(LocalizedStrings.tempDir);
			menu.panel.importZxsp(menu.panel.getContext(), names, paths, menu.folderIndex);
			
			vNames = new Vector();
			vPaths = new Vector();
			for (int n=0; n<pathNames.size(); n++) {
				String[] strs = pathNames.elementAt(n).split("/");
				// GIFs use the last three characters, e.g. "run.gif" gives "gif" and the name
				// "run".
				String ex = strs[strs.length - 1].substring(strs[strs.length - 1].length() - 3);
				if (!ex.equalsIgnoreCase("gif")) {
					continue;
				}
				
				vNames.addElement(strs[strs.length - 1].substring(0, strs[strs.length - 1].length() - 4));
				vPaths.addElement(pathNames.elementAt(n));
			}
			
			names = new String[vNames.size()];
			paths = new String[vNames.size()];
			for (int n=0; n<vNames.size(); n++) {
				names[n] = (String)vNames.elementAt(n);
				paths[n] = (String)vPaths.elementAt(n);				
			}
			GameUtils.deleteContents(LocalizedStrings.tempDir);
			// importGifs asks for the frame delay first, so the GIF import finishes only after
			// that dialog.
			menu.panel.importGifs(names, paths, menu.folderIndex);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
