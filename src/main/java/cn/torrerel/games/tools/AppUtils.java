/*
 * Adds, removes and detects a home-screen shortcut for the running app, using launcher broadcasts
 * and the launcher's favorites content provider. Each public method first reads the app's label
 * with getAppName and uses it as the shortcut title. If that lookup fails, the method logs the
 * error and returns without broadcasting or querying. The class keeps no state between calls.
 */
package cn.torrerel.games.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public final class AppUtils {
	/**
	 * Broadcast actions for launchers that accept legacy shortcut install and uninstall requests;
	 * the name, intent and icon extras travel with them.
	 */
	private static final String SHORTCUT_ADD_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String SHORTCUT_DEL_ACTION = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    /**
     * Used only to find the launcher's settings provider in getAuthorityFromPermission.
     */
    private static final String READ_SETTINGS_PERMISSION ="com.android.launcher.permission.READ_SETTINGS";
    
	/**
	 * resource_id must be a resource in this app's package, because fromContext ties the icon to
	 * context's package.
	 */
	public static void addShortcut(Context context, int resource_id) {
		String app_name = null;
		try {
			app_name = getAppName(context);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("---", e.getMessage());
			return;
		}
		
		Intent shortcut_intent = new Intent(SHORTCUT_ADD_ACTION);  
		   
		shortcut_intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app_name);  
		//不允许重复创建桌面快捷方式  
		shortcut_intent.putExtra("duplicate", false);  
		
		// 设置启动程序  
		Intent launch_intent = new Intent(Intent.ACTION_MAIN);
		launch_intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The target is the class of the passed context itself, so the caller should pass the
		// activity that the shortcut must open.
		launch_intent.setClassName(context.getPackageName(), context.getClass().getName());  
		shortcut_intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch_intent);  
		  
		// 设置快捷方式图标  
		Intent.ShortcutIconResource icon_res = Intent.ShortcutIconResource.fromContext(context, resource_id);  
		shortcut_intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon_res);  
		  
		// 发送广播。OK  
		context.sendBroadcast(shortcut_intent);  
	}
	
	/**
	 * Returns true once the removal broadcast is sent, whether or not a shortcut existed; it
	 * returns false only when the label cannot be read.
	 */
	public static boolean delAppShortcut(Context context) {
		Intent del_intent = new Intent(SHORTCUT_DEL_ACTION);
		
		String app_name = null;
		try {
			app_name = getAppName(context);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("---", e.getMessage());
			return false;
		}
		
		del_intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app_name); // 快捷方式的名称
		
		// This is the package's default launch intent, and it can be null if the package declares
		// no launcher activity.
		Intent launch_intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        del_intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch_intent);
        context.sendBroadcast(del_intent);
        
        return true;
	}
	
	public static boolean hasShortcut(Context context) {
		boolean has_shortcut = false;  
		// Without a provider guarded by this permission, the launcher's shortcuts cannot be
		// queried, so the answer is false.
		String authority = getAuthorityFromPermission(context, READ_SETTINGS_PERMISSION);  
		if (authority == null) {
			return has_shortcut;
		}
		
		Uri content_uri = Uri.parse("content://" + authority + "/favorites?notify=true");
		
		String app_name = null;
		try {
			app_name = getAppName(context);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("---", e.getMessage());
			return false;
		}
		// Only the number of rows whose title equals the label matters; for example, two shortcuts
		// with that title give a count of 2 and still true.
		Cursor cursor = context.getContentResolver().query(content_uri, new String[] {  
				"title"  
		 }, "title=?",  
		        new String[] { app_name }, null);  
		if (cursor == null) {
			return has_shortcut;  
		}
		if (cursor.getCount() > 0) {  
		    has_shortcut = true;  
		}  
		cursor.close();  
		return has_shortcut;
	}
	
	/**
	 * Returns the authority of the first provider, in installed-package order, whose read or write
	 * permission equals permission; it returns null for an empty permission or when nothing
	 * matches.
	 */
	private static String getAuthorityFromPermission(Context context, String permission) {
		String ret = null;  
		if (TextUtils.isEmpty(permission)) {  
			return ret;  
		}

		// GET_PROVIDERS fills pi.providers; without this flag the field stays null and nothing
		// would match.
		List<PackageInfo> pack_list = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (pack_list == null) {
			return ret;
		}
		
		for (PackageInfo pi : pack_list) {  
		      ProviderInfo[] providers = pi.providers;  
		      if (providers != null) {  
		    	  for (ProviderInfo provider : providers) {
		    		  if (permission.equals(provider.readPermission) ||
		    			  permission.equals(provider.writePermission)) {
		    			  return provider.authority;
		    		  }
		    	  }
		      }
		}
		   
		return ret;     
	}
	
	/**
	 * Throws NameNotFoundException if the package is not found; every caller logs it and aborts.
	 */
	private static String getAppName(Context context) throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo app_info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return pm.getApplicationLabel(app_info).toString();
	}
}
