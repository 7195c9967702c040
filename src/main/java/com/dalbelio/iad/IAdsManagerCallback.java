/*
 * Receives ad events as a string, optionally with a data map; the six int codes fit the
 * Integer-keyed callback map passed to IAdsManager.init.
 */
package com.dalbelio.iad;

import java.util.HashMap;

public interface IAdsManagerCallback {
    public static final int CheckBonus = 1;
    public static final int UpdateMusic = 2;
    public static final int EndShowAd = 3;
    public static final int TurnMusicOff = 4;
    public static final int InitAds = 5;
    public static final int AdEvent = 6;

    public void callback(String event);
    public void callback(String event, HashMap<String, Object> data);
}
