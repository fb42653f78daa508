/*
 * Turns command intents into AlarmManager alarms aimed at AlarmReciver with the
 * MainActivity.AlarmFilterString action, copying title, text and notifyid onto the alarm intent.
 * test_alarm repeats every 10 seconds from now, add_repeat_alarm fires daily at a given time
 * starting tomorrow, and add_onetime_alarm fires once at triggerms. An intent without a command
 * schedules nothing.
 */
package com.beldelin.smsy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("PushService", "===========create=======");
	}

	@Override
	public void onDestroy() {
		Log.i("zyx", "push server destroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("PushService", "===========onStartCommand=======");
		if (intent != null) {
			Intent alarmIntent = new Intent(PushService.this,
					AlarmReciver.class);
			alarmIntent.setAction(MainActivity.AlarmFilterString);
			String command = intent.getStringExtra("command");
			if (command != null) {
				String title = intent.getStringExtra("title");
				String text = intent.getStringExtra("text");
				int nid = intent.getIntExtra("notifyid", 1);
				Log.i("zyx", "colck reciver:title:" + title + " text" + text
						+ " id:" + nid + " commandtype:" + command);
				alarmIntent.putExtra("title", title);
				alarmIntent.putExtra("text", text);
				alarmIntent.putExtra("notifyid", nid);
				if (command.equals("test_alarm")) {
					// All three commands use request code 0 and FLAG_UPDATE_CURRENT on an intent
					// with the same component and action, so each new alarm replaces the earlier
					// one and updates its extras.
					PendingIntent pi = PendingIntent.getBroadcast(this, 0,
							alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					am.setRepeating(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis(), 10000, pi);
				} else if (command.equals("add_repeat_alarm")) {
					// hour, min and sec each default to 1 when the extra is missing.
					int hour = intent.getIntExtra("hour", 1);
					int min = intent.getIntExtra("min", 1);
					int second = intent.getIntExtra("sec", 1);
					PendingIntent pi = PendingIntent.getBroadcast(
							this.getBaseContext(), 0, alarmIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Calendar calendar = Calendar.getInstance();
					// Adding 24 hours and then overwriting the time fields gives tomorrow at the
					// requested time: called at 06:00 with hour 8, it first fires at 08:00 the
					// next day, not two hours later.
					calendar.add(Calendar.HOUR, 24);
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);
					calendar.set(Calendar.SECOND, second);
					Log.i("zyx", "wake time:hour:" + hour + " min" + min
							+ " second:" + second);
					// The alarm repeats daily.
					am.setRepeating(AlarmManager.RTC_WAKEUP,
							calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
				} else if (command.equals("add_onetime_alarm")) {
					// An absolute wall-clock time in milliseconds for RTC_WAKEUP; a missing extra
					// gives 0, a time already past, so the alarm fires at once.
					long triggerms = intent.getLongExtra("triggerms", 0);
					PendingIntent pi = PendingIntent.getBroadcast(this, 0,
							alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					am.set(AlarmManager.RTC_WAKEUP, triggerms, pi);
				} else {
					Log.i("zyx", "command not found");
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
