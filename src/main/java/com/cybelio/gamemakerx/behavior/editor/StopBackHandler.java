/*
 * Back-press handler that saves the scene, exits the editor, then always reports true.
 */
package com.cybelio.gamemakerx.behavior.editor;

import com.cybelio.gamemakerx.BackPressListener;

class StopBackHandler implements BackPressListener {
    @Override
    public boolean backPressed() {
        SceneEditView.sInstance.saveAndExit();
        return true;
    }
}
