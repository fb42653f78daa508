/*
 * Stand-in for the evvavio SDK's verified login token: plain values.
 */
package com.evvavio.sdk.verify;

public class UToken {
	private final boolean suc;
	private final String token;
	private final String userID;
	private final String sdkUserID;
	private final String username;

	public UToken(boolean suc, String token, String userID, String sdkUserID, String username) {
		this.suc = suc;
		this.token = token;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getToken() {
		return token;
	}

	public String getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getUsername() {
		return username;
	}
}
