/*
 * Dialog helpers that return an int at once. The yes/no dialog is posted to the main thread, the
 * exit prompt is handed to the SDK, and both calls return 0 before the user answers.
 */
package cn.torrerel.games.tools;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import cn.torrerel.games.sdk.SdkManager;
import cn.torrerel.games.sgz.AppActivity;

public final class DialogUtils {
	public static int showYesOrNoDialog(final String title, final String text) {
		int ret = 0;
		
		// Neither button has a listener, so either one only dismisses the dialog.
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable r = new Runnable() {
			public void run() {
				new AlertDialog.Builder(AppActivity.getMainActivity())
					.setTitle(title)
					.setMessage(text)
					.setPositiveButton("Yes", null)
					.setNegativeButton("No", null)
					.show();
			}
		};
		handler.post(r);
		
		return ret;
	}
	
	public static int promptExit() {
		SdkManager.getInstance().getSdk().showExit();
		
		int ret = 0;
		
		return ret;
	}
	
}
