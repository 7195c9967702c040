package com.dalbelio.inappsystem;

import java.util.HashMap;

/**
 * An answer of the in-app system, either as named values or as one string; a caller overrides the
 * form it expects.
 */
public abstract class InAppCallback {
	/**
	 * Both do nothing by default, so a form that is not overridden is ignored.
	 */
	public void callback(HashMap<String, Object> parameters) {}
	public void callback(String value) {}
}
