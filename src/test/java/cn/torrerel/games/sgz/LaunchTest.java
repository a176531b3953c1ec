/*
 * Checks what launching AppActivity does: it shows the engine's GL view with a given EGL
 * configuration, becomes the main activity, initialises SFPlatform with the app's config and sends
 * one install-shortcut broadcast. A second test recreates the activity and checks that the main
 * activity follows the new instance. The helpers read broadcasts from Robolectric's shadow of the
 * application, and read GLSurfaceView's private fields by reflection.
 */
package cn.torrerel.games.sgz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.sifuba.sdk.api.SDKConfig;
import net.sifuba.sdk.api.SFPlatform;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: AppActivity as the launcher opens it. */
public class LaunchTest extends LaunchedAppTest {
	@Test
	public void launchShowsTheEngineViewInitialisesTheSdkAndAddsOneShortcut() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The engine view is the first child of the content frame, because Cocos2dxActivity sets
		// it as the content view.
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
		// The expected sizes are red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8 bits, in
		// the order of the names in eglConfig.
		assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, eglConfig(view));
		assertSame(activity, AppActivity.getMainActivity());

		SDKConfig config = SFPlatform.getConfig();
		// These are the values expected to reach SFPlatform.init at launch: app id 0, the app key
		// text and portrait orientation.
		assertEquals(0, config.getAppId());
		assertEquals("YOUR_APP_KEY", config.getAppKey());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, config.getOrientation());

		Application app = RuntimeEnvironment.getApplication();
		List<Intent> added = shortcutBroadcasts(app);
		assertEquals(1, added.size());
		assertEquals("Game", added.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = added.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon must name a resource that exists, because getIdentifier gives 0 for an unknown
		// name.
		assertNotEquals(0, app.getResources().getIdentifier(icon.resourceName, null, null));

		// a second launch within three days sends none
		Robolectric.buildActivity(AppActivity.class).setup();
		// The count covers every broadcast the application has sent in this test, including both
		// launches.
		assertEquals(1, shortcutBroadcasts(app).size());
	}

	@Test
	public void recreatedActivityBecomesTheMainActivity() {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		c.recreate();
		// After recreate, c.get() is the new instance, and it must replace the one that the first
		// onCreate stored.
		assertSame(c.get(), AppActivity.getMainActivity());
	}

	private static List<Intent> shortcutBroadcasts(Application app) {
		List<Intent> ret = new ArrayList<Intent>();
		// Only the launcher's install action counts; all other broadcasts are skipped.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				ret.add(i);
			}
		}
		return ret;
	}

	private static int[] eglConfig(GLSurfaceView view) throws Exception {
		// GLSurfaceView keeps the chooser in a private field, so the field is read by reflection
		// with access switched on.
		Field chooser = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
		chooser.setAccessible(true);
		Object c = chooser.get(view);
		String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
		int[] ret = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// getDeclaredField looks only at the chooser's own class, so the six size fields must
			// be declared there, not inherited.
			Field f = c.getClass().getDeclaredField(names[i]);
			f.setAccessible(true);
			ret[i] = f.getInt(c);
		}
		return ret;
	}
}
