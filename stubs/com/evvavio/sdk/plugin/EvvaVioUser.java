/*
 * Stand-in for the evvavio SDK's user plugin: role data goes to SolneVioSDK.
 */
package com.evvavio.sdk.plugin;

import android.util.Log;

import com.evvavio.sdk.SolneVioSDK;
import com.evvavio.sdk.UserExtraData;

public class EvvaVioUser {
	private static final EvvaVioUser instance = new EvvaVioUser();

	public static EvvaVioUser getInstance() {
		return instance;
	}

	public void submitExtraData(UserExtraData data) {
		Log.i("EvvaVioUser", "submitExtraData " + data);
		SolneVioSDK.getInstance().submitExtraData(data);
	}
}
