/*
 * Covers parts of the build used by other callers: FloatItemView's layout, ContextManager's choice
 * of context, and LogWriter's file output. Views are found by resource name through the view
 * helper, so their ids are looked up in the app's package at run time. LogWriter hands back the
 * writer it already holds, so open must come before the static writeLog2 calls, and close ends
 * that file.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelin.smsy.evvavio.R;
import com.jalvovex.aacenc.ContextManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnevio.sdk.widget.FloatItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/** Parts offered to callers outside the first commit. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Looks an id up by name; getIdentifier gives 0 for an unknown name, and findViewById then
	 * finds no view.
	 */
	static <T extends View> T view(View item, String id) {
		return item.findViewById(item.getResources().getIdentifier(id, "id", item.getContext().getPackageName()));
	}

	@Test
	public void floatItemShowsIconTextAndRedPoint() {
		Application app = Game.app();
		FloatItemView item = new FloatItemView(app, R.drawable.app_icon, "Shop");
		assertEquals("Shop", ((TextView) view(item, "pj_tv_desc")).getText().toString());
		assertEquals(R.drawable.app_icon, shadowOf(((ImageView) view(item, "pj_iv_icon")).getDrawable()).getCreatedFromResId());
		// showRedpoint switches the red point between GONE and VISIBLE.
		item.showRedpoint(false);
		assertEquals(View.GONE, view(item, "pj_iv_redpoint").getVisibility());
		item.showRedpoint(true);
		assertEquals(View.VISIBLE, view(item, "pj_iv_redpoint").getVisibility());

		String url = "file://" + app.getFilesDir() + "/gift.png";
		// The URL form keeps its fourth argument as mId, and the three-argument form leaves mId
		// null.
		item = new FloatItemView(app, url, "Gift", "gift");
		assertEquals("gift", item.mId);
		assertEquals("Gift", ((TextView) view(item, "pj_tv_desc")).getText().toString());
		// The loader keys the view by URL and size.
		assertEquals(url + "_40x40", ImageLoader.getInstance().getLoadingUriForView((ImageView) view(item, "pj_iv_icon")));
		assertNull(new FloatItemView(app, url, "Gift").mId);
	}

	@Test
	public void contextManagerPrefersAnActivity() {
		Application app = Game.app();
		// A plain ContextWrapper does not replace the Application already held, but an Activity
		// does.
		ContextManager.setContext(app);
		ContextManager.setContext(new ContextWrapper(app));
		assertSame(app, ContextManager.getContext());
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ContextManager.setContext(activity);
		assertSame(activity, ContextManager.getContext());
		assertEquals("smsy", ContextManager.getString(R.string.app_name));
	}

	@Test
	public void logWriterAppendsStampedLines() throws Exception {
		File log = new File(Game.app().getFilesDir(), "smsy.log");
		LogWriter writer = LogWriter.open(log.getPath(), true);
		LogWriter.writeLog2("first");
		LogWriter.writeLog2("second");
		File other = new File(Game.app().getFilesDir(), "other.log");
		// A second open while a writer is held returns that same writer and never creates the
		// other file.
		assertSame(writer, LogWriter.open(other.getPath(), false));
		writer.writeLog(LibraryTest.class, "opened");
		writer.close();
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// Each entry is CRLF, then a time stamp in brackets with year, month, day and time, then
		// the text; writeLog puts the class's simple name first.
		String stamp = "\r\n\\[" + Calendar.getInstance().get(Calendar.YEAR) + "-\\d+-\\d+ \\d+:\\d+:\\d+\\] ";
		assertTrue(text, text.matches(stamp + "first" + stamp + "second" + stamp + "LibraryTest opened"));
		assertFalse(other.exists());

		File bytes = new File(Game.app().getFilesDir(), "bytes.bin");
		// The count limits the bytes written, and the flag chooses overwrite: "abc" then appended
		// "def" make abcdef, and true replaces the file with xy.
		assertTrue(LogWriter.writeBytes(bytes.getPath(), "abcdef".getBytes(), 3, false));
		assertTrue(LogWriter.writeBytes(bytes.getPath(), "def".getBytes(), 3, false));
		assertEquals("abcdef", new String(Files.readAllBytes(bytes.toPath()), StandardCharsets.UTF_8));
		assertTrue(LogWriter.writeBytes(bytes.getPath(), "xy".getBytes(), 2, true));
		assertEquals("xy", new String(Files.readAllBytes(bytes.toPath()), StandardCharsets.UTF_8));
		// writeTxt with null content returns false.
		assertFalse(LogWriter.writeTxt(bytes.getPath(), null));
	}
}
