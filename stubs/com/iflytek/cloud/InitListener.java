/*
 * Stand-in for the iFlytek init listener.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
