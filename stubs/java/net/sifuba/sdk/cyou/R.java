/*
 * Stand-in for the resource ids of the channel's SDK (net.sifuba.sdk.cyou), which can't be had
 * here: its launcher icon is the app's icon.
 */
package net.sifuba.sdk.cyou;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = cn.torrerel.games.sgz.cgamex.R.drawable.icon;
	}
}
