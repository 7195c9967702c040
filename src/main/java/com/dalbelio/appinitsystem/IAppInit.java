/*
 * A module called when the app is created; it also supplies a prefix for the game's document path.
 */
package com.dalbelio.appinitsystem;

public interface IAppInit {
	public void onAppCreate();
	public String getDocumentPathPrefix();
}
