/*
 * Callback that tells a listener when a screen switches room state.
 */
package com.cybelio.gamemakerx;

public interface AnimationCallback {
    void onRoomStateChanged(BaseScreen page, BaseScreen.RoomState state);
}
