/*
 * Makes an IAppInit from named parameters; getImpl hands out the factory's instance.
 */
package com.dalbelio.appinitsystem;

import java.util.HashMap;

public interface IAppInitFactory {
	public IAppInit createImpl(HashMap<String, Object> parameters);
	public IAppInit getImpl();
}
