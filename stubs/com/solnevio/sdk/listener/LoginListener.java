/*
 * Stand-in for the PJ SDK's login listener.
 */
package com.solnevio.sdk.listener;

import com.solnevio.sdk.bean.UserBean;

public abstract class LoginListener {
	public void onSuccess(UserBean user) {
	}

	public void onFailure() {
	}
}
