/*
 * Drives MainActivity's evvavio channel paths under Robolectric and checks them only through the
 * log: the channel SDK, ReYun, payment and Unity tags that Game.log and Game.unity read back. Each
 * test starts a fresh activity with Game.start. Most tests then run init so the SDK flag is set
 * before login, role submission or payment is tried. Test users and payment outcomes are set on
 * PJSDK and HwPayTask before the call under test. Game.idle then drains the main looper, so
 * callbacks queued there have run before the assertions look at the log.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.hwpay.HwIAP;
import com.huawei.oversea.pay.api.HwPayTask;
import com.solnevio.sdk.PJSDK;
import com.solnevio.sdk.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Account, role, payment and exit on the evvavio channel, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Shared start for tests that need the channel ready; idle lets any work initSDk queued on the
	 * main looper run before the caller checks sdkinitFlag or logs in.
	 */
	static MainActivity init() {
		MainActivity activity = Game.start();
		activity.initSDk();
		Game.idle();
		return activity;
	}

	@Test
	public void initStartsTheChannelOnce() {
		MainActivity activity = init();
		assertTrue(Game.logged("PJSDK", "initialize appId:10054 showSplash:false"));
		assertTrue(activity.sdkinitFlag);
		assertTrue(Game.logged("zyx", "initSdkOk"));
		// A second init call is expected to log that init has already happened.
		activity.initSDk();
		assertTrue(Game.logged("zyx", "has init"));
	}

	@Test
	public void loginNeedsAChannelUser() {
		MainActivity activity = init();
		// With no channel user, Login, autologin and ShowUserCenter together log exactly two
		// "doLogin user:none" lines, and autologin logs the no-account error; no LoginSuccess
		// message reaches the game object.
		PJSDK.setTestUser(null);
		activity.Login();
		Game.idle();
		assertEquals(0, Game.unity("LoginSuccess").size());
		activity.autologin();
		assertTrue(Game.logged("zyx", "login err:retCode:-1retMsg:no account"));
		activity.ShowUserCenter();
		Game.idle();
		assertEquals(2, Game.log("PJSDK").stream().filter(l -> l.equals("doLogin user:none")).count());
		assertEquals(0, Game.unity("LoginSuccess").size());

		PJSDK.setTestUser(new UserBean("pjname", "pjtoken"));
		activity.Login();
		Game.idle();
		// LoginSuccess carries the token, the user name and the Beldelin user id, joined by commas
		// in that order.
		assertEquals(Arrays.asList("pjtoken,pjname," + Beldelin.getUserId()), Game.unity("LoginSuccess"));
		assertFalse(Beldelin.getUserId().isEmpty());
		activity.ShowUserCenter();
		Game.idle();
		assertTrue(Game.logged("zyx", "show user center:retCode0"));
	}

	@Test
	public void reloginLogsOutThenIn() {
		MainActivity activity = init();
		PJSDK.setTestUser(new UserBean("pjname", "pjtoken"));
		// Relogin is expected to send LoginOut with "success", followed by a fresh LoginSuccess
		// for the test user.
		activity.Relogin();
		Game.idle();
		assertEquals(Arrays.asList("success"), Game.unity("LoginOut"));
		assertTrue(Game.unity("LoginSuccess").contains("pjtoken,pjname," + Beldelin.getUserId()));
	}

	@Test
	public void submitDataSendsTheRoleByType() {
		MainActivity activity = init();
		// The server id is set first because it feeds both serverID and the s-prefixed serverName
		// of every submitted record, here 12 and s12.
		activity.SetBeldelinServerId("12");
		// SubmitData takes pipe-separated key,value pairs; roleType 1 becomes channel type 2,
		// vipLevel 2 is sent as others:VIP2, and moneyNum is 0 when no money is given.
		activity.SubmitData("roleType,1|roleId,991|roleLevel,3|vipLevel,2|roleCTime,1500000000", "hero");
		assertEquals(Arrays.asList("submitExtraData type:2 serverID:12 serverName:s12 roleID:991 roleName:hero"
				+ " roleLevel:3 moneyNum:0 others:VIP2 gameName:smsy roleGameName:"), Game.log("EvvaVioUser"));
		// roleType 2 sends two channel records, type 1 then type 3, and also uploads play info, so
		// the channel log grows from one line to three.
		activity.SubmitData("roleType,2|roleId,991|roleLevel,3", "hero");
		assertEquals(3, Game.log("EvvaVioUser").size());
		assertTrue(Game.log("EvvaVioUser").get(1).startsWith("submitExtraData type:1 "));
		assertTrue(Game.log("EvvaVioUser").get(2).startsWith("submitExtraData type:3 "));
		assertTrue(Game.logged("PJSDK", "uploadPlayInfo roleName:hero roleLevel:3 serverName:s12"));
		// A key with no value makes parsing fail; the failure is caught and logged, and no further
		// channel record is sent.
		activity.SubmitData("roleType,1|roleId", "hero");
		assertEquals(3, Game.log("EvvaVioUser").size());
		assertTrue(Game.logged("zyx", "runOnUiThread fail:"));
	}

	@Test
	public void reYunRegistersEachAccountOnce() {
		// The ReYun key is build metadata, so it must be set before init reads it.
		Game.meta("YoppenID", "yoppen-key");
		MainActivity activity = init();
		assertEquals(Arrays.asList("init yoppen-key channel:0"), Game.log("ReYun"));
		PJSDK.setTestUser(new UserBean("pjname", "pjtoken"));
		activity.Login();
		Game.idle();
		activity.SetBeldelinServerId("12");
		activity.SubmitData("roleType,2|roleId,991|roleLevel,3", "hero");
		activity.SubmitData("roleType,2|roleId,991|roleLevel,4", "hero");
		// The same account signs in again with a new token.
		PJSDK.setTestUser(new UserBean("pjname", "pjtoken2"));
		activity.Relogin();
		Game.idle();
		activity.SubmitData("roleType,2|roleId,991|roleLevel,4", "hero");
		String id = Beldelin.getUserId();
		// Across a login, two submissions, a relogin with a new token and a third submission,
		// ReYun records register exactly once for the account; every other entry after init is a
		// login.
		assertEquals(Arrays.asList("init yoppen-key channel:0", "login " + id, "register " + id, "login " + id,
				"login " + id), Game.log("ReYun"));
	}

	@Test
	public void payGetsAnOrderAndReportsTheChannelAnswer() {
		MainActivity activity = init();
		PJSDK.setTestUser(new UserBean("pjname", "pjtoken"));
		activity.Login();
		Game.idle();
		// A refused payment still logs the channel pay request, and onComplete reports -1, never
		// 0.
		PJSDK.setTestPaid(false);
		activity.doPay("gem60", 650, "ext", 10);
		Game.idle();
		String pay = Game.log("EvvaVioPay").get(0);
		// The order id is yh followed by digits, the extension is evvavio followed by digits and
		// ___1054, and this call logs price 6 with productId 650.
		assertTrue(pay, pay.matches("pay orderID:yh\\d+ price:6 extension:evvavio\\d+___1054 productId:650"
				+ " productName:gem60 .*"));
		assertTrue(Game.logged("zyx", "dopay onComplete:-1"));
		assertFalse(Game.logged("zyx", "dopay onComplete:0"));

		PJSDK.setTestPaid(true);
		// Counting the promotion-check line before and after shows paycallback ran exactly once
		// for the successful payment.
		long promotionChecks = Game.log("zyx").stream().filter(l -> l.contains("gms.version not found")).count();
		activity.doPay("gem60", 650, "ext", 10);
		Game.idle();
		assertTrue(Game.logged("zyx", "dopay onComplete:0"));
		// paycallback ends by checking for promotions.
		assertEquals(promotionChecks + 1,
				Game.log("zyx").stream().filter(l -> l.contains("gms.version not found")).count());
	}

	@Test
	public void hwPayAnswersTheCallersListener() {
		// The hwpay settings are build metadata, so they must be in place before Game.start builds
		// the activity.
		Game.meta("Beldelin.hwpay.payID", "hw-pay");
		Game.meta("Beldelin.hwpay.appID", "hw-app");
		Game.meta("Beldelin.hwpay.currency", "USD");
		Game.meta("Beldelin.hwpay.siteId", "5");
		MainActivity activity = Game.start();
		List<Integer> codes = new ArrayList<Integer>();
		// The listener registered here receives each purchase result: -4 for the default unpaid
		// answer, and 0 once HwPayTask reports payment.
		Beldelin.prepareSingleChannelPurchase(activity, "gem", (code, msg) -> codes.add(code));
		HwIAP.purchase(activity, "gem", "1999");
		Game.idle();
		String pay = Game.log("HwPay").get(0);
		assertTrue(pay, pay.matches("startPay \\{.*requestId=hwpay\\d+.*"));
		// The request turns the price string 1999 into amount 19.99, puts the currency at the end
		// of extReserved and includes a signature.
		assertTrue(pay, pay.contains("amount=19.99") && pay.contains("extReserved=1054__USD") && pay.contains("sign="));
		assertEquals(Arrays.asList(-4), codes);
		HwPayTask.setTestPaid(true);
		HwIAP.purchase(activity, "gem", "1999");
		Game.idle();
		assertEquals(Arrays.asList(-4, 0), codes);
	}

	@Test
	public void quitAsksThenExits() {
		MainActivity activity = init();
		activity.Quit("Quit?", "No", "Yes");
		Game.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// button2 is the dialog's negative button, labelled No; pressing it dismisses the dialog
		// and leaves the activity running.
		dialog.findViewById(android.R.id.button2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.Quit("Quit?", "No", "Yes");
		Game.idle();
		dialog = ShadowDialog.getLatestDialog();
		// System.exit would end the test JVM, so this security manager turns the exit into an
		// exception that carries the status; finally removes it so it does not leak into other
		// tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.findViewById(android.R.id.button1).performClick();
			fail("System.exit not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The confirm path reports a type 5 record to the channel and finishes the activity on its
		// way to exit.
		assertTrue(Game.log("EvvaVioUser").get(0).startsWith("submitExtraData type:5 "));
		assertTrue(activity.isFinishing());
	}
}
