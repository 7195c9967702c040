/*
 * Reports whether the license check allows the game to run.
 */
package com.dalbelio.licensing;

public interface ILicensingCallback {
	public void callback(boolean isAllow);
}
