/*
 * Stand-in for the channel's sign-in and payment SDK (net.sifuba.sdk.api), which can't be had
 * here: told the player's answer to the SDK's exit prompt (2: exit confirmed).
 */
package net.sifuba.sdk.api;

public interface IExitGameListener {
	void onExit(int event);
}
