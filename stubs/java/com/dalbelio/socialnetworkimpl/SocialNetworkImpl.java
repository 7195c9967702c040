/*
 * Stand-in for the Google+ module, which is not part of this project (see SignInNetwork); it
 * answers through the callback of each call.
 */
package com.dalbelio.socialnetworkimpl;

import com.dalbelio.socialnetwork.ISocialNetworkCallback;

public class SocialNetworkImpl extends SignInNetwork
{
	@Override
	protected void answerConnect(long accountId, ISocialNetworkCallback callback) {
		callback.callback(parameters("mOpaque", accountId, "mIsConnect", mConnected, "mId", mId));
	}

	@Override
	protected void answerShare(long accountId, ISocialNetworkCallback callback) {
		callback.callback(parameters("mOpaque", accountId, "mIsConnect", mConnected));
	}
}
