/*
 * Schedules local reminder notifications through the system alarm service and keeps each one as an
 * AlarmRow in AlarmsDataSource. createAndScheduleAlarm registers a broadcast PendingIntent aimed
 * at this same receiver and stores the row. When the alarm fires, onReceive posts a notification
 * built from the intent extras and marks the row as shown; after a boot it reschedules every row
 * still in the scheduled state. clearAllAlarms and clearAllNotifications undo the system entries
 * for the rows in one state and then delete those rows. Each method opens its own AlarmsDataSource
 * and closes it before returning.
 */
package com.dalbelio.doodleeverything.alarms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.dalbelio.Utils.Utils;
import com.dalbelio.doodleeverything.Game;
import com.dalbelio.doodleeverything.GameActivity;

import java.util.Iterator;
import java.util.List;

public class AlarmManager extends BroadcastReceiver {
    public static String TAG = "AlarmManager";
    /**
     * These extra keys carry the row's id and texts from createPendingIntent to onAlarm, so both
     * sides must use the same keys.
     */
    private static String ALARM_ID = "alarmId";
    private static String ALARM_TEXT = "alarmText";
    private static String ALARM_TITLE = "alarmTitle";
    private static String ALARM_TICKER = "alarmTicker";
    /**
     * onAlarm builds its notifications on this channel id, so on API 26+ createNotificationChannel
     * must have run before they can show.
     */
    private static String CHANNEL_ID = "dalbelio";
    private static String channel_name = "dalbelio_chanel";
    private static String channel_description = "dalbelio_description";

    private AlarmsDataSource _datasource = null;

    private static void Log(String text) {
        Utils.Log(TAG, text);
    }

    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = channel_name;
            String description = channel_description;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Adds a value in 0..999 from Math.random to the current milliseconds times 1000, reduced
     * modulo Integer.MAX_VALUE. For example, a remainder of 5000 and a random 0.42 give 5000 + 420
     * = 5420.
     */
    public static int getRandom() {
        long curTime = System.currentTimeMillis() * 1000;
        curTime = curTime % Integer.MAX_VALUE;
        int randomValue = (int)Math.floor(Math.random() * 1000);
        randomValue += (int)curTime;

        return randomValue;
    }
    
    /**
     * Schedules the system alarm first and then persists the row, so restoreAlarmsFromDB can
     * reschedule it after a reboot.
     */
    public static void createAndScheduleAlarm(Context context, String title, String text, String ticker, long secondsFromNow) {
        Log("createAndScheduleAlarm title="+title + " text=" + text + " ticker=" + ticker + " " + "secondsFromNow=" + secondsFromNow);
        AlarmRow alarm = new AlarmRow(title, text, ticker, secondsFromNow);
        scheduleAlarm(context, alarm);
        AlarmsDataSource ds = new AlarmsDataSource(context, true);
        ds.writeRow(alarm);
        ds.close();
    }

    private static PendingIntent createPendingIntent(Context context, AlarmRow alarmRow) {
        Intent intent = new Intent(context, AlarmManager.class);
        intent.putExtra(ALARM_ID, alarmRow.id);
        intent.putExtra(ALARM_TEXT, alarmRow.text);
        intent.putExtra(ALARM_TITLE, alarmRow.title);
        intent.putExtra(ALARM_TICKER, alarmRow.ticker);
        // The row id is the request code, and PendingIntent matching ignores extras, so
        // scheduleAlarm and cancelAlarm reach the same system entry for the same row id.
        return PendingIntent.getBroadcast(context, alarmRow.id, intent, 0);
    }

