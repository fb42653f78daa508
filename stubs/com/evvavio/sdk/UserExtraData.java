/*
 * Stand-in for the evvavio SDK's role data: plain values.
 */
package com.evvavio.sdk;

public class UserExtraData {
	private int dataType;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private int moneyNum;
	private String others;
	private String gameName;
	private String roleGameName;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setRoleGameName(String roleGameName) {
		this.roleGameName = roleGameName;
	}

	@Override
	public String toString() {
		return "type:" + dataType + " serverID:" + serverID + " serverName:" + serverName + " roleID:" + roleID
				+ " roleName:" + roleName + " roleLevel:" + roleLevel + " moneyNum:" + moneyNum + " others:"
				+ others + " gameName:" + gameName + " roleGameName:" + roleGameName;
	}
}
