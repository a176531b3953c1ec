/*
 * Implements SDK on top of the SFPlatform library. initialize registers a SdkEventHandler, and
 * login, exit and pay forward to SFPlatform on the main activity, each returning 0 at once.
 * Results arrive asynchronously in SdkEventHandler.handleEvent. It stores the user id and name on
 * this instance, builds login data and reports it to native code through LoginUtils.onLoginResult.
 * Role id, name and grade sent with exit and pay come from PlayerInfo, so they are whatever
 * LoginUtils.setPlayerInfo last stored.
 */
package cn.torrerel.games.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.torrerel.games.sdk.LoginUtils;
import cn.torrerel.games.sdk.PlayerInfo;
import cn.torrerel.games.sdk.SDK;
import cn.torrerel.games.sgz.AppActivity;
import cn.torrerel.games.sgz.cgamex.R;
import cn.torrerel.games.tools.CommonUtils;
import cn.torrerel.games.tools.NativeUtils;

import net.sifuba.sdk.api.IEventHandler;
import net.sifuba.sdk.api.IExitGameListener;
import net.sifuba.sdk.api.PayParams;
import net.sifuba.sdk.api.SDKConfig;
import net.sifuba.sdk.api.SFPlatform;
import net.sifuba.sdk.api.UserInfo;

public final class SDKImpl implements SDK {

	/**
	 * Written by SdkEventHandler on login events. Until then they hold the empty strings set in
	 * initialize, which is what getPlatformAccount returns.
	 */
	private String userId;
	private String userName;

	private static final int APP_ID = 0;
	private static final String APP_KEY = "YOUR_APP_KEY";

	private static final int PLATFORM_ID = 31;
	
	@Override
	public int initialize() {
		userId = "";
		userName = "";
		sdkConfig=new SDKConfig();
		sdkConfig.setAppId(APP_ID);
		sdkConfig.setAppKey(APP_KEY);
		// Please refer to Screen Orientation in Android Developers' home site to get orientation 
		// definitions. 
		sdkConfig.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		// getMainActivity returns the activity stored in AppActivity.onCreate, which runs before
		// SdkManager first creates this object.
		Context context = AppActivity.getMainActivity();
        SFPlatform.init(context, sdkConfig, new SdkEventHandler(this));
		return 0;
	}

	@Override
	public int getPlatformId() {
		return PLATFORM_ID;
	}

	@Override
	public String getPlatformAccount() {
		return userName;
	}

	@Override
	public int login() {
		// Posting to the main looper runs SFPlatform.login on the UI thread whatever thread calls
		// login. The returned 0 only means the request was queued.
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable r = new Runnable() {
			public void run() {
				Activity activity = AppActivity.getMainActivity();
	        	SFPlatform.login(activity);
			}
		};
		handler.post(r);
		return 0;
	}

	@Override
	public void switchAccount() {
    	// Switching reuses the plain login flow, so the new account arrives as a login event in
    	// SdkEventHandler.
    	login();
	}

	@Override
	public int showExit() {
    	PlayerInfo pi = PlayerInfo.getInstance();
    	
        Bundle cpInfo = new Bundle();
        
        // CP's role name.
        cpInfo.putString("roleName", pi.getPlayerName());
        
        // CP's role level.
        cpInfo.putString("roleLevel", String.valueOf(pi.getPlayerGrade()));

        Activity activity = AppActivity.getMainActivity();
        SFPlatform.exit(activity,
                      cpInfo,
                      new IExitGameListener() {
              public void onExit(int event) {
                  // Only event 2 releases SFPlatform and leaves through the native doGameExit. Any
                  // other event keeps the game running.
                  if(event == 2) {
                      // Do clean works and then exit the game.
                	  SFPlatform.release();
                      LoginUtils.doGameExit();
                  }	
              }
      });        
		return 0;
	}

	@Override
	public int pay(String order_id, int goods_id, float price, String custom_info, String goods_name) {
        PlayerInfo pi = PlayerInfo.getInstance();

        Activity activity = AppActivity.getMainActivity();
        PayParams payParam=new PayParams();
        // The cast truncates toward zero, so a price of 6.99 is sent as 6.
        payParam.setPrice((int)price);
        payParam.setOrderId(order_id);
        payParam.setRoleId(pi.getPlayerId());
        payParam.setRoleName(pi.getPlayerName());
        payParam.setRoleLevel(pi.getPlayerGrade());
        // The server id is "1" for every payment. custom_info and goods_name ride in the two
        // extension fields.
        payParam.setServerId("1");
        payParam.setExt1(custom_info);
        payParam.setExt2(goods_name);
        SFPlatform.pay(activity,payParam);
		return 0;
	}

	@Override
	public int showFloatButton(boolean hide_or_show) {
		// Does nothing and returns 0 for either argument.
		return 0;
	}

	// SDK params
    SDKConfig sdkConfig;

    /**
     * Static nested class that keeps an explicit parent reference so it can write the parent's
     * private user fields.
     */
    static class SdkEventHandler implements IEventHandler {
    	private SDKImpl parent;
    	
    	public SdkEventHandler(SDKImpl parent) {
    		this.parent = parent;
    	}

        @Override
        public void handleEvent(int which, Bundle extras) {
            switch(which)
            {
                case 1:
                	// login succeeded
                	UserInfo ui = SFPlatform.getCurrentUser();
                	parent.userId = ui.getUserId();
                	parent.userName = ui.getUserName();
                	String ssid = ui.getToken();
                	// When the token is null or empty, the MD5 of the user id becomes the session
                	// part of the login data.
                	if (ssid == null || ssid.length() < 1) {
                		ssid = CommonUtils.calulateMD5(parent.userId);
                	}

                	String login_data = LoginUtils.makeLoginData(ssid, parent.userId, parent.userName);
                	// Error code 0 reports success. The failure branch below sends 1 with empty
                	// login data.
                	LoginUtils.onLoginResult(parent.getPlatformId(), 0, login_data, false);
                    break;
                case 2:
                	Log.d("SDK event", "login failed.");
                	LoginUtils.onLoginResult(parent.getPlatformId(), 1, "", false);
                	break;
                case 6:
                	// user logged in again
                	UserInfo ui2 = (UserInfo) extras.getSerializable("key_user");
                	parent.userId = ui2.getUserId();
                	parent.userName = ui2.getUserName();
                	String ssid2 = ui2.getToken();
                	if (ssid2 == null || ssid2.length() < 1) {
                		ssid2 = CommonUtils.calulateMD5(parent.userId);
                	}

                	String login_data2 = LoginUtils.makeLoginData(ssid2, parent.userId, parent.userName);
                	LoginUtils.onLoginResult(parent.getPlatformId(), 0, login_data2, false);
                    break;
                case 3:
                	Log.d("SDK event", "payment succeeded.");
        	        break;
                case 4:
                	// Payment events only log or show a toast here, with the message taken from
                	// the payment_failed string resource.
                	Toast.makeText(AppActivity.getMainActivity(), R.string.payment_failed, Toast.LENGTH_LONG).show();
                	break;
                case 7:
                	// action after logging out.
                	NativeUtils.restartSelf(300);
                	LoginUtils.doGameExit();
                	break;
                case 5:
                	Log.d("SDK event", "back to game.");
                	break;
                default:
                	// Unhandled event codes are only logged, with the code as the message text.
                	Log.e("SDK event not processed: ", "" + which);
        		break;
            }
        }
    }
}
