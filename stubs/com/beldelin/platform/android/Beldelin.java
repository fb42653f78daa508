/*
 * Stand-in for the Beldelin platform's sign-in, order, billing and SNS services. It keeps what the
 * game hands it (location, language, server id, the pending purchase, the signed-in user) and
 * answers from that. The order server gives fresh order ids and the login server accepts a
 * channel's verified token. What only a person or an outside account can give (an account to
 * sign in with, an inheritance password, a user code, a Facebook profile) is refused until a
 * test hands it over with a setTest* call; billing always answers unpaid.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class Beldelin {
	static final String TAG = "Beldelin";

	public interface initCallback {
		void onComplete(int retCode, Object retMsg);
	}

	public interface LoginListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity entity);
	}

	public interface RegistListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity entity);
	}

	public interface LogoutListener {
		void onLogout(Object arg);
	}

	public interface ExitCallback {
		void onNodialog();

		void onComplete();
	}

	public interface PurchaseListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface PurchaseDialogListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface DialogListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface GetOrderListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity data);
	}

	public interface RequestDataListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity data);
	}

	public interface GetUserCodeListener {
		void onComplete(int retCode, String retMsg, Bitmap code);
	}

	public interface RequestListener {
		void onComplete(String result);

		void onMalformedURLException(MalformedURLException ex);

		void onIOException(IOException ex);

		void onFileNotFoundException(FileNotFoundException ex);
	}

	public interface FbInviteListener {
		void onCancel();

		void onError(String err);

		void onSuccess(Bundle result);
	}

	static String location = "";
	static String lang = "";
	static String serverId = "";
	private static BeldelinEntity user;
	private static PurchaseListener purchaseSuccessListener;
	private static PurchaseDialogListener purchaseDialogListener;
	private static String purchaseKey;
	private static String payOrderExt = "";
	private static int orderSeq = 0;
	// What only a person or an outside account can give; set by tests alone.
	private static BeldelinEntity account;
	private static String inheritCode;
	private static String inheritPwd;
	private static BeldelinEntity inheritAccount;
	private static Bitmap userCode;
	private static String facebookProfile;
	private static ArrayList<String> facebookFriends;

	public static void setTestAccount(BeldelinEntity entity) {
		account = entity;
	}

	public static void setTestInherit(String code, String pwd, BeldelinEntity entity) {
		inheritCode = code;
		inheritPwd = pwd;
		inheritAccount = entity;
	}

	public static void setTestUserCode(Bitmap bitmap) {
		userCode = bitmap;
	}

	public static void setTestFacebook(String profile, ArrayList<String> friends) {
		facebookProfile = profile;
		facebookFriends = friends;
	}

	public static void setLocation(String area) {
		location = area;
	}

	public static String getLocation() {
		return location;
	}

	public static void setLang(String language) {
		lang = language;
	}

	public static String getLang() {
		return lang;
	}

	public static String getSystemLocation(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getSystemLang(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getServerId() {
		return serverId;
	}

	public static String getProductId() {
		return String.valueOf(BeldelinProxy.getInstance().getMetaData().get("Beldelin.productId"));
	}

	public static boolean isDebug() {
		return BeldelinProxy.getInstance().getMetaData().getBoolean("Beldelin.evvavio.isDebug");
	}

	public static boolean isLogin() {
		return user != null;
	}

	public static String getUserId() {
		return user == null ? "" : user.getUserId();
	}

	/** A sign-in without an account leaves no one signed in. */
	static void signIn(LoginListener listener) {
		Log.i(TAG, "signIn account:" + (account == null ? "none" : account.getUserId()));
		user = account;
		if (user == null) {
			listener.onComplete(-1, "no account", null);
		} else {
			listener.onComplete(0, "login success", user);
		}
	}

	public static void autoPlay(Activity activity, String appId, LoginListener listener) {
		Log.i(TAG, "autoPlay:" + appId);
		signIn(listener);
	}

	public static void showUserCenter(Activity activity, DialogListener listener) {
		Log.i(TAG, "showUserCenter user:" + getUserId());
		if (user == null) {
			listener.onComplete(-1, "not signed in");
		} else {
			listener.onComplete(0, user.getUserId());
		}
	}

	/** The login server: the token JSON (userID, userName, token) becomes the signed-in user. */
	public static void thirdPartyLogin(Activity activity, String tokenJson, String channel, boolean debug,
			RegistListener listener) {
		Log.i(TAG, "thirdPartyLogin " + channel + " debug:" + debug + " " + tokenJson);
		try {
			JSONObject token = BeldelinUtil.parseJson(tokenJson);
			user = new BeldelinEntity(token.getString("userID"), token.getString("userName"),
					token.getString("token"));
			listener.onComplete(0, "login success", user);
		} catch (JSONException e) {
			listener.onComplete(-1, "login error:" + e.getMessage(), null);
		}
	}

	public static void getInheritPwd(Activity activity, String code, RequestDataListener listener) {
		Log.i(TAG, "getInheritPwd:" + code);
		if (inheritPwd != null && code.equals(inheritCode)) {
			listener.onComplete(0, "ok", new BeldelinDataEntity(inheritPwd));
		} else {
			listener.onComplete(-1, "no password for this code", null);
		}
	}

	public static void setInheritByPwd(Activity activity, String code, String pwd, LoginListener listener) {
		Log.i(TAG, "setInheritByPwd:" + code);
		if (inheritAccount != null && code.equals(inheritCode) && pwd.equals(inheritPwd)) {
			user = inheritAccount;
			listener.onComplete(0, "login success", user);
		} else {
			listener.onComplete(-1, "wrong code or password", null);
		}
	}

	public static void getUserCode(Activity activity, GetUserCodeListener listener) {
		Log.i(TAG, "getUserCode user:" + getUserId());
		if (userCode == null) {
			listener.onComplete(-1, "no user code", null);
		} else {
			listener.onComplete(0, "ok", userCode);
		}
	}

	/** The order server: a fresh order id for each call, signed with the pending order's extras. */
	public static void getOrder(String type, GetOrderListener listener) {
		String orderId = type + System.currentTimeMillis() + (++orderSeq);
		Log.i(TAG, "getOrder " + type + ":" + orderId);
		try {
			JSONObject data = new JSONObject();
			data.put("order_id", orderId);
			data.put("sign", Integer.toHexString((orderId + payOrderExt).hashCode()));
			listener.onComplete(0, "ok", new BeldelinDataEntity(data.toString()));
		} catch (JSONException e) {
			listener.onComplete(-1, e.getMessage(), null);
		}
	}

	public static void setPurchaseSuccessListener(PurchaseListener listener) {
		purchaseSuccessListener = listener;
	}

	public static void prepareSingleChannelPurchase(Activity activity, String key, PurchaseDialogListener listener) {
		Log.i(TAG, "prepareSingleChannelPurchase:" + key);
		purchaseKey = key;
		purchaseDialogListener = listener;
	}

	public static void purchaseClose(int retCode, String retMsg) {
		Log.i(TAG, "purchaseClose " + purchaseKey + ":" + retCode + " " + retMsg);
		if (purchaseDialogListener != null) {
			purchaseDialogListener.onComplete(retCode, retMsg);
		}
		if (retCode == 0 && purchaseSuccessListener != null) {
			purchaseSuccessListener.onComplete(retCode, retMsg);
		}
	}

	public static void setPayOrderExt(List<String> ext) {
		payOrderExt = BeldelinUtil.listToJson(ext);
		Log.i(TAG, "setPayOrderExt:" + payOrderExt);
	}

	/** The pay server's base URL is the meta-data Beldelin.payUrl, this machine when absent. */
	public static String getPayInterfaceUrl(String path) {
		Bundle meta = BeldelinProxy.getInstance().getMetaData();
		return (meta == null ? "http://localhost/" : meta.getString("Beldelin.payUrl", "http://localhost/")) + path;
	}

	public static void purchase(Activity activity, String productId, PurchaseDialogListener listener) {
		Log.i(TAG, "purchase " + productId + " not paid");
		listener.onComplete(-1, "not paid");
	}

	public static void googlePlayPurchase(Activity activity, String productId) {
		Log.i(TAG, "googlePlayPurchase " + productId + " not paid");
		purchaseClose(-1, "not paid");
	}

	public static void facebookGetUserInfos(Activity activity, RequestListener listener) {
		Log.i(TAG, "facebookGetUserInfos");
		if (facebookProfile == null) {
			listener.onIOException(new IOException("not signed in to Facebook"));
		} else {
			listener.onComplete(facebookProfile);
		}
	}

	public static void facebookSendRequest(Activity activity, String msg, String title, FbInviteListener listener) {
		Log.i(TAG, "facebookSendRequest:" + title + " " + msg);
		if (facebookProfile == null) {
			listener.onError("not signed in to Facebook");
		} else {
			Bundle result = new Bundle();
			result.putStringArrayList("request_recipients", facebookFriends);
			result.putString("requst_id", "request" + (++orderSeq));
			listener.onSuccess(result);
		}
	}

	public static void facebookPublishFeed(Activity activity, String name, String caption, String desc,
			String link, DialogListener listener) {
		Log.i(TAG, "facebookPublishFeed:" + name + " " + link);
		if (facebookProfile == null) {
			listener.onComplete(-1, "not signed in to Facebook");
		} else {
			listener.onComplete(0, "published " + link);
		}
	}

	public static void facebookLogout(Activity activity) {
		Log.i(TAG, "facebookLogout");
		facebookProfile = null;
		facebookFriends = null;
	}
}
