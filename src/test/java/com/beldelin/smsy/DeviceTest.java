/*
 * Exercises MainActivity's device, asset, settings, dialog and link methods against Robolectric
 * shadows, with each test on a freshly started activity. Inputs are planted through the shadows:
 * battery broadcasts, active network info, and installed packages with launcher activities.
 * Results are read from return values, the clipboard, the Unity log and the intents the activity
 * started. install must run before the method that looks for a package, because lookups see only
 * what the shadow package manager holds at call time.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.beldelin.platform.android.Beldelin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Device, assets, settings, dialog and links, as the game calls them on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	MainActivity activity;

	@Before
	public void setUp() {
		activity = Game.start();
	}

	/**
	 * Registers the package with a launcher activity named packageName.Main, so both version
	 * checks and launch-intent lookups find it.
	 */
	void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(activity.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/**
	 * Removes and returns the oldest started intent not yet read, or null when none is left.
	 */
	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void assetsAreReadByName() {
		assertEquals("smsy asset\n", activity.getString("hello.txt"));
		assertArrayEquals("smsy asset\n".getBytes(), activity.getBytes("hello.txt"));
		assertTrue(activity.IsAssertExit("hello.txt"));
		// A missing asset gives an empty string from getString but null from getBytes, and
		// IsAssertExit reports false.
		assertEquals("", activity.getString("none.txt"));
		assertNull(activity.getBytes("none.txt"));
		assertFalse(activity.IsAssertExit("none.txt"));
	}

	@Test
	public void deviceAnswersFromAndroid() throws Exception {
		// With no scale extra, level 30 comes back as 30, and the temperature is returned as the
		// broadcast's raw 315.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("temperature", 315));
		Game.idle();
		assertEquals(30, activity.GetBattery());
		assertEquals(315, activity.GetBatteryTemp());

		ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// An active Wi-Fi network reads as wifi, a GPRS mobile link as TwoG, and no active network
		// as none.
		assertEquals("wifi", activity.GetNetType());
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, true, NetworkInfo.State.CONNECTED));
		assertEquals("TwoG", activity.GetNetType());
		shadowOf(net).setActiveNetworkInfo(null);
		assertEquals("none", activity.GetNetType());

		assertEquals("en", activity.getnativeSystemLan());
		assertEquals("US", activity.getnativelocation());
		assertEquals(ApkSVNVersion.APK_SVN_VERSION, activity.GetAppVer());
		assertEquals(ApkSVNVersion.APK_SVN_VERSION_DT, activity.GetAppVerDT());

		// copyToClipboard is called once from a background thread and once from the main thread,
		// and both texts must land on the clipboard.
		Thread game = new Thread(() -> activity.copyToClipboard("invite 42"));
		game.start();
		game.join();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		activity.copyToClipboard("from the main thread");
		assertEquals("from the main thread", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void settingsAreKept() {
		activity.setkunlunLocation("tw");
		activity.setLang("zh_TW");
		activity.SetBeldelinServerId("7");
		// The location and language set here are kept apart from the system values, which still
		// read US and en; the server id is stored with Beldelin.
		assertEquals("tw", activity.getkunlunLocation());
		assertEquals("zh_TW", activity.getLang());
		assertEquals("7", Beldelin.getServerId());
		assertEquals("US", activity.getsystemLocation());
		assertEquals("en", activity.getsystemLang());
	}

	@Test
	public void dialogButtonsAnswerTheGame() {
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_NEUTRAL}) {
			// Each button gets a fresh dialog; positive, negative and neutral answer the game with
			// the context string and 1, 2 and 3.
			activity.ShowDialog("true", "Title", "Desc", "A", "B", "C", "ctx");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(button).performClick();
			assertFalse(dialog.isShowing());
		}
		assertEquals(Arrays.asList("ctx|1", "ctx|2", "ctx|3"), Game.unity("OnDialogResult"));

		// An empty third label hides the neutral button, and "false" as the first argument leaves
		// the dialog not cancelable.
		activity.ShowDialog("false", "Title", "Desc", "A", "B", "", "ctx");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void barsStayHiddenAndBackIsSwallowed() {
		activity.HideyBar();
		int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Only the hide-navigation, fullscreen and immersive-sticky bits are compared, since other
		// flags may also be set.
		assertEquals(hidden, flags & hidden);
		// onKeyDown answers false for the back key.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void linksOpenTheRightPlace() {
		String game = activity.getPackageName();
		activity.ShowWeburl("https://example.com/news");
		assertEquals("https://example.com/news", started().getDataString());
		// OpenApkFile builds a file URI from the path and marks it with the package-archive MIME
		// type.
		activity.OpenApkFile("/sdcard/smsy.apk");
		Intent apk = started();
		assertEquals("file:///sdcard/smsy.apk", apk.getDataString());
		assertEquals("application/vnd.android.package-archive", apk.getType());
		// normaljump opens the store details page for the game's own package.
		activity.normaljump();
		assertEquals("market://details?id=" + game, started().getDataString());

		// Without the store package, DownLoadAndInstall opens the URL itself; once
		// com.android.vending is installed, it opens the store's details page for this game
		// instead.
		activity.DownLoadAndInstall("https://example.com/smsy.apk");
		assertEquals("https://example.com/smsy.apk", started().getDataString());
		install("com.android.vending", 1);
		activity.DownLoadAndInstall("https://example.com/smsy.apk");
		Intent store = started();
		assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", store.getComponent().getClassName());
		assertEquals("market://details?id=" + game, store.getDataString());
		assertTrue(activity.isAvilible("com.android.vending"));
		assertFalse(activity.isAvilible("com.facebook.katana"));

		// With no Facebook app the web URL opens. Version 3002849 opens the page id, and 3002850
		// opens the facewebmodal link wrapping the URL, so the switch lies between those two
		// versions.
		activity.openFacebook("https://facebook.com/smsy", "123");
		assertEquals("https://facebook.com/smsy", started().getDataString());
		install("com.facebook.katana", 3002849);
		activity.openFacebook("https://facebook.com/smsy", "123");
		assertEquals("fb://page/123", started().getDataString());
		install("com.facebook.katana", 3002850);
		activity.openFacebook("https://facebook.com/smsy", "123");
		assertEquals("fb://facewebmodal/f?href=https://facebook.com/smsy", started().getDataString());

		// openAppLink opens the app URI, the second argument, when it can be started.
		activity.openAppLink("https://example.com", "smsy://home");
		assertEquals("smsy://home", started().getDataString());
		activity.openApp("com.facebook.katana");
		assertEquals("com.facebook.katana", started().getComponent().getPackageName());
		// An unknown package starts nothing and shows an "app not found" toast.
		activity.openApp("com.example.none");
		assertNull(started());
		assertEquals("app not found", ShadowToast.getTextOfLatestToast());
	}
}
