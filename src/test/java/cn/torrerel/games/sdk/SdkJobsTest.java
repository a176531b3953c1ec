/*
 * Checks the game's bridge to the sign-in and payment SDK through the calls the C++ side makes:
 * log-in, account switch, log-out, payment, the exit prompt and player info. Each test runs on a
 * freshly launched AppActivity from LaunchedAppTest, which first empties the singletons and the
 * recorded call list. Launch also runs SFPlatform.init, so every test starts signed out and
 * unpaid. A test scripts SFPlatform (setAccount, setPaid, logout), calls LoginUtils, PayUtils or
 * DialogUtils, and then compares the native calls that ShadowLoginUtils recorded, in order, and
 * what SFPlatform was handed.
 */
package cn.torrerel.games.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import cn.torrerel.games.natives.ShadowLoginUtils;
import cn.torrerel.games.sgz.AppActivity;
import cn.torrerel.games.sgz.LaunchedAppTest;
import cn.torrerel.games.tools.DialogUtils;

import java.util.Arrays;

import net.sifuba.sdk.api.PayParams;
import net.sifuba.sdk.api.SFPlatform;
import net.sifuba.sdk.api.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Rows 3 to 9 of the jobs: what the game's C++ side calls, as it calls it. */
public class SdkJobsTest extends LaunchedAppTest {
	/**
	 * SFPlatform.login signs in whichever account was set last. Idling the main looper runs
	 * whatever the call left queued on the UI thread, so the native report is recorded before the
	 * test asserts.
	 */
	private static void login(UserInfo user) {
		SFPlatform.setAccount(user);
		LoginUtils.invokeSdkLogin();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void logInReportsTokenAndUserIdAndKeepsTheAccount() {
		login(new UserInfo("1001", "alice", "tok"));

		// With no user signed in, SFPlatform sends event 1, so there is one report: platform 31,
		// error 0, "token|userId" as login data and false for the switch flag.
		assertEquals(Arrays.asList("onLoginResult(31, 0, tok|1001, false)"), ShadowLoginUtils.calls);
		// The kept account is the user name "alice", not the id "1001".
		assertEquals("alice", LoginUtils.getPlatformAccount());
		assertEquals(31, LoginUtils.getPlatformId());
	}

	@Test
	public void logInWithoutTokenSendsTheMd5OfTheUserId() {
		login(new UserInfo("1001", "alice", ""));

		// An empty token is replaced before the bar by a 32-digit hex digest, and the user id
		// still follows it.
		assertEquals(Arrays.asList("onLoginResult(31, 0, b8c37e33defde51cf91e1e03e51657da|1001, false)"),
				ShadowLoginUtils.calls);
	}

	@Test
	public void failedLogInReportsAnError() {
		// A null account makes SFPlatform send event 2. The report then has error 1 and empty
		// login data, and the kept account is "", not null.
		login(null);

		assertEquals(Arrays.asList("onLoginResult(31, 1, , false)"), ShadowLoginUtils.calls);
		assertEquals("", LoginUtils.getPlatformAccount());
	}

	@Test
	public void switchAccountReportsTheNewUser() {
		login(new UserInfo("1001", "alice", "tok"));
		// A user is already signed in, so the next SFPlatform.login sends event 6, with bob under
		// "key_user", instead of event 1.
		SFPlatform.setAccount(new UserInfo("2002", "bob", "tok2"));
		LoginUtils.invokeAccountSwitch();
		ShadowLooper.idleMainLooper();

		// Entry 0 is alice's first report. The switch report still carries false as its last
		// argument.
		assertEquals("onLoginResult(31, 0, tok2|2002, false)", ShadowLoginUtils.calls.get(1));
		assertEquals("bob", LoginUtils.getPlatformAccount());
	}

	@Test
	public void logOutSchedulesARestartAndExitsTheGame() {
		login(new UserInfo("1001", "alice", "tok"));
		long before = System.currentTimeMillis();
		// No looper is idled here, so the alarm and the exit call must already be done when the
		// handling of event 7 returns.
		SFPlatform.logout();

		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		// The trigger must be 300 ms after a clock reading taken inside the call. For example,
		// readings of 1000 and 1005 allow any trigger from 1300 to 1305.
		assertTrue(alarm.triggerAtTime >= before + 300 && alarm.triggerAtTime <= System.currentTimeMillis() + 300);
		assertEquals(AppActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Entry 0 is the log-in report, so doGameExit must be the next native call.
		assertEquals("doGameExit()", ShadowLoginUtils.calls.get(1));
	}

	/**
	 * The three-argument call sets id "p7", name "hero" and level 3. The keyed calls then replace
	 * the name with "lord" and the level with 12, parsed from "12", and set the user id.
	 */
	private static void setPlayer() {
		LoginUtils.setPlayerInfo("p7", "hero", 3);
		LoginUtils.setPlayerInfo("playerName", "lord");
		LoginUtils.setPlayerInfo("playerGrade", "12");
		LoginUtils.setPlayerInfo("userId", "1001");
	}

	@Test
	public void unpaidOrderCarriesPlayerInfoAndShowsPaymentFailed() {
		setPlayer();
		// A price of 6.9f reaches PayParams as 6, so the fraction is dropped, not rounded. The
		// server id is expected to be "1".
		PayUtils.pay("order-1", 5, 6.9f, "custom", "gems");

		PayParams p = SFPlatform.getPayParams();
		assertEquals(6, p.getPrice());
		assertEquals("order-1", p.getOrderId());
		assertEquals("p7", p.getRoleId());
		assertEquals("lord", p.getRoleName());
		assertEquals(12, p.getRoleLevel());
		assertEquals("1", p.getServerId());
		assertEquals("custom", p.getExt1());
		assertEquals("gems", p.getExt2());
		// While unpaid, SFPlatform.pay answers with event 4, and that event must show this toast
		// without any looper idling.
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidOrderShowsNoToast() {
		// With paid set, pay answers with event 3. No player info is set, and only the order id
		// and the absence of a toast are checked.
		SFPlatform.setPaid(true);
		PayUtils.pay("order-2", 5, 6.9f, "custom", "gems");

		assertEquals("order-2", SFPlatform.getPayParams().getOrderId());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitPromptHandsTheRoleAndExitsOnConfirm() {
		setPlayer();
		// SFPlatform.exit keeps the Bundle it is handed and confirms at once with onExit(2), so
		// the exit runs inside this call.
		DialogUtils.promptExit();

		Bundle info = SFPlatform.getExitInfo();
		assertEquals("lord", info.getString("roleName"));
		assertEquals("12", info.getString("roleLevel"));
		// No log-in ran, so the exit is the only native call.
		assertEquals(Arrays.asList("doGameExit()"), ShadowLoginUtils.calls);
	}

	@Test
	public void unknownPlayerInfoTypeChangesNothing() {
		setPlayer();
		// An unrecognised type key must leave all four fields as setPlayer left them.
		LoginUtils.setPlayerInfo("vipLevel", "5");

		PlayerInfo pi = PlayerInfo.getInstance();
		assertEquals("p7", pi.getPlayerId());
		assertEquals("lord", pi.getPlayerName());
		assertEquals(12, pi.getPlayerGrade());
		assertEquals("1001", pi.getUserId());
	}
}
