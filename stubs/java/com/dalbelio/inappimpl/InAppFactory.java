/*
 * Stand-in for the in-app module's factory, which is not part of this project: it creates the
 * store stand-in, InAppStore.
 */
package com.dalbelio.inappimpl;

import com.dalbelio.inappsystem.IInApp;
import com.dalbelio.inappsystem.IInAppFactory;

import java.util.HashMap;

public class InAppFactory implements IInAppFactory
{
	@Override
	public IInApp createImpl(HashMap<String, Object> parameters) {
		return new InAppStore();
	}
}
