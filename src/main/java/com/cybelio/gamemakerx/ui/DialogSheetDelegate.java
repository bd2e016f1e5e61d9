package com.cybelio.gamemakerx.ui;

/**
 * Delegate for handling the Cancel and Done button requests.
 */
public interface DialogSheetDelegate {
    /** Called when user clicks Cancel button. */
    public void onCancel(DialogSheet sheet);

    /** Called when user clicks Done button, returns whether or not to dismiss sheet. */
    public boolean onDone(DialogSheet sheet);
}
