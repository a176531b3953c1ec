/*
 * Main Cocos2d-x activity of the game. It records itself in a static field for the SDK code and
 * creates SdkManager during onCreate. Each lifecycle callback, back press, new intent and activity
 * result goes to SFPlatform after the superclass handler. It also forces an RGB565 GL surface and,
 * at most once every three days, adds a launcher shortcut when none exists.
 */
package cn.torrerel.games.sgz;

import android.content.Intent;
import android.os.Bundle;

import cn.torrerel.games.sdk.SdkManager;
import cn.torrerel.games.tools.AppUtils;
import cn.torrerel.games.tools.CommonUtils;

import net.sifuba.sdk.api.SFPlatform;
import net.sifuba.sdk.cyou.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	private static AppActivity self_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Assigned before SdkManager.getInstance() below, because SDKImpl.initialize reads the
        // activity through getMainActivity during that call.
        self_ = this;
        checkShortcut();

        // SDK init. 
		SFPlatform.onCreate();
		
		// just to init SdkManager. 
		SdkManager.getInstance();
    }

    @Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// force to use RGB565. 
		Cocos2dxGLSurfaceView v = super.onCreateView();
		// The arguments are red, green, blue, alpha, depth and stencil bits: 5-6-5 colour, no
		// alpha, 16-bit depth and 8-bit stencil.
		v.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return v;
	}
    
    public static AppActivity getMainActivity() {
    	return self_;
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		SFPlatform.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SFPlatform.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		SFPlatform.onRestart();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SFPlatform.onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SFPlatform.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SFPlatform.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SFPlatform.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFPlatform.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SFPlatform.onActivityResult(requestCode, resultCode, data);
	}

	
	private void checkShortcut() {
		long last_time = CommonUtils.loadPrefLong("shortcut_check");
		long now = System.currentTimeMillis();
		// check at most once every three days
		if ((now - last_time) / 1000 >= 86400 * 3) {
			CommonUtils.putPrefLong("shortcut_check", now);
			
			if (!AppUtils.hasShortcut(this)) {
				AppUtils.addShortcut(this, R.drawable.ic_launcher);
			}
		}
	}
}
