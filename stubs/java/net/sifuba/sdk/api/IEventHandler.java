/*
 * Stand-in for the channel's sign-in and payment SDK (net.sifuba.sdk.api), which can't be had
 * here: the SDK's events reach the game through this handler.
 */
package net.sifuba.sdk.api;

import android.os.Bundle;

public interface IEventHandler {
	void handleEvent(int which, Bundle extras);
}
