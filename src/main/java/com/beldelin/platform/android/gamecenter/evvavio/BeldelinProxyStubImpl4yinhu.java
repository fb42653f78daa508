/*
 * Connects the host platform's channel stub interface to a third-party channel SDK reached through
 * the YHSDK, EvvaVioUser and EvvaVioPay singletons. Lifecycle hooks are passed straight to the
 * SDK. The init, login, relogin, exit and purchase methods store the caller's callback in a field,
 * and the shared sdkListener completes it later when the SDK reports numeric result codes, quit
 * confirmation or an auth token. Role details from submitRoleInfo are cached in fields and reused
 * by purchase and the quit report. beldelinProxy is set only in init, and the listener
 * dereferences it, so init has to run before purchase success or an account switch is reported.
 */
package com.beldelin.platform.android.gamecenter.evvavio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.evvavio.sdk.IYHActivitySDKListener;
import com.evvavio.sdk.InitResult;
import com.evvavio.sdk.UserExtraData;
import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHPayResult;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.sdk.plugin.EvvaVioUser;
import com.evvavio.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4yinhu implements BeldelinProxyStub{
	/**
	 * Assigned only in init; sdkListener reads its purchaseListener and logoutListener fields.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * The role fields below cache the last values given to submitRoleInfo. Their initial values
	 * are what purchase and the quit report send before any submission.
	 */
	String serverName = "";
	String roleId = "";
	String roleName = "";
	String roleLevel = "";
	int roleBalance = 0;
	String vipLevel = "VIP0";
	String gameName = "";
	String roleGameName = "";
	int serverId = 0;
	
	/**
	 * Activity from the latest doLogin or reLogin call; the listener uses it for UI-thread work,
	 * the progress dialog and the login that follows an account switch.
	 */
	Activity mActivity;
	
	/**
	 * Each callback is overwritten on the next call of the method that stores it, so only the
	 * latest caller is completed when sdkListener hears back.
	 */
	Beldelin.initCallback initCallback;
	Beldelin.LoginListener loginListener;
	Beldelin.ExitCallback exitCallback;
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	
	// Escapes a value for the JSON that listToJson builds; the surrounding quotes are listToJson's.
	private static String jsonValue(String value) {
		String quoted = JSONObject.quote(value);
		// quote returns the escaped text wrapped in double quotes, so dropping the first and last
		// characters leaves only the escaped body; for a"b the quoted form is "a\"b" and the
		// result is a\"b.
		return quoted.substring(1, quoted.length() - 1);
	}
	
	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "login");
		mActivity = activity;
		loginListener = listener;
		// The listener is registered again before login, on the SDK's main thread; the login
		// outcome arrives later through onAuthResult.
		YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "EvvaVioSDK login");
            	YHSDK.getInstance().setSDKListener(sdkListener);
            	YHSDK.getInstance().login(mActivity);
            }
        });
	}
	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "exit");
		exitCallback = callback;
		// The result comes back through onSureQuitResult, which completes exitCallback;
		// onCancelQuitResult does nothing, so a cancelled quit never completes the callback.
		YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "EvvaVioSDK login");
            	YHSDK.getInstance().exit();
            }
        });
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "init");
		initCallback = callback;
		// Sets SDK debug logging from the platform metadata entry, before the SDK is initialised.
		YHLogger.DEBUG_MODES = beldelinProxy.getMetaData().getBoolean("Beldelin.evvavio.isDebug");
		// The listener is registered before init so that result codes 1 and 2 can reach
		// initCallback.
		YHSDK.getInstance().setSDKListener(sdkListener); 
        YHSDK.getInstance().init(activity); 
        YHSDK.getInstance().onCreate();
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
		YHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {// 屏幕有转向的时
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onConfigurationChanged");
		YHSDK.getInstance().onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreate(Application application) {
		// Only logs; SDK setup happens in init instead.
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onCreate");
	}
	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onDestroy");
		YHSDK.getInstance().onDestroy();
	}
	
	public void onNewIntent(Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onNewIntent");
		YHSDK.getInstance().onNewIntent(intent);
	}
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onPause");
		YHSDK.getInstance().onPause();
	}
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onRestart");
		YHSDK.getInstance().onRestart();
	}
	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onResume");
		YHSDK.getInstance().onResume();
	}
	public void onStart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onStart");
		YHSDK.getInstance().onStart();
	}
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onStop");
		YHSDK.getInstance().onStop();
	}
	
	@Override
	public void purchase(final Activity activity, final String productId, final int price, final int payType, String extension, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "purchase:" + productId + "," + price + "," + payType + "," + extension);
		Beldelin.prepareSingleChannelPurchase(activity, extension, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "\u52a0\u8f7d\u4e2d\u2026\u2026");
		// A server order is fetched first. A nonzero retCode is shown and passed to the listener
		// unchanged, and data without order_id falls into the JSONException branch, which reports
		// -1.
		Beldelin.getOrder("evvavio", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if(retCode == 0) {
					String dataJson = data.getData();
					try {
						final String order_id = BeldelinUtil.parseJson(dataJson).getString("order_id");
						// Hops to the UI thread and then to the SDK main thread.
						// purchaseDialogListener is assigned here so that sdkListener codes 10 and
						// 11 complete this purchase's listener.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								purchaseDialogListener = listener;
								YHSDK.getInstance().runOnMainThread(new Runnable() {
						            @Override
						            public void run() {
						            	 YHPayParams params = new YHPayParams();
						            	 params.setBuyNum(1);
						            	 params.setCoinNum(100);
						            	 // Joins the order id and the platform product id with
						            	 // three underscores, e.g. order 123 and product 9 give
						            	 // 123___9.
						            	 params.setExtension(order_id + "___" + Beldelin.getProductId());
						            	 // Integer division by 100: a price of 600 sends 6, and
						            	 // 650 also sends 6.
						            	 params.setPrice(price / 100);
						            	 // The SDK product id carries the raw price as text, while
						            	 // the name and description carry productId.
						            	 params.setProductId(String.valueOf(price));
						            	 params.setProductName(productId);
						            	 params.setProductDesc(productId);
						            	 params.setRoleId(roleId);
						            	 // The default empty roleLevel sends 0; a non-numeric
						            	 // level makes parseInt throw NumberFormatException on the
						            	 // SDK thread.
						            	 params.setRoleLevel(!"".equals(roleLevel) ? Integer.parseInt(roleLevel) : 0);
						            	 params.setRoleName(roleName);
						            	 params.setServerId(Beldelin.getServerId());
						            	 params.setServerName(serverName);
						            	 params.setVip(vipLevel);
						            	 EvvaVioPay.getInstance().pay(params);
						            }
						        });
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "\u751f\u6210\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
						listener.onComplete(-1, "\u751f\u6210\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, retMsg);
					listener.onComplete(retCode, retMsg);
				}
			}
		});
	}
	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "logout");
		mActivity = activity;
		loginListener = listener;
		// After switchAccount the SDK calls onSwitchAccount(), which reports the logout and runs
		// doLogin again with the activity and listener stored here.
		YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	YHSDK.getInstance().switchAccount(); 
            }
        });
	}
	
	public void submitRoleInfo(final Activity activity, Bundle data) {
		UserExtraData extraData = new UserExtraData();
		// Parses the platform server id, so a non-numeric id throws NumberFormatException before
		// anything is submitted.
		serverId = Integer.parseInt(Beldelin.getServerId());
		extraData.setServerID(serverId); 
		// Defaults to "s" plus the id, e.g. 12 gives s12; a zoneName entry replaces it.
		serverName =  "s" + Beldelin.getServerId();
		if (data.containsKey("zoneName")) {
			serverName = data.getString("zoneName");
        }
		extraData.setServerName(serverName);
		// Absent keys keep the previously cached value, so values persist across calls; the same
		// fields feed purchase and the quit report.
		if (data.containsKey("roleId")) {
			roleId = data.getString("roleId");
        }
		extraData.setRoleID(roleId); 
		if (data.containsKey("roleName")) {
			roleName = data.getString("roleName");
        }
		extraData.setRoleName(roleName); 
		if (data.containsKey("roleLevel")) {
			roleLevel = data.getString("roleLevel");
        }
		extraData.setRoleLevel(roleLevel);
		if (data.containsKey("roleBalance")) {
			// The balance arrives as a string and is parsed, so a non-numeric value throws.
			roleBalance = Integer.parseInt(data.getString("roleBalance"));
        }
		extraData.setMoneyNum(roleBalance);
		if (data.containsKey("vipLevel")) {
			vipLevel = data.getString("vipLevel");
        }
		extraData.setOthers(vipLevel);
		if (data.containsKey("gameName")) {
			gameName = data.getString("gameName");
        }
		extraData.setGameName(gameName);
		extraData.setRoleGameName(roleGameName);
		//判断是否是进入游戏,增加初始化设置
		if(!data.containsKey("roleIsNewCreate")){
			 // Without roleIsNewCreate the same object is submitted twice, with type 1 and then
			 // type 3; with the key, a new role sends type 2 and an existing one sends type 4.
			 extraData.setDataType(1);
			 EvvaVioUser.getInstance().submitExtraData(extraData);
			 extraData.setDataType(3); 
			 EvvaVioUser.getInstance().submitExtraData(extraData);
		}else{
			if (data.getBoolean("roleIsNewCreate")) {
				extraData.setDataType(2);
			 } else {
				extraData.setDataType(4);
			 }
			 EvvaVioUser.getInstance().submitExtraData(extraData);
		}
	}
	/** 
     * 游戏自己的回调 监听 
     */  
    private IYHActivitySDKListener sdkListener = new IYHActivitySDKListener(){  
         
        /** 
         * 
         * 用户相关回调 
         */  
        @Override  
        public void onResult(final int code,final String msg) {  
            YHSDK.getInstance().runOnMainThread(new Runnable() {			
                @Override  
                public void run() {  
                    // Codes 1 and 2 complete initCallback with 0 and -1. Code 10 completes the
                    // platform purchaseListener, if set, and purchaseDialogListener with 0. Code
                    // 11 completes purchaseDialogListener with -1. Other codes are ignored.
                    switch(code){  
                        case 1:  
                        	BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "beldelin init success");
                        	initCallback.onComplete(0, "init success");
                            break;  
                        case 2:  
                        	BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "beldelin init success");
                        	initCallback.onComplete(-1, "init error");
                            break;  
                        case 10: 
                        	if(beldelinProxy.purchaseListener != null) {
            					beldelinProxy.purchaseListener.onComplete(0, "evvavio purchase finish");
                        	}
                        	purchaseDialogListener.onComplete(0, "evvavio purchase finish");
                            break;  
                        case 11:  
                        	purchaseDialogListener.onComplete(-1, "evvavio purchase finish");
                            break;  
                        default:  
                            break;  
                    }  
                }  
            });  
        }  
  
        @Override  
        public void onKeyDowns(int keyCode, KeyEvent event) {  
        }  
  
        @Override  
        public void onCancelQuitResult() {  
        }  
  
        @Override  
        public void onLogout() {  
        }  
  
        @Override  
        public void onSureQuitResult() {  
        	// Builds a type 5 report from the cached role fields, submits it, and then completes
        	// exitCallback.
        	UserExtraData d = new UserExtraData();
        	d.setDataType(5);
        	d.setServerID(serverId); 
            d.setServerName(serverName);
            d.setRoleID(roleId); 
            d.setRoleName(roleName); 
            d.setRoleLevel(roleLevel);
            d.setMoneyNum(roleBalance);
            d.setRoleGameName(roleGameName);
            d.setOthers(vipLevel);
            d.setGameName(gameName);
            EvvaVioUser.getInstance().submitExtraData(d);
            exitCallback.onComplete();
        }
  
        // Purchase outcomes reach callers through onResult codes 10 and 11 rather than here.
        @Override  
        public void onPayResult(YHPayResult result) {  
        }  
           
        @Override  
        public void onSwitchAccount(String token) {  
        }  
        @Override  
        public void onSwitchAccount() {  
        	// Reports the logout through the platform listener, if one is set, and then restarts
        	// login, which leads back to onAuthResult.
        	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("success");
					}
			    	doLogin(mActivity, loginListener);
				}
        	});
        }  
  
        @Override  
        public void onAuthResult(final UToken uToken) {
        	// Runs on the UI thread of the SDK's context activity; the success branch uses
        	// mActivity for the dialog and the platform login.
        	YHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
        		@Override
        		  public void run() {
        			if(uToken.isSuc()){ 
                        // The three entries become a JSON object with the SDK token, user id and
                        // user name, which thirdPartyLogin exchanges for a platform account.
                        List<String> tokenArr = new ArrayList<String>();
        		        
        		        // Each entry is a key and an escaped value split by an escaped quote pair so
        		        // that listToJson yields a JSON object with token, userID and userName.
        		        tokenArr.add("token\":\"" + jsonValue(uToken.getToken()));
        		        tokenArr.add("userID\":\"" + jsonValue(uToken.getUserID()));
        		        tokenArr.add("userName\":\"" + jsonValue(uToken.getUsername()));

        		        String  token = BeldelinUtil.listToJson(tokenArr);
        				BeldelinToastUtil.showProgressDialog(mActivity, "", "\u52a0\u8f7d\u4e2d\u2026\u2026");
        				// The progress dialog is hidden whatever the result, and retCode, message
        				// and entity are passed to loginListener unchanged.
        				Beldelin.thirdPartyLogin(mActivity, token, "evvavio", Beldelin.isDebug(), new Beldelin.RegistListener() {
        					@Override
        					public void onComplete(int retCode, String retMsg, BeldelinEntity data) {
        						BeldelinToastUtil.hideProgressDialog();
        						if(loginListener != null) {
        							loginListener.onComplete(retCode, retMsg, data);
        						}
        					}
        				});
        			} else {
        				// A failed auth reports -1 with null data and never contacts the platform.
        				loginListener.onComplete(-1, "login error", null);
        			}
        		  }
        	});
        }  
  
        @Override  
        public void onInitResult(InitResult result) {  
        }  
  
        // The login token is handled in onAuthResult instead.
        @Override  
        public void onLoginResult(String token) {  
        }  
           
    };  
}
