package cn.torrerel.games.sdk;

public final class PayUtils {
	public static void pay(String order_id, int goods_id, float price, String custom_info, String goods_name) {
		final String f_order_id = order_id;
		final int f_goods_id = goods_id;
		final float f_price = price;
		final String f_custom_info = new String(custom_info);
		final String f_goods_name = new String(goods_name);
		SdkManager.getInstance().getSdk().pay(f_order_id, f_goods_id, f_price, f_custom_info, f_goods_name);
	}
	
	public static native void onPaymentResult(int err, String orderId, int user_goods_id, float price, String goods_name);
}
