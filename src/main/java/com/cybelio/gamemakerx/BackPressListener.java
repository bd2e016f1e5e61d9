/*
 * Single-method callback contract: backPressed takes no arguments and returns a boolean.
 */
package com.cybelio.gamemakerx;

public interface BackPressListener {
	public boolean backPressed();
}
