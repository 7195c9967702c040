/*
 * Stand-in for the Facebook module, which is not part of this project (see SignInNetwork); it
 * answers through the callbacks handed in createImpl. The account has no token or mail.
 */
package com.dalbelio.facebook;

import com.dalbelio.socialnetwork.ISocialNetworkCallback;
import com.dalbelio.socialnetworkimpl.SignInNetwork;

import java.util.HashMap;

public class FacebookImpl extends SignInNetwork
{
	@Override
	protected void answerConnect(long accountId, ISocialNetworkCallback callback) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("opaq", accountId);
		parameters.put("isConnect", mConnected);
		parameters.put("id", mId);
		parameters.put("accessToken", "");
		parameters.put("mail", "");
		answer("connectFacebookCallback", parameters);
	}

	@Override
	protected void answerShare(long accountId, ISocialNetworkCallback callback) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("opaq", accountId);
		parameters.put("isShare", mConnected);
		answer("shareFacebookCallback", parameters);
	}
}
