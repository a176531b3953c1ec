/*
 * Forwards purchase requests to the current SDK's pay. onPaymentResult is the native method for
 * reporting payment outcomes to game code.
 */
package cn.torrerel.games.sdk;

public final class PayUtils {
	public static void pay(String order_id, int goods_id, float price, String custom_info, String goods_name) {
		SdkManager.getInstance().getSdk().pay(order_id, goods_id, price, custom_info, goods_name);
	}
	
	public static native void onPaymentResult(int err, String orderId, int user_goods_id, float price, String goods_name);
}
