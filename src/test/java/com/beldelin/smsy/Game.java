package com.beldelin.smsy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the game does and reads what reaches the log. */
final class Game {
	/** What CrashHandler hands on to; without one it would end the test JVM. */
	static Throwable uncaught;

	static {
		// Set once per JVM. Only the last throwable is kept, and CrashTest reads it.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				uncaught = e;
			}
		});
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Adds a build setting before MainActivity is built. */
	static void meta(String key, String value) {
		// Writes the package meta-data that onCreate reads. Call it before start; values stay for
		// later starts in the same test.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
				.applicationInfo.metaData.putString(key, value);
	}

	static ActivityController<MainActivity> controller() {
		// appconfig is static, so it is cleared to make the next activity read the current
		// meta-data.
		MainActivity.appconfig.clear();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static MainActivity start() {
		return controller().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The log lines of a tag, in order. */
	static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** What the game object received through the method. */
	static List<String> unity(String method) {
		List<String> messages = new ArrayList<String>();
		for (String line : log("Unity")) {
			// Unity lines look like "Main GameObject.<method>:<message>"; only the message is
			// kept.
			if (line.startsWith("Main GameObject." + method + ":")) {
				messages.add(line.substring(("Main GameObject." + method + ":").length()));
			}
		}
		return messages;
	}

	static boolean logged(String tag, String part) {
		for (String line : log(tag)) {
			if (line.contains(part)) {
				return true;
			}
		}
		return false;
	}
}
