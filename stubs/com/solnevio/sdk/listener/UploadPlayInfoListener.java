/*
 * Stand-in for the PJ SDK's role upload listener.
 */
package com.solnevio.sdk.listener;

public abstract class UploadPlayInfoListener {
	public void onSuccess(String msg) {
	}

	public void onFailure(String msg) {
	}
}
