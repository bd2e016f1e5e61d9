/*
 * Stops a running game and either goes back to editing or leaves the editor, depending on the
 * view's state. Rendering switches to mode 0 and a loading overlay is shown first. State 4 removes
 * the editor and shows the main view, while other states restore the run toolbar and the editing
 * controls. Both paths end by sending the finish-game command to the render view.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;

class SceneExitHelper {
    public SceneExitHelper(SceneEditView view) {
        GLRenderView.getInstance().setRenderMode(0);
        MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);

        if (view.state == 4) {
            MainController.instance.removeChildView(view);
            MainController.instance.attachMainView();

            // maybeShowRewardAd runs only when tryShowRewardAd returns false.
            if (!MainController.instance.tryShowRewardAd()) {
                MainController.instance.maybeShowRewardAd();
            }
        } else {
            // Puts the toolbar back as it was before the launch: start and start-in-camera shown,
            // run-time buttons removed from layout.
            view.startButton.setVisibility(View.VISIBLE);
            view.pauseButton.setVisibility(View.GONE);
            view.resumeButton.setVisibility(View.GONE);
            view.startInCameraButton.setVisibility(View.VISIBLE);
            view.stopButton.setVisibility(View.GONE);
            view.debugButton.setVisibility(View.GONE);

            for (int i = 0; i < view.controls.size(); i++) {
                view.controls.elementAt(i).setVisibility(View.VISIBLE);
            }
        }

        GLRenderView.getInstance().handleCommand(
                GLRenderView.RenderCommand.TYPE_FINISH_GAME, null, null, null, null, -1, null, null, -1);
    }
}
