/*
 * Stand-in for the Beldelin platform's channel interface: what BeldelinProxy calls on the channel
 * adapter that the build's Beldelin.channel names.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public interface BeldelinProxyStub {
	void onCreate(Application application);

	void init(Activity activity, Beldelin.initCallback callback);

	void doLogin(Activity activity, Beldelin.LoginListener listener);

	void reLogin(Activity activity, Beldelin.LoginListener listener);

	void purchase(Activity activity, String productId, int price, int payType, String extension,
			Beldelin.PurchaseDialogListener listener);

	void submitRoleInfo(Activity activity, Bundle data);

	void exit(Activity activity, Beldelin.ExitCallback callback);

	void onStart(Activity activity);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
