/*
 * Contract for a social network integration: lifecycle forwarding including activity results,
 * setup from a parameter map through createImpl, and connect, share and connect-then-share
 * operations per account that report through ISocialNetworkCallback. It also covers like checks,
 * disconnecting, a connection query and achievement tracking.
 */
package com.dalbelio.socialnetwork;

import android.content.Intent;

import java.util.HashMap;

public interface ISocialNetwork {
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onResume(String launch_data);
    public abstract void createImpl(HashMap<String, Object> p);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
	public abstract void connect(long accountId, ISocialNetworkCallback callback);
	public abstract void connectAndShare(long accountId, String msg, ISocialNetworkCallback callback);
	public abstract void share(long accountId, String msg, ISocialNetworkCallback callback);
    public abstract void checkLike(long accountId, String id);
	public abstract void disconnect();
	public abstract boolean isConnect();
	public abstract void trackAchievement(final String achicode);
}
