/*
 * Stand-in for the Kochava tracker SDK (com.kochava.base), which no registry here serves.
 * It reaches no attribution server: it keeps the configuration, and makes the device id once
 * when configured (empty before).
 */
package com.kochava.base;

import android.content.Context;

import java.util.UUID;

public final class Tracker
{
	private static Configuration configuration;
	private static String deviceId = "";

	public static synchronized void configure(Configuration configuration) {
		Tracker.configuration = configuration;
		if (deviceId.isEmpty()) {
			deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
		}
	}

	public static synchronized String getDeviceId() {
		return deviceId;
	}

	public static class Configuration
	{
		final Context context;
		String appGuid;
		AttributionUpdateListener attributionUpdateListener;

		public Configuration(Context context) {
			this.context = context;
		}

		public Configuration setAppGuid(String appGuid) {
			this.appGuid = appGuid;
			return this;
		}

		/**
		 * Never called here, unlike Kochava, which calls it with attribution.
		 */
		public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
			this.attributionUpdateListener = listener;
			return this;
		}
	}
}
