/*
 * Callback invoked with the EventValueView that was selected.
 */
package com.cybelio.gamemakerx.ui;

public interface ItemListener {
	public void onItemSelected(EventValueView item);
}
