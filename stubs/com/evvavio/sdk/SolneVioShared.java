/*
 * Stand-in for the evvavio SDK's store: strings kept in SharedPreferences, "null" for an absent
 * key.
 */
package com.evvavio.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SolneVioShared {
	private static final SolneVioShared instance = new SolneVioShared();

	public static SolneVioShared getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		return YHSDK.getInstance().getContext().getSharedPreferences("SolneVioShared", Context.MODE_PRIVATE);
	}

	public String getReYunString(String key) {
		return preferences().getString(key, "null");
	}

	public void putReYunString(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}
}
