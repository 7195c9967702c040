package com.dalbelio.doodleeverything;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver that GameService registers for the device's unlock while the game runs; the unlock
 * and GameService.onRestart raise IS_NEED_RELOAD, the flag that tells the game to reload after it
 * comes back.
 */
public class GameUnlockReceiver extends BroadcastReceiver
{
	/**
	 * Static so the game reads it without the receiver; nothing here clears it.
	 */
	public static boolean IS_NEED_RELOAD = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		IS_NEED_RELOAD = true;
	}
}
