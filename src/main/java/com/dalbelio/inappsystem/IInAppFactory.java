/*
 * Builds the store's purchase system from named parameters.
 */
package com.dalbelio.inappsystem;

import java.util.HashMap;

public interface IInAppFactory {
	public IInApp createImpl(HashMap<String, Object> parameters);
}
