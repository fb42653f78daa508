/*
 * Stand-in for the ELva customer-service chat: it keeps its init values and logs, under the tag
 * "ELva", the FAQ list config it is asked to show.
 */
package com.ljoy.chatbot.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class ELvaChatServiceSdk {
	private static String appId;

	public static void init(Activity activity, String appSecret, String domain, String id) {
		appId = id;
		Log.i("ELva", "init " + domain + " " + id);
	}

	public static void showFAQList(HashMap<String, Object> config) {
		Log.i("ELva", "showFAQList " + appId + " " + config);
	}
}
