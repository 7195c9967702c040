/*
 * Forwards key and motion events from gamepads or joysticks to the engine's common thread and
 * returns true so the caller treats them as handled; every other event returns false. onPause and
 * onResume flip one shared flag that stops or restarts all forwarding.
 */
package com.dalbelio.Controller;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalbelio.openframeworks.OFAndroidApp;

/**
 * Passes gamepad and joystick input to the engine; any other input is left to the activity. While
 * paused it passes nothing.
 */
public class InputController {
	/**
	 * Each move event forwards all six of these axes, whether or not their values changed.
	 */
	private static final int[] AXES = {
		MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
		MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y };

	private boolean mActive = true;

	public InputController(Activity activity) {
	}

	/**
	 * The masked bits must equal the whole constant, so a source counts only when it carries every
	 * bit of the gamepad or joystick class.
	 */
	private boolean passes(int source) {
		return mActive && ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
			|| (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!passes(event.getSource())) {
			return false;
		}
		OFAndroidApp.keyDown_onCommonThread(keyCode);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!passes(event.getSource())) {
			return false;
		}
		OFAndroidApp.keyUp_onCommonThread(keyCode);
		return true;
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		// Only moves are forwarded; any other action, such as a hover, falls through to the
		// activity.
		if (!passes(event.getSource()) || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		for (int axis : AXES) {
			OFAndroidApp.axisMoved_onCommonThread(axis, event.getAxisValue(axis));
		}
		return true;
	}

	public void onPause() {
		mActive = false;
	}

	public void onResume() {
		mActive = true;
	}
}
