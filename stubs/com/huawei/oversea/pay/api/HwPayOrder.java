/*
 * Stand-in for the Huawei pay order: plain values.
 */
package com.huawei.oversea.pay.api;

import java.io.Serializable;

public class HwPayOrder implements Serializable {
	private final String requestId;
	private final String amount;
	private final String currency;
	private final boolean payedSuccess;

	public HwPayOrder(String requestId, String amount, String currency, boolean payedSuccess) {
		this.requestId = requestId;
		this.amount = amount;
		this.currency = currency;
		this.payedSuccess = payedSuccess;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public boolean isPayedSuccess() {
		return payedSuccess;
	}
}
