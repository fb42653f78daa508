/*
 * Stand-in for the PJ SDK's pay listener.
 */
package com.solnevio.sdk.listener;

public interface PayListener {
	void onPaySuccess();

	void onPayFailure();

	void onPayCancel();
}
