/*
 * Stand-in for the channel's sign-in and payment SDK (net.sifuba.sdk.api), which can't be had
 * here: what the game hands SFPlatform.init.
 */
package net.sifuba.sdk.api;

public class SDKConfig {
	private int appId;
	private String appKey;
	private int orientation;

	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
