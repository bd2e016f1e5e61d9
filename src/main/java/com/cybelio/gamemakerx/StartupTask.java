/*
 * Construction only calls showFeeButton on the given controller with a null argument.
 */
package com.cybelio.gamemakerx;

class StartupTask {
    public StartupTask(MainController controller) {
        controller.showFeeButton(null);
    }
}
