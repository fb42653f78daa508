/*
 * Checks when CrashHandler is installed and what it records. With storage unmounted and unionId
 * 1054006 no handler is installed; with storage mounted and unionId 1054001 it is. On crash_test
 * the handler writes crash.txt under the external files directory and then passes the failure on
 * to Game's default handler. The crash happens off the test thread, so the test polls
 * Game.uncaught for up to ten seconds.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** CrashHandler records an uncaught failure, here the encoder's crash_test, then hands it on. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
	@Test
	public void crashTestIsRecorded() throws Exception {
		Game.meta("Beldelin.unionId", "1054006");
		Game.start();
		assertFalse(Game.logged("zyx", "init crashhandler"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Game.meta("Beldelin.unionId", "1054001");
		MainActivity activity = Game.start();
		assertTrue(Game.logged("zyx", "init crashhandler"));
		activity.crash_test();
		long deadline = System.currentTimeMillis() + 10000;
		while (Game.uncaught == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		// The throwable handed on wraps the encoder's IllegalStateException as its cause.
		assertEquals("AACEncoder crash_test", Game.uncaught.getCause().getMessage());
		String crash = new String(Files.readAllBytes(new File(activity.getExternalFilesDir(null), "crash.txt").toPath()),
				StandardCharsets.UTF_8);
		// crash.txt starts with a title and a time, followed by memory figures, the init time and
		// the stack trace.
		assertTrue(crash, crash.startsWith("title:java crash\ntime:"));
		assertTrue(crash, crash.contains("\navailMem: "));
		assertTrue(crash, crash.contains(", dalvikPrivateDirty: 0, dalvikSharedDirty: 0, nativePss: "));
		assertTrue(crash, crash.contains("\ntime_init="));
		assertTrue(crash, crash.contains("java.lang.IllegalStateException: AACEncoder crash_test"));
	}
}
