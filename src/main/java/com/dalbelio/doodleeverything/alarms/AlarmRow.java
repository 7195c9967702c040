/*
 * Holds one local notification's text, trigger time and state. The public constructor schedules a
 * new alarm a number of seconds ahead, and the package constructor rebuilds a stored row exactly
 * as it was saved.
 */
package com.dalbelio.doodleeverything.alarms;

/**
 * One local notification: scheduled with the system until it fires, then shown.
 */
public class AlarmRow {
    public static final int STATE_ALARM_SCHEDULED = 0;
    public static final int STATE_NOTIFICATION_SHOWN = 1;

    public int id;
    public String title;
    public String text;
    public String ticker;
    public long triggerAtTimeMillis;
    public int state;

    public AlarmRow(String title, String text, String ticker, long secondsFromNow) {
        // Seconds become milliseconds added to the current time, e.g. 90 seconds gives now plus
        // 90000 ms.
        this(AlarmManager.getRandom(), title, text, ticker,
                System.currentTimeMillis() + secondsFromNow * 1000L, STATE_ALARM_SCHEDULED);
    }

    AlarmRow(int id, String title, String text, String ticker, long triggerAtTimeMillis, int state) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.ticker = ticker;
        this.triggerAtTimeMillis = triggerAtTimeMillis;
        this.state = state;
    }
}
