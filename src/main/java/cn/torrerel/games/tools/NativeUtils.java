/*
 * Static queries of device, network, screen and clipboard state, plus directory emptying, system
 * download and delayed restart. Every system service is reached through the Context from
 * Cocos2dxActivity.getContext. Most methods return a neutral default ("", 0, -1 or false) instead
 * of throwing when the context or service is null. getWifiInfo serves both Wi-Fi queries, and
 * recursiveDeleteFiles carries out deletion depth-first.
 */
package cn.torrerel.games.tools;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.torrerel.games.sgz.AppActivity;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class NativeUtils {
	/**
	 * Returns "" when the context or the Wi-Fi service is missing; otherwise it returns whatever
	 * the connection info reports.
	 */
	public static String getMacAddress() {
		String ret = "";
		
		WifiInfo wi = getWifiInfo();
		if (wi != null) {
			ret = wi.getMacAddress();
		}
		
		return ret;
	}
	
	/**
	 * Returns null when either the context or the WifiManager is missing.
	 */
	private static WifiInfo getWifiInfo() {
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return null;
		}
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return null;
		}
		return wm.getConnectionInfo();
	}
	
	// "0"==>离线 "1"==>wifi "2"==>mobile "3"==>wifi/mobile
	public static int getConnectivity() {
		// The result is bit flags, not strings: 0x1 marks any connected Wi-Fi or Ethernet network
		// and 0x2 any connected mobile or WiMAX one. For example, Wi-Fi plus mobile gives 1|2 = 3,
		// and no connection leaves 0.
		int con_state = 0;

		Context context = Cocos2dxActivity.getContext();
		if (context == null)
			return con_state;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return con_state;
		}

		NetworkInfo ni[] = cm.getAllNetworkInfo();
		if (ni == null || ni.length < 1)
			return con_state;

		for (int i = 0; i < ni.length; i++) {
			if (ni[i].isConnected()) {
				// Connected networks of any other type set no bit.
				switch (ni[i].getType()) {
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_WIMAX:
					// OR instead of assignment lets several connected networks add up.
					con_state |= 0x00000002;
					break;
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_ETHERNET:
					con_state |= 0x00000001;
					break;
				}
			}
		}

		return con_state;
	}
	
	/**
	 * True if a network of any type reports connected, unlike getConnectivity, which sets bits for
	 * four types only.
	 */
	public static boolean isNetworkConnected() {
		boolean ret = false;
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return ret;
		}
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return ret;
		}
		
		NetworkInfo ni[] = cm.getAllNetworkInfo();
		if (ni == null || ni.length < 1) {
			return ret;
		}
		
		for (int i = 0; i < ni.length; i++) {
			if (ni[i].isConnected()) {
				ret = true;
				
				break;
			}
		}
		
		return ret;
	}
	
	public static String getDeviceId() {
		String ret = "";
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return ret;
		}
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return ret;
		}
		
		// The service's value replaces the "" default, so a null from it is returned unchanged.
		ret = tm.getDeviceId();
		
		return ret;
	}
	
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}
	
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String getHardwareVersion() {
		return android.os.Build.HARDWARE;
	}
	
	public static String getIpAddress() {
		String ret = "";
		
		WifiInfo wi = getWifiInfo();
		// An address of 0 means none is assigned, so the result stays "".
		if (wi != null && wi.getIpAddress() != 0) {
			int ip = wi.getIpAddress();
			ret = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
		}
		
		return ret;
	}
	
	/**
	 * Reads the line number of the default subscription; it returns "" only when the context or
	 * the service is missing.
	 */
	public static String getPhoneNumber(int card_index) {
		String ret = "";
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return ret;
		}
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return ret;
		}
		
		ret = tm.getLine1Number();
		
		return ret;
	}
	
	public static String getOperator(int card_index) {
		String ret = "";
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return ret;
		}
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return ret;
		}
		
		// Same fallbacks as getPhoneNumber, reading the SIM operator name instead.
		ret = tm.getSimOperatorName();
		
		return ret;
	}
	
	/**
	 * 获取通话状态
	 * 
	 * @return TelephonyManager.CALL_STATE_IDLE(0) 无通话;
	 * 		   TelephonyManager.CALL_STATE_RINGING(1) 通话响铃
	 * 		   TelephonyManager.CALL_STATE_OFFHOOK(2) 正在通话
	 */
	public static int getCallState() {
		// -1 separates "no context or service" from the real states 0 to 2 listed above.
		int ret = -1;
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null)
			return ret;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return ret;
		}
		
		ret = tm.getCallState();
		
		return ret;
	}
	
	public static int getScreenHeight() {
		int ret = 0;
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return ret;
		}
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return ret;
		}
		
		// Sizes are those of the default display in its current orientation, so height and width
		// swap when the screen rotates.
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		ret = dm.heightPixels;
		
		return ret;
	}
	
	public static int getScreenWidth() {
		int ret = 0;
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return ret;
		}
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return ret;
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		ret = dm.widthPixels;
		
		return ret;
	}
	
	public static String getClipboardText() {
		String ret = "";
		
		ClipboardManager cm = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm == null) {
			return ret;
		}
		
    	// Returns the text of the first clip item that has text; items without text are skipped,
    	// and the result is "" if no item has any.
    	if (cm.hasPrimaryClip()) {
    		ClipData cd = cm.getPrimaryClip();
    		if (cd == null) {
    			return ret;
    		}
    		
    		for (int i = 0; i < cd.getItemCount(); i++) {
    			ClipData.Item item = cd.getItemAt(i);
    			if (item != null && item.getText() != null) {
    				ret = item.getText().toString();
    				if (ret != null) {
    					break;
    				}
    			}
    		}
    	}
		
		return ret;
	}
	
	/**
	 * Empties dir_path but keeps the directory itself. It returns true only if the path was an
	 * existing directory and no exception occurred. An exception is logged and gives false,
	 * possibly after some entries are already gone.
	 */
	public static boolean deleteFiles(String dir_path) {
		boolean ret = false;
		
		try {
            File fd = new File(dir_path);
            if (fd.exists() && fd.isDirectory()) {
                File files[] = fd.listFiles();
                
                for (File f : files) {
                    recursiveDeleteFiles(f);
                }
                
                ret = true;
            }
        } catch (Exception e) {
        	Log.e("===== NativeUtils: ", "Failed to remove files in '" + dir_path + "'.");
			Log.e("===== NativeUtils: ", e.getMessage());
        }
		
		return ret;
	}
	
	/**
	 * Queues url with default request settings, then opens the system downloads screen. Any
	 * exception, such as a URL the Request constructor rejects, makes it return false.
	 */
	public static boolean startSystemDownload(String url) {
		boolean ret = false;
		
		Context context = Cocos2dxActivity.getContext();
		if (context == null)
			return ret;
		
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (dm == null)
			return ret;
		
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			dm.enqueue(request);
			
			Intent intent = new Intent();
			intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
			// If this throws, the download stays queued but the method still returns false.
			context.startActivity(intent);
			
			ret = true;
		} catch (Exception e) {
			Log.e("=====NativeUtil", e.getMessage());
		}
		
		return ret;
	}
	
	/**
	 * Schedules AppActivity to launch delay_ml_sec milliseconds from now with a one-shot alarm. It
	 * does not stop the current process itself.
	 */
	public static void restartSelf(int delay_ml_sec) {
		try {
			Context context = Cocos2dxActivity.getContext();
			
			Intent intent = new Intent(context, AppActivity.class);
			// The same request code and intent give the same PendingIntent each time, so a
			// repeated call replaces the earlier alarm instead of adding another.
			PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// RTC uses wall-clock time and does not wake a sleeping device, so the launch can come
			// later than the requested delay.
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// 延迟 delay_ml_sec 毫秒后重启应用
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay_ml_sec, restartIntent);
		} catch (Throwable e) {
			Log.e("restartSelf", e.getMessage());
		}
		
	}
	
	/**
	 * Children are deleted before their directory, because File.delete removes only empty
	 * directories. Entries that are neither a file nor a directory are left in place.
	 */
	private static void recursiveDeleteFiles(File file) {
        if (null == file) {
            return;
        }

        if (file.isFile()) {
            // Return values of delete are ignored, so a failed deletion goes unreported.
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (File f : files) {
                recursiveDeleteFiles(f);
            }
            
            file.delete();
        }
    }
}
