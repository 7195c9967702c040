/*
 * Stand-in for the Google+ module, which is not part of this project (see SignInNetwork); it
 * answers through the callback of each call.
 */
package com.dalbelio.socialnetworkimpl;

import com.dalbelio.socialnetwork.ISocialNetworkCallback;

import java.util.HashMap;

public class SocialNetworkImpl extends SignInNetwork
{
	@Override
	protected void answerConnect(long accountId, ISocialNetworkCallback callback) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("mOpaque", accountId);
		parameters.put("mIsConnect", mConnected);
		parameters.put("mId", mId);
		callback.callback(parameters);
	}

	@Override
	protected void answerShare(long accountId, ISocialNetworkCallback callback) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("mOpaque", accountId);
		parameters.put("mIsConnect", mConnected);
		callback.callback(parameters);
	}
}
