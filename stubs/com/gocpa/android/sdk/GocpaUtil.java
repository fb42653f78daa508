/*
 * Stand-in for the Gocpa attribution SDK's settings: it keeps the app id, advertiser id and
 * referral flag that GocpaTracker reports with.
 */
package com.gocpa.android.sdk;

public class GocpaUtil {
	static String appId;
	static String advertiserId;
	static boolean referral;

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setAdvertiserId(String id) {
		advertiserId = id;
	}

	public static void setReferral(boolean value) {
		referral = value;
	}
}
