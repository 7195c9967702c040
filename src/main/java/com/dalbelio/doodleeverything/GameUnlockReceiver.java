package com.dalbelio.doodleeverything;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver that GameService registers while the game runs; GameService.onRestart raises
 * IS_NEED_RELOAD, the flag that tells the game to reload after it comes back. The filter it is
 * registered with names no action, so it has nothing to receive.
 */
public class GameUnlockReceiver extends BroadcastReceiver
{
	public static boolean IS_NEED_RELOAD = false;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
