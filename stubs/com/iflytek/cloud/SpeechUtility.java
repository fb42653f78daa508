/*
 * Stand-in for the iFlytek speech utility: it keeps the app's parameters.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		Log.i("SpeechUtility", "createUtility " + params);
		return new SpeechUtility(params);
	}
}
