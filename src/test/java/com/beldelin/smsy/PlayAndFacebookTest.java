package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.google.GooglePlaySdk;
import com.beldelin.platform.android.google.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Google Play games and billing, Facebook, the float and account inheritance. */
@RunWith(RobolectricTestRunner.class)
public class PlayAndFacebookTest {
	/**
	 * Purchase data shared by the promotion checks; reports built from it are expected as this
	 * JSON, the item type and the signature joined by "|".
	 */
	static final String JSON = "{\"productId\":\"gem60\",\"purchaseToken\":\"t1\"}";

	/**
	 * The Play services version meta-data has to be in place before Game.start for the games and
	 * billing calls below to answer.
	 */
	static MainActivity withGoogle() {
		Game.meta("com.google.android.gms.version", "12451000");
		return Game.start();
	}

	static MainActivity withFacebook() {
		Game.meta("com.facebook.sdk.ApplicationId", "fb123");
		return Game.start();
	}

	@Test
	public void gamesNeedGoogleAndKeepScores() {
		MainActivity activity = Game.start();
		activity.submitScore("top", 100, "hero");
		activity.unlockAchievements("first");
		// Without the Play services meta-data, neither call may give a callback or any GoogleSdk
		// log line.
		assertEquals(0, Game.unity("getsubmitGoogleCallback").size());
		assertEquals(0, Game.log("GoogleSdk").size());

		activity = withGoogle();
		activity.submitScore("top", 100, "hero");
		activity.submitScore("top", 50, "hero");
		assertEquals(Arrays.asList("hero", "hero"), Game.unity("getsubmitGoogleCallback"));
		// Entry 1 comes from the second submit: 50 after 100 leaves the best at 100.
		assertEquals("submitScore top:50 best:100", Game.log("GoogleSdk").get(1));
		activity.incrementAchievements("steps", 2);
		activity.incrementAchievements("steps", 3);
		activity.unlockAchievements("first");
		// Increments add up, so 2 then 3 gives steps:5.
		assertTrue(Game.logged("zyx", "incrementAchievements:retCode:0|retMsg:steps:5"));
		assertTrue(Game.logged("zyx", "unlockAchievements okretCode:0|retMsg:first"));
		activity.showAchievements();
		activity.showLeaderboards("top");
		assertTrue(Game.logged("GoogleSdk", "showLeaderboards top:100"));
		// Showing achievements and leaderboards is expected to start no other activity.
		assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void promotionsAreSentAndConsumed() throws Exception {
		MainActivity activity = withGoogle();
		GooglePlaySdk.getInstance().setTestPromotion(new Purchase("inapp", JSON, "sig"));
		activity.GetAllPromotions();
		assertEquals(Arrays.asList(JSON + "|inapp|sig"), Game.unity("getPromotionsBack"));
		activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		Game.idle();
		// After the PURCHASES_UPDATED broadcast and Game.idle, the same promotion is expected to
		// be reported a second time.
		assertEquals(2, Game.unity("getPromotionsBack").size());
		activity.googlePlayConsumePurchase(JSON, "inapp", "sig");
		assertEquals(Arrays.asList(JSON + "|inapp|sig"), Game.unity("consumPromotionsOK"));
		activity.googlePlayConsumePurchase(JSON, "inapp", "sig");
		// Consuming the same purchase again adds no second consumPromotionsOK entry.
		assertEquals(1, Game.unity("consumPromotionsOK").size());
		activity.googlePlayConsumePurchase("{bad", "inapp", "sig");
		assertTrue(Game.logged("zyx", "googlePlayConsumePurchase:exp:"));

		activity.googlePay("gem60", 1, "gem60key", 0);
		assertTrue(Game.logged("Beldelin", "purchaseClose gem60key:-1 not paid"));
		activity.doWebPay(600, "web60");
		// Web payment is likewise expected to complete with -1.
		assertTrue(Game.logged("zyx", "doPayByExtent:price onComplete:-1"));
	}

	@Test
	public void facebookAnswersOnlyWithAnAccount() {
		MainActivity activity = Game.start();
		activity.getfacebookInfo();
		assertTrue(Game.logged("zyx", "not support facebook"));
		// An empty Beldelin log means that, without the Facebook application id, the platform was
		// never asked.
		assertEquals(0, Game.log("Beldelin").size());

		activity = withFacebook();
		activity.getfacebookInfo();
		activity.inviteFriend("Join", "smsy");
		// With no profile handed over, facebookGetUserInfos fails with an IOException whose whole
		// toString text is logged, and the invite gets the same message through onError.
		assertTrue(Game.logged("zyx", "IOException:java.io.IOException: not signed in to Facebook"));
		assertTrue(Game.logged("zyx", "inviteFriend error:not signed in to Facebook"));

		Beldelin.setTestFacebook("{\"name\":\"Ann\"}", new ArrayList<String>(Arrays.asList("a", "b")));
		activity.getfacebookInfo();
		activity.inviteFriend("Join", "smsy");
		activity.shareInFacebook("smsy", "caption", "desc", "https://example.com");
		assertEquals(Arrays.asList("{\"name\":\"Ann\"}"), Game.unity("getFacebookInfo"));
		// Friends a and b come back joined, with a "|" after each one.
		assertEquals(Arrays.asList("a|b|"), Game.unity("AddFacebookFriendOk"));
		assertTrue(Game.logged("zyx", "shareInFacebook :0"));
		activity.facebookLogout();
		activity.getfacebookInfo();
		// facebookLogout clears the profile, so the next request fails and the list stays at one
		// entry.
		assertEquals(1, Game.unity("getFacebookInfo").size());
	}

	@Test
	public void floatFollowsTheRoleAndTheActivity() {
		Game.meta("com.facebook.sdk.ApplicationId", "fb123");
		Game.meta("smsy.area_name", "tw");
		ActivityController<MainActivity> controller = Game.controller();
		MainActivity activity = controller.get();
		// Role data is key,value pairs separated by "|"; before initSDk the float cannot be set.
		activity.SubmitData("roleType,2|roleId,991|roleLevel,3", "hero");
		assertTrue(Game.logged("zyx", "set facebook error:BeldelinSNS not inited"));

		activity.initSDk();
		Game.idle();
		assertTrue(Game.logged("zyx", "BeldelinSNS sdk init ok"));
		activity.SetBeldelinServerId("12");
		activity.SubmitData("roleType,2|roleId,991|roleLevel,3", "hero");
		assertTrue(Game.logged("BeldelinSNS", "role info:{"));
		assertTrue(Game.logged("zyx", "show facebook float success"));
		controller.pause().stop();
		assertTrue(Game.logged("zyx", "hide facebook float success"));
		controller.restart();
		// Restarting after stop is expected to show the float again, two shows in all.
		assertEquals(2, Game.log("zyx").stream().filter(l -> l.equals("show facebook float success")).count());
	}

	@Test
	public void inheritanceMovesTheAccount() {
		MainActivity activity = Game.start();
		activity.getInheritPwd("code1");
		activity.getUserCode();
		assertTrue(Game.logged("zyx", "get password error:no password for this code"));
		assertTrue(Game.logged("zyx", "get pic error:no user code"));

		Beldelin.setTestInherit("code1", "pw1", new BeldelinEntity("u9", "nine", "sso9"));
		activity.getInheritPwd("code1");
		assertEquals(Collections.singletonList("pw1"), Game.unity("GetInheritPwdOK"));
		// The activity takes the password first and the code second, the reverse of
		// Beldelin.setInheritByPwd, and a wrong password must give no LoginSuccess.
		activity.setInheritByPwd("wrong", "code1");
		assertEquals(0, Game.unity("LoginSuccess").size());
		activity.setInheritByPwd("pw1", "code1");
		// Expected as KLSSO ticket, name and user id: BeldelinEntity(u9, nine, sso9) gives
		// sso9,nine,u9.
		assertEquals(Collections.singletonList("sso9,nine,u9"), Game.unity("LoginSuccess"));

		Beldelin.setTestUserCode(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		activity.getUserCode();
		assertEquals(Collections.singletonList("jp_usercode.png"), Game.unity("GetUsercodeOK"));
		File saved = new File("/mnt/sdcard/Android/data/" + activity.getPackageName() + "/files/jp_usercode.png");
		assertEquals(4, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		saved.delete();
		// A folder in place of the picture file makes the save fail; it is removed again
		// afterwards.
		saved.mkdir();
		activity.getUserCode();
		saved.delete();
		assertTrue(Game.logged("zyx", "get pic path error:"));
	}
}
