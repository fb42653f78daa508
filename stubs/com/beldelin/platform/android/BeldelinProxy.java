/*
 * Stand-in for the Beldelin platform's proxy: it reads the app's meta-data from the first Activity
 * handed to it and hands the calls to the channel adapter that Beldelin.channel names
 * ("evvavio": BeldelinProxyStubImpl4yinhu). Without an adapter it runs the platform's own flows:
 * init completes, login goes to the sign-in stand-in, purchase is unpaid, exit asks for the
 * game's own dialog.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.beldelin.platform.android.gamecenter.evvavio.BeldelinProxyStubImpl4yinhu;

public class BeldelinProxy {
	static final String TAG = "BeldelinProxy";
	private static BeldelinProxy instance;
	public Beldelin.PurchaseListener purchaseListener;
	public Beldelin.LogoutListener logoutListener;
	private Bundle metaData;
	private BeldelinProxyStub stub;

	public static BeldelinProxy getInstance() {
		if (instance == null) {
			instance = new BeldelinProxy();
		}
		return instance;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	private BeldelinProxyStub attach(Activity activity) {
		if (metaData == null) {
			try {
				metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.toString());
			}
			if (metaData == null) {
				metaData = new Bundle();
			}
			String channel = metaData.getString("Beldelin.channel");
			Log.i(TAG, "channel:" + channel);
			if ("evvavio".equals(channel)) {
				stub = new BeldelinProxyStubImpl4yinhu();
				stub.onCreate(activity.getApplication());
			}
		}
		return stub;
	}

	public void setLogoutListener(Beldelin.LogoutListener listener) {
		logoutListener = listener;
	}

	public void setPurchaseSuccessListener(Beldelin.PurchaseListener listener) {
		purchaseListener = listener;
	}

	public void setBeldelinServerId(String serverId) {
		Log.i(TAG, "serverId:" + serverId);
		Beldelin.serverId = serverId;
	}

	public void init(Activity activity, Beldelin.initCallback callback) {
		if (attach(activity) != null) {
			stub.init(activity, callback);
		} else {
			callback.onComplete(0, "init success");
		}
	}

	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		if (attach(activity) != null) {
			stub.doLogin(activity, listener);
		} else {
			Beldelin.signIn(listener);
		}
	}

	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		if (attach(activity) != null) {
			stub.reLogin(activity, listener);
		} else {
			Beldelin.signIn(listener);
		}
	}

	public void purchase(Activity activity, String productId, int price, int payType, String extension,
			Beldelin.PurchaseDialogListener listener) {
		if (attach(activity) != null) {
			stub.purchase(activity, productId, price, payType, extension, listener);
		} else {
			Log.i(TAG, "purchase " + productId + " not paid");
			listener.onComplete(-1, "not paid");
		}
	}

	public void submitRoleInfo(Activity activity, Bundle data) {
		Log.i(TAG, "submitRoleInfo:" + data);
		if (attach(activity) != null) {
			stub.submitRoleInfo(activity, data);
		}
	}

	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		if (attach(activity) != null) {
			stub.exit(activity, callback);
		} else {
			callback.onNodialog();
		}
	}

	public void showWeb(Activity activity, String url, Beldelin.DialogListener listener) {
		Log.i(TAG, "showWeb:" + url);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void onStart(Activity activity) {
		if (attach(activity) != null) {
			stub.onStart(activity);
		}
	}

	public void onPause(Activity activity) {
		if (attach(activity) != null) {
			stub.onPause(activity);
		}
	}

	public void onResume(Activity activity) {
		if (attach(activity) != null) {
			stub.onResume(activity);
		}
	}

	public void onStop(Activity activity) {
		if (attach(activity) != null) {
			stub.onStop(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (attach(activity) != null) {
			stub.onRestart(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (attach(activity) != null) {
			stub.onDestroy(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (attach(activity) != null) {
			stub.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		if (attach(activity) != null) {
			stub.onNewIntent(intent);
		}
	}
}
