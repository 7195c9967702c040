/*
 * Base for analytics back ends: subclasses supply the Event overloads and EventInApp, while the
 * lifecycle, permission-result and profile hooks do nothing by default. init(args) ignores its
 * argument and fills eventsDict, which maps internal stat keys to outgoing event names.
 * makeEventName reads that map, so it returns an empty name for every key until init has run.
 */
package com.dalbelio.iAnalytics;

import android.app.Activity;

import java.util.HashMap;

public abstract class AnalyticsEverething {
	private static final String TAG = "!*** AnalyticsEver";

	// Events types for basic code like In-App purchases.
	public enum Events{ EVENT_BUY_INAPP}

    /**
     * The map is public and mutable, so callers can add or override mappings after init.
     */
    public HashMap<String,String> eventsDict = new HashMap<String, String>();

	// Activity lifecycle.
	public void onPause(Activity activity){}
	public void onResume(Activity activity) {}
	public void onStop(Activity activity) {}
	public void onDestroy() {}

	public void init(HashMap<String, Object> args) {
        init();
    }

	abstract public boolean Event(String name, String value);
	abstract public boolean Event(String name);
	abstract public boolean Event(String category, HashMap<String, Object> properties);
	abstract public boolean EventInApp(Events inApp, HashMap<String, String> properties);

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){};

    public static final String InAppName = "InAppName";
    public static final String InAppPrice = "InAppPrice";
    public static final String InAppCurrency = "InAppCurrency";
    public static final String DataSignature = "DataSignature";
    public static final String ReceiptString = "ReceiptString";
    public static final String PurchaseData = "PurchaseData";
    public static final String FullProductId = "FullProductId";

    public void updateProfileAttribute(String key, boolean value){}

    private void init() {
        eventsDict.put("STAT_AD_HINT_CLICKED", "hint_video_button_pressed");
        eventsDict.put("STAT_HINT_USE", "hint_button_pressed");
        eventsDict.put("STAT_CHEST_OPENED", "chest_button_pressed");
        eventsDict.put("STAT_CHEST_VIDEO_CLICKED", "chest_video_button_pressed");
        eventsDict.put("STAT_ELEMENT_DISCOVERED_SHOP_ADS", "element_opened");
        eventsDict.put("STAT_FIRST_LAUNCH", "first_launch");
        eventsDict.put("STAT_USER_WANT_PLANET", "user_want_planet");
        eventsDict.put("STAT_USER_DONT_WANT_PLANET", "user_dont_want_planet");
        eventsDict.put("video_1", "video_1");
        eventsDict.put("video_5", "video_5");
        eventsDict.put("video_10", "video_10");
        eventsDict.put("video_30", "video_30");
        eventsDict.put("video_50", "video_50");
        eventsDict.put("video_100", "video_100");
    }

    /**
     * Returns an empty string for keys not in eventsDict. The element and hint keys append a
     * non-empty value; for example, STAT_HINT_USE with "3" gives hint_button_pressed_3. These two
     * keys need a non-null value, or length() throws. The rewarded and interstitial keys, when
     * present in the map, become video_watched whatever they map to.
     */
    protected String makeEventName(String name, String value) {
        String event_name = "";
        if (eventsDict.containsKey(name)) {
            event_name = eventsDict.get(name);
            Log("Event_name in dict: " + event_name);

            if (name.equals("STAT_ELEMENT_DISCOVERED_SHOP_ADS") || name.equals("STAT_HINT_USE")) {
                if (value.length() > 0) {
                    event_name = event_name + "_" + value;
                }
            }
            else if (name.equals("STAT_REWARDED_ADS_WATCHED") || name.equals("STAT_INTERSTITIAL_ACTION")) {
                event_name = "video_watched";
            }
        }
        return event_name;
    }

    /**
     * Discards its text, so the lookup message in makeEventName goes nowhere.
     */
    private void Log(final String text) {
    }

}
