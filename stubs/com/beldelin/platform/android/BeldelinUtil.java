/*
 * Stand-in for the Beldelin platform's helpers: logging, JSON, the app's meta-data and the
 * key":"value list joiner.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class BeldelinUtil {
	public static void logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static JSONObject parseJson(String json) throws JSONException {
		return new JSONObject(json);
	}

	/** The meta-data value as a string, or null when the key is absent. */
	public static String getMetadata(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData == null || !info.metaData.containsKey(key)) {
				return null;
			}
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Each entry is key":"value, so the entries joined by "," between {" and "} make a JSON object. */
	public static String listToJson(List<String> list) {
		return "{\"" + TextUtils.join("\",\"", list) + "\"}";
	}
}
