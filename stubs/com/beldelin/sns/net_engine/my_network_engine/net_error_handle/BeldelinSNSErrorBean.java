/*
 * Stand-in for the Beldelin SNS error: a code and a message.
 */
package com.beldelin.sns.net_engine.my_network_engine.net_error_handle;

public class BeldelinSNSErrorBean {
	private final int code;
	private final String msg;

	public BeldelinSNSErrorBean(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
