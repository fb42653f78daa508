/*
 * Checks that purchase, role and support calls on MainActivity reach the attribution, support and
 * crash libraries only when the matching smsy.* or Beldelin.* metadata is present. Each scenario
 * writes metadata with Game.meta and then builds a new activity, because the settings are read
 * when the activity is built. Outcomes are read back from the log tag each library writes.
 * Helpshift opens its screens from the background, so one helper polls for the started activity
 * instead of idling only once.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Attribution, support and Bugly, switched on by the smsy.* build settings. */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
	/**
	 * Payment payload with pay_amount 30 and pay_coins 300; the logged purchase lines show the 300
	 * coins next to a value that depends on location.
	 */
	static final String PAY = "{\"data\":{\"pay_amount\":\"30\",\"pay_coins\":\"300\"}}";

	/**
	 * Location, app name and area vary per scenario, while the tracker keys are the same on every
	 * call.
	 */
	static MainActivity start(String location, String appName, String area) {
		Game.meta("Beldelin.location", location);
		Game.meta("smsy.app_lyname", appName);
		Game.meta("smsy.area_name", area);
		Game.meta("smsy.AppsFlyer_key", "afkey");
		Game.meta("smsy.Gocpa_AppId", "gocpa-app");
		Game.meta("smsy.Gocpa_AdvertiserId", "gocpa-adv");
		Game.meta("smsy.googleads_appid", "aw-1");
		return Game.start();
	}

	/** Waits for Helpshift, which installs in the background, to open its screen. */
	static Intent helpshiftScreen(MainActivity activity) throws InterruptedException {
		// Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the looper each round
		// so a queued startActivity can run.
		for (int i = 0; i < 200; i++) {
			Game.idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		fail("Helpshift opened nothing");
		return null;
	}

	@Test
	public void purchasesAreAttributedOutsideChina() {
		MainActivity activity = start("tw", "tw_kl", "tw");
		// Under tw the payload logs 300 coins with value 100.0, sends a Gocpa Purchase event in
		// USD and makes an AdWords remarketing call with that value.
		activity.paycallback(0, PAY);
		assertTrue(Game.logged("zyx", "|300|100.0"));
		assertEquals(Arrays.asList("app:gocpa-app advertiser:gocpa-adv referral:false event:Purchase 100.0 USD"),
				Game.log("Gocpa"));
		assertTrue(Game.logged("AdWords", "remarketing aw-1 {"));
		assertTrue(Game.logged("AdWords", "value=100.0"));
		activity.thirdCallback("300");
		assertTrue(Game.logged("zyx", "PurchaseSuccess:300|100.0"));
		activity.SendUserinfoToAppsflyer("u1");
		assertTrue(Game.logged("zyx", "AppsFlyer SendUserinfoToAppsflyer:u1"));

		// Under jp the same payload gives 120.0, and the Gocpa log still has one line, so the jp
		// run sent no Gocpa event.
		start("jp", "jp_kl", "jp").paycallback(0, PAY);
		assertTrue(Game.logged("zyx", "|300|120.0"));
		assertEquals(1, Game.log("Gocpa").size());
		assertTrue(Game.logged("AdWords", "value=120.0"));

		// Only lines logged after this point are searched, so PurchaseSuccess lines from the
		// earlier runs do not count.
		int lines = Game.log("zyx").size();
		// With location cn no PurchaseSuccess line appears, even though the app and area names are
		// the tw ones.
		start("cn", "tw_kl", "tw").paycallback(0, PAY);
		assertFalse(Game.log("zyx").subList(lines, Game.log("zyx").size()).stream().anyMatch(l -> l.contains("PurchaseSuccess")));
	}

	@Test
	public void roleEventsReachTheTrackers() {
		Game.meta("smsy.helpShift_apiKey", "0123456789abcdef0123456789abcdef");
		Game.meta("smsy.helpShift_domain", "smsy.helpshift.com");
		Game.meta("smsy.helpShift_appId", "smsy_platform_20170101000000000-abcdefghij01234");
		MainActivity activity = start("jp", "jp_kl", "jp");
		AppsFlyerLib.getInstance().setDebugLog(true);
		// roleType 1 sends a Gocpa Register event under the jp settings.
		activity.SubmitData("roleType,1|roleId,991", "hero");
		assertEquals(Arrays.asList("app:gocpa-app advertiser:gocpa-adv referral:false event:Register"), Game.log("Gocpa"));
		activity.SubmitData("roleType,3|roleLevel,10", "hero");
		activity.SubmitData("roleType,2|roleId,991|serverId,3", "hero");
		// roleType 2 reports entering the game as serverId_roleId, here 3 and 991 giving 3_991.
		assertTrue(Game.logged("zyx", "enterGame:3_991"));
		// AppsFlyer sends the level event from its own thread, so this waits up to ten seconds for
		// the level10 line caused by the roleType 3 submission with roleLevel 10.
		long deadline = System.currentTimeMillis() + 10000;
		while (!Game.logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: level10") && System.currentTimeMillis() < deadline) {
			Thread.yield();
		}
		assertTrue(Game.logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: level10"));

		start("tw", "tw_kl", "tw").SubmitData("roleType,3|roleLevel,20", "hero");
		// Under tw a level-up goes to AdWords remarketing as twhoc plus the level, here
		// twhoc20=level20.
		assertTrue(Game.logged("AdWords", "remarketing aw-1 {twhoc20=level20}"));
	}

	@Test
	public void supportOpensFromTheBuildSettings() throws Exception {
		MainActivity activity = Game.start();
		activity.ShowFAQs();
		activity.ContackUS();
		activity.ShowNaverCafe();
		activity.showElva();
		Game.idle();
		// Without support metadata, none of the four support entry points starts an activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		Game.meta("Beldelin.channel", "kunlun");
		Game.meta("smsy.helpShift_apiKey", "0123456789abcdef0123456789abcdef");
		Game.meta("smsy.helpShift_domain", "smsy.helpshift.com");
		Game.meta("smsy.helpShift_appId", "smsy_platform_20170101000000000-abcdefghij01234");
		Game.meta("smsy.CS30_appSecret", "elva-secret");
		Game.meta("smsy.CS30_domain", "smsy.elva.com");
		Game.meta("smsy.CS30_appid", "elva-app");
		Game.meta("smsy.glink_id", "glink");
		Game.meta("smsy.glink_secret", "glink-secret");
		Game.meta("smsy.glink_cafeid", "1234");
		activity = Game.start();
		activity.showElva();
		// Before any role data is submitted, showElva logs no conversation flag.
		assertFalse(Game.log("ELva").get(0).contains("showConversationFlag"));
		// This role (server s3, vip 10, name hero) is what later appears as the Elva tags.
		activity.SubmitData("roleType,3|roleLevel,5|vipLevel,10|serverName,s3", "hero");
		activity.ShowFAQs();
		assertEquals("com.helpshift.support.activities.ParentActivity",
				helpshiftScreen(activity).getComponent().getClassName());
		activity.ContackUS();
		assertEquals("com.helpshift.support.activities.ParentActivity",
				helpshiftScreen(activity).getComponent().getClassName());
		activity.showElva();
		// At vip 10 Elva opens with the conversation flag and tags server, role name and vip
		// level.
		assertTrue(Game.logged("ELva", "showConversationFlag=true"));
		assertTrue(Game.logged("ELva", "hs-tags=[s3, hero, vip10]"));
		activity.SubmitData("roleType,3|roleLevel,5|vipLevel,9", "hero");
		activity.showElva();
		// After vip drops to 9, the fourth Elva line has no conversation flag.
		assertFalse(Game.log("ELva").get(3).contains("showConversationFlag"));

		activity.ShowNaverCafe();
		assertTrue(Game.logged("Glink", "startHome cafe:1234"));
		// autologin with a stored Beldelin account sends it straight to the game as sso,name,id
		// and syncs the user id to Glink.
		Beldelin.setTestAccount(new BeldelinEntity("u7", "seven", "sso7"));
		activity.autologin();
		assertEquals(Arrays.asList("sso7,seven,u7"), Game.unity("LoginSuccess"));
		assertTrue(Game.logged("Glink", "syncGameUserId u7"));
	}

	@Test
	public void buglyReportsWhenItsIdIsSet() {
		Game.meta("smsy.buggly_appid", "bugly-app");
		MainActivity activity = Game.start();
		// Bugly starts only when its app id is set, and it reports the evvavio channel.
		assertTrue(Game.logged("zyx", "init buggly"));
		assertEquals("evvavio", CrashReport.getAppChannel());
		activity.setBugglyData("server", "3");
		assertTrue(Game.logged("zyx", " setBugglyData:server value:3"));
		// A recreated activity reads the same build settings.
		Robolectric.buildActivity(MainActivity.class).setup().get().setBugglyData("server", "4");
		assertTrue(Game.logged("zyx", " setBugglyData:server value:4"));
		try {
			// Javacrash throws a RuntimeException whose message contains the test crash text.
			activity.Javacrash();
			fail("no test crash");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Crash create for Test"));
		}
	}
}
