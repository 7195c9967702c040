/*
 * Stand-in for the in-app module's external purchase screen, which is not part of this project; it
 * reaches no payment service. It answers the callback and opaque of its Intent as not bought and
 * finishes.
 */
package com.dalbelio.inappimpl;

import android.app.Activity;
import android.os.Bundle;

import com.dalbelio.inappsystem.InAppCallbackExternalSystem;

import java.util.HashMap;

public class InAppImpl extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InAppCallbackExternalSystem callback = (InAppCallbackExternalSystem) getIntent().getSerializableExtra("mCallback");
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("opaque", getIntent().getLongExtra("mOpaque", 0));
		parameters.put("isBuy", false);
		callback.callback(parameters);
		finish();
	}
}
