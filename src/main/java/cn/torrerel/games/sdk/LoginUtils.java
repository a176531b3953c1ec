/*
 * Static bridge between native game code and the single SDK held by SdkManager, with player
 * details kept in the PlayerInfo singleton. Login and account switch are posted to the main thread
 * and return 0 before anything runs. Their outcome arrives later through the native onLoginResult.
 * doGameExit and doSwitchAccount are native methods called from the Java side.
 */
package cn.torrerel.games.sdk;

import android.os.Handler;
import android.os.Looper;

public class LoginUtils {
	public static String makeLoginData(String ssid, String uid, String account) {
		// Joins session id and user id with '|': for example, "abc" and "42" give "abc|42". The
		// account argument is not part of the result.
		return ssid + '|' + uid;
	}
	
	static int invokeSdkLogin() {
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable r = new Runnable() {
			public void run() {
				SdkManager.getInstance().getSdk().login();
			}
		};
		handler.post(r);
		return 0;
	}
	
	static int invokeAccountSwitch() {
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable r = new Runnable() {
			public void run() {
				SdkManager.getInstance().getSdk().switchAccount();
			}
		};
		handler.post(r);
		return 0;
	}
	
	public static void setPlayerInfo(String pid, String pname, int pgrade) {
		PlayerInfo.getInstance().setPlayerId(pid);
		PlayerInfo.getInstance().setPlayerName(pname);
		PlayerInfo.getInstance().setPlayerGrade(pgrade);
	}
	
	public static void setPlayerInfo(String info_type, String value) {
		if ("userId".equals(info_type)) {
			PlayerInfo.getInstance().setUserId(value);
		} else if ("playerId".equals(info_type)) {
			PlayerInfo.getInstance().setPlayerId(value);
		} else if ("playerName".equals(info_type)) {
			PlayerInfo.getInstance().setPlayerName(value);
		} else if ("playerGrade".equals(info_type)) {
			// Non-numeric text throws NumberFormatException. Unknown info_type values fall through
			// every branch and change nothing.
			int g = Integer.valueOf(value);
			PlayerInfo.getInstance().setPlayerGrade(g);
		}
	}
	
	public static int getPlatformId() {
		return SdkManager.getInstance().getSdk().getPlatformId();
	}

	public static String getPlatformAccount() {
		return SdkManager.getInstance().getSdk().getPlatformAccount();
	}
	
	public static native void onLoginResult(int platform_id, int err, String login_data, boolean is_switch);
	public static native void doGameExit();
	public static native void doSwitchAccount();
}
