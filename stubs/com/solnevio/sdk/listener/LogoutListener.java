/*
 * Stand-in for the PJ SDK's logout listener.
 */
package com.solnevio.sdk.listener;

public interface LogoutListener {
	void onLogout();
}
