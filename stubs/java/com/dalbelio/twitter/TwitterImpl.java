/*
 * Stand-in for the Twitter module, which is not part of this project (see SignInNetwork); it
 * answers through the callbacks handed in createImpl. Nobody is followed.
 */
package com.dalbelio.twitter;

import com.dalbelio.socialnetwork.ISocialNetworkCallback;
import com.dalbelio.socialnetworkimpl.SignInNetwork;

import java.util.HashMap;

public class TwitterImpl extends SignInNetwork
{
	@Override
	protected void answerConnect(long accountId, ISocialNetworkCallback callback) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("opaq", accountId);
		parameters.put("isConnect", mConnected);
		parameters.put("id", mId);
		answer("connectTwitterCallback", parameters);
	}

	@Override
	protected void answerShare(long accountId, ISocialNetworkCallback callback) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("opaq", accountId);
		parameters.put("isSharing", mConnected);
		answer("shareTwitterCallback", parameters);
	}

	@Override
	public void checkLike(long accountId, String id) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("opaq", accountId);
		parameters.put("isFollow", false);
		parameters.put("msg", "");
		answer("checkLikeTwitterCallback", parameters);
	}
}
