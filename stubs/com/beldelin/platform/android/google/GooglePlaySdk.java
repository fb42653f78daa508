/*
 * Stand-in for the Beldelin platform's Google Play billing: it holds the promotions a test gives it
 * (none otherwise), answers them to getPromotions and consumes a held one.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaySdk {
	static final String TAG = "GooglePlaySdk";

	public interface FinishedListener<T> {
		void onFinished(int retCode, String retMsg, T result);
	}

	private static GooglePlaySdk instance;
	private final List<Purchase> promotions = new ArrayList<Purchase>();

	public static GooglePlaySdk getInstance() {
		if (instance == null) {
			instance = new GooglePlaySdk();
		}
		return instance;
	}

	public void setTestPromotion(Purchase purchase) {
		promotions.add(purchase);
	}

	public void getPromotions(Activity activity, FinishedListener<List<Purchase>> listener) {
		Log.i(TAG, "getPromotions:" + promotions.size());
		listener.onFinished(0, "ok", new ArrayList<Purchase>(promotions));
	}

	public void consumePurchase(Activity activity, Purchase purchase, FinishedListener<Purchase> listener) {
		Log.i(TAG, "consumePurchase:" + purchase.getOriginalJson());
		for (Purchase held : promotions) {
			if (held.getOriginalJson().equals(purchase.getOriginalJson())) {
				promotions.remove(held);
				listener.onFinished(0, "consumed", purchase);
				return;
			}
		}
		listener.onFinished(-1, "item not owned", purchase);
	}
}
