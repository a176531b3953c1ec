/*
 * Stand-in for the game's native library (the C++ side behind LoginUtils' native callbacks),
 * which can't be had here: a Robolectric shadow that records and prints each call, registered
 * for every run in src/test/resources/robolectric.properties.
 */
package cn.torrerel.games.natives;

import cn.torrerel.games.sdk.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LoginUtils.class)
public class ShadowLoginUtils {
	/** Each call as "name(arguments)", oldest first. */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void onLoginResult(int platform_id, int err, String login_data, boolean is_switch) {
		record("onLoginResult(" + platform_id + ", " + err + ", " + login_data + ", " + is_switch + ")");
	}

	@Implementation
	protected static void doGameExit() {
		record("doGameExit()");
	}

	private static void record(String call) {
		System.out.println("native " + call);
		calls.add(call);
	}
}
