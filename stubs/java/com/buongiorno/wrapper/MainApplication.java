/*
 * Stand-in for the publisher's wrapper library (com.buongiorno.wrapper), which no registry serves:
 * the Application base that keeps the application context in the static context.
 */
package com.buongiorno.wrapper;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application
{
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
}
