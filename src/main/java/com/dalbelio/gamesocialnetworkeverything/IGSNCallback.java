/*
 * Tells the caller whether the game service ended up connected.
 */
package com.dalbelio.gamesocialnetworkeverything;

public interface IGSNCallback {
	public void callback(boolean isConnect);
}
