/*
 * Handles a tap on one script list button by loading that script's file through the cached content
 * loader and passing the result to ScriptLoadCallback, which displays it.
 */
package com.cybelio.gamemakerx.pagelist;

import android.view.View;

import com.cybelio.gamemakerx.ContentLoader;

class ScriptClickListener implements View.OnClickListener {
  final ScriptListPage listPage;
  final String path;
  final long itemId;

  ScriptClickListener(final ScriptListPage listPage, final String path, final long id) {
    this.listPage = listPage;
    this.path = path;
    this.itemId = id;
  }
  
  @Override
  public void onClick(final View view) {
    ContentLoader.loadWithCache(path, 1, true, true, new ScriptLoadCallback(this));
  }
}
