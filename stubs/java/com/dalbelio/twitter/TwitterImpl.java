/*
 * Stand-in for the Twitter module, which is not part of this project (see SignInNetwork); it
 * answers through the callbacks handed in createImpl. Nobody is followed.
 */
package com.dalbelio.twitter;

import com.dalbelio.socialnetwork.ISocialNetworkCallback;
import com.dalbelio.socialnetworkimpl.SignInNetwork;

public class TwitterImpl extends SignInNetwork
{
	@Override
	protected void answerConnect(long accountId, ISocialNetworkCallback callback) {
		answer("connectTwitterCallback", parameters("opaq", accountId, "isConnect", mConnected, "id", mId));
	}

	@Override
	protected void answerShare(long accountId, ISocialNetworkCallback callback) {
		answer("shareTwitterCallback", parameters("opaq", accountId, "isSharing", mConnected));
	}

	@Override
	public void checkLike(long accountId, String id) {
		answer("checkLikeTwitterCallback", parameters("opaq", accountId, "isFollow", false, "msg", ""));
	}
}
