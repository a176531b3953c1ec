package cn.torrerel.games.tools;

import cn.torrerel.games.sdk.SdkManager;

public final class DialogUtils {
	public static int showYesOrNoDialog(String title, String text) {
		int ret = 0;
		
		return ret;
	}
	
	/**
	 * The SDK shows the exit prompt itself. This method always returns 0.
	 */
	public static int promptExit() {
		SdkManager.getInstance().getSdk().showExit();
		
		int ret = 0;
		
		return ret;
	}
	
}
