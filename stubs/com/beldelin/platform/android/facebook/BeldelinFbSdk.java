/*
 * Stand-in for the Beldelin platform's Facebook SDK holder, made once. The Facebook calls
 * themselves are in the Beldelin stand-in.
 */
package com.beldelin.platform.android.facebook;

import android.app.Activity;
import android.util.Log;

public class BeldelinFbSdk {
	private static BeldelinFbSdk instance;
	public static BeldelinFbSdk instance(Activity activity) {
		if (instance == null) {
			Log.i("BeldelinFbSdk", "instance:" + activity);
			instance = new BeldelinFbSdk();
		}
		return instance;
	}
}
