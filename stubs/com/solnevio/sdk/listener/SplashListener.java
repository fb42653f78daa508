/*
 * Stand-in for the PJ SDK's splash listener.
 */
package com.solnevio.sdk.listener;

public interface SplashListener {
	void onSplashComplete();
}
