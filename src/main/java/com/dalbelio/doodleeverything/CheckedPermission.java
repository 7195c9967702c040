package com.dalbelio.doodleeverything;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Checks the runtime permissions that the game needs (reading external storage, where the debug
 * assets folder lies) and asks for the missing ones; the answer, granted or not, lets the game go on.
 */
public class CheckedPermission
{
	public interface callback_after_check {
		public void callback();
	}

	private static final int REQUEST_CODE = 1;
	private static final String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE };

	private final Activity mActivity;
	private final callback_after_check mCallback;

	public CheckedPermission(Activity activity, callback_after_check callback) {
		mActivity = activity;
		mCallback = callback;
	}

	/** True when every permission is granted; otherwise asks for the missing ones. */
	public boolean Checked() {
		// Before Android 6 permissions come with the install, so there is nothing to ask.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		// The answer arrives later in onRequestPermissionsResult; the caller waits for the
		// callback.
		mActivity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
		return false;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE) {
			// Called whatever the answer, even a denial or the empty result of a cancelled
			// request.
			mCallback.callback();
		}
	}
}
