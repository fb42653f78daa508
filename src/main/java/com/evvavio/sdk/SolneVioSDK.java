/*
 * Bridges the game host framework (YHSDK) to PJSDK for startup, login, payment, role upload and
 * exit, and optionally feeds ReYunTrack analytics. A singleton holds an SDKState machine that
 * gates each step: login() starts initialization when needed, and pay() requires a completed
 * login. initSDK registers activity callbacks whose onCreate decides, through the static
 * isUsingReYun flag, whether ReYunTrack is started and later reported to. submitExtraData uploads
 * role data and reports login and first registration, storing a per-user, per-server key so
 * registration is reported once. Outcomes go back to the host as YHSDK.onResult codes.
 */
package com.evvavio.sdk;

import android.view.View;

import com.solnevio.sdk.PJSDK;
import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.LogoutListener;
import com.solnevio.sdk.listener.PayListener;
import com.solnevio.sdk.listener.SplashListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;
import com.reyun.sdk.ReYunTrack;
import com.evvavio.sdk.facilitators.ObSDKHelper;
import com.evvavio.sdk.ui.GameExitDialog;

import java.util.Map;

/**
 * 爆浆
 */
public class SolneVioSDK {
	
	/**
	 * login() and pay() compare states by ordinal, so the order of these constants is
	 * load-bearing; inserting or reordering constants changes which calls are allowed.
	 */
	enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }
    
    private static SolneVioSDK instance = null;
    /**
     * Moves Default→Initing→Inited→Login→Logined; failures step back to Inited or Default so the
     * same call can be retried.
     */
    private SDKState state = SDKState.StateDefault;
    
    private int appID;
    private String appKey;
    /**
     * Set by login() when it is called before initialization finishes, and cleared by initSDK once
     * it succeeds so the deferred login runs exactly once.
     */
    private boolean loginAfterInit = false;

    /**
     * Only a starting value: parseSDKParams overwrites it with PJ_ShowSplash before
     * PJSDK.initialize reads it.
     */
    private boolean showSplash = true; //闪屏页
    /**
     * Static because the activity callbacks and submitExtraData share it; it stays false until the
     * onCreate callback finds ReYun parameters, so reporting is skipped before that.
     */
    private static boolean isUsingReYun = false; //有没有使用热云的key
    private static String ReYunAppkey; //热云统计key

    private SolneVioSDK() {

    }
    
    public static SolneVioSDK getInstance() {
        if (instance == null) {
            instance = new SolneVioSDK();
        }
        return instance;
    }

    /**
     * Parsing must come first so appID, appKey and showSplash are set when PJSDK.initialize runs.
     */
    public void initSDK(SDKParams params) {
        parseSDKParams(params);
        initSDK();
    }

    /**
     * Reports code 1 only when the host context exists; with a null context, state stays
     * StateIniting and no result is sent, so a later login() calls initSDK again. Any exception
     * resets state to StateDefault and reports code 2.
     */
    private void initSDK() {

        YHLogger.getInstance().setTesting(4086, 1, "initSDK()");
        state = SDKState.StateIniting;
        YHLogger.getInstance().setTesting(4086, 1, "初始化中");

        try {

            // appKey is masked as *** so the key itself is not written to the log.
            YHLogger.getInstance().setTesting(4086, 1, "==appID" + appID + "--appKey" + (appKey == null ? "null" : "***") + "--showSplash" + showSplash );

            // The callback only stores behaviour for later activity events; the ReYun setup in
            // onCreate runs when the host dispatches onCreate, not here.
            YHSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

                @Override
                public void onCreate() {
                    super.onCreate();

                    try {
                        // A null map means ReYun is not configured; otherwise the value under
                        // "YoppenID" becomes the app key and isUsingReYun is turned on.
                        Map<String, String> _reYunMap = ObSDKHelper._reYunMap; //解析热云
                        if (_reYunMap == null) {
                            YHLogger.getInstance().e("Solnevio 不用热云sdk : ");
                            isUsingReYun = false;
                        } else {
                            ReYunAppkey = _reYunMap.get("YoppenID");
                            YHLogger.getInstance().e("Solnevio 热云参数 : " + ReYunAppkey);
                            ObSDKHelper.show(_reYunMap);
                            isUsingReYun = true;
                        }
                    } catch (Exception e) {
                        // An exception here leaves isUsingReYun at its previous value, so the
                        // initialization block below may be skipped.
                        YHLogger.getInstance().e("YSDK 读取热云参数出现异常 : " + e.getMessage());
                    }


                    //=============================================热云统计=========================================//
                    try {
                        if (isUsingReYun) {
                            //热运统计
                            YHLogger.getInstance().i("初始化isUsingReYun: " + isUsingReYun);
                            YHLogger.getInstance().setTesting(4086, 1, "热云appid ： " + ReYunAppkey);
                            YHLogger.getInstance().setTesting(4086, 1, "当前ChannelId ： " + YHSDK.getInstance().getCurrChannel() );
                            // The channel is concatenated with "" because the ReYunTrack call
                            // takes a string channel id.
                            ReYunTrack.initWithKeyAndChannelId(YHSDK.getInstance().getApplication(), ReYunAppkey, YHSDK.getInstance().getCurrChannel()+""); //初始化热云
                        }
                    } catch (Exception e) {
                        YHLogger.getInstance().e("YSDK 热云初始化出现异常 : " + e.getMessage());
                    }
                    //================================================end===============================================//

                    YHLogger.getInstance().i("YSDK onCreate()");
                    YHLogger.getInstance().setTesting(4086, 1, "YSDK onCreate()");
                }

                @Override
                public void onBackPressed() { }

                @Override
                public void onDestroy() {
                    super.onDestroy();

                    // ReYunTrack is shut down only if it was started in onCreate, while
                    // PJSDK.destroy runs in every case.
                    if(isUsingReYun) {

                        //注销热云sdk
                        YHLogger.getInstance().e("注销热云SDK isUsingReYun ："+ isUsingReYun);
                        ReYunTrack.exitSdk(); //调用游戏退出接口
                    }

                    PJSDK.destroy();
                }
            });

            YHLogger.getInstance().setTesting(4086, 1, "YHSDK.getInstance().getContext():"+YHSDK.getInstance().getContext() );

            // With no context, PJSDK is neither initialized nor given listeners.
            if (YHSDK.getInstance().getContext() != null) {

                PJSDK.initialize(YHSDK.getInstance().getContext(), appID, appKey, showSplash);
                PJSDK.setSplashListener(new SplashListener() {
                    @Override
                    public void onSplashComplete() {
                        YHLogger.getInstance().d("SPLASH GONE");
                        YHLogger.getInstance().setTesting(4086, 1, "SPLASH GONE");
                    }
                });

                //爆浆退出监听
                PJSDK.setLogoutListener(new LogoutListener() {

                    @Override
                    public void onLogout() {
                        // A logout from inside PJSDK is passed to the host as an account switch,
                        // so the game returns to its login flow.
                        YHLogger.getInstance().d("Game LogOutListener");
                        YHLogger.getInstance().setTesting(4086, 1, "Game LogOutListener");


                        //爆浆中退出这里是注销
                        YHSDK.getInstance().onSwitchAccount();
                    }
                });


                // The state must change before the deferred login below; otherwise login() would
                // still see a pre-Inited state and call initSDK again.
                state = SDKState.StateInited;
                YHLogger.getInstance().setTesting(4086, 1, "==初始化成功");
                YHSDK.getInstance().onResult(1, "初始化成功");
                if (loginAfterInit) {
                    // Cleared before calling login() so a later re-initialization does not start a
                    // second login.
                    loginAfterInit = false;
                    login();
                }
            }
        } catch (Exception e) {
            // StateDefault lets the next login() retry initialization from the start.
            state = SDKState.StateDefault;
            e.printStackTrace();
            YHSDK.getInstance().onResult(2, "初始化失败");
            YHLogger.getInstance().setTesting(4086, 4, "初始化失败=>"+ e.getMessage());

        }

    }

    /**
     * Reads PJ_AppID, PJ_AppKey and PJ_ShowSplash from the host-supplied parameters into the
     * fields used by initSDK.
     */
    public void parseSDKParams(SDKParams params) {
    	appID = params.getInt("PJ_AppID");
        appKey = params.getString("PJ_AppKey");
        showSplash = params.getBoolean("PJ_ShowSplash");
    }
    
    /**
     * Example: in StateIniting (ordinal 1 < 2) the call only sets loginAfterInit and re-runs
     * initSDK; in StateLogined (4) it starts a fresh PJSDK login.
     */
    public void login() {
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
        	this.loginAfterInit = true;
            initSDK();
        } else {

            // Without network, code 0 is reported and the state is left unchanged.
            if (!SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext())) {
                YHSDK.getInstance().onResult(0, "The network now is unavailable");
                return;
            }
            try {
                // StateLogin marks a login in flight; pay() still refuses in this state because
                // its ordinal 3 is below StateLogined.
                state = SDKState.StateLogin;
                PJSDK.doLogin(new LoginListener() {

                    @Override
                    public void onSuccess(UserBean user) {

                        super.onSuccess(user);
                        state = SDKState.StateLogined;
                        
                        YHLogger.getInstance().setTesting(4086, 1, "Login success...");
                        YHLogger.getInstance().i("Login success...");
                        // Username goes to onResult code 4, then the token goes to onLoginResult;
                        // the + "" turns a null value into the string "null" instead of passing
                        // null.
                        YHSDK.getInstance().onResult(4, user.getUserName() + "");

                        YHSDK.getInstance().onLoginResult(user.getToken() + "");

                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        YHLogger.getInstance().setTesting(4086, 1, "Login onFailure...");
                        YHLogger.getInstance().i("Login onFailure...");
                        YHSDK.getInstance().onResult(5, "Login onFailure...");
                        // Failure drops back to StateInited so the player can try login again
                        // without re-initializing.
                        state = SDKState.StateInited;
                    }
                });
            } catch (Exception e) {
            	state = SDKState.StateInited;
                e.printStackTrace();
                YHSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
            }
        }
    }
    

	public void pay(YHPayParams params) {
        // Only StateLogined passes this check; any earlier state, including a login still in
        // progress, is answered with code 2.
        if(state.ordinal()<SDKState.StateLogined.ordinal()){
            YHSDK.getInstance().onResult(2, "The sdk is not inited.");
        } else {
            if(!SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext())){
                YHSDK.getInstance().onResult(0, "The network now is unavailable");
                return;
            }
            try{
                String productName = params.getProductName();
                float price = params.getPrice();
                // No product description is forwarded, so PJSDK receives an empty string.
                String productDesc = "";

                PJSDK.doPay(productName, price, productDesc,  params.getOrderID(), new PayListener() {

                    @Override
                    public void onPaySuccess() {

                        YHSDK.getInstance().onResult(10, "pay success");
                        YHLogger.getInstance().setTesting(4086, 1, "pay success");

                    }

                    @Override
                    public void onPayFailure() {
                        YHSDK.getInstance().onResult(11, "pay onPayFailure");
                        YHLogger.getInstance().setTesting(4086, 1, "pay onPayFailure");

                    }

                    @Override
                    public void onPayCancel() {
                        // A cancelled payment is reported with code 11, the same code as a failed
                        // one.
                        YHSDK.getInstance().onResult(11, "pay cancelled.");
                        YHLogger.getInstance().setTesting(4086, 1, "pay cancelled");

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                YHSDK.getInstance().onResult(11, e.getMessage()+ "--pay error");
            }

        }
    }


	public void submitExtraData(UserExtraData data) {

        // Only data type 3 is acted on; every other type falls through to the default branch and
        // is ignored.
        switch (data.getDataType()) {

            case 3:

                if (data != null) {
                    try {
                        // If the role level is not numeric, the NumberFormatException is caught
                        // and the upload is skipped, but the ReYun reporting below still runs.
                        RoleInfo roleInfo = new RoleInfo(data.getRoleName(), Integer.valueOf(data.getRoleLevel()), data.getServerName(), data.getMoneyNum());
                        PJSDK.uploadPlayInfo(roleInfo, new UploadPlayInfoListener() {

                            @Override
                            public void onSuccess(String msg) {
                                super.onSuccess(msg);

                                YHLogger.getInstance().i("----------->>> 提交扩展数据成功：" + msg);
                                // Success and failure of the upload are reported to the host as
                                // codes 25 and 26.
                                YHSDK.getInstance().onResult(25, "--user info submit onSuccess--");

                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);

                                YHLogger.getInstance().e("扩展参数提交失败" + msg);
                                YHSDK.getInstance().onResult(26, "--user info submit onFailure--");
                            }
                        });
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        YHLogger.getInstance().e("扩展参数提交失败" + e.getMessage());
                    }
                }

                //================================================热云登录回调统计============================//
                YHLogger.getInstance().setTesting(4086, 1, "热云登录成功回调统计");
                YHLogger.getInstance().i("热云登录成功回调统计");

                try {
                    // Login is reported to ReYunTrack on every type-3 submission, using the SDK
                    // user id from the host's token.
                    if (isUsingReYun) {
                        YHLogger.getInstance().i("进入热云登录成功检测 ： " + isUsingReYun);
                        YHLogger.getInstance().i("u8token--------- ： " + YHSDK.getInstance().getUToken().getSdkUserID());
                        YHLogger.getInstance().setTesting(4086, 1, "u8token---------- ： " + YHSDK.getInstance().getUToken().getSdkUserID());
                        ReYunTrack.setLoginSuccessBusiness(YHSDK.getInstance().getUToken().getSdkUserID());
                    }
                } catch (Exception e) {
                    YHLogger.getInstance().e("SolneVio 热云登录成功回调统计 : " + e.getMessage());
                }
                //================================================end===============================================//

                //================================================热云注册回调统计============================//

                YHLogger.getInstance().setTesting(4086, 1, "热云注册统计");
                YHLogger.getInstance().i("热云注册统计");

                try {
                    if (isUsingReYun) {
                        YHLogger.getInstance().i("进入游戏后 isUsingReYun: " + isUsingReYun);
                        // 以渠道用户ID和区服ID作为注册上报的去重key
                        String ReYunKey = YHSDK.getInstance().getUToken().getSdkUserID() + data.getServerID();
                        YHLogger.getInstance().setTesting(4086, 1, "ReYunKey:" + data.getServerID());
                        YHLogger.getInstance().i("ReYunKey:" + data.getServerID());

                        // The key joins the SDK user id and the server id, e.g. user "u42" on
                        // server "3" gives "u423"; registration is reported only the first time a
                        // key is seen.
                        if (isNewAccount(ReYunKey)) {

                            YHLogger.getInstance().e("热云统计是新增账号，进行注册上报 ReYunKey : " + data.getServerID());
                            YHLogger.getInstance().setTesting(4086, 1, "热云统计是新增账号，进行注册上报");
                            ReYunTrack.setRegisterWithAccountID(YHSDK.getInstance().getUToken().getSdkUserID());
                            // The key is saved only after the register report returns, so if that
                            // call throws, saving is skipped and the next submission tries again.
                            saveAccountMessage(ReYunKey, YHSDK.getInstance().getUToken().getSdkUserID());

                        } else {
                            YHLogger.getInstance().e("热云统计是同一个账号，不进行注册上报 ");
                            YHLogger.getInstance().setTesting(4086, 1, "热云统计是同一个账号，不进行注册上报");
                        }

                    }
                } catch (Exception e) {
                    YHLogger.getInstance().e("YSDK 热云统计注册出现异常 : " + e.getMessage());
                }

                //================================================end===============================================//

                break;


            default:
                break;
        }
    }

    /**
     * Network is checked first so the host is not told to switch accounts when a new login cannot
     * start.
     */
    public void switchLogin() {
        if(!SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext())){
            YHSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
            return;
        }
        YHSDK.getInstance().onSwitchAccount();
        // Once initialized, this starts a new PJSDK login; before that, it routes through initSDK
        // via the deferred-login flag.
        login();
    }
    
    /**
     * Confirming hides the floating view, destroys PJSDK, notifies the host, finishes the activity
     * and ends the process; declining dismisses the dialog and reports the cancel.
     */
    public void exitSDK() {
    	try {
	        final GameExitDialog mGameExitDialog = new GameExitDialog(YHSDK.getInstance().getContext());
	        mGameExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					mGameExitDialog.dismiss();
	                PJSDK.hideFloatingView();
	
	                PJSDK.destroy();
	                YHSDK.getInstance().onSureQuitResult();
	                YHSDK.getInstance().getContext().finish();
	
	                System.exit(0);
				}
	        });
	        mGameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					mGameExitDialog.dismiss();
					YHSDK.getInstance().onCancelQuitResult();
				}
	        });
	        mGameExitDialog.show();
    	} catch(Exception e) {
    		e.printStackTrace();
    		// If the dialog cannot be built or shown, the app exits at once without calling
    		// onSureQuitResult.
    		YHSDK.getInstance().getContext().finish();
    		System.exit(0);
    	}

    }

    //================================================注册上报统计============================//
    private boolean isNewAccount(String key) {
        // A key counts as new only when its stored string equals "null"; any other value, such as
        // the user id written by saveAccountMessage, marks it as already reported.
        return SolneVioShared.getInstance().getReYunString(key).equals("null");
    }

    /**
     * Stores the SDK user id under the user-and-server key so isNewAccount returns false for it
     * afterwards.
     */
    private void saveAccountMessage(String key, String value) {
         SolneVioShared.getInstance().putReYunString(key, value);
    }
    //================================================end===============================================//
}
