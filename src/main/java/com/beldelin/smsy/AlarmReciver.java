/*
 * Handles alarm broadcasts: an intent whose action equals MainActivity.AlarmFilterString has its
 * title, text and notifyid passed to MainActivity.AddNotifyUtil, and notifyid defaults to 1.
 */
package com.beldelin.smsy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("zyx", intent.getAction());
		if (MainActivity.AlarmFilterString.equals(intent.getAction())) {
			String title = intent.getStringExtra("title");
			String text = intent.getStringExtra("text");
			int nid = intent.getIntExtra("notifyid", 1);
			Log.i("zyx", "colck reciver:title:" + title + " text" + text
					+ " id:" + nid);
			MainActivity.AddNotifyUtil(context, title, text, nid);
		}
		// Runs for every broadcast, matching or not, and starts PushService again.
		Intent intent2 = new Intent(context, PushService.class);
		context.startService(intent2);
	}
}
