/*
 * Stand-in for the evvavio SDK's logger, logging under the tag "YHLogger".
 */
package com.evvavio.sdk;

import android.util.Log;

public class YHLogger {
	static final String TAG = "YHLogger";
	public static boolean DEBUG_MODES = false;
	private static final YHLogger instance = new YHLogger();

	public static YHLogger getInstance() {
		return instance;
	}

	public void setTesting(int appId, int level, String msg) {
		Log.i(TAG, "[" + appId + "/" + level + "] " + msg);
	}

	public void i(String msg) {
		Log.i(TAG, msg);
	}

	public void d(String msg) {
		Log.d(TAG, msg);
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}
}
