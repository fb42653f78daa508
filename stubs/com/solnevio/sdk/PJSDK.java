/*
 * Stand-in for the PJ SDK, the evvavio channel's sign-in and billing. Sign-in is refused until a
 * test gives a user with setTestUser, and billing answers unpaid (cancelled) unless a test calls
 * setTestPaid(true). The role info handed to it is kept.
 */
package com.solnevio.sdk;

import android.content.Context;
import android.util.Log;

import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.LogoutListener;
import com.solnevio.sdk.listener.PayListener;
import com.solnevio.sdk.listener.SplashListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;

public class PJSDK {
	static final String TAG = "PJSDK";
	private static RoleInfo roleInfo;
	// What only a person can give; set by tests alone.
	private static UserBean testUser;
	private static boolean testPaid = false;

	public static void setTestUser(UserBean bean) {
		testUser = bean;
	}

	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static void initialize(Context ctx, int appId, String appKey, boolean showSplash) {
		Log.i(TAG, "initialize appId:" + appId + " showSplash:" + showSplash);
	}

	/** No splash is drawn here, so it is gone at once. */
	public static void setSplashListener(SplashListener listener) {
		listener.onSplashComplete();
	}

	/** Logging out is a person's choice in the channel's own screens, which are not drawn here. */
	public static void setLogoutListener(LogoutListener listener) {
		Log.i(TAG, "setLogoutListener");
	}

	public static void doLogin(LoginListener listener) {
		Log.i(TAG, "doLogin user:" + (testUser == null ? "none" : testUser.getUserName()));
		if (testUser == null) {
			listener.onFailure();
		} else {
			listener.onSuccess(testUser);
		}
	}

	public static void doPay(String productName, float price, String productDesc, String orderId,
			PayListener listener) {
		Log.i(TAG, "doPay " + productName + " price:" + price + " order:" + orderId + " paid:" + testPaid);
		if (testPaid) {
			listener.onPaySuccess();
		} else {
			listener.onPayCancel();
		}
	}

	public static void uploadPlayInfo(RoleInfo info, UploadPlayInfoListener listener) {
		roleInfo = info;
		Log.i(TAG, "uploadPlayInfo " + info);
		listener.onSuccess("uploaded " + info);
	}

	public static void hideFloatingView() {
		Log.i(TAG, "hideFloatingView");
	}

	public static void destroy() {
		Log.i(TAG, "destroy role:" + roleInfo);
	}
}
