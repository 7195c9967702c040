package com.dalbelio.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's configuration, read from the app's resources by name (a name that is absent gives the
 * default), and its settings, kept in SharedPreferences as text so that a value written as text
 * reads back through the typed getters.
 */
public class GameResource {
	private static final String SETTINGS_NAME = "GameSettings";

	private final Context mContext;
	private final SharedPreferences mSettings;

	public GameResource(Context context) {
		mContext = context;
		// Each instance opens the same file, so a setting written through one reads back through
		// another.
		mSettings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
	}

	/** 0 when the app has no resource of that type and name. */
	public int getResourceId(String type, String name) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public String getString(String name, String defValue) {
		final int id = getResourceId("string", name);
		return id == 0 ? defValue : mContext.getString(id);
	}

	public boolean getBoolean(String name) {
		return getBoolean(name, false);
	}

	public boolean getBoolean(String name, boolean defValue) {
		final int id = getResourceId("bool", name);
		return id == 0 ? defValue : mContext.getResources().getBoolean(id);
	}

	public int getInteger(String name, int defValue) {
		final int id = getResourceId("integer", name);
		return id == 0 ? defValue : mContext.getResources().getInteger(id);
	}

	public int getDrawableId(String name, int defValue) {
		final int id = getResourceId("drawable", name);
		return id == 0 ? defValue : id;
	}

	public String getSetting(String key, String defValue) {
		return mSettings.getString(key, defValue);
	}

	/** "true" or "false", in any case; any other text gives the default. */
	public boolean getSetting(String key, boolean defValue) {
		// A null default tells a missing key apart from a stored one; trimming lets " TRUE "
		// count.
		final String value = getSetting(key, (String) null);
		if (value != null && value.trim().equalsIgnoreCase("true")) {
			return true;
		}
		if (value != null && value.trim().equalsIgnoreCase("false")) {
			return false;
		}
		return defValue;
	}

	public int getSetting(String key, int defValue) {
		try {
			// A missing key reads as "", which fails to parse and gives the default, as does text
			// out of range such as "2147483648".
			return Integer.parseInt(getSetting(key, "").trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public long getSettingLong(String key, long defValue) {
		try {
			return Long.parseLong(getSetting(key, "").trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** A null value removes the key. */
	public void setSetting(String key, String value) {
		if (value == null) {
			// commit writes before it returns, so a read right after sees the change.
			mSettings.edit().remove(key).commit();
		} else {
			mSettings.edit().putString(key, value).commit();
		}
	}

	public void setSetting(String key, boolean value) {
		setSetting(key, String.valueOf(value));
	}

	public void setSettingLong(String key, long value) {
		// Stored as decimal text; the int getter reads it back only while it fits, so 3000000000
		// gives the default there.
		setSetting(key, String.valueOf(value));
	}
}
