/*
 * Callback contract with one method, onDone, which takes no arguments and returns nothing.
 */
package com.cybelio.gamemakerx;

public interface ActionListener {
	public void onDone();
}
