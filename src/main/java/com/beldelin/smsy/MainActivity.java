/*
 * Connects the Unity game to the Beldelin account, payment and role-reporting SDK, and to optional
 * tracking, support, community and crash-report libraries. onCreate copies the manifest meta-data
 * into the static appconfig and derives the channel, location, unionId and m_* SDK keys from it.
 * It then starts each library whose key is non-empty, so that copy must run before anything reads
 * those fields. Most public methods take plain strings and numbers and answer through
 * UnityPlayer.UnitySendMessage to the "Main GameObject" object, usually from inside SDK callbacks.
 * Role data from SubmitData is kept in the static roleinfo_data for the support screens, and each
 * lifecycle callback is also passed to BeldelinProxy.
 */
package com.beldelin.smsy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.gocpa.android.sdk.GocpaTracker;
import com.gocpa.android.sdk.GocpaUtil;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.helpshift.Core;
import com.helpshift.support.Support;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.facebook.BeldelinFbSdk;
import com.beldelin.platform.android.google.GooglePlaySdk;
import com.beldelin.platform.android.google.GoogleSdk;
import com.beldelin.platform.android.google.Purchase;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.hide.FacebookCenterHideRequestBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.hide.FacebookCenterHideRespondBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show.FacebookCenterPositionEnum;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show.FacebookCenterShowRequestBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show.FacebookCenterShowRespondBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.updateRoleInfo.FacebookCenterUpdateRoleInfoRequestBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.updateRoleInfo.FacebookCenterUpdateRoleInfoRespondBean;
import com.beldelin.sns.core.BeldelinSNS;
import com.beldelin.sns.core.channel.BeldelinSNSRoleInfoEnum;
import com.beldelin.sns.net_engine.my_network_engine.IRespondBeanAsyncResponseListener;
import com.beldelin.sns.net_engine.my_network_engine.net_error_handle.BeldelinSNSErrorBean;
import com.beldelin.tools.crashhandler.CrashHandler;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.naver.glink.android.sdk.Glink;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Unity player activity, so mUnityPlayer and the Unity view come from the superclass.
 * The fields below are filled during onCreate and read by almost every later method.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Static so the manifest meta-data loads once per process. getAppconfig fills it only while
     * it is empty, so a recreated activity keeps the first copy and reads its fields from it.
     */
    public static Bundle appconfig = new Bundle();
    /**
     * Holds the last role Bundle built by SubmitData and is read by ShowFAQs, get_userconfig and
     * showElva. Before the first submission it is empty, so String.valueOf on its lookups yields
     * the text "null" rather than throwing.
     */
    public static Bundle roleinfo_data = new Bundle();
    public static String AlarmFilterString = "moyu.alarm.action";
    /**
     * Static so the static AddNotifyUtil can choose its launch component. onCreate sets it from
     * "Beldelin.channel", and a missing key becomes the four-letter string "null", not "".
     */
    private static String m_beldelin_lyname = "";//渠道
    public static String m_app_lyname = "";
    /**
     * Compared only with "cn", in paycallback, to decide whether purchase tracking runs.
     */
    private static String m_beldelin_location = ""; // Beldelin.location 服务器区域
    /**
     * Compared with one fixed unionId to switch off Bugly and CrashHandler for that build.
     */
    private static String m_beldelin_unionid = "";
    /**
     * Overwritten on every copyToClipboard call; nothing shown reads it back.
     */
    public static ClipboardManager clipboard = null;
    /**
     * Battery percentage, 0 to 100, written by BatteryReceiver and returned by GetBattery. It
     * stays 0 until the first battery broadcast arrives.
     */
    private int m_battery = 0;
    /**
     * Raw "temperature" extra from the battery broadcast, which Android reports in tenths of a
     * degree Celsius. For example, 315 means 31.5 °C.
     */
    private int m_tempery = 0;
    BatteryReceiver mBatteryReceiver;
    /**
     * Built with the activity but registered only in onCreate and unregistered in onDestroy, so
     * both calls must stay paired.
     */
    MainActivityReciver mMainActivityReciver = new MainActivityReciver();
    Xunfei m_xunfei = new Xunfei();
    Unity3dHelper m_helper = new Unity3dHelper();
    /**
     * Set on a successful login or inherit-by-password, and reset to null on login failure or
     * logout.
     */
    public BeldelinEntity login_info_entity;
    /**
     * Becomes true only inside the BeldelinProxy init callback, which then makes later initSDk
     * calls return at once.
     */
    public boolean sdkinitFlag = false;
    public String m_packename;
    ActivityManager m_manger;
    Activity m_activity;
    /**
     * Each of these key fields stays "" unless getAppconfig finds the matching smsy.* meta-data.
     * An empty value switches the related library off in initApp and in every tracking method.
     */
    String m_AppsFlyer_key = "";
    String m_googleads_appid = "";
    String m_googleads_key = "";
    String m_googleads_value = "";
    String m_helpShift_apiKey = "";
    String m_helpShift_domain = "";
    String m_helpShift_appId = "";
    String m_CS30_appSecret = "";
    String m_CS30_domain = "";
    String m_CS30_appid = "";
    String m_buggly_appid = "";
    String m_Gocpa_AppId = "";
    String m_Gocpa_AdvertiserId = "";
    /**
     * Area code that chooses the level and purchase events, the Japan exchange rate and whether
     * the Facebook float view is used (only "tw").
     */
    String m_area_name = "";//targetarea
    String m_glinkid = "";//glinkid
    String m_appname = "";
    /**
     * Reacts only to the billing PURCHASES_UPDATED action and re-queries pending promotions.
     * onCreate registers it.
     */
    public class MainActivityReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Runs on the main thread; the promotions it fetches reach Unity as getPromotionsBack
            // messages.
            if ("com.android.vending.billing.PURCHASES_UPDATED".equals(action)) {
                Log.i("zyx", "get code");
                GetAllPromotions();
            }
        }
    }

    /**
     * Registered in onCreate for the sticky ACTION_BATTERY_CHANGED broadcast, so it gets the
     * current value immediately and then every change. onDestroy unregisters it.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String batteryAction = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryAction)) {
                // 获得当前电量
                int level = intent.getIntExtra("level", 0);
                // 获得手机总电量
                int scale = intent.getIntExtra("scale", 100);
                // 获得电池温度
                m_tempery = intent.getIntExtra("temperature", 0);
                // 转化为百分比
                m_battery = level * 100 / scale;
            }
        }
    }

    /**
     * Static, so it can post a notification from any Context. Tapping the notification launches
     * the app's launcher activity. A later call with the same id replaces the earlier
     * notification, and both nested catches only log, so a failure never reaches the caller.
     */
    public static void AddNotifyUtil(Context mycontext,String title,String text,int id)
    {
        try{
            Log.i("zyx", "text:"+text+" id:"+id+" title:"+title);
            Intent myintent =new Intent(Intent.ACTION_MAIN);
            myintent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The "ysdk" channel launches a separately named activity class, and every other
            // channel targets this class. If onCreate has not run in this process, the channel is
            // still "" and MainActivity is used.
            if(m_beldelin_lyname.equals("ysdk"))
            {
                myintent.setComponent(new ComponentName(mycontext.getPackageName(), "com.beldelin.smsy.MainActivityqq"));
            }else
            {
                myintent.setComponent(new ComponentName(mycontext.getPackageName(), "com.beldelin.smsy.MainActivity"));
            }
            // NEW_TASK is needed because the caller may be a non-activity Context such as a
            // service.
            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NotificationManager manger = (NotificationManager)mycontext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent. This works here because the intent carries no per-notification
            // extras.
            PendingIntent pt = PendingIntent.getActivity(mycontext, 0, myintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mycontext);

            builder.setAutoCancel(true);// Automatically disappeared after clicking
            builder.setContentTitle(title);
            builder.setContentText(text);// message content
            builder.setSubText("This is subtext...");// Optional, a small character under the Content
            // Clicking notifications glide into intent
            builder.setContentIntent(pt);
            builder.setDefaults(Notification.DEFAULT_SOUND);


            try{
                // The id passed by the caller is the notification id, so repeated ids overwrite
                // and distinct ids stack.
                manger.notify(id,builder.build());
            }catch(SecurityException e)
            {
                Log.i("zyx", e.toString());
            }catch(Exception e)
            {
                e.printStackTrace();
                Log.i("zyx", e.toString());
            }
        }catch(Exception e)
        {
            Log.i("zyx", "AddNotifyUtil:"+ e.toString());
        }

    }


    /**
     * Turns a missing key into "" and any other value into its text. For example, an integer
     * meta-data value 1234 becomes "1234", so callers can test for "" to see whether a key is
     * configured.
     */
    public static String getConfigValue(String strkey) {
        return (appconfig.get(strkey) == null ? "" : String.valueOf(appconfig.get(strkey)));
    }


    /**
     * Collects package, locale, device, configured SDK keys and, when readable, SIM and network
     * operator data into one JSON string. If the package lookup fails it returns "{}". The
     * telephony part has its own try, so a missing phone permission only drops those keys.
     */
    private String getMoblieInfo() {
        String strjson = "{}";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // m_appname is later sent as gameName for the evvavio channel in SubmitData, so this
            // call must run before any role data is submitted.
            m_appname = pi.applicationInfo.loadLabel(getPackageManager()).toString();
            // A HashMap gives no fixed key order, so the JSON field order can differ between runs.
            Map<String,String> infomap = new HashMap<String,String>();

            infomap.put("packagename", pi.packageName);
            infomap.put("appname", m_appname);
            // versionCode is an int and is stored as text, for example 57 becomes "57".
            infomap.put("versionCode", pi.versionCode + "");
            infomap.put("versionName", pi.versionName);
            // These helpers use String.valueOf, so a missing productId or unionId appears as
            // "null" in the JSON.
            infomap.put("productid", getBeldelinProductId());
            infomap.put("unionId", getBeldelinUnionId());
            infomap.put("country", Locale.getDefault().getCountry());
            infomap.put("lang_code", Locale.getDefault().getLanguage());
            infomap.put("brand", Build.BRAND);
            infomap.put("device", Build.DEVICE);
            infomap.put("product", Build.PRODUCT);
            infomap.put("sdk", android.os.Build.VERSION.SDK_INT + "");
            infomap.put("model", android.os.Build.MODEL);
            infomap.put("deviceType", android.os.Build.TYPE);
            // 以下为地区特殊参数
            infomap.put("m_AppsFlyer_key", m_AppsFlyer_key);
            infomap.put("m_googleads_appid", m_googleads_appid);
            infomap.put("m_googleads_key", m_googleads_key);
            infomap.put("m_googleads_value", m_googleads_value);
            infomap.put("m_helpShift_apiKey", m_helpShift_apiKey);
            infomap.put("m_helpShift_domain", m_helpShift_domain);
            infomap.put("m_helpShift_appId", m_helpShift_appId);
            infomap.put("m_CS30_appSecret", m_CS30_appSecret);
            infomap.put("m_CS30_domain", m_CS30_domain);
            infomap.put("m_CS30_appid", m_CS30_appid);
            infomap.put("m_buggly_appid", m_buggly_appid);
            infomap.put("m_Gocpa_AppId", m_Gocpa_AppId);
            infomap.put("m_Gocpa_AdvertiserId", m_Gocpa_AdvertiserId);
            infomap.put("m_area_name", m_area_name);
            infomap.put("m_glinkid", m_glinkid);
            try {
                // Relies on m_activity, which onCreate assigns before calling this method.
                TelephonyManager mTelephonyMgr = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
                infomap.put("NetworkOperator", mTelephonyMgr.getNetworkOperator());
                infomap.put("NetworkOperatorName", mTelephonyMgr.getNetworkOperatorName());
                switch (mTelephonyMgr.getSimState()) {
                    // SIM-specific fields are added only when the SIM is ready. With no SIM or a
                    // locked one, the JSON simply lacks these four keys.
                    case TelephonyManager.SIM_STATE_READY:
                        infomap.put("simCountryIso", mTelephonyMgr.getSimCountryIso());
                        infomap.put("simOperator", mTelephonyMgr.getSimOperator());
                        infomap.put("simOperatorName", mTelephonyMgr.getSimOperatorName());
                        infomap.put("simSerialNumber", mTelephonyMgr.getSimSerialNumber());
                        break;
                    default:
                        // Do nothing
                }
                // Network country is read whatever the SIM state, so it can appear without the SIM
                // keys.
                infomap.put("NetworkCountryIso", mTelephonyMgr.getNetworkCountryIso());

            } catch (Exception e) {
                Log.i("zyx", "cant read phone state");
                Log.i("zyx", e.toString());
            }
            strjson = new JSONObject(infomap).toString();
        } catch (Exception e) {
            Log.i("zyx", e.toString());
        }
        return strjson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run first so the Unity player exists before HideyBar and the SDKs
        // touch the window.
        super.onCreate(savedInstanceState);
        Log.i("zyx", " onCreate");
        // Cached for downloadBymarket, which builds the Play Store details URI from it.
        m_packename = getPackageName();
        m_manger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        m_activity = this;
        // Must precede the lines below and initApp, because they all read appconfig or the m_*
        // keys it fills.
        getAppconfig();
        // 		获取当前的渠道
        m_beldelin_lyname = String.valueOf(appconfig.get("Beldelin.channel"));
        m_beldelin_location = String.valueOf(appconfig.get("Beldelin.location"));
        m_app_lyname = String.valueOf(appconfig.get("smsy.app_lyname"));
        m_beldelin_unionid = String.valueOf(appconfig.get("Beldelin.unionId"));
        Log.i("zyx", "lyname:" + m_beldelin_lyname + " Beldelin.location:" + m_beldelin_location +" app_lyname:"+m_app_lyname);
        // Called for its side effect of setting m_appname before any SubmitData call; the JSON it
        // returns is not kept.
        getMoblieInfo();

        // initApp may call initSDk for the "quick" and "baidu" channels, so the channel must
        // already be set above.
        initApp();
        // Facebook support means only that the com.facebook.sdk.ApplicationId meta-data is
        // present.
        if(isSupoortfacebook())
        {
            try{
                BeldelinFbSdk.instance(m_activity);
            }catch(Exception e)
            {
                Log.i("zyx", "init BeldelinFbSdk:" + e.toString());
            }

        }
        // Bugly starts only when its app id is configured, the channel is not "ysdk" and the
        // unionId is not the excluded one. nativecrash, Javacrash and setBugglyData test the same
        // condition.
        if (!(m_buggly_appid.equals("") || m_beldelin_lyname.equals("ysdk") || (m_beldelin_unionid.equals("1054006")))) {
            Log.i("zyx", "init buggly");
            try {
                initcrashReport();
            } catch (Exception e) {
                Log.i("zyx", "init buggly:"+e.toString());
            }

        }

        // CrashHandler is tied only to the unionId test, so it still starts when Bugly is off
        // because of a missing id or the "ysdk" channel.
        if (!(m_beldelin_unionid.equals("1054006"))) {
            Log.i("zyx", "init crashhandler");
            try {
                CrashHandler.init(this);

            } catch (Exception e) {
                Log.i("zyx", "init crashhandler:"+e.toString() );
            }
        }
        HideyBar();
        // Both Beldelin and BeldelinProxy get the same purchase listener, so a payment reported by
        // either path reaches paycallback.
        BeldelinProxy.getInstance().setLogoutListener(loginOutListener);
        Beldelin.setPurchaseSuccessListener(paylisterner);
        BeldelinProxy.getInstance().setPurchaseSuccessListener(paylisterner);
        // The voice helper and the file helper must be initialized here, because the Recorder*,
        // play*, getString and getBytes entry points forward to them without checking.
        m_xunfei.init(this);
        m_helper.init(m_activity);
        IntentFilter mFilter;
        // ACTION_BATTERY_CHANGED can only be received by a receiver registered in code, not one
        // declared in the manifest.
        mFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mBatteryReceiver = new BatteryReceiver();
        registerReceiver(mBatteryReceiver, mFilter);
        // The billing action string must match the one tested in MainActivityReciver.onReceive, or
        // promotions are never re-queried on a purchase update.
        registerReceiver(mMainActivityReciver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));

    }

    @Override
    protected void onDestroy() {
        Log.i("zyx", "onDestroy begin");
        // The Unity player is shut down before the SDKs. BeldelinProxy.onDestroy runs last, before
        // super.
        gameexit();
        // Stops the Unity player before the voice helper and the receivers are released.
        mUnityPlayer.quit();
        m_xunfei.destroy();
        // Both receivers were registered in onCreate. Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, so these calls must stay matched with
        // onCreate.
        unregisterReceiver(mBatteryReceiver);
        unregisterReceiver(mMainActivityReciver);
        BeldelinProxy.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        Log.i("zyx", "key down " + keyCoder);
        // The back key returns false without calling the superclass, so the superclass handling
        // for back is skipped here. Leaving the game goes through Quit instead.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            Log.i("zyx", "key down back");
            return false;
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The SDK sees the new intent before the superclass does, so it can process login or
        // payment redirects.
        BeldelinProxy.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        Log.i("zyx", "onPause");
        // The SDK is paused before the superclass pause.
        BeldelinProxy.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    public void onRestart() {
        Log.i("zyx", "onRestart");
        super.onRestart();
        // Called after super.onRestart. The float view is shown again here and hidden in onStop,
        // so a visible float exists only between restart and stop in the "tw" area.
        BeldelinProxy.getInstance().onRestart(this);
        if (isSupoortfacebookFloat()) {
            Log.i("zyx", "showFloatView");
            showFloatView();
        }
    }

    @Override
    public void onResume() {
        Log.i("zyx", "onResume");
        super.onResume();
        // Reapplied on every resume, because the system can restore the status and navigation bars
        // while the activity is in the background.
        HideyBar();
        BeldelinProxy.getInstance().onResume(this);
        Log.i("zyx", "onResume ok");
        // Each resume asks Google Play for pending promotion purchases. An unconsumed purchase is
        // therefore reported to Unity again on every resume until googlePlayConsumePurchase
        // consumes it.
        GetAllPromotions();
    }

    @Override
    protected void onStart() {
        Log.i("zyx", "onStart");
        // The SDK is started before the superclass onStart, matching the order in onPause and
        // onStop.
        BeldelinProxy.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i("zyx", "onStop");
        BeldelinProxy.getInstance().onStop(this);
        super.onStop();
        if (isSupoortfacebookFloat()) {
            Log.i("zyx", "HideFloatView");
            // Pairs with showFloatView in onRestart, so the float is removed whenever the activity
            // stops.
            HideFloatView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the SDK so its login and payment screens can finish
        // their flows.
        BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Handler() with no Looper binds to the thread that constructs the activity, the main thread.
     * SDK callbacks on other threads therefore post message 1 here so HideyBar changes views on
     * the UI thread.
     */
    public Handler hideyBarHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only message code 1 is handled; any other code is passed to the default handling.
            if (msg.what == 1) {
                Log.i("zyx", "handel hide bar");
                HideyBar();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared by Login, Relogin and autologin. On success it sends "klsso,username,userid" to
     * Unity's LoginSuccess; for example, token T, name bob and id 42 give "T,bob,42". On failure
     * it clears the entity and shows the SDK message.
     */
    public Beldelin.LoginListener loginListener = new Beldelin.LoginListener() {
        @Override
        public void onComplete(int ret_Code, String ret_Message, BeldelinEntity info) {
            if (ret_Code == 0) {
                login_info_entity = info;
                String klsso = info.getKLSSO();
                String username = info.getUname();
                String userid = info.getUserId();

                Log.i("zyx", String.format("login sucess username:%s userid:%s", username, userid));
                UnityPlayer.UnitySendMessage("Main GameObject", "LoginSuccess", klsso + "," + username + "," + userid);
                // 切换登陆自动隐藏导航条
                Message msg = hideyBarHandler.obtainMessage();
                msg.what = 1;
                msg.sendToTarget();
                String glinkId = getConfigValue("smsy.glink_id");
                // Glink receives the user id only when a glink id is configured, the same key that
                // makes initApp call Glink.init.
                if (!glinkId.equals("")) {
                    Glink.syncGameUserId(m_activity, userid);
                }

            } else {
                Log.i("zyx", "login err:retCode:" + ret_Code + "retMsg:" + ret_Message);
                login_info_entity = null;
                BeldelinToastUtil.showMessage(m_activity, ret_Message);
            }
        }
    };


    /**
     * Clears the stored login and forwards the logout argument, as text, to Unity's LoginOut. The
     * argument must not be null because toString is called on it.
     */
    public Beldelin.LogoutListener loginOutListener = new Beldelin.LogoutListener()
    {

        @Override
        public void onLogout(Object arg)
        {
            Log.i("zyx", "login out" + arg.toString());
            login_info_entity = null;
            UnityPlayer.UnitySendMessage("Main GameObject", "LoginOut", arg.toString());
        }
    };

    /**
     * onCreate registers this one listener with both Beldelin and BeldelinProxy, so each reported
     * payment runs paycallback.
     */
    Beldelin.PurchaseListener paylisterner = new Beldelin.PurchaseListener()
    {

        @Override
        public void onComplete(int ret_Code, String ret_Message)
        {
            paycallback(ret_Code, ret_Message);
        }

    };

    // 角色信息
    public void SubmitData(String roleData, String name) {
        // roletype stays 0 unless a roleType entry holds 1, 2 or 3. With 0, none of createRole,
        // enterGame or changelevel runs, although the data is still submitted.
        int roletype = 0;
        Bundle gameRoleInfo = new Bundle();
        String[] arr = null;
        try {
            // Splits into key,value pairs on "|". For example,
            // "roleType,2|roleLevel,15|serverId,3" gives three pairs. Limit 0 drops trailing empty
            // segments.
            arr = roleData.split("\\|", 0);
            for (final String retval : arr) {
                // Limit -1 keeps an empty value, so "vipLevel," gives value "". A segment with no
                // comma has no obj[1] and throws ArrayIndexOutOfBoundsException, and the outer
                // catch then aborts the whole submission.
                final String[] obj = retval.split("\\,", -1);
                if (obj[0].equals("roleType")) {
                    // 正常游戏  1、角色创建,2、登陆,3、等级提升,4、角色删除
                    if (obj[1].equals("1")) {
                        roletype = 1;
                        if (m_beldelin_lyname.equals("kuaiyong")) {
                            gameRoleInfo.putInt("roleType", 18);
                        } else {
                            gameRoleInfo.putBoolean("roleIsNewCreate", true);
                        }
                    } else if (obj[1].equals("2")) {
                        roletype = 2;
                        if (m_beldelin_lyname.equals("kuaiyong")) {
                            gameRoleInfo.putInt("roleType", 16);
                        }
                    } else if (obj[1].equals("3")) {
                        roletype = 3;
                        if (m_beldelin_lyname.equals("kuaiyong")) {
                            gameRoleInfo.putInt("roleType", 17);
                        } else {
                            gameRoleInfo.putBoolean("roleIsNewCreate", false);
                        }
                    } else {
                        if (m_beldelin_lyname.equals("kuaiyong")) {
                            gameRoleInfo.putInt("roleType", 16);
                        } else {
                            gameRoleInfo.putBoolean("roleIsNewCreate", false);
                        }
                    }

                }
                else if (obj[0].equals("roleCTime")) {
                    // The value is parsed as an int before widening to long. Anything above
                    // Integer.MAX_VALUE, such as a time in milliseconds, throws
                    // NumberFormatException, and nothing is submitted.
                    gameRoleInfo.putLong("roleCTime", Integer.parseInt(obj[1]));
                } else if (obj[0].equals("vipLevel")) {
                    if (m_beldelin_lyname.equals("evvavio")) {
                        // evvavio expects the VIP level with a "VIP" prefix. For example, "3"
                        // becomes "VIP3".
                        gameRoleInfo.putString("vipLevel", "VIP" + obj[1]);
                    } else {
                        gameRoleInfo.putString(obj[0], obj[1]);
                    }
                } else {
                    // All other keys, including roleLevel, serverId and roleId, are stored as
                    // strings. changelevel and enterGame read them back by these exact names.
                    gameRoleInfo.putString(obj[0], obj[1]);
                }

            }
            if (m_beldelin_lyname.equals("evvavio")) {
                // m_appname is the label that getMoblieInfo read during onCreate.
                gameRoleInfo.putString("gameName", m_appname);
            }
            // The name argument overrides any roleName pair inside roleData, because it is written
            // after the loop.
            gameRoleInfo.putString("roleName", name);
            Log.i("zyx", "main gameRoleInfo:" + gameRoleInfo.toString());
            // Tracking runs on the calling thread before the SDK submission, which is posted to
            // the UI thread below.
            if (roletype == 1) {
                createRole(gameRoleInfo);
            } else if (roletype == 2) {
                enterGame(gameRoleInfo);
            } else if (roletype == 3) {
                changelevel(gameRoleInfo);
            }
            // The static copy is replaced with the same Bundle that is submitted, so the support
            // screens see exactly what the SDK received.
            roleinfo_data = gameRoleInfo;
            //主线程提交数据
            runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        // The submission goes to the UI thread, and its exceptions are logged
                        // inside the Runnable because the outer catch cannot see them.
                        BeldelinProxy.getInstance().submitRoleInfo(m_activity, gameRoleInfo);
                    } catch (Exception e) {
                        Log.i("zyx", "submitRoleInfo fail:" + e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Log.i("zyx", "runOnUiThread fail:" + e.toString());
        }
    }

    // 查看帐号
    public void ShowUserCenter() {
        Log.i("zyx", "show usercenter");
        // Without a login it starts the login flow instead of the user center.
        if (Beldelin.isLogin()) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Beldelin.showUserCenter(m_activity, new Beldelin.DialogListener() {
                            @Override
                            public void onComplete(int retCode, String retMsg) {
                                Log.i("zyx", "show user center:retCode" + retCode + " retMsg:" + retMsg);
                            }
                        });
                    } catch (Exception e) {
                        Log.i("zyx", e.toString());
                        BeldelinToastUtil.showMessage(m_activity, e.toString());
                    }
                }
            });
        } else {
            Login();
        }
    }

    public void paycallback(int ret_Code, String ret_Message) {
        // Only a success code does anything. Tracking is skipped when the location is "cn" and
        // depends on ret_Message being JSON with a "data" object.
        if (ret_Code == 0) {
            try {
                if (!m_beldelin_location.equals("cn")) {
                    JSONObject info = BeldelinUtil.parseJson(ret_Message);
                    JSONObject data = info.getJSONObject("data");
                    Map<String, Object> eventdata = new HashMap<String, Object>();
                    String str_pay_amount = data.getString("pay_amount");
                    String str_pay_coins = data.getString("pay_coins");
                    // Revenue comes from pay_coins; pay_amount is only logged. A non-numeric value
                    // throws here, the catch skips all tracking, and the promotions refresh still
                    // runs.
                    Float fAmount = Float.valueOf(str_pay_coins);
                    // 兑换比例 1美元=3RMB
                    String str_ecomputs_amount = Float.toString(fAmount / 3.f);
                    if (m_area_name.equals("jp")) {
                        str_ecomputs_amount = Float.toString(fAmount / 2.5f);
                    }
                    if (!m_AppsFlyer_key.equals("")) {
                        Log.i("zyx", "AppsFlyerLib track");
                        // The currency code is set globally before the event, and af_revenue holds
                        // the converted amount as text.
                        AppsFlyerLib.getInstance().setCurrencyCode("USD");
                        eventdata.put("af_revenue", str_ecomputs_amount);
                        eventdata.put("af_currency", "USD");
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
                                "af_purchase", eventdata);
                        Log.i("zyx", "PurchaseSuccess:" + info + "|" + data + "|" + str_pay_amount +
                                        "|" + str_pay_coins + "|" + str_ecomputs_amount
                        );
                    }
                    if (!m_Gocpa_AppId.equals("")) {
                        // Gocpa purchase tracking also requires the app channel "tw_kl", while
                        // Gocpa registration in createRole needs only the app id.
                        if (m_app_lyname.equals("tw_kl")) {
                            Log.i("zyx", "gocpa track");
                            GocpaUtil.setAppId(m_Gocpa_AppId);
                            GocpaUtil.setAdvertiserId(m_Gocpa_AdvertiserId);
                            GocpaUtil.setReferral(false);
                            GocpaTracker.getInstance(this).reportEvent("Purchase",
                                    Float.parseFloat(str_ecomputs_amount), "USD");
                        }

                    }
                    if (!m_googleads_appid.equals("")) {
                        // Google Ads purchase remarketing fires only for "tw_kl" or the "jp" area,
                        // and it sends the same converted value.
                        if (m_app_lyname.equals("tw_kl") ||
                                m_area_name.equals("jp")
                        ) {
                            Log.i("zyx", "google ads track");
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("twhocpurchase", "purchase");
                            params.put("value", str_ecomputs_amount);
                            AdWordsRemarketingReporter.reportWithConversionId(this,
                                    m_googleads_appid, params);
                        }

                    }
                }
            } catch (Exception e) {
                Log.i("zyx", "Purchase fail:" + e.toString());
            }

            // Runs after every successful payment, even when tracking threw, so Unity receives
            // pending promotions again.
            GetAllPromotions();
        }
    }

    // 充值
    public void doPay(String crbid, int price, String extentjson,int ratio) {

        Log.i("zyx", "dopay:" + crbid + "price:" + price + "mark:" + extentjson+"ratio:"+ratio);
        // For "appchina", the SDK meta-data gets the goods entry "price=1" before the purchase.
        // For example, price 6 gives "6=1".
        if (m_beldelin_lyname.equals("appchina")) {
            BeldelinProxy.getInstance().getMetaData().putString("Beldelin.appchina.goods", price + "=1");
        }
        try {
            // This dialog listener only logs; purchase tracking happens in paycallback through the
            // listener set in onCreate.
            BeldelinProxy.getInstance().purchase(m_activity, crbid, price, ratio, extentjson, new Beldelin
                    .PurchaseDialogListener() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    Log.i("zyx", "dopay onComplete:" + retCode + "arg1:" + retMsg);

                }

            });
        } catch (Exception e) {
            // The log tag says SetBeldelinServerId, but the message actually comes from doPay.
            // Several catch blocks here reuse that label.
            Log.i("zyx", "SetBeldelinServerId:" + e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    // 充值
    public void doWebPay(int price, String crbid) {
        // The price argument is only logged; only crbid reaches Beldelin.purchase.
        Log.i("zyx", "doPayByExtent:price:" + price + "mark:" + crbid);
        try {
            Beldelin.purchase(m_activity, crbid, new Beldelin.PurchaseDialogListener() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    Log.i("zyx", "doPayByExtent:price onComplete:" + retCode + "arg1:" + retMsg);

                }

            });
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:" + e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    // 更新用户信息到AppsFlyer
    public void SendUserinfoToAppsflyer(String userid) {
        // Does nothing unless the AppsFlyer key is configured.
        if (!m_AppsFlyer_key.equals("")) {
            Log.i("zyx", "AppsFlyer SendUserinfoToAppsflyer:" + userid);
            AppsFlyerLib.getInstance().setCustomerUserId(userid);
        }
    }

    // 升级事件
    public void changelevel(Bundle gameRoleInfo) {
        Log.i("zyx", "changelevel:");
        try {
            String str_level = String.valueOf(gameRoleInfo.get("roleLevel"));
            Log.i("zyx", "LevelUp:" + str_level);
            int n_level = Integer.valueOf(str_level);
            if (!m_AppsFlyer_key.equals("")) {
                // For "tw", "kr" and "th", levels 20 and 40 send an AppsFlyer event and a Google
                // Ads remarketing event. googleadsTrace then also needs its own app id.
                if (m_area_name.equals("tw") ||
                        m_area_name.equals("kr") ||
                        m_area_name.equals("th")
                ) {
                    Log.i("zyx", "AppsFlyerLib level:");
                    if (n_level == 20) { // level 20
                        AppsFlyerLib.getInstance().trackEvent(this, "level20",
                                null);
                        Map<String, Object> eventdata = new HashMap<String, Object>();
                        eventdata.put("twhoc20", "level20");
                        googleadsTrace(eventdata);
                    } else if (n_level == 40) {
                        AppsFlyerLib.getInstance().trackEvent(this, "level40",
                                null);
                        Map<String, Object> eventdata = new HashMap<String, Object>();
                        eventdata.put("twhoc40", "level40");
                        googleadsTrace(eventdata);
                    }
                } else if (m_area_name.equals("jp")) {
                    Log.i("zyx", "AppsFlyerLib in jp:");
                    if (n_level == 5) {
                        AppsFlyerLib.getInstance().trackEvent(this, "level5",
                                null);
                    } else if (n_level == 10) {
                        AppsFlyerLib.getInstance().trackEvent(this, "level10", null);
                    } else if (n_level == 20) {
                        AppsFlyerLib.getInstance().trackEvent(this, "level20", null);
                    }

                } else if (m_area_name.equals("world")) {
                    Log.i("zyx", "AppsFlyerLib in world:");
                    if (n_level == 2) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV2_game", null);
                    } else if (n_level == 5) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV5_game", null);
                    } else if (n_level == 10) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV10_game", null);
                    } else if (n_level == 20) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV20_game", null);
                    } else if (n_level == 30) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV30_game", null);
                    } else if (n_level == 50) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV50_game", null);
                    } else if (n_level == 60) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV60_game", null);
                    } else if (n_level == 75) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV75_game", null);
                    } else if (n_level == 85) {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV85_game", null);
                    }
                }
            }
        } catch (Exception e) {
            Log.i("zyx", "change level:" + e.toString());
        }

        return;

    }

    // 创建角色事件
    public void createRole(Bundle gameRoleInfo) {
        // Registration events go to AppsFlyer and Gocpa, each only when its key is set. The Bundle
        // argument is not read.
        try {
            if (!m_AppsFlyer_key.equals("")) {
                Log.i("zyx", "AppsFlyer create track");
                AppsFlyerLib.getInstance().trackEvent(this, "character", null);
            }
            if (!m_Gocpa_AppId.equals("")) {
                Log.i("zyx", "GocpaUtil create track");
                GocpaUtil.setAppId(m_Gocpa_AppId);
                GocpaUtil.setAdvertiserId(m_Gocpa_AdvertiserId);
                GocpaUtil.setReferral(false);
                GocpaTracker.getInstance(this).reportEvent("Register");
            }

        } catch (Exception e) {
            Log.i("zyx", e.toString());
        }
    }

    // 进入游戏 创建角色也会进入游戏 开始游戏事件
    public void enterGame(Bundle gameRoleInfo) {
        // Runs for roleType 2. The Helpshift user identifier is "serverId_roleId"; for example,
        // server 3 and role 1001 give "3_1001", and a missing key appears as "null".
        try {

            if (!m_helpShift_apiKey.equals("")) {
                Log.i("zyx", "helpshift init");
                final String serverid = String.valueOf(gameRoleInfo.get("serverId"));
                final String roleid = String.valueOf(gameRoleInfo.get("roleId"));
                Log.i("zyx", "enterGame:" + serverid + "_" + roleid);
                Support.setUserIdentifier(serverid + "_" + roleid);
            }

            // Facebook role data is sent only where the float view applies, which means the "tw"
            // area.
            if (isSupoortfacebookFloat()) {
                Log.i("zyx", "setFacebookRoleInfo");
                setFacebookRoleInfo(gameRoleInfo);
            }
        } catch (Exception e) {
            Log.i("zyx", "enterGame:" + e.toString());
        }

    }

    // 查看最新的公告
    public void ShowWeburl(String weburl) {
        Log.i("zyx", "ShowWeburl:" + weburl);
        // Passes a null listener, so no result is reported.
        BeldelinProxy.getInstance().showWeb(m_activity, weburl, null);
    }


    public void setkunlunLocation(String area) {

        Log.i("zyx", "setkunlunLocation:" + area);
        // Sets the SDK region used by later SDK calls; getkunlunLocation reads it back.
        Beldelin.setLocation(area);
    }


    public void setLang(String lang) {

        Log.i("zyx", "setLang:" + lang);
        Beldelin.setLang(lang);
    }



    public void SetBeldelinServerId(String ServerId) {
        Log.i("zyx", "SetBeldelinServerId:" + ServerId);
        try {
            // An SDK exception is logged and also shown as a toast.
            BeldelinProxy.getInstance().setBeldelinServerId(ServerId);
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:" + e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }

    }

    public void ShowNaverCafe() {
        // Opens the community home only when a glink id is configured, the same condition under
        // which initApp initialized Glink.
        if (!m_glinkid.equals("")) {
            Glink.startHome(this);
        }
    }

    public void ContackUS() {
        try {
            Log.i("zyx", "ContackUS:");
            // Helpshift was installed in initApp only when this key is set, so the check keeps the
            // conversation screen from opening uninitialized.
            if (!m_helpShift_apiKey.equals("")) {
                Support.showConversation(this);
            }
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:" + e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }

    }

    public void ShowFAQs() {
        try {
            if (!m_helpShift_apiKey.equals("")) {
                Log.i("zyx", "ShowFAQs:");
                // Metadata comes from the last submitted role. On the "evvavio" channel, vipLevel
                // is already "VIP3", so the tag becomes "vipVIP3". Before any submission, every
                // value is "null".
                final String serverid = String.valueOf(roleinfo_data.get("serverName"));
                final String custom_roleLevel = String.valueOf(roleinfo_data.get("roleLevel"));
                final String custom_roleVipLevel = String.valueOf(roleinfo_data.get("vipLevel"));
                final String custom_roleId = String.valueOf(roleinfo_data.get("roleId"));
                final String custom_roleName = String.valueOf(roleinfo_data.get("roleName"));
                // Tags are passed here as a String array, while get_userconfig builds them as an
                // ArrayList.
                final String[] userTags = {serverid, custom_roleName, "vip" + custom_roleVipLevel};
                HashMap customMetadata = new HashMap<>();
                customMetadata.put("vipLevel", custom_roleVipLevel);
                customMetadata.put("roleLevel", custom_roleLevel);
                customMetadata.put("roleName", custom_roleName);
                customMetadata.put("hs-tags", userTags);
                Map meta = new HashMap();
                meta.put("hs-custom-metadata", customMetadata);
                Support.showFAQs(this, meta);

            }
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:" + e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }

    }

    public String getsystemLocation() {
        // Both system getters ask the SDK, while getnativeSystemLan and getnativelocation read the
        // app resources' locale directly.
        return Beldelin.getSystemLocation(m_activity);
    }

    public String getsystemLang() {
        return Beldelin.getSystemLang(m_activity);
    }

    public String getkunlunLocation() {
        return Beldelin.getLocation();
    }


    public String getnativeSystemLan() {
        // Two-letter language code of the current resources configuration, for example "en".
        return getResources().getConfiguration().locale.getLanguage();
    }

    public String getnativelocation() {
        return getResources().getConfiguration().locale.getCountry();
    }

    public String getString(String filename) {
        // These three forward to the file helper initialized in onCreate.
        return m_helper.getString(filename);
    }

    public byte[] getBytes(String filename) {
        return m_helper.getBytes(filename);
    }

    public boolean IsAssertExit(String filename) {
        return m_helper.isFileExists(filename);
    }

    public void OpenApkFile(String filename) {
        Log.i("zyx", "DownLoadAndInstall:" + filename);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 下面这个属性是防止在Activity上下文之外启动，如果有通过getApplicationContext()方法获得context调用StartActivity,必须要有这个属性。
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + filename), "application/vnd.android.package-archive");

        startActivity(intent);
    }

    public void DownLoadAndInstall(String url) {
        Log.i("zyx", "download apk:" + url);
        try {

            // The Play Store page is preferred. The URL is opened in a viewer only when no Play
            // Store app exists.
            if (downloadBymarket()) {
                return;
            }
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(myIntent);

        } catch (ActivityNotFoundException e) {
            Log.i("zyx", "open link in brower");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(myIntent);
            return;
        }
    }

    public void normaljump() {
        // Opens this app's own store page through the market scheme, so some app must handle
        // market URIs.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
    }

    /**
     * Checks whether a package is installed by scanning the full list of installed packages. A
     * null list, or a package not found, gives false.
     */
    public boolean isAvilible(String packagename) {
        // 获取packagemanager
        final PackageManager packageManager = getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packagename);
    }

    public boolean downloadBymarket() {
        // Asking for the Play Store launch intent is how the code detects that the Play Store app
        // is installed; null means it is absent.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if (intent == null) {
            Log.i("zyx", "cant find google play");
            return false;
        }
        // The explicit component makes the details URI open inside the Play Store app rather than
        // in a chooser.
        intent.setComponent(new ComponentName("com.android.vending",
                "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        intent.setData(Uri.parse("market://details?id=" + m_packename));

        startActivity(intent);
        return true;
    }

    //切换登陆
    public void Relogin() {
        Log.i("zyx", "Relogin:");
        try {
            // The result arrives through loginListener, just as with Login and autologin.
            BeldelinProxy.getInstance().reLogin(this, loginListener);
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }


    }

    //用户登陆
    public void autologin() {
        Log.i("zyx", "autoPlay:");
        // The second argument is a fixed value passed to Beldelin.autoPlay.
        Beldelin.autoPlay(this, "4162", loginListener);
    }

    //用户登陆
    public void Login() {
        Log.i("zyx", "Login");
        try {
            // A successful login reaches Unity only through loginListener's LoginSuccess message.
            BeldelinProxy.getInstance().doLogin(this, loginListener);
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    //渠道退出
    public void gameexit() {
        // Only logs, and onDestroy calls it before shutting down the Unity player.
        Log.i("zyx", "gameexit");
    }

    // 退出
    public void Quit(final String exittitle, final String nodialogtext, final String yestext) {
        Log.i("zyx", "Quit:");
        // The SDK either shows its own exit UI and calls onComplete, or calls onNodialog, and the
        // game's confirmation dialog is then shown with the texts passed in.
        BeldelinProxy.getInstance().exit(this, new Beldelin.ExitCallback() {
            @Override
            public void onNodialog() {
                BeldelinDialog dialog = new BeldelinDialog(m_activity);
                dialog.setTitle(exittitle);
                dialog.setNegativeButton(nodialogtext,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("zyx", "appquit cancel");

                                // 切换登陆自动隐藏导航条
                                Message msg = hideyBarHandler.obtainMessage();
                                msg.what = 1;
                                msg.sendToTarget();
                            }
                        });
                dialog.setPositiveButton(yestext,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming finishes the activity, which leads to onDestroy.
                                finish();
                            }
                        });
                dialog.show();

            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    /**
     * Shows a native dialog and reports the tapped button to Unity's OnDialogResult as
     * "context|n", where n is 1 for btn1, 2 for btn2 and 3 for btn3. For example, context "update"
     * with btn2 sends "update|2". Dismissing by back or outside touch sends nothing.
     */
    public void ShowDialog(final String closeflag, final String title, final String desc, final String btn1,
                           final String btn2,
                           final String btn3, final String context) {

        Log.i("zyx", title + "|" + closeflag + "|" + btn1 + "|" + btn2 + "|" + btn3 + "|" + context);
        m_activity.runOnUiThread(new Runnable() {
            public void run() {

                // Only the exact text "false" makes the dialog non-cancelable; any other closeflag
                // allows back and outside-touch dismissal.
                AlertDialog alertDialog = new AlertDialog.Builder(m_activity).setTitle(title).setMessage(desc)
                        .setPositiveButton(btn1, null).setNeutralButton(btn3, null)//中间按钮
                        .setCancelable(!closeflag.equals("false"))
                        .setNegativeButton(btn2, null).create();
                alertDialog.show();
                // getButton returns null until the dialog is shown, so the listeners are attached
                // after show(). Replacing a button's listener also removes its automatic dismiss,
                // which is why each listener dismisses the dialog itself.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", context + "|" + "1");
                        alertDialog.dismiss();
                    }
                });
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", context + "|" + "2");
                        alertDialog.dismiss();
                    }
                });
                // An empty btn3 hides the neutral button entirely, so a "|3" result is only
                // possible with a third label.
                if (!btn3.equals("")) {
                    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", context + "|" + "3");
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);

                }

            }
        });

    }

    //切换登陆自动隐藏导航条
    public void HideyBar() {
        try {
            Log.i("zyx", "begin hide system bar");
            // Each flag below is added only on a version that defines it, on top of the current
            // visibility bits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //do nothing
                Log.i("zyx", "sdk is small can\'t hide");
                return;
            }
            View decorView = m_activity.getWindow().getDecorView();
            // Starts from the current flags, so bits that were already set are kept and only these
            // hiding flags are added.
            int uiOptions = decorView.getSystemUiVisibility();
            int newUiOptions = uiOptions;
            //隐藏导航栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            //隐藏状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again
                // without the app having to call this again.
                newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            decorView.setSystemUiVisibility(newUiOptions);

        } catch (Exception e) {
            Log.i("zyx", "hidebar:" + e.toString());
        }

    }

    // 测试奔溃
    public void crash_test() {
        m_xunfei.crash_test();
    }

    public void nativecrash() {
        if (!(m_buggly_appid.equals("") || m_beldelin_lyname.equals("ysdk") || (m_beldelin_unionid.equals("1054006")))) {
            // Test crashes run only when Bugly was set up under the same condition as in onCreate,
            // so their reports have somewhere to go.
            CrashReport.testNativeCrash();
        }

    }

    public void Javacrash() {
        if (!(m_buggly_appid.equals("") || m_beldelin_lyname.equals("ysdk") || (m_beldelin_unionid.equals("1054006")))) {
            CrashReport.testJavaCrash();
        }
    }

    public boolean isAllRecognized() {
        return m_xunfei.isAllRecognized();
    }

    public void playAAC(String filename) {
        m_xunfei.playAAC(filename);
    }

    public boolean RecorderUpdate() {
        return m_xunfei.RecorderUpdate();
    }

    public void RecorderCancel() {
        m_xunfei.RecorderCancel();
    }

    public int RecorderStart(String filename, int duration, boolean flag) {
        return m_xunfei.RecorderStart(filename, duration, flag);
    }

    /**
     * Chooses the decoder by flag: true plays the file as AAC, false plays it as raw PCM.
     */
    public int playAudioDataFile(String filename, boolean aac) {
        if (aac) {
            return m_xunfei.playAAC(filename);
        } else {
            return m_xunfei.playPCM(filename);
        }
    }

    public int getRecordVolume() {
        return m_xunfei.getRecordVolume();
    }

    public void RecorderStop() {
        m_xunfei.RecorderStop();
    }

    public String getIatResultAll() {
        return m_xunfei.getIatResultAll();
    }

    public void resetAudio() {
        m_xunfei.resetAudio();
    }

    public void ResetAudioDevice() {
        m_xunfei.ResetAudioDevice();
    }

    public String getAudioPostFix() {
        return m_xunfei.getAudioPostFix();
    }

    public int pcm2AAC(String src) {
        // Converts with a fixed 16000 Hz rate, so the source PCM must have been recorded at that
        // rate.
        return m_xunfei.pcm2AAC(m_activity.getBaseContext(), src, 16000);
    }

    public int pcm2Txt(String src) {
        return m_xunfei.pcm2Txt(src);
    }

    public void EnableXunFei(boolean enable) {
        m_xunfei.EnableXunFei(this, enable);
    }

    public void EnableDebugVolume(boolean enable) {
        m_xunfei.EnableDebugVolume(enable);
    }

    public void initXunFei(String path) {
        Log.i("xfvoice", "initXunFei");
        // The false argument is passed through to the voice helper unchanged.
        m_xunfei.setDataDir(path, false);
    }

    public String getLang() {
        return Beldelin.getLang();
    }

    // 提交fackbook信息
    public void setFacebookRoleInfo(Bundle gameRoleInfo) {
        // Sends role id, level, name, power and VIP level to the SNS module asynchronously, and
        // shows the float view only after that succeeds. Missing keys are sent as the text "null".
        try {
            if (!isSupoortfacebookFloat()) {
                Log.i("zyx", "not supportfloat");
            } else {
                Map facebookRolelInfo_map = new HashMap<>();
                facebookRolelInfo_map.put(BeldelinSNSRoleInfoEnum.ROLE_ID,
                        String.valueOf(gameRoleInfo.get("roleId")));
                facebookRolelInfo_map.put(BeldelinSNSRoleInfoEnum.ROLE_LEVEL,
                        String.valueOf(gameRoleInfo.get("roleLevel")));

                facebookRolelInfo_map.put(BeldelinSNSRoleInfoEnum.ROLE_NAME,
                        String.valueOf(gameRoleInfo.get("roleName")));
                facebookRolelInfo_map.put(BeldelinSNSRoleInfoEnum.ROLE_POWER,
                        String.valueOf(gameRoleInfo.get("rolePower")));
                facebookRolelInfo_map.put(BeldelinSNSRoleInfoEnum.ROLE_VIP_LEVEL,
                        String.valueOf(gameRoleInfo.get("vipLevel"))); // String like "3"
                Log.i("zyx", "setFacebookRoleInfo:" + facebookRolelInfo_map.toString());
                FacebookCenterUpdateRoleInfoRequestBean updateRoleInfoRequestBean = new
                        FacebookCenterUpdateRoleInfoRequestBean(
                        facebookRolelInfo_map);

                BeldelinSNS.getInstance.requestCommand(updateRoleInfoRequestBean,
                        new IRespondBeanAsyncResponseListener<FacebookCenterUpdateRoleInfoRespondBean>() {
                            public void onFailure(BeldelinSNSErrorBean beldelinSNSErrorBean) {
                                Log.i("zyx", "set facebook error:" + beldelinSNSErrorBean.getMsg());
                            }

                            @Override
                            public void onSuccess(FacebookCenterUpdateRoleInfoRespondBean
                                                          facebookCenterUpdateRoleInfoRespondBean) {
                                Log.i("zyx", "set facebook success");
                                showFloatView();
                            }
                        });
            }

        } catch (Exception e) {
            Log.i("zyx", "setFacebookRoleInfo:" + e.toString());
        }

    }

    // 显示facebook悬浮窗
    void showFloatView() {
        try {
            if (!isSupoortfacebookFloat()) {
                Log.i("zyx", "not supportfloat");
            } else {
                // The float is placed at the left center of the screen, and the request result is
                // only logged.
                FacebookCenterShowRequestBean facebookCenterShowRequestBean = new
                        FacebookCenterShowRequestBean(this,
                        FacebookCenterPositionEnum.LEFT_CENTER
                );
                BeldelinSNS.getInstance.requestCommand(facebookCenterShowRequestBean,
                        new IRespondBeanAsyncResponseListener<FacebookCenterShowRespondBean>() {
                            public void onFailure(BeldelinSNSErrorBean beldelinSNSErrorBean) {
                                Log.i("zyx", "show facebook float error:" + beldelinSNSErrorBean.getMsg());
                            }

                            @Override
                            public void onSuccess(FacebookCenterShowRespondBean
                                                          facebookCenterShowRespondBean) {
                                Log.i("zyx", "show facebook float success");

                            }
                        });
            }

        } catch (Exception e) {
            Log.i("zyx", "showFloatView:" + e.toString());
        }

    }

    /**
     * Hides the float through the same SNS command channel; failures are only logged.
     */
    void HideFloatView() {
        try {
            if (!isSupoortfacebookFloat()) {
                Log.i("zyx", "not supportfloat");
            } else {
                FacebookCenterHideRequestBean facebookCenterHideRequestBean = new
                        FacebookCenterHideRequestBean();
                BeldelinSNS.getInstance.requestCommand(facebookCenterHideRequestBean,
                        new IRespondBeanAsyncResponseListener<FacebookCenterHideRespondBean>() {
                            public void onFailure(BeldelinSNSErrorBean beldelinSNSErrorBean) {
                                Log.i("zyx", "hide facebook float error:" + beldelinSNSErrorBean.getMsg());
                            }

                            @Override
                            public void onSuccess(FacebookCenterHideRespondBean
                                                          facebookCenterHideRespondBean) {
                                Log.i("zyx", "hide facebook float success");

                            }
                        });
            }
        } catch (Exception e) {
            Log.i("zyx", "HideFloatView:" + e.toString());
        }
    }

    public void GetAllPromotions() {
        // Google support here means only that the com.google.android.gms.version meta-data exists.
        // Promotions are fetched asynchronously.
        if (isSupoortGoogle()) {
            try {
                if (!isSupoortGoogle()) {
                    Log.i("zyx", "GooglePromote not supoort");
                    return;
                }
                Log.i("zyx", "begin GetAllPromotions:");
                GooglePlaySdk.getInstance().getPromotions(this, new
                        GooglePlaySdk.FinishedListener<List<Purchase>>() {
                            @Override
                            public void onFinished(int retCode, String retMsg, List<Purchase> purchases) {
                                Log.i("zyx", "getPromotions ok:" + purchases);
                                // Each pending purchase goes to Unity's getPromotionsBack as
                                // "originalJson|itemType|signature". A non-zero code sends
                                // nothing.
                                if (retCode == 0) {
                                    for (Purchase r : purchases) {
                                        Log.i("zyx", "getPromotions:" + r.getOriginalJson() + "|" + r.getItemType()
                                                + "|" + r.getSignature());
                                        UnityPlayer.UnitySendMessage("Main GameObject", "getPromotionsBack",
                                                r.getOriginalJson() + "|" + r.getItemType() +
                                                        "|" + r.getSignature());
                                    }

                                }

                            }
                        });

            } catch (Exception e) {
                Log.i("zyx", "GetAllPromotions:" + e.toString());
            }
        }
    }

    /**
     * Rebuilds a Purchase from the three parts that getPromotionsBack sent, so Unity must pass
     * them back unchanged. A malformed JSON string throws JSONException, which is logged.
     */
    public void googlePlayConsumePurchase(String strjson, String itemtype, String signature) {

        if (isSupoortGoogle()) {

            Log.i("zyx", "googlePlayConsumePurchase:" + strjson + " itemtype:" + itemtype + " Signature:" + signature);
            try {
                Purchase p = new Purchase(itemtype, strjson, signature);
                GooglePlaySdk.getInstance().consumePurchase(this, p,
                        new GooglePlaySdk.FinishedListener<Purchase>() {
                            @Override
                            public void onFinished(int retCode, String retMsg, Purchase purchase) {

                                Log.i("zyx", "beldelin GooglePlaySdk:consumePurchase:" + purchase + " retCode:" + retCode + " retMsg" +
                                        retMsg);
                                // Only a successful consume echoes the purchase to Unity's
                                // consumPromotionsOK, in the same three-part format.
                                if (retCode == 0) {

                                    UnityPlayer.UnitySendMessage("Main GameObject", "consumPromotionsOK",
                                            purchase.getOriginalJson() +
                                                    "|" + purchase.getItemType() + "|" +
                                                    purchase.getSignature());
                                }

                            }
                        });

            } catch (JSONException e) {
                Log.i("zyx", "googlePlayConsumePurchase:exp:" + e.toString());
            }
        }
    }


    public void googlePay(String goodId, int count, String Money, int custom) {
        Log.i("zyx", "googlePay:" + goodId + "price:" + count + "mark:" + Money + "ratio:" + custom);
        // Money is used as the payment key name. count and custom are only logged.
        Beldelin.prepareSingleChannelPurchase(this, Money, //支付的keyname
                new Beldelin.PurchaseDialogListener() {
                    @Override
                    public void onComplete(int ret_Code, String ret_Message) {
                        if (ret_Code == 0) {
                            Log.i("zyx", "prepareSingleChannelPurchase retCode:" + ret_Code + "arg1:" + ret_Message);

                        }

                    }
                });
        // Starts the purchase straight after preparing, without waiting for the prepare callback.
        // That callback only logs success.
        Beldelin.googlePlayPurchase(this, goodId);
    }

    public void shareInFacebook(String name, String cpation, String desp, String link) {
        if (!isSupoortfacebook()) {
            Log.i("zyx", "not support facebook");
            return;
        }
        try {
            // Publishes a feed post through the platform SDK; a failure is logged and shown as a
            // toast.
            Beldelin.facebookPublishFeed(this, name, cpation, desp, link, new Beldelin.DialogListener() {
                @Override
                public void onComplete(int ret_Code, String ret_Message) {
                    Log.i("zyx", "shareInFacebook :" + ret_Code + " arg1:" + ret_Message);
                }
            });
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    public void copyToClipboard(String data) {
        // A Looper is prepared if the calling thread has none, and only that one is quit after use.
        boolean prepared = Looper.myLooper() == null;
        if (prepared) {
            Looper.prepare();
        }
        // Getting the clipboard service needs a Looper on the calling thread, which is why the
        // lines above prepare one.
        clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", data);
        Log.i("zyx", "copyToClipboard" + data);
        clipboard.setPrimaryClip(clip);
        if (prepared) {
            Looper.myLooper().quit();
        }
    }

    public int GetAppVer() {
        // Returns a build-time constant, not the package versionCode.
        return ApkSVNVersion.APK_SVN_VERSION;
    }

    public String GetAppVerDT() {
        return ApkSVNVersion.APK_SVN_VERSION_DT;
    }

    public int GetBatteryTemp() {
        // Tenths of a degree Celsius from the last battery broadcast, 0 before the first one.
        return m_tempery;
    }

    public int GetBattery() {
        return m_battery;
    }


    public String GetNetType() {

        ConnectivityManager conn_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); //获取系统的连接服务
        NetworkInfo net_info = conn_manager.getActiveNetworkInfo();
        // No active network gives "none".
        if (net_info == null) {
            return "none";
        }
        if (net_info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Only a few mobile subtypes are named. For example, LTE, HSPA+ or a wired connection all
        // fall through to "none".
        if (net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
            return "sTwoG";
        } else if (net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            return "sThreeG";
        } else if (net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS ||
                net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
            return "TwoG";
        } else if (net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS ||
                net_info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
            return "lThreeG";
        }


        return "none";

    }

    public void openFacebook(String www, String id) {
        try {
            // Throws NameNotFoundException when the Facebook app is not installed, and the catch
            // then opens www in the browser.
            PackageInfo info = getPackageManager().getPackageInfo("com.facebook.katana", 0);
            int version = info.versionCode;
            // Installed versions at or above this versionCode open the page URL inside the app;
            // older ones open the page by id.
            if (version >= 3002850) {
                Uri url = Uri.parse("fb://facewebmodal/f?href=" + www);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
                Log.i("zyx", "open facebook:" + url.toString());
            } else {
                Uri url = Uri.parse("fb://page/" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
                Log.i("zyx", "open facebook id");
            }


        } catch (PackageManager.NameNotFoundException e) {
            Uri url = Uri.parse(www);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intent);
            Log.i("zyx", "open facebook in brower");
        }
    }

    public void openAppLink(String www, String appname) {
        try {
            // appname is used as an app-specific URI. If no activity handles it, startActivity
            // throws and the catch opens www in the browser instead.
            Uri url = Uri.parse(appname);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intent);
            Log.i("zyx", "open link in app");
        } catch (Exception e) {
            Uri url = Uri.parse(www);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intent);
            Log.i("zyx", "open link in brower");
        }
    }

    public void openApp(String appname) {
        // A null launch intent means the package is missing or has no launcher activity, so a
        // toast is shown.
        Intent intent = m_activity.getPackageManager().getLaunchIntentForPackage(appname);
        if (intent == null) {
            Log.i("zyx", "cant found app:" + appname);
            BeldelinToastUtil.showMessage(m_activity, "app not found");
        } else {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            m_activity.startActivity(intent);
            Log.i("zyx", "lauch app ok");
        }
    }


    public void addNotifyNow(String title,final String text,final int id){
        Log.i("zyx", "text:"+text+" id:"+id+" title:"+title);
        try {
            // Posts immediately through the static helper, so the id controls replacement just as
            // in AddNotifyUtil.
            AddNotifyUtil(m_activity, title,text,id);

        } catch (Exception e) {
            Log.i("zyx", "addNotifyNow:" + e.toString());
        }
    }

    public void addAlarmNotify(long wakeTime, final String title, final String text, final int id) {
        try {
            // wakeTime is compared with currentTimeMillis, so it must be epoch milliseconds; a
            // time already passed is dropped.
            long currentTime = System.currentTimeMillis();
            Log.i("zyx", "wake time:" + wakeTime);

            if (wakeTime < currentTime) {
                //do nothing
                Log.i("zyx", "time is out");
            } else {
                // Scheduling is handled by PushService, which reads the command string and the
                // extras set below.
                Intent intent = new Intent(m_activity, PushService.class);
                intent.putExtra("command", "add_onetime_alarm");
                intent.putExtra("title", title);
                intent.putExtra("text", text);
                intent.putExtra("notifyid", id);
                intent.putExtra("triggerms", wakeTime);
                m_activity.startService(intent);
            }
        } catch (Exception e) {
            Log.i("zyx", "addAlarmNotify:" + e.toString());
        }

    }

    public void testalarm() {
        try {
            Intent intent = new Intent(m_activity, PushService.class);
            intent.putExtra("command", "test_alarm");
            intent.putExtra("title", "test alarm");
            intent.putExtra("text", "test alarm");
            intent.putExtra("notifyid", 10);
            // Uses fixed notification id 10, so repeated tests replace one another.
            m_activity.startService(intent);
        } catch (Exception e) {
            Log.i("zyx", "testalarm:" + e.toString());
        }
    }


    public void addRepeatAlarm(final int hour, final int min, final int sec, final String title, final String text, final
    int id) {
        try {
            Intent intent = new Intent(m_activity, PushService.class);
            intent.putExtra("command", "add_repeat_alarm");
            intent.putExtra("title", title);
            intent.putExtra("text", text);
            intent.putExtra("notifyid", id);
            // The time of day goes to the service as separate hour, min and sec extras, with the
            // command "add_repeat_alarm".
            intent.putExtra("hour", hour);
            intent.putExtra("sec", sec);
            intent.putExtra("min", min);
            m_activity.startService(intent);
        } catch (Exception e) {
            Log.i("zyx", "addRepeatAlarm:" + e.toString());
        }
    }

    public void submitScore(String id, int score, final String username) {
        if (!isSupoortGoogle()) {
            Log.i("zyx", "LeaderBorad not supoort");
            return;
        }
        Log.i("zyx", "rankboradid:" + id + " score:" + score + "name:" + username);
        try {
            GoogleSdk.submitScore(this, id, score, new GoogleSdk.Callback() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    Log.i("zyx", "submitScore:retCode:" + retCode + "|retMsg:" + retMsg);
                    // The callback sends the username to Unity even when retCode reports a
                    // failure.
                    UnityPlayer.UnitySendMessage("Main GameObject", "getsubmitGoogleCallback", username
                    );

                }
            });
        } catch (Exception e) {
            Log.i("zyx", e.toString());
        }
    }



    public void thirdCallback(String money_fen){
        if (!m_AppsFlyer_key.equals("")) {
            try {
                Map<String, Object> eventdata = new HashMap<String, Object>();
                // Uses the same 3-to-1 conversion as paycallback but without the Japan rate. For
                // example, "600" gives "200.0". A non-numeric value is caught and nothing is
                // tracked.
                Float fAmount = Float.valueOf(money_fen);
                // 兑换比例 1美元=3RMB
                String str_ecomputs_amount = Float.toString(fAmount / 3.f);
                Log.i("zyx", "thirdCallback AppsFlyerLib track");
                AppsFlyerLib.getInstance().setCurrencyCode("USD");
                eventdata.put("af_revenue", str_ecomputs_amount);
                eventdata.put("af_currency", "USD");
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
                        "af_purchase", eventdata);
                Log.i("zyx", "PurchaseSuccess:" + money_fen + "|" + str_ecomputs_amount
                );
            } catch (Exception e) {
                Log.i("zyx", "thirdCallback:" + e.toString());
            }
        }
    }
    // 显示成就信息
    public void showAchievements() {
        if (!(isSupoortGoogle())) {
            return;
        }
        Log.i("zyx", "showAchievements:");
        try {

            // Shows the Google achievements screen only when the gms meta-data is present, and an
            // exception becomes a toast.
            GoogleSdk.showAchievements(this);
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }

    }

    // 显示游戏排行信息
    public void showLeaderboards(String id) {
        if (!isSupoortGoogle()) {
            Log.i("zyx", "LeaderBorad not supoort");
            return;
        }
        Log.i("zyx", "showLeaderboards:" + id);
        try {

            GoogleSdk.showLeaderboards(this, id);
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }

    }


    // 每步进度
    public void incrementAchievements(String id, int steps) {
        if (!isSupoortGoogle()) {
            return;
        }
        Log.i("zyx", "incrementAchievements:" + id);
        try {
            // Adds steps to an incremental achievement; the result is only logged.
            GoogleSdk.incrementAchievements(this, id, steps,
                    new GoogleSdk.Callback() {
                        public void onComplete(int retCode, String retMsg) {
                            Log.i("zyx", "incrementAchievements:retCode:" + retCode + "|retMsg:" + retMsg);
                        }
                    });
        } catch (Exception e) {
            Log.i("zyx", e.toString());
        }

    }

    //开启成就或者完成成就
    public void unlockAchievements(String id) {
        Log.i("zyx", "unlockAchievements:" + id);
        // The id is logged before the support check, so a call on a build without gms still
        // appears in the log.
        if (!isSupoortGoogle()) {
            return;
        }
        try {

            GoogleSdk.unlockAchievements(this, id, new GoogleSdk.Callback() {
                public void onComplete(int retCode, String retMsg) {
                    if (retCode == 0) { // 成功
                        Log.i("zyx", "unlockAchievements okretCode:" + retCode + "|retMsg:" + retMsg);
                    } else {
                        Log.i("zyx", "unlockAchievements fail:retCode:" + retCode + "|retMsg:" + retMsg);
                    }

                }
            });
        } catch (Exception e) {
            Log.i("zyx", "unlockAchievements" + e.toString());
        }

    }

    public void initSDk() {
        // The flag is set only inside the init callback, so it blocks repeat calls only after
        // initialization has completed.
        if (sdkinitFlag) {
            Log.i("zyx", "has init");
            return;
        }
        Log.i("zyx", "begin init sdk");
        try {
            // The SDK is initialized here automatically for the "quick" and "baidu" channels, via
            // initApp; other channels depend on a separate call to initSDk.
            BeldelinProxy.getInstance().init(this, new Beldelin.initCallback() {

                @Override
                public void onComplete(final int retCode, final Object retMsg) {

                    Log.i("zyx", "init sdk ok:arg0" + retCode + " arg1:" + retMsg);
                    sdkinitFlag = true;
                    // Runs the SNS and Google setup only after the SDK reports init, since both
                    // need it.
                    initSdkOk();
                }

            });
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    public void getfacebookInfo() {

        if (!isSupoortfacebook()) {
            Log.i("zyx", "not support facebook");
            return;
        }
        Log.i("zyx", "getfacebookInfo:");
        try {
            Beldelin.facebookGetUserInfos(this, new Beldelin.RequestListener() {
                @Override
                public void onComplete(String result) {
                    Log.i("zyx", "result:" + result);
                    // The result string is sent to Unity's getFacebookInfo without being parsed.
                    UnityPlayer.UnitySendMessage("Main GameObject", "getFacebookInfo", result);
                }

                @Override
                public void onMalformedURLException(MalformedURLException ex) {
                    Log.i("zyx", "MalformedURLException:" + ex.toString());
                }

                @Override
                public void onIOException(IOException ex) {
                    Log.i("zyx", "IOException:" + ex.toString());
                }

                @Override
                public void onFileNotFoundException(
                        FileNotFoundException ex) {
                    Log.i("zyx", "FileNotFoundException:" + ex.toString());
                }
            });
        } catch (Exception e) {
            Log.i("zyx", "getfacebookInfo:" + e.toString());
        }
    }

    // 邀请好友
    public void inviteFriend(String msg, String titile) {
        if (!isSupoortfacebook()) {
            Log.i("zyx", "not support facebook");
            return;
        }
        Log.i("zyx", "inviteFriend:" + msg);
        try {
            Beldelin.facebookSendRequest(this,
                    msg,
                    titile,
                    new Beldelin.FbInviteListener() {

                        @Override
                        public void onCancel() {
                            Log.i("zyx", "inviteFriend onCancel:");
                        }

                        @Override
                        public void onError(String err) {
                            Log.i("zyx", "inviteFriend error:" + err);

                        }

                        @Override
                        public void onSuccess(Bundle result) {
                            Log.i("zyx", "inviteFriend ok:" + result.toString());
                            ArrayList<String> to = result.getStringArrayList("request_recipients");
                            String str_request_id = result.getString("requst_id");

                            String str_to = "";
                            // Recipient ids are each followed by "|". For example, ["a", "b"]
                            // becomes "a|b|", so the Unity side sees a trailing separator.
                            for (int i = 0; i < to.size(); i++) {
                                str_to += to.get(i);
                                str_to += "|";
                            }

                            Log.i("zyx", "send ok:" + str_to);
                            UnityPlayer.UnitySendMessage("Main GameObject", "AddFacebookFriendOk", str_to);
                        }

                    });
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    public void facebookLogout() {
        if (!isSupoortfacebook()) {
            Log.i("zyx", "not support facebook");
            return;
        }
        Log.i("zyx", "facebookLogout");
        try {
            // Logs out of Facebook only; the platform login stays.
            Beldelin.facebookLogout(this);
        } catch (Exception e) {
            Log.i("zyx", "facebookLogout:" + e.toString());
        }
    }

    public void initApp() {
        Log.i("zyx", " initApp:" + android.os.Build.VERSION.SDK_INT);

        // Only these two channels initialize the SDK during onCreate.
        if (m_beldelin_lyname.equals("quick") ||
                m_beldelin_lyname.equals("baidu")) {
            Log.i("zyx", "begin init");
            initSDk();
        }

        // One try covers every library, so an exception in one skips all the libraries that come
        // after it.
        try {

            if (!m_AppsFlyer_key.equals("")) {
                AppsFlyerLib.getInstance().startTracking(getApplication(),
                        m_AppsFlyer_key);
            }
            if (!m_googleads_appid.equals("")) {
                AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                        m_googleads_appid,
                        m_googleads_key,
                        m_googleads_value, false);
            }

            // Helpshift needs Core.init before Core.install, and the empty map is the install
            // configuration.
            if (!m_helpShift_apiKey.equals("")) {
                Map<String, Object> install_config = new HashMap<String, Object>();
                Core.init(Support.getInstance());
                Core.install(getApplication(), m_helpShift_apiKey, m_helpShift_domain, m_helpShift_appId, install_config);
            }

            if (!m_CS30_appSecret.equals("")) {
                ELvaChatServiceSdk.init(this, m_CS30_appSecret, m_CS30_domain, m_CS30_appid);
            }
            if (!m_glinkid.equals("")) {
                String glink_secret = getConfigValue("smsy.glink_secret");
                // The cafe id must be numeric meta-data. If it is missing, "" fails
                // Integer.valueOf and Glink is left uninitialized.
                int glink_cafeid = Integer.valueOf(getConfigValue("smsy.glink_cafeid"));
                Glink.init(m_glinkid, glink_secret, glink_cafeid);
                Glink.showWidgetWhenUnloadSdk(this, false);
            }

        } catch (Exception e) {
            Log.i("zyx", "initApp sdk:" + e.toString());
        }
    }

    boolean isSupoortGoogle() {
        // Support is decided only by whether the gms version meta-data is present, not by whether
        // Google Play services are installed.
        String gmsVersion = BeldelinUtil.getMetadata(this, "com.google.android.gms.version");
        if (gmsVersion == null) {
            Log.i("zyx", "com.google.android.gms.version not found");
            return false;
        }
        return true;
    }

    boolean isSupoortfacebook() {
        String facebookAppId = BeldelinUtil.getMetadata(this, "com.facebook.sdk.ApplicationId");
        if (facebookAppId == null) {
            Log.i("zyx", "com.facebook.sdk.ApplicationId not found");
            return false;
        }
        return true;
    }

    /**
     * The float view needs a Facebook app id and the "tw" area; every other area returns false.
     */
    boolean isSupoortfacebookFloat() {
        String facebookAppId = BeldelinUtil.getMetadata(this, "com.facebook.sdk.ApplicationId");
        if (facebookAppId == null) {
            Log.i("zyx", "com.facebook.sdk.ApplicationId not found");
            return false;
        }
        if (m_area_name.equals("tw")) {
            return true;
        }
        return false;
    }

    public void initSdkOk() {
        Log.i("zyx", "initSdkOk");

        try {
            if (isSupoortfacebookFloat()) {
                Log.i("zyx", "BeldelinSNS init");
                // The SNS module is initialized once per process; an init that has already run
                // makes this method return.
                if (BeldelinSNS.getInstance.hasInited()) {
                    return;
                }
                BeldelinSNS.getInstance.initSDK(this, new IRespondBeanAsyncResponseListener<String>() {
                    public void onFailure(BeldelinSNSErrorBean errorBean) {
                        Log.i("zyx", "beldelin facebook sns init error:s" + "\n" +
                                "code: " + errorBean.getCode() + "\n" + "msg:" + errorBean
                                .getMsg());
                    }

                    @Override
                    public void onSuccess(String flag) {
                        Log.i("zyx", "BeldelinSNS sdk init ok");
                    }
                });
            }
            if (isSupoortGoogle()) {
                Log.i("zyx", "googleconnectFlag is true");
                // The true argument is passed to connectGoogle, and the result is only logged.
                GoogleSdk.connectGoogle(this, true, new GoogleSdk.Callback() {
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        if (retCode == 0) { // 成功
                            Log.i("zyx", "kltw connect google ok");
                        } else {
                            Log.i("zyx", "kltw connect google error:" + retMsg);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Log.i("zyx", "google connect" + e.toString());
        }
    }

    public void initcrashReport() {
        if (!m_buggly_appid.equals("")) {
            Context app = getApplicationContext();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
            // Reports use the app channel value, so crashes can be told apart by distribution
            // channel.
            strategy.setAppChannel(m_app_lyname);//设置渠道
            // false is the debug-mode argument of initCrashReport.
            CrashReport.initCrashReport(app, m_buggly_appid, false, strategy);
        }
    }

    void googleadsTrace(Map<String, Object> eventdata) {
        // Sends a remarketing event only when the Google Ads app id is set; changelevel passes it
        // the level maps.
        if (!m_googleads_appid.equals("")) {
            AdWordsRemarketingReporter.reportWithConversionId(this, m_googleads_appid, eventdata);
        }

    }

    public void setBugglyData(String key, String value){
        if (!m_buggly_appid.equals("")) {
            try{
                // Uses the same exclusions as onCreate, so user data is attached only when Bugly
                // was actually initialized.
                if (!(m_beldelin_lyname.equals("ysdk") || (m_beldelin_unionid.equals("1054006")))) {
                    Log.i("zyx", " setBugglyData:"+key+" value:"+value);
                    CrashReport.putUserData(this,key,value);
                }
            }catch (Exception e){
                Log.i("zyx", "setBugglyData:"+e.toString());
            }
        }
    }
    void getAppconfig() {
        // appconfig is static and filled once per process; each MainActivity instance still
        // reads its own m_* fields from it.
        try {
            Context context = this;
            // GET_META_DATA is needed, or info.metaData is null and every m_* key stays "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null && !info.metaData.isEmpty()) {
                if (appconfig.isEmpty()) {
                    appconfig.putAll(info.metaData);
                }
                m_AppsFlyer_key = getConfigValue("smsy.AppsFlyer_key");
                m_googleads_appid = getConfigValue("smsy.googleads_appid");
                m_googleads_key = getConfigValue("smsy.googleads_key");
                m_googleads_value = getConfigValue("smsy.googleads_value");
                m_helpShift_apiKey = getConfigValue("smsy.helpShift_apiKey");
                m_helpShift_domain = getConfigValue("smsy.helpShift_domain");
                m_helpShift_appId = getConfigValue("smsy.helpShift_appId");
                m_CS30_appSecret = getConfigValue("smsy.CS30_appSecret");
                m_CS30_domain = getConfigValue("smsy.CS30_domain");
                m_CS30_appid = getConfigValue("smsy.CS30_appid");
                m_buggly_appid = getConfigValue("smsy.buggly_appid");
                m_Gocpa_AppId = getConfigValue("smsy.Gocpa_AppId");
                m_Gocpa_AdvertiserId = getConfigValue("smsy.Gocpa_AdvertiserId");
                m_area_name = getConfigValue("smsy.area_name");
                m_glinkid = getConfigValue("smsy.glink_id");
            }

        } catch (Exception e) {
            Log.i("zyx", " getAppconfig error:" + e.toString());
        }
    }

    public String getBeldelinProductId() {
        // A missing key gives the text "null", which getMoblieInfo then places in its JSON.
        return String.valueOf(appconfig.get("Beldelin.productId"));
    }

    public String getBeldelinUnionId() {
        return String.valueOf(appconfig.get("Beldelin.unionId"));
    }

    /**
     * Builds the Helpshift-style metadata map that showElva passes to the CS30 FAQ list. It reads
     * the last submitted role, so values are "null" before any SubmitData call.
     */
    HashMap<String, Object> get_userconfig() {
        final String serverid = String.valueOf(roleinfo_data.get("serverName"));
        final String custom_roleLevel = String.valueOf(roleinfo_data.get("roleLevel"));
        final String custom_roleVipLevel = String.valueOf(roleinfo_data.get("vipLevel"));
        final String custom_roleName = String.valueOf(roleinfo_data.get("roleName"));
        ArrayList<String> userTags = new ArrayList<String>();
        userTags.add(serverid);
        userTags.add(custom_roleName);
        userTags.add("vip" + custom_roleVipLevel);
        HashMap<String, Object> customMetadata = new HashMap<String, Object>();
        customMetadata.put("hs-tags", userTags);
        customMetadata.put("vipLevel", custom_roleVipLevel);
        customMetadata.put("roleLevel", custom_roleLevel);
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("hs-custom-metadata", customMetadata);
        return config;
    }

    public void showElva() {
        if (!m_CS30_appSecret.equals("")) {
            // A "VIP3"-style value counts as 3, and a missing one as 0. Level 10 and above also
            // unlocks the conversation.
            int vipLevel = 0;
            try {
                vipLevel = Integer.parseInt(String.valueOf(roleinfo_data.get("vipLevel")).replace("VIP", ""));
            } catch (NumberFormatException e) {
                Log.i("zyx", "showElva vipLevel:" + e.toString());
            }
            // A fresh map is built each call, so the showConversationFlag entry never leaks into
            // another call.
            HashMap<String, Object> config = get_userconfig();
            if (vipLevel >= 10) {
                config.put("showConversationFlag", "true");
            }
            // Runs only when the CS30 secret is set, the same condition under which initApp
            // initialized the chat SDK.
            ELvaChatServiceSdk.showFAQList(config);
        }
    }

    public void getInheritPwd(String Code) {
        // On success the password text goes to Unity's GetInheritPwdOK; on failure the SDK message
        // is shown as a toast.
        Beldelin.getInheritPwd(this, Code,
                new Beldelin.RequestDataListener() {
                    @Override
                    public void onComplete(int ret_Code, String ret_Message, BeldelinDataEntity info) {
                        if (ret_Code == 0) {
                            String pwd = info.getData();
                            Log.i("zyx", "get password ok");
                            UnityPlayer.UnitySendMessage("Main GameObject", "GetInheritPwdOK", pwd);
                        } else {
                            BeldelinToastUtil.showMessage(m_activity, ret_Message);
                            Log.i("zyx", "get password error:" + ret_Message);
                        }
                    }
                });
    }

    public void setInheritByPwd(final String pwd, final String Code) {
        Beldelin.setInheritByPwd(m_activity, Code, pwd,
                new Beldelin.LoginListener() {
                    @Override
                    public void onComplete(int ret_Code, String ret_Message, BeldelinEntity info) {
                        // Success follows the loginListener path (entity stored, LoginSuccess in
                        // the same comma format, bars hidden) and also shows a fixed Japanese
                        // success toast.
                        if (ret_Code == 0) {
                            BeldelinToastUtil.showMessage(m_activity, "アカウントの引継ぎが成功しました。");
                            login_info_entity = info;
                            String klsso = info.getKLSSO();
                            String username = info.getUname();
                            String userid = info.getUserId();
                            Log.i("zyx", String.format("login sucess username:%s userid:%s", username, userid));
                            UnityPlayer.UnitySendMessage("Main GameObject", "LoginSuccess", klsso + "," + username +
                                    "," + userid);
                            // 切换登陆自动隐藏导航条
                            Message msg = hideyBarHandler.obtainMessage();
                            msg.what = 1;
                            msg.sendToTarget();
                        } else {
                            Log.i("zyx", "login err:retCode:" + ret_Code + "retMsg:" + ret_Message);
                            login_info_entity = null;
                            BeldelinToastUtil.showMessage(m_activity, ret_Message);
                        }
                    }
                });
    }

    public void getUserCode() {
        Beldelin.getUserCode(m_activity, new Beldelin.GetUserCodeListener() {

            @Override
            public void onComplete(int ret_Code, String ret_Message, Bitmap bt) {
                // Both a success code and a bitmap are needed; otherwise the SDK message is shown.
                if (ret_Code == 0 && bt != null) {
                    // 成功
                    Log.i("zyx", "get pic ok");
                    String filename = "jp_usercode.png";
                    // savePic only logs its errors, so Unity is told the file name even if writing
                    // failed.
                    savePic(filename, bt);
                    UnityPlayer.UnitySendMessage("Main GameObject", "GetUsercodeOK", filename);
                } else { // 失败
                    BeldelinToastUtil.showMessage(m_activity, ret_Message);
                    Log.i("zyx", "get pic error:" + ret_Message);
                }
            }
        });
    }

    /**
     * Writes a PNG under the app's external files path on /mnt/sdcard, and the file name is sent
     * to Unity. If opening the file fails, nothing is written.
     */
    void savePic(String filename, Bitmap bm) {
        FileOutputStream fos = null;
        try {
            //这里filePath是文件保存的路径
            String filePath = "/mnt/sdcard/Android/data/" + getApplicationInfo().packageName + "/files";
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The fixed file name means each new user-code image overwrites the previous one.
            fos = new FileOutputStream(filePath + "/" + filename);
        } catch (FileNotFoundException e) {
            Log.i("zyx", "get pic path error:" + e.toString());
            return;
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            // flush and close are caught separately, so a failed flush still tries to close the
            // stream.
            fos.flush();
        } catch (IOException e) {
            Log.i("zyx", "save pic error:" + e.toString());
        }
        try {
            fos.close();
        } catch (IOException e) {
            Log.i("zyx", "save pic finish error:" + e.toString());
        }
    }
}
