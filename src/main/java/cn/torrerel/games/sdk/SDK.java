package cn.torrerel.games.sdk;

public interface SDK {
	/**
	 * Initialize the SDK.
	 * @return 0 means succeeded, anything else means failure.
	 */
	int initialize();
	
	int getPlatformId();
	String getPlatformAccount();
	
	/**
	 * Starts the platform login; also used to switch the account.
	 * @return 0 for success, anything else means error.
	 */
	int login();
	
	void switchAccount();

	int showExit();

	int pay(String order_id, int goods_id, float price, String custom_info, String goods_name);

	int showFloatButton(boolean hide_or_show);

}
