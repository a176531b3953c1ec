package cn.torrerel.games.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class CommonUtils {
	/**
	 * Lowercase hex MD5 of the text's UTF-8 bytes; "" if MD5 is not available.
	 */
	public static String calulateMD5(String text) {
		StringBuilder ret = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (byte b : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
				ret.append(String.format("%02x", b & 0xff));
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e("CommonUtils", "MD5 is not available.");
		}
		return ret.toString();
	}
	
	/**
	 * Reads a long from the app's shared preferences; 0 when it was never put.
	 */
	public static long loadPrefLong(String key) {
		return getPrefs().getLong(key, 0);
	}
	
	public static void putPrefLong(String key, long value) {
		getPrefs().edit().putLong(key, value).commit();
	}
	
	private static SharedPreferences getPrefs() {
		Context context = Cocos2dxActivity.getContext();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
}
