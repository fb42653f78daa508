/*
 * Stand-in for the Beldelin platform's Facebook SDK holder: it keeps the activity it is started
 * with. The Facebook calls themselves are in the Beldelin stand-in.
 */
package com.beldelin.platform.android.facebook;

import android.app.Activity;
import android.util.Log;

public class BeldelinFbSdk {
	private static BeldelinFbSdk instance;
	private final Activity activity;

	private BeldelinFbSdk(Activity activity) {
		this.activity = activity;
	}

	public static BeldelinFbSdk instance(Activity activity) {
		if (instance == null) {
			Log.i("BeldelinFbSdk", "instance:" + activity);
			instance = new BeldelinFbSdk(activity);
		}
		return instance;
	}
}
