/*
 * Base of the social network stand-ins (stubs/java), which reach no network: connecting connects
 * and gives an id, made once; sharing succeeds only while connected; disconnecting disconnects.
 * Each stand-in answers with the keys that GameService reads.
 */
package com.dalbelio.socialnetworkimpl;

import android.content.Intent;

import com.dalbelio.socialnetwork.ISocialNetwork;
import com.dalbelio.socialnetwork.ISocialNetworkCallback;

import java.util.HashMap;
import java.util.UUID;

public abstract class SignInNetwork implements ISocialNetwork
{
	protected HashMap<String, Object> mParameters = new HashMap<String, Object>();
	protected boolean mConnected;
	protected String mId;

	protected abstract void answerConnect(long accountId, ISocialNetworkCallback callback);
	protected abstract void answerShare(long accountId, ISocialNetworkCallback callback);

	protected static HashMap<String, Object> parameters(Object... keysAndValues) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			parameters.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return parameters;
	}

	/** Calls the callback that GameService handed in createImpl under the key. */
	protected void answer(String key, HashMap<String, Object> parameters) {
		((ISocialNetworkCallback) mParameters.get(key)).callback(parameters);
	}

	@Override
	public void createImpl(HashMap<String, Object> p) {
		mParameters = p;
	}

	@Override
	public void connect(long accountId, ISocialNetworkCallback callback) {
		mConnected = true;
		if (mId == null) {
			mId = UUID.randomUUID().toString();
		}
		answerConnect(accountId, callback);
	}

	@Override
	public void share(long accountId, String msg, ISocialNetworkCallback callback) {
		answerShare(accountId, callback);
	}

	@Override
	public void connectAndShare(long accountId, String msg, ISocialNetworkCallback callback) {
		connect(accountId, callback);
		share(accountId, msg, callback);
	}

	@Override
	public void disconnect() {
		mConnected = false;
	}

	@Override
	public boolean isConnect() {
		return mConnected;
	}

	@Override
	public void onStart() {}
	@Override
	public void onStop() {}
	@Override
	public void onResume(String launch_data) {}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {}
	@Override
	public void checkLike(long accountId, String id) {}
	@Override
	public void trackAchievement(String achicode) {}
}
