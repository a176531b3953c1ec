/*
 * Checks NativeUtils' device queries, AppUtils' shortcut jobs and DialogUtils' yes-or-no dialog.
 * Each test first puts values into Robolectric's shadows of the system services and of Build, then
 * checks what the code reads back. Each test runs on a fresh AppActivity from LaunchedAppTest, so
 * Cocos2dxActivity.getContext() gives that activity unless a test clears it. Favorites plays a
 * launcher's settings provider, so that hasShortcut has a table of titles to query.
 */
package cn.torrerel.games.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.torrerel.games.sgz.AppActivity;
import cn.torrerel.games.sgz.LaunchedAppTest;
import cn.torrerel.games.sgz.cgamex.R;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

/** Rows 2 and 10 to 14 of the jobs, with the device's values set through Robolectric's shadows. */
public class DeviceJobsTest extends LaunchedAppTest {
	/**
	 * Services come from the launched activity, which is also what Cocos2dxActivity.getContext()
	 * holds after launch.
	 */
	private Object service(String name) {
		return activity.getSystemService(name);
	}

	@Test
	public void wifiGivesMacAndDottedIpAddress() throws Exception {
		WifiInfo wi = ShadowWifiInfo.newInstance();
		shadowOf(wi).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) service(Context.WIFI_SERVICE)).setConnectionInfo(wi);
		// With a MAC set but no inet address on the WifiInfo, the IP is expected to be the empty
		// string.
		assertEquals("", NativeUtils.getIpAddress());

		shadowOf(wi).setInetAddress(InetAddress.getByName("192.168.1.20"));
		assertEquals("02:11:22:33:44:55", NativeUtils.getMacAddress());
		assertEquals("192.168.1.20", NativeUtils.getIpAddress());
	}

	private static NetworkInfo network(int type, boolean connected) {
		// The detailed state and the final connected flag follow the same boolean. The subtype is
		// 0 and the network is always marked available.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	@Test
	public void connectivityIsABitPerConnectedKind() {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		// With both kinds disconnected, the result is 0 and the device is not connected.
		assertEquals(0, NativeUtils.getConnectivity());
		assertFalse(NativeUtils.isNetworkConnected());

		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		// Wi-Fi alone gives bit 1.
		assertEquals(1, NativeUtils.getConnectivity());
		assertTrue(NativeUtils.isNetworkConnected());

		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		// Adding mobile gives 3, so mobile is bit 2: 1 | 2 = 3.
		assertEquals(3, NativeUtils.getConnectivity());
	}

	@Test
	public void telephonyAndBuildValues() {
		// The phone-state permission is granted before the device id, number and operator are
		// read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) service(Context.TELEPHONY_SERVICE));
		tm.setDeviceId("860000000000001");
		tm.setLine1Number("13800000000");
		tm.setSimOperatorName("Carrier");
		tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowBuild.setModel("Model X");
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setHardware("board7");

		assertEquals("860000000000001", NativeUtils.getDeviceId());
		// The phone number and the operator are both asked for slot 0.
		assertEquals("13800000000", NativeUtils.getPhoneNumber(0));
		assertEquals("Carrier", NativeUtils.getOperator(0));
		assertEquals(TelephonyManager.CALL_STATE_RINGING, NativeUtils.getCallState());
		assertEquals("Model X", NativeUtils.getDeviceModel());
		assertEquals("15", NativeUtils.getOsVersion());
		assertEquals("board7", NativeUtils.getHardwareVersion());
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void screenSizeInPixels() {
		assertEquals(400, NativeUtils.getScreenWidth());
		assertEquals(700, NativeUtils.getScreenHeight());
	}

	@Test
	public void clipboardGivesTheFirstItemWithText() {
		// The first item holds only a URI, so the text must come from the second item.
		ClipData clip = new ClipData("l", new String[] {"text/uri-list"}, new ClipData.Item(Uri.parse("content://x/1")));
		clip.addItem(new ClipData.Item("copied"));
		((ClipboardManager) service(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);

		assertEquals("copied", NativeUtils.getClipboardText());
	}

	@Test
	public void withoutTheEngineContextQueriesGiveTheirFallbacks() throws Exception {
		// Clearing the static field makes Cocos2dxActivity.getContext() return null for every
		// query below.
		clear(Cocos2dxActivity.class, "sContext");

		// Each query has its own fallback: "" for text, 0 for connectivity and width, false for
		// connected and download, and -1 for the call state.
		assertEquals("", NativeUtils.getMacAddress());
		assertEquals("", NativeUtils.getIpAddress());
		assertEquals(0, NativeUtils.getConnectivity());
		assertFalse(NativeUtils.isNetworkConnected());
		assertEquals("", NativeUtils.getDeviceId());
		assertEquals(-1, NativeUtils.getCallState());
		assertEquals(0, NativeUtils.getScreenWidth());
		assertFalse(NativeUtils.startSystemDownload("https://example.com/a.apk"));
	}

	@Test
	public void deleteFilesEmptiesTheFolderOnly() throws Exception {
		// The folder holds a file and a subfolder with its own file, so emptying it must reach
		// nested entries.
		File dir = Files.createTempDirectory("del").toFile();
		new File(dir, "a.txt").createNewFile();
		File sub = new File(dir, "sub");
		sub.mkdir();
		new File(sub, "b.txt").createNewFile();

		assertTrue(NativeUtils.deleteFiles(dir.getPath()));
		// The folder itself must remain, now with no entries.
		assertTrue(dir.isDirectory());
		assertEquals(0, dir.list().length);
		// A path that does not exist gives false.
		assertFalse(NativeUtils.deleteFiles(new File(dir, "missing").getPath()));
		// This removes the temporary folder, which is empty by now.
		dir.delete();
	}

	@Test
	public void systemDownloadQueuesTheUrlAndOpensDownloads() {
		assertTrue(NativeUtils.startSystemDownload("https://example.com/a.apk"));

		DownloadManager dm = (DownloadManager) service(Context.DOWNLOAD_SERVICE);
		// There must be exactly one download request, for the exact URL passed in.
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("https://example.com/a.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		// The downloads screen is expected to open as soon as the request is queued.
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void restartSelfSetsAnRtcAlarmForAppActivity() {
		long before = System.currentTimeMillis();
		NativeUtils.restartSelf(2000);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) service(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		// The trigger must be 2000 ms after a clock reading taken inside the call. For example,
		// readings of 5000 and 5002 bound it to 7000 through 7002.
		assertTrue(alarm.triggerAtTime >= before + 2000 && alarm.triggerAtTime <= System.currentTimeMillis() + 2000);
		Intent started = shadowOf(alarm.operation).getSavedIntent();
		// The alarm must start an activity rather than send a broadcast.
		assertTrue(shadowOf(alarm.operation).isActivityIntent());
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
	}

	/**
	 * The newest broadcast is last in the list. The list must not be empty, or index -1 throws.
	 */
	private static Intent lastBroadcast(Application app) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void shortcutsAreAddedAndRemovedByTheAppLabel() {
		Application app = RuntimeEnvironment.getApplication();
		// Launch has already sent one install broadcast, so the check reads the newest broadcast,
		// not the first.
		AppUtils.addShortcut(activity, R.drawable.icon);
		Intent add = lastBroadcast(app);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals("Game", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The default is true, so a missing extra fails the check; the intent must carry false
		// explicitly.
		assertFalse(add.getBooleanExtra("duplicate", true));
		Intent launch = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		Intent.ShortcutIconResource icon = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon is named by the full resource name of R.drawable.icon.
		assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);

		// Removal reports true and broadcasts the uninstall action under the same label.
		assertTrue(AppUtils.delAppShortcut(activity));
		Intent del = lastBroadcast(app);
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", del.getAction());
		assertEquals("Game", del.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	/** A launcher's settings provider holding favourites by title. */
	public static class Favorites extends ContentProvider {
		/**
		 * The array is static, so every instance and every later test sees the last array set. It
		 * starts empty, and nothing here resets it.
		 */
		static String[] titles = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are the caller's projection. Each row holds one value, so the
			// caller must ask for exactly one column or addRow throws IllegalArgumentException.
			MatrixCursor c = new MatrixCursor(projection);
			for (String t : titles) {
				// Adds one row per stored title equal to args[0], and only for the selection
				// "title=?"; any other selection gives an empty cursor.
				if ("title=?".equals(selection) && t.equals(args[0])) {
					c.addRow(new Object[] {t});
				}
			}
			return c;
		}

		/**
		 * Only query returns data; these members do nothing and return null, 0 or true.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void hasShortcutAsksTheLauncherGuardedByReadSettings() {
		// No installed package offers a provider yet, so the answer is false.
		assertFalse(AppUtils.hasShortcut(activity));

		ProviderInfo provider = new ProviderInfo();
		provider.authority = "launcher.settings";
		// The provider is found through the installed package, by its authority and its read
		// permission.
		provider.readPermission = "com.android.launcher.permission.READ_SETTINGS";
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "launcher";
		launcher.providers = new ProviderInfo[] {provider};
		shadowOf(activity.getPackageManager()).installPackage(launcher);
		// Queries to the launcher.settings authority now reach this Favorites object.
		ShadowContentResolver.registerProviderInternal("launcher.settings", new Favorites());

		Favorites.titles = new String[] {"Other"};
		// Only a favourite titled with the app label, "Game", counts as the shortcut.
		assertFalse(AppUtils.hasShortcut(activity));
		Favorites.titles = new String[] {"Other", "Game"};
		assertTrue(AppUtils.hasShortcut(activity));
	}

	@Test
	public void yesOrNoDialogShowsTitleAndText() {
		// The call returns 0 at once, before any answer is given. The looper is then idled, so
		// anything queued on the main thread has run before the dialog is looked up.
		assertEquals(0, DialogUtils.showYesOrNoDialog("Update", "Download now?"));
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Update", shadowOf(dialog).getTitle());
		assertEquals("Download now?", shadowOf(dialog).getMessage());
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The positive button is labelled Yes and the negative button No.
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
