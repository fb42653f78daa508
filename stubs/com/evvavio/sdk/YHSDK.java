/*
 * Stand-in for the evvavio channel SDK framework that SolneVioSDK plugs into. It keeps the game's
 * activity, reads the SDK params from the app's meta-data, hands the lifecycle to the activity
 * callback SolneVioSDK sets and the results to the game's listener. onLoginResult is the channel's
 * login-verification server: a non-empty token verifies into a UToken.
 */
package com.evvavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evvavio.sdk.facilitators.ObSDKHelper;
import com.evvavio.sdk.verify.UToken;

import java.util.Collections;

public class YHSDK {
	static final String TAG = "YHSDK";
	private static YHSDK instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Activity context;
	private SDKParams params;
	private IYHActivitySDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	private UToken uToken;
	private String userName = "";

	public static YHSDK getInstance() {
		if (instance == null) {
			instance = new YHSDK();
		}
		return instance;
	}

	public void init(Activity activity) {
		context = activity;
		Bundle meta = new Bundle();
		try {
			meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		params = new SDKParams(meta);
		ObSDKHelper._reYunMap = meta.containsKey("YoppenID")
				? Collections.singletonMap("YoppenID", String.valueOf(meta.get("YoppenID"))) : null;
		Log.i(TAG, "init " + params);
		SolneVioSDK.getInstance().initSDK(params);
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return context.getApplication();
	}

	public int getCurrChannel() {
		return params.getInt("YH_Channel");
	}

	public void setSDKListener(IYHActivitySDKListener sdkListener) {
		listener = sdkListener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallback = callback;
	}

	public void runOnMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public void login(Activity activity) {
		context = activity;
		SolneVioSDK.getInstance().login();
	}

	public void switchAccount() {
		SolneVioSDK.getInstance().switchLogin();
	}

	public void exit() {
		SolneVioSDK.getInstance().exitSDK();
	}

	public void onResult(int code, String msg) {
		Log.i(TAG, "onResult " + code + ":" + msg);
		if (code == 4) {
			userName = msg;
		}
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/** Verifies the channel's login token: the user ids are the account's, last reported with code 4. */
	public void onLoginResult(String token) {
		boolean suc = token != null && token.length() > 0;
		String userId = suc ? Integer.toString(userName.hashCode() & 0x7fffffff) : "";
		uToken = new UToken(suc, token, userId, userId, userName);
		Log.i(TAG, "verify token " + token + ":" + suc + " userID:" + userId);
		if (listener != null) {
			listener.onAuthResult(uToken);
		}
	}

	public UToken getUToken() {
		return uToken;
	}

	public void onSwitchAccount() {
		if (listener != null) {
			listener.onSwitchAccount();
		}
	}

	public void onSureQuitResult() {
		if (listener != null) {
			listener.onSureQuitResult();
		}
	}

	public void onCancelQuitResult() {
		if (listener != null) {
			listener.onCancelQuitResult();
		}
	}

	public void onCreate() {
		if (activityCallback != null) activityCallback.onCreate();
	}

	public void onStart() {
		if (activityCallback != null) activityCallback.onStart();
	}

	public void onRestart() {
		if (activityCallback != null) activityCallback.onRestart();
	}

	public void onResume() {
		if (activityCallback != null) activityCallback.onResume();
	}

	public void onPause() {
		if (activityCallback != null) activityCallback.onPause();
	}

	public void onStop() {
		if (activityCallback != null) activityCallback.onStop();
	}

	public void onDestroy() {
		if (activityCallback != null) activityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) activityCallback.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
	}
}
