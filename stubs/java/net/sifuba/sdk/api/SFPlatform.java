/*
 * Stand-in for the channel's sign-in and payment SDK (net.sifuba.sdk.api), which can't be had
 * here. No server: login() signs in the account that a test gave setAccount (event 1 for a
 * first sign-in, event 6 with the user under "key_user" for a switch, event 2 when none was
 * given); logout() is the player logging out in the SDK's own screens (event 7); pay() answers
 * unpaid (event 4) unless a test called setPaid(true) (event 3); exit() confirms at once
 * (onExit(2)). What init, pay and exit were handed stays readable. init starts a new session: no
 * user signed in, no account given, unpaid.
 */
package net.sifuba.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class SFPlatform {
	private static SDKConfig config;
	private static IEventHandler handler;
	private static UserInfo account;
	private static UserInfo currentUser;
	private static boolean paid;
	private static PayParams payParams;
	private static Bundle exitInfo;

	public static void init(Context context, SDKConfig sdkConfig, IEventHandler eventHandler) {
		config = sdkConfig;
		handler = eventHandler;
		account = null;
		currentUser = null;
		paid = false;
	}

	/** A test's call: the account that the next login() signs in. */
	public static void setAccount(UserInfo user) {
		account = user;
	}

	/** A test's call: whether pay() answers paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void login(Activity activity) {
		if (account == null) {
			handler.handleEvent(2, new Bundle());
		} else if (currentUser == null) {
			currentUser = account;
			handler.handleEvent(1, new Bundle());
		} else {
			currentUser = account;
			Bundle extras = new Bundle();
			extras.putSerializable("key_user", account);
			handler.handleEvent(6, extras);
		}
	}

	/** A test's call: the player logs out in the SDK's own screens. */
	public static void logout() {
		currentUser = null;
		handler.handleEvent(7, new Bundle());
	}

	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	public static void pay(Activity activity, PayParams params) {
		payParams = params;
		handler.handleEvent(paid ? 3 : 4, new Bundle());
	}

	public static void exit(Activity activity, Bundle cpInfo, IExitGameListener listener) {
		exitInfo = cpInfo;
		listener.onExit(2);
	}

	public static SDKConfig getConfig() {
		return config;
	}

	public static PayParams getPayParams() {
		return payParams;
	}

	public static Bundle getExitInfo() {
		return exitInfo;
	}

	public static void release() {
	}

	public static void onCreate() {
	}

	public static void onStart() {
	}

	public static void onResume() {
	}

	public static void onRestart() {
	}

	public static void onBackPressed() {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
