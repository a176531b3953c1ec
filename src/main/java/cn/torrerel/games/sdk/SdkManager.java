/*
 * Creates one SDKImpl on the first getInstance and calls its initialize once. getSdk then hands
 * that same instance to every caller.
 */
package cn.torrerel.games.sdk;

import cn.torrerel.games.sdk.impl.SDKImpl;

public class SdkManager {

	private SDK sdk_;
	private static SdkManager _instance;
	public static SdkManager getInstance() {
		if (_instance == null) {
			_instance = new SdkManager();
		}
		return _instance;
	}
	
	private SdkManager() {
		sdk_ = makeSdk();
		sdk_.initialize();
	}
	
	public SDK getSdk() {
		return sdk_;
	}
	
	private SDK makeSdk() {
        return new SDKImpl();
	}
}
