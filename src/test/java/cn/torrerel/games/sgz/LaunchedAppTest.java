package cn.torrerel.games.sgz;

import cn.torrerel.games.natives.ShadowLoginUtils;
import cn.torrerel.games.sdk.PlayerInfo;
import cn.torrerel.games.sdk.SdkManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches AppActivity before each test. Robolectric keeps one class loader for all tests, so the
 * singletons that a process start would begin empty are emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedAppTest {
	protected AppActivity activity;

	@Before
	public void launch() throws Exception {
		clear(AppActivity.class, "self_");
		clear(SdkManager.class, "_instance");
		clear(PlayerInfo.class, "_instance");
		ShadowLoginUtils.calls.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	protected static void clear(Class<?> type, String staticField) throws Exception {
		Field f = type.getDeclaredField(staticField);
		f.setAccessible(true);
		f.set(null, null);
	}
}
