/*
 * Follows a notification from MainActivity through PushService and AlarmManager to the alarm
 * receiver, using Robolectric shadows for services, alarms and notifications. MainActivity only
 * starts a PushService command, so the test runs that command itself with runService before
 * checking the scheduled alarms. Firing an alarm and idling the looper lets the receiver post the
 * notification and start PushService again.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;

/** Notifications now and by alarm: MainActivity -> PushService -> AlarmManager -> AlarmReciver. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
	MainActivity activity;
	ShadowApplication app;
	ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		activity = Game.start();
		app = shadowOf(Game.app());
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/** Runs the PushService command MainActivity started last. */
	Intent runService() {
		// Takes the next started service intent and runs it through a new PushService's create and
		// startCommand, as the system would.
		Intent command = app.getNextStartedService();
		Robolectric.buildService(PushService.class, command).create().startCommand(0, 1);
		return command;
	}

	Notification notification(int id) {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void notifyNowOpensTheGame() {
		// addNotifyNow posts at once under the given id, with a content intent that relaunches
		// MainActivity in the launcher category.
		activity.addNotifyNow("Energy", "Full", 7);
		Notification n = notification(7);
		assertEquals("Energy", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Full", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void oneTimeAlarmFiresTheNotification() {
		long wake = System.currentTimeMillis() + 60000;
		activity.addAlarmNotify(wake, "Boss", "Ready", 8);
		// A one-time alarm uses RTC_WAKEUP at exactly the requested wall-clock time.
		assertEquals("add_onetime_alarm", runService().getStringExtra("command"));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(wake, alarm.getTriggerAtMs());

		// Firing the alarm shows the notification text and starts PushService again.
		alarms.fireAlarm(alarm);
		Game.idle();
		assertEquals("Ready", notification(8).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(PushService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		// A time already past starts no service, so no alarm is scheduled.
		activity.addAlarmNotify(System.currentTimeMillis() - 1000, "Boss", "Late", 9);
		assertNull(app.getNextStartedService());
	}

	@Test
	public void repeatingAlarmsRepeat() {
		// addRepeatAlarm(8, 30, 5, ...) repeats daily, every 86400000 ms, at 08:30:05; the test
		// expects the first trigger on the next calendar day.
		activity.addRepeatAlarm(8, 30, 5, "Daily", "Gift", 3);
		runService();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(24 * 60 * 60 * 1000, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertEquals(5, at.get(Calendar.SECOND));

		// testalarm repeats every 10000 ms and uses notification id 10.
		activity.testalarm();
		runService();
		alarm = alarms.getNextScheduledAlarm();
		assertEquals(10000, alarm.getIntervalMs());
		assertEquals(10, shadowOf(alarm.operation).getSavedIntent().getIntExtra("notifyid", 0));
	}

	@Test
	public void unknownOrMissingCommandsScheduleNothing() {
		// An unknown command logs "command not found", and a null intent passed straight to
		// onStartCommand is accepted; neither schedules an alarm.
		Intent unknown = new Intent(activity, PushService.class).putExtra("command", "snooze");
		Robolectric.buildService(PushService.class, unknown).create().startCommand(0, 1);
		assertTrue(Game.logged("zyx", "command not found"));
		Robolectric.buildService(PushService.class).create().get().onStartCommand(null, 0, 1);
		assertNull(alarms.getNextScheduledAlarm());
	}
}
