/*
 * Stand-in for the PJ SDK's role info: plain values.
 */
package com.solnevio.sdk.bean;

public class RoleInfo {
	private final String roleName;
	private final int roleLevel;
	private final String serverName;
	private final int money;

	public RoleInfo(String roleName, int roleLevel, String serverName, int money) {
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.serverName = serverName;
		this.money = money;
	}

	@Override
	public String toString() {
		return "roleName:" + roleName + " roleLevel:" + roleLevel + " serverName:" + serverName + " money:" + money;
	}
}
