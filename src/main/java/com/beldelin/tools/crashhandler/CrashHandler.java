/*
 * Installs a process-wide handler for uncaught Java exceptions. On a crash it writes a report
 * through Helper, shows a short notice, then passes the exception to the previously installed
 * default handler, or kills the process if there was none. init must run once with a Context
 * before any crash, because it hands that context to Helper. Key/value pairs collected in s_info
 * are appended to every report. The static initializer loads a native library the first time the
 * class is used, so the native methods are linked before init calls initJni.
 */
package com.beldelin.tools.crashhandler;

import android.content.Context;
import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;

public class CrashHandler implements UncaughtExceptionHandler {
	public static final String TAG = "KLCrashHandler";
	// 系统默认的UncaughtException处理类
	private static UncaughtExceptionHandler mDefaultHandler;
	/**
	 * The single shared instance that init registers as the default handler.
	 */
	public static CrashHandler instnce = new CrashHandler();

	/**
	 * Extra entries written into every report, whether from a Java exception or a native signal;
	 * adding a key again overwrites its earlier value.
	 */
	static HashMap<String, String> s_info = new HashMap<String, String>();

	static boolean s_has_init = false;

	/**
	 * System.exit(1) runs only if killProcess returns.
	 */
	static void ExitProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	public static void AddCustomInfo(String key, String value) {
		s_info.put(key, value);
	}

	public static void init(Context context) {
		if (s_has_init) {
			AddCustomInfo("time_init_recall", Helper.GetDateStr(null));
			Log.e(TAG, "aleardy has init!");
		} else {
			AddCustomInfo("time_init", Helper.GetDateStr(null));
			s_has_init = true;
			Log.i(TAG, "Init");
			// The old handler is captured before this one is installed; otherwise the lookup would
			// return this handler and delegation would call itself.
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(instnce);
			// SaveCrashInfo and ShowCrashTips both read Helper.context, so it must be set before
			// any crash occurs.
			Helper.context = context;
			initJni();
		}
	}

	// 当UncaughtException发生时会转入uncaughtException 函数
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e(TAG, "uncaughtException");
		String stack = Helper.GetStacktrace(e);
		Helper.SaveCrashInfo("java crash", s_info, stack);
		Helper.ShowCrashTips();
		// The tip needs the process alive while it shows.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
			Log.e(TAG, "tips interrupted");
		}
		if (mDefaultHandler != null) {// 如果有系统默认的异常处理器则交给它处理
			Log.e(TAG, "call default handler");
			mDefaultHandler.uncaughtException(t, e);
		} else {
			Log.e(TAG, "exit process");
			ExitProcess();
		}
	}

	/**
	 * Writes a report with the signal number in place of a stack trace, for example "signal 11";
	 * unlike uncaughtException it shows no notice and does not end the process.
	 */
	public static void onNativeExcetion(int signo) {
		Log.e(TAG, "onNativeExcetion, signal:" + signo);
		String info = String.format("signal %d", signo);
		Helper.SaveCrashInfo("native crash", s_info, info);
	}

	public static native void makeNativeCrash();

	static native void initJni();

	public static native String getJniVersion();

	static {
		System.loadLibrary("klcrashhandler");
	}
}
