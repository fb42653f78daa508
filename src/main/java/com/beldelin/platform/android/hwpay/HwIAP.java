/*
 * Runs one in-app purchase through the HwPay SDK. purchase reads four config values and hands the
 * order extras to Beldelin, then Beldelin.getOrder fetches an order id and sign from the server. A
 * Runnable posted to the main-thread handler then builds the pay parameters and calls
 * HwPayTask.startPay. Every outcome becomes an integer message on handler, which maps it to a
 * purchaseClose code and text, and the four static strings are shared between purchase and that
 * Runnable.
 */
package com.beldelin.platform.android.hwpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oversea.pay.api.HwPayOrder;
import com.huawei.oversea.pay.api.HwPayTask;
import com.huawei.oversea.pay.api.OnHwPayListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a purchase through the HwPay SDK: builds the order extras, asks the Beldelin server for an
 * order id and sign, then opens the pay screen. Every outcome ends in one Beldelin.purchaseClose
 * call made on the main thread.
 */
public class HwIAP {

	/**
	 * Bound to the main looper, so purchaseClose runs on the UI thread whichever thread sends the
	 * message; msg.what is the close code itself, and any other value is ignored.
	 */
	static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
			case -4:
				Beldelin.purchaseClose(-4, "HW pay cancel");
				break;
			case -3:
				Beldelin.purchaseClose(-3, "HW pay error");
				break;
			case -1:
				Beldelin.purchaseClose(-1, "HwPurchase create order error");
				break;
			case 0:
				Beldelin.purchaseClose(0, "HW pay finish");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Filled by BeldelinUtil.getMetadata at the start of every purchase call, then read again when
	 * the posted Runnable builds the pay parameters.
	 */
	static String userID = "";
	static String applicationId = "";
	static String currency = "";
	static String siteId = "";

	public static void purchase(final Activity activity,
			final String itemName, final String price) {
		userID = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.payID");
		applicationId = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.appID");
		currency = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.currency");
		siteId = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.siteId");

		// price is in hundredths, so "1999" parses to 1999.0 and formats as "19.99". Locale.US
		// keeps the separator a dot on any device locale, and a non-numeric price throws
		// NumberFormatException before any dialog or order request.
		double priceValue =  Double.parseDouble(price);
		DecimalFormatSymbols symbols
		= new DecimalFormatSymbols(Locale.US);
		final String formattedAmount
		= new DecimalFormat("0.00", symbols).format( priceValue / 100 );

		// Each entry is an unquoted key-value fragment, key":"value, so Beldelin.setPayOrderExt must
		// supply the outer quotes. A value holding a quote would break that quoting.
		List<String> kv = new ArrayList<String>();
		kv.add("userID\":\"" + userID);
		kv.add("applicationID\":\"" + applicationId);
		kv.add("amount\":\"" + formattedAmount);
		kv.add("productName\":\"" + itemName);
		kv.add("productDesc\":\"" + itemName);
		kv.add("currency\":\"" + currency);
		kv.add("url\":\"" + Beldelin.getPayInterfaceUrl("hwpay/payinterface.php"));
		kv.add("siteId\":\"" + siteId);

		Beldelin.setPayOrderExt(kv);

		// Hidden first thing in onComplete, on both the success and the failure path.
		BeldelinToastUtil.showProgressDialog(activity, "", "Please wait...");
		Beldelin.getOrder("hwpay", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int errorCode, String errorMessage,
					BeldelinDataEntity beldelinDataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if (errorCode == 0) {
					// The payload must be JSON with string fields order_id and sign; bad JSON or a
					// missing field raises JSONException and ends in the same -1 close as a server
					// error.
					String order = beldelinDataEntity.getData();
					JSONObject obj;

					try {
						obj = BeldelinUtil.parseJson(order);

						final String orderId = obj.getString("order_id");
						final String sign = obj.getString("sign");

						// Posting to handler starts the pay screen on the UI thread whatever
						// thread delivers onComplete.
						handler.post(new Runnable() {

							@Override
							public void run() {
								Map<String, String> params
								= new HashMap<String, String>();
								params.put("userID", userID);
								params.put("applicationID", applicationId);
								params.put("amount", formattedAmount);
								params.put("productName", itemName);
								params.put("productDesc", itemName);
								// The server's order_id becomes requestId, and sign is passed on
								// unchanged.
								params.put("requestId", orderId);
								params.put("currency", currency);
								params.put("url",
										Beldelin.getPayInterfaceUrl("hwpay/payinterface.php"));
								params.put("siteId", siteId);
								params.put("sign", sign);
								params.put("userName", Beldelin.getUserId());
								// For example, product id "gem10" with currency "USD" gives
								// "gem10__USD".
								params.put("extReserved",  Beldelin.getProductId() + "__" + currency);
								params.put("serviceCatalog", "X6");
								BeldelinUtil.logd(
										"com.beldelin.platform.android.hwpay.HwIAP",
										params.toString());
								HwPayTask task = new HwPayTask();
								task.startPay(activity, params, new OnHwPayListener() {

									@Override
									public void onPayResult(int resultCode, Intent data) {
										// data may be null; when present, its returnCode, errMsg
										// and hwOrder are only logged and do not change the
										// outcome.
										if (data != null) {
											StringBuilder sb
											= new StringBuilder(String.valueOf(data.getStringExtra("returnCode")));
											sb.append("|");
											sb.append(data.getStringExtra("errMsg"));
											sb.append("|");
											HwPayOrder hwPayOrder
											= (HwPayOrder)data.getSerializableExtra("hwOrder");
											if (hwPayOrder != null) {
												sb.append(hwPayOrder.getRequestId()
														+ "|" + hwPayOrder.getAmount()
														+ "|" + hwPayOrder.getCurrency()
														+ hwPayOrder.isPayedSuccess());
											}
											BeldelinUtil.logd("com.beldelin.platform.android.hwpay.HwIAP", sb.toString());
										}

										// Only these three result codes post a message, each
										// matching a case in handleMessage.
										switch(resultCode) {
										case HwPayTask.PAY_CANCEL:
											handler.sendEmptyMessage(-4);
											break;
										case HwPayTask.PAY_ERROR:
											handler.sendEmptyMessage(-3);
											break;
										case HwPayTask.PAY_RESULT_OK:
											handler.sendEmptyMessage(0);
											break;
										default:
											break;
										}
									}
								});
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity,
								"Generate order failed,please try again later.");
						// Both order failures post -1, so purchaseClose reports the same code
						// whether the server refused or its reply could not be parsed.
						handler.sendEmptyMessage(-1);
					}
				} else {
					BeldelinToastUtil.showMessage(activity,
							"Generate order failed:" + errorMessage
							+ ",please try again later.");
					handler.sendEmptyMessage(-1);
				}
			}
		});
	}
}
