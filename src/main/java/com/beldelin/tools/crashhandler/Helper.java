/*
 * Static helpers behind the crash handler: they format dates, turn a throwable's stack trace into
 * text, check external storage, write the crash report and show a toast. The shared static context
 * is set by CrashHandler.init, and SaveCrashInfo and ShowCrashTips need it. Each report replaces
 * crash.txt in the app's external files directory. It holds the title and time, then system and
 * process memory figures, then the extra key/value pairs, and last the stack or signal text.
 */
package com.beldelin.tools.crashhandler;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class Helper {
	static final String TAG = "KLHelper";

	/**
	 * One instance shared by every caller; the pattern gives a 24-hour time with two-digit month,
	 * day, hour, minute and second fields.
	 */
	static DateFormat formatter =
	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

	public static Context context = null;

	/**
	 * Passing null formats the current time, which is how every caller shown here uses it.
	 */
	public static String GetDateStr(Date date) {
		if (date == null) {
			date = new Date();
		}
		return  formatter.format(date);
	}

	public static String GetStacktrace(Throwable e) {
		Writer writer = new StringWriter(); 
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace prints the cause chain too.
		e.printStackTrace(printWriter);
        printWriter.close(); 
        String stacktrace = writer.toString();

        return stacktrace;
	}

	/**
	 * Returns true only for the MEDIA_MOUNTED state, so storage mounted read-only also counts as
	 * not ready.
	 */
	public static boolean IsExternalStorageReady() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	public static void SaveCrashInfo(String title,
			HashMap<String, String> extra,
			String stack) {
		// When storage is not mounted, no report is written and only this log line records the
		// crash.
		if (!IsExternalStorageReady()) {
			Log.e(TAG, "SaveCrashFile, external storage not mounted");
			return;
		}

		String file = "";
		FileWriter writer = null;
		try {
			// If getExternalFilesDir or context is null, this line throws a NullPointerException,
			// which the handler below catches and logs, and no file is created.
			file = context.getExternalFilesDir(null).toString() +"/crash.txt";
			Log.i(TAG, "save file:" + file);

			// FileWriter with only a path truncates the file, so only the most recent crash report
			// is kept.
			writer = new FileWriter(file);
			writer.write("title:" + title);
			writer.write("\n");
			writer.write("time:" + GetDateStr(null));
			writer.write("\n");

			ActivityManager am = (ActivityManager)
			context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// These figures are system-wide; the Debug.MemoryInfo figures below are for this
			// process only, in kilobytes, and the native heap sizes after them are in bytes.
			am.getMemoryInfo(mi);

			writer.write("availMem: " + mi.availMem);
			writer.write(", totalMem: " + mi.totalMem);
			writer.write(", lowMemory: " + mi.lowMemory);
			writer.write("\n");

			Debug.MemoryInfo mo = new Debug.MemoryInfo();
			Debug.getMemoryInfo(mo);
			writer.write("dalvikPss: " + mo.dalvikPss);
			writer.write(", dalvikPrivateDirty: " + mo.dalvikPrivateDirty);
			writer.write(", dalvikSharedDirty: " + mo.dalvikSharedDirty);
			writer.write(", nativePss: " + mo.nativePss);
			writer.write(", nativePrivateDirty: " + mo.nativePrivateDirty);
			writer.write(", nativeSharedDirty: " + mo.nativeSharedDirty);
			writer.write("\n");			

			writer.write("getNativeHeapSize: " + Debug.getNativeHeapSize());
			writer.write(", getNativeHeapAllocatedSize: " + Debug.getNativeHeapAllocatedSize());
			writer.write(", getNativeHeapFreeSize: " + Debug.getNativeHeapFreeSize());
			writer.write("\n");

			// A null value in extra throws from write, which the NullPointerException catch then
			// swallows, leaving a partial file that finally closes.
			for (Map.Entry<String, String> entry: extra.entrySet()) { 
				writer.write(entry.getKey());
				writer.write("=");
				writer.write(entry.getValue());
				writer.write("\n");
			}

			writer.write(stack);
			writer.write("\n");
			// The finally block closes the writer again; a second close on an already closed
			// FileWriter has no effect.
			writer.close();
		} catch (NullPointerException e) {
			Log.e(TAG, "SaveCrashFile, error", e);
		} catch (IOException e) {
			Log.e(TAG, "SaveCrashFile, error", e);
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "SaveCrashFile, close error", e);
			}
		}
	}

	public static void ShowCrashTips() {
		// Toast needs a Looper on the thread that shows it, so a fresh thread prepares one instead
		// of relying on the crashing thread. Looper.loop does not return here, so this thread
		// lives until the process ends; CrashHandler waits two seconds so the toast can appear.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
	}
}
