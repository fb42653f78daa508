/*
 * Stand-in for the evvavio SDK's listener: the results the SDK hands to the game.
 */
package com.evvavio.sdk;

import android.view.KeyEvent;

import com.evvavio.sdk.verify.UToken;

public interface IYHActivitySDKListener {
	void onResult(int code, String msg);

	void onKeyDowns(int keyCode, KeyEvent event);

	void onCancelQuitResult();

	void onLogout();

	void onSureQuitResult();

	void onPayResult(YHPayResult result);

	void onSwitchAccount(String token);

	void onSwitchAccount();

	void onAuthResult(UToken token);

	void onInitResult(InitResult result);

	void onLoginResult(String token);
}
