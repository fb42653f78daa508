/*
 * Stand-in for the evvavio SDK's helper: the ReYun params, null unless the meta-data gives
 * YoppenID (YHSDK.init sets them).
 */
package com.evvavio.sdk.facilitators;

import android.util.Log;

import java.util.Map;

public class ObSDKHelper {
	public static Map<String, String> _reYunMap = null;

	public static void show(Map<String, String> map) {
		Log.i("ObSDKHelper", "reYun:" + map);
	}
}