    public static void scheduleAlarm(Context context, AlarmRow alarmRow) {
        PendingIntent pendingIntent = createPendingIntent(context, alarmRow);
        final android.app.AlarmManager am = (android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP compares triggerAtTimeMillis with wall-clock time and wakes the device.
        // Setting an equal PendingIntent again replaces the earlier alarm.
        am.set(android.app.AlarmManager.RTC_WAKEUP, alarmRow.triggerAtTimeMillis, pendingIntent);
    }

    public static void cancelAlarm(Context context, AlarmRow alarmRow) {
        PendingIntent pendingIntent = createPendingIntent(context, alarmRow);
        final android.app.AlarmManager am = (android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    public static void cancelNotification(Context context, int id) {
        final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }
    
    public static void clearAllAlarms(Context context) {
        AlarmsDataSource ds = new AlarmsDataSource(context, true);

        // The rows must be read before deleteRows so each scheduled alarm's PendingIntent can be
        // rebuilt and cancelled. Deleting first would leave the system alarms to fire.
        List<AlarmRow> alarmlist = ds.getAllRows(AlarmRow.STATE_ALARM_SCHEDULED);
        Iterator<AlarmRow> itr = alarmlist.iterator();
        while (itr.hasNext()) {
            AlarmRow alarmRow = itr.next();
            cancelAlarm(context, alarmRow);
        }
        ds.deleteRows(AlarmRow.STATE_ALARM_SCHEDULED);
        ds.close();
    }
    
    public static void clearAllNotifications(Context context) {
        Log("clearAllNotifications");
        AlarmsDataSource ds = new AlarmsDataSource(context, true);
        // Every alarm notification uses id 1, so this cancels that one notification once per shown
        // row. When there are no shown rows, nothing is cancelled.
        final int notif_id = 1;
        List<AlarmRow> alarmlist = ds.getAllRows(AlarmRow.STATE_NOTIFICATION_SHOWN);
        Iterator<AlarmRow> itr = alarmlist.iterator();
        while (itr.hasNext()) {
            itr.next();
            cancelNotification(context, notif_id);
        }
        ds.deleteRows(AlarmRow.STATE_NOTIFICATION_SHOWN);
        ds.close();
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The system drops alarms on reboot, so a boot-completed broadcast restores them from the
        // stored rows. Any other broadcast is handled as a fired alarm.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            restoreAlarmsFromDB(context.getApplicationContext());
        } else {
            onAlarm(context, intent);
        }
    }

    public static void restoreAlarmsFromDB(Context context) {
        Log("restoreAlarmsFromDB");
        AlarmsDataSource ds = new AlarmsDataSource(context, true);
        List<AlarmRow> alarmlist = ds.getAllRows(AlarmRow.STATE_ALARM_SCHEDULED);
        Iterator<AlarmRow> itr = alarmlist.iterator();
        while (itr.hasNext()) {
            AlarmRow alarmRow = itr.next();
            scheduleAlarm(context, alarmRow);
        }
        ds.close();
    }

    private void onAlarm(Context context, Intent intent) {
        // A missing id extra yields 0. A missing text extra ends handling with no notification and
        // no row update.
        int alarmid = intent.getIntExtra(ALARM_ID, 0);
        final String alarmText = intent.getStringExtra(ALARM_TEXT);
        final String alarmTitle = intent.getStringExtra(ALARM_TITLE);
        final String alarmTicker = intent.getStringExtra(ALARM_TICKER);
        if (alarmText == null) {
            return;
        }
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed, each fired alarm replaces the notification shown before it
        // instead of adding a new one.
        final int notif_id = 1;
        Intent notificationIntent = new Intent(context, GameActivity.class);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("launchFromAlarm", true);

        int iconId = getAppIconId(context);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setContentTitle(alarmTitle)
                .setContentText(alarmText)
                .setTicker(alarmTicker);

        // GameActivity's parent stack goes under the launch intent so that back navigation follows
        // the declared parents. FLAG_UPDATE_CURRENT with request code 0 refreshes the extras of
        // one shared PendingIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(GameActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        nm.notify(notif_id, builder.build());

        AlarmsDataSource ds = new AlarmsDataSource(context, true);
        // The row is marked as shown only if it is still stored, which lets clearAllNotifications
        // find it later.
        AlarmRow alarmRow = ds.readRowById(alarmid);
        if (alarmRow != null) {
            alarmRow.state = AlarmRow.STATE_NOTIFICATION_SHOWN;
            ds.writeRow(alarmRow);
        }
        ds.close();
    }

    private int getAppIconId(Context context) {
        // Falls back to the "icon" drawable when "ic_notification" is absent, since the lookup
        // then returns the default 0. If both are absent, 0 is returned.
        int iconId = Game.getGameResource().getDrawableId("ic_notification", 0);
        if (iconId == 0) {
            iconId = Game.getGameResource().getDrawableId("icon", 0);
        }
        return iconId;
    }
}
