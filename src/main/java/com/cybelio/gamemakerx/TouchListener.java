/*
 * Receives touch events carrying a pointer id, position and pointer count. Moves also carry
 * previous positions plus a second pointer's current and previous coordinates, and paintContent
 * takes no arguments.
 */
package com.cybelio.gamemakerx;

public interface TouchListener {
    void touchesBegan(int pointerId, float x, float y, int pointerCount);

    void touchesCancelled(int pointerId, float x, float y, int pointerCount);

    void touchesEnded(int pointerId, float x, float y, int pointerCount);

    void touchesMoved(int pointerId, float x, float y, float previousX, float previousY, int pointerCount, float x2, float y2, float previousX2, float previousY2);

    void paintContent();
}
