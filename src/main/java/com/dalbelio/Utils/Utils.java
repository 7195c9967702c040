package com.dalbelio.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

public class Utils {
	private static final String TAG = "!*** Utils";

	public static void Log(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void Log(String msg) {
		Log(TAG, msg);
	}

	/** True for a string that is neither null nor blank. */
	public static boolean valid(String value) {
		// Blank means only spaces or control characters, as trim removes them.
		return value != null && !value.trim().isEmpty();
	}

	/** True for a string that parses as a URI with a scheme. */
	public static boolean validURL(String url) {
		if (!valid(url)) {
			return false;
		}
		try {
			// A relative path such as "a/b" has no scheme and fails; any scheme passes, not only
			// http.
			return new URI(url).getScheme() != null;
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/** A large or bigger screen counts as a tablet. */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// LARGE and XLARGE are the size values above NORMAL.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getUDID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The network's country, else the SIM's, else the locale's, upper case. */
	public static String getCountry(Context context) {
		String country = null;
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			country = telephony.getNetworkCountryIso();
			if (!valid(country)) {
				country = telephony.getSimCountryIso();
			}
		}
		if (!valid(country)) {
			country = Locale.getDefault().getCountry();
		}
		// Locale.US makes the case change the same whatever the device language; a locale with no
		// country gives "".
		return country.toUpperCase(Locale.US);
	}

	/** The BSSID of the wifi network the device is connected to, or an empty string. */
	public static String getCurrentBSSID(Context context) {
		// Application context, so the service does not hold the caller's context.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
		String bssid = info != null ? info.getBSSID() : null;
		return bssid != null ? bssid : "";
	}

	/** Parses a JSON message that the engine sends. */
	public static JSONObject parseInJava(String message) throws JSONException {
		return new JSONObject(message);
	}

	/** Sends an HTTP GET of the request URL and returns the response body. */
	public static String httpSubmitRequest(String request) throws IOException {
		// A status of 400 or more makes getInputStream throw, so an error page reaches the caller
		// as an IOException.
		HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
		try {
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = input.read(buffer)) != -1; ) {
				body.write(buffer, 0, read);
			}
			input.close();
			// Decoded as UTF-8 whatever charset the response names.
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Moves the saves of the old folder "file" under the app's data dir into "files", keeping any
	 * file that "files" already has, and removes the emptied old folder, so that the game's documents
	 * are found in "files" from then on.
	 */
	public static void ConvertOldSaveDD(Context context) {
		File dataDir = new File(context.getApplicationInfo().dataDir);
		File oldDir = new File(dataDir, "file");
		if (!oldDir.isDirectory()) {
			return;
		}
		moveSaves(oldDir, new File(dataDir, "files"));
	}

	private static void moveSaves(File from, File to) {
		to.mkdirs();
		File[] files = from.listFiles();
		if (files != null) {
			for (File file : files) {
				File target = new File(to, file.getName());
				if (file.isDirectory()) {
					moveSaves(file, target);
				} else if (target.exists()) {
					file.delete();
				} else {
					file.renameTo(target);
				}
			}
		}
		// Removes only an empty folder; a file that failed to move keeps it, and the next call
		// tries again.
		from.delete();
	}
}
