/*
 * Declares a single callback for handling an incoming Intent, without a Context.
 */
package com.jalsafen.padvish.receiver;

import android.content.Intent;

public interface Receiver
{
	void onReceive(Intent intent);
}
