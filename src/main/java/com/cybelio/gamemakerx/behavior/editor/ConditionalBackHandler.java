package com.cybelio.gamemakerx.behavior.editor;

import com.cybelio.gamemakerx.BackPressListener;

/**
 * Exits the scene, then reports true only when state is 4.
 */
class ConditionalBackHandler implements BackPressListener {
    @Override
    public boolean backPressed() {
        SceneEditView.sInstance.exitScene();
        return SceneEditView.sInstance.state==4;
    }
}
