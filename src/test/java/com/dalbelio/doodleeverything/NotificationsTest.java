/*
 * Checks the local-notification path under Robolectric. The service stores an alarm row and sets a
 * matching system alarm. Firing that alarm shows notification 1 and marks the row as shown. A boot
 * broadcast sets again only the rows still scheduled, and a pause then resume clears rows,
 * notifications and alarms. The other tests check that a row written twice is updated in place,
 * that a bare alarm intent shows nothing, and that a notification tap is remembered for the next
 * start.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dalbelio.doodleeverything.alarms.AlarmManager;
import com.dalbelio.doodleeverything.alarms.AlarmRow;
import com.dalbelio.doodleeverything.alarms.AlarmsDataSource;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationsTest extends GameTest {
	@Test
	public void notificationIsScheduledFiresIsRestoredAfterBootAndClearedOnResume() throws Exception {
		startGame();
		// Taken before scheduling, so the trigger time can be bounded from both sides.
		long before = System.currentTimeMillis();
		service.setupLocalNotification("Come back", 60);
		AlarmsDataSource alarms = new AlarmsDataSource(activity, true);
		List<AlarmRow> scheduled = alarms.getAllRows(AlarmRow.STATE_ALARM_SCHEDULED);
		assertEquals(1, scheduled.size());
		AlarmRow row = scheduled.get(0);
		assertEquals("Game", row.title);
		// The delay of 60 is read as seconds: with before = 1000 ms the trigger must fall between
		// 61000 and the current time plus 60000.
		assertTrue(row.triggerAtTimeMillis >= before + 60000 && row.triggerAtTimeMillis <= System.currentTimeMillis() + 60000);
		// The platform class is named in full because the project has its own AlarmManager.
		ShadowAlarmManager system = shadowOf(activity.getSystemService(android.app.AlarmManager.class));
		ScheduledAlarm alarm = system.peekNextScheduledAlarm();
		assertEquals(row.triggerAtTimeMillis, alarm.getTriggerAtMs());

		system.fireAlarm(alarm);
		// The receiver only runs once the looper's queued work is idled.
		idle();
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals("Come back", shadowOf(shown).getContentText());
		// The same row now reports that its notification was shown.
		assertEquals(AlarmRow.STATE_NOTIFICATION_SHOWN, alarms.readRowById(row.id).state);

		// after a reboot only the alarms still to fire are set again
		service.setupLocalNotification("Later", 120);
		// Clears every alarm the shadow holds, as a reboot would, before the boot broadcast sets
		// them again.
		ShadowAlarmManager.reset();
		new AlarmManager().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Only the "Later" row is still scheduled, because the first row is already in the shown
		// state.
		assertEquals(1, system.getScheduledAlarms().size());
		assertEquals(alarms.getAllRows(AlarmRow.STATE_ALARM_SCHEDULED).get(0).triggerAtTimeMillis,
				system.peekNextScheduledAlarm().getTriggerAtMs());

		controller.pause();
		controller.resume();
		// Resuming the game removes the rows in both states, cancels notification 1 and leaves no
		// system alarm.
		assertTrue(alarms.getAllRows(AlarmRow.STATE_ALARM_SCHEDULED).isEmpty());
		assertTrue(alarms.getAllRows(AlarmRow.STATE_NOTIFICATION_SHOWN).isEmpty());
		assertNull(shadowOf(notifications).getNotification(1));
		assertTrue(system.getScheduledAlarms().isEmpty());
		alarms.close();
	}

	@Test
	public void alarmWithoutTextAndRowsOfOtherStatesAreLeftAlone() throws Exception {
		startGame();
		AlarmsDataSource alarms = new AlarmsDataSource(activity, true);
		AlarmRow row = new AlarmRow("t", "x", "k", 10);
		// Writing the same object again must update its row rather than add one: the new text is
		// read back and no row exists under the next id.
		alarms.writeRow(row);
		row.text = "y";
		alarms.writeRow(row);
		assertEquals("y", alarms.readRowById(row.id).text);
		assertNull(alarms.readRowById(row.id + 1));

		// The intent has no action and carries only the row's id.
		new AlarmManager().onReceive(activity, new Intent().putExtra("alarmId", row.id));
		assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1));
		alarms.deleteRows(AlarmRow.STATE_NOTIFICATION_SHOWN);
		// Deleting the shown rows leaves this row, so the broadcast did not move it out of the
		// scheduled state.
		assertEquals(AlarmRow.STATE_ALARM_SCHEDULED, alarms.readRowById(row.id).state);
		alarms.close();
	}

	@Test
	public void notificationTapMarksTheLaunchForTheNextStart() throws Exception {
		startGame();
		Intent tap = new Intent(activity, GameActivity.class).putExtra("launchFromAlarm", true);
		// The tap arrives as a new intent to the running activity and is stored as a setting.
		controller.newIntent(tap);
		assertTrue(Game.getGameResource().getSetting("launchFromAlarm", false));

		Robolectric.buildActivity(GameActivity.class).setup();
		// A fresh GameActivity start reports the flag, then the setting is removed.
		assertTrue(journal().endsWith("resume true\n"));
		assertEquals(null, Game.getGameResource().getSetting("launchFromAlarm", (String) null));
	}
}
