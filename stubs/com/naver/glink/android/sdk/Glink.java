/*
 * Stand-in for the Naver Glink (cafe) SDK: it keeps its init values and the synced game user and
 * logs each call under the tag "Glink".
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.util.Log;

public class Glink {
	private static int cafeId;
	private static String gameUserId;

	public static void init(String clientId, String clientSecret, int id) {
		cafeId = id;
		Log.i("Glink", "init " + clientId + " cafe:" + id);
	}

	public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) {
		Log.i("Glink", "showWidgetWhenUnloadSdk " + show);
	}

	public static void startHome(Activity activity) {
		Log.i("Glink", "startHome cafe:" + cafeId + " user:" + gameUserId);
	}

	public static void syncGameUserId(Activity activity, String userId) {
		gameUserId = userId;
		Log.i("Glink", "syncGameUserId " + userId);
	}
}
