/*
 * Stand-in for the ReYun tracking SDK: each call is logged under the tag "ReYun".
 */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class ReYunTrack {
	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		Log.i("ReYun", "init " + appKey + " channel:" + channelId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		Log.i("ReYun", "register " + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.i("ReYun", "login " + accountId);
	}

	public static void exitSdk() {
		Log.i("ReYun", "exit");
	}
}
