package com.dalbelio.inappsystem;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The answer of an external purchase screen; it travels to that screen in an Intent.
 */
public interface InAppCallbackExternalSystem extends Serializable {
	/**
	 * Serializable so it can be put in an Intent; its fields must be serializable too.
	 */
	public void callback(HashMap<String, Object> parameters);
}
