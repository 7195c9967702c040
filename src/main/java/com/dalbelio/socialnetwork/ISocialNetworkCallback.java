/*
 * Callback contract: one method that receives a map of named parameters.
 */
package com.dalbelio.socialnetwork;

import java.util.HashMap;

public interface ISocialNetworkCallback {
	public void callback(HashMap<String, Object> parameters);
}
