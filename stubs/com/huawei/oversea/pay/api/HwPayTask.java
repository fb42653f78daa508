/*
 * Stand-in for Huawei's pay service: it logs the order it is handed and answers unpaid
 * (PAY_CANCEL) unless a test calls setTestPaid(true). The answer carries returnCode, errMsg and
 * the HwPayOrder.
 */
package com.huawei.oversea.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class HwPayTask {
	public static final int PAY_RESULT_OK = 0;
	public static final int PAY_ERROR = 1;
	public static final int PAY_CANCEL = 2;
	private static boolean testPaid = false;

	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public void startPay(Activity activity, Map<String, String> params, OnHwPayListener listener) {
		Log.i("HwPay", "startPay " + params);
		int code = testPaid ? PAY_RESULT_OK : PAY_CANCEL;
		Intent data = new Intent();
		data.putExtra("returnCode", String.valueOf(code));
		data.putExtra("errMsg", testPaid ? "success" : "cancelled");
		data.putExtra("hwOrder", new HwPayOrder(params.get("requestId"), params.get("amount"),
				params.get("currency"), testPaid));
		listener.onPayResult(code, data);
	}
}
