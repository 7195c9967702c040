/*
 * Stand-in for the Facebook module, which is not part of this project (see SignInNetwork); it
 * answers through the callbacks handed in createImpl. The account has no token or mail.
 */
package com.dalbelio.facebook;

import com.dalbelio.socialnetwork.ISocialNetworkCallback;
import com.dalbelio.socialnetworkimpl.SignInNetwork;

public class FacebookImpl extends SignInNetwork
{
	@Override
	protected void answerConnect(long accountId, ISocialNetworkCallback callback) {
		answer("connectFacebookCallback", parameters("opaq", accountId, "isConnect", mConnected, "id", mId,
			"accessToken", "", "mail", ""));
	}

	@Override
	protected void answerShare(long accountId, ISocialNetworkCallback callback) {
		answer("shareFacebookCallback", parameters("opaq", accountId, "isShare", mConnected));
	}
}
