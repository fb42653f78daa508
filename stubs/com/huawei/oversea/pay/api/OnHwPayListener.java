/*
 * Stand-in for the Huawei pay listener.
 */
package com.huawei.oversea.pay.api;

import android.content.Intent;

public interface OnHwPayListener {
	void onPayResult(int resultCode, Intent data);
}
