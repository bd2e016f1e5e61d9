/*
 * Single-method callback that receives one untyped result, which MainTabView gets from
 * UserSession.loadSession.
 */
package com.cybelio.gamemakerx;

public interface ResultCallback {
	public void onResult(Object result);
}
