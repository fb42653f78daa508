/*
 * Stand-in for the evvavio SDK's pay plugin and the channel's order server: each payment gets a
 * fresh order id, then goes to SolneVioSDK.
 */
package com.evvavio.sdk.plugin;

import android.util.Log;

import com.evvavio.sdk.SolneVioSDK;
import com.evvavio.sdk.YHPayParams;

public class EvvaVioPay {
	private static final EvvaVioPay instance = new EvvaVioPay();
	private int orderSeq = 0;

	public static EvvaVioPay getInstance() {
		return instance;
	}

	public void pay(YHPayParams params) {
		params.setOrderID("yh" + System.currentTimeMillis() + (++orderSeq));
		Log.i("EvvaVioPay", "pay " + params);
		SolneVioSDK.getInstance().pay(params);
	}
}
