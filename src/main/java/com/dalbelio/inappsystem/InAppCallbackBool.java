/*
 * A callback that answers yes or no, used here for the splash.
 */
package com.dalbelio.inappsystem;

public interface InAppCallbackBool {
	public boolean callback();
}
