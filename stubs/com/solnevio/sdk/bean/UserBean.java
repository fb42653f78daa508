/*
 * Stand-in for the PJ SDK's signed-in user: name and token.
 */
package com.solnevio.sdk.bean;

public class UserBean {
	private final String userName;
	private final String token;

	public UserBean(String userName, String token) {
		this.userName = userName;
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
