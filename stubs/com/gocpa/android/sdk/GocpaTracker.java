/*
 * Stand-in for the Gocpa attribution tracker: each event is logged under the tag "Gocpa" with the
 * ids GocpaUtil keeps.
 */
package com.gocpa.android.sdk;

import android.content.Context;
import android.util.Log;

public class GocpaTracker {
	private static GocpaTracker instance;

	public static GocpaTracker getInstance(Context context) {
		if (instance == null) {
			instance = new GocpaTracker();
		}
		return instance;
	}

	public void reportEvent(String event) {
		Log.i("Gocpa", "app:" + GocpaUtil.appId + " advertiser:" + GocpaUtil.advertiserId + " referral:"
				+ GocpaUtil.referral + " event:" + event);
	}

	public void reportEvent(String event, float value, String currency) {
		reportEvent(event + " " + value + " " + currency);
	}
}
