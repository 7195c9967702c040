/*
 * A pluggable library that is set up from named parameters and connected, and that can check the
 * license with parameters.
 */
package com.dalbelio.customlib;

import java.util.HashMap;

public interface ICustomLibrary {
	public void createImpl(HashMap<String, Object> parameters);
	public void connect();
	public void checkLicense(HashMap<String, Object> parameters);
}
