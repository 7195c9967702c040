/*
 * Stand-in for the Lootsie rewards module, which is not part of this project; it reaches no
 * service. Each reported achievement adds its value to the points, which go to the game through
 * the ILootsieCallback of createImpl; connecting gives a user id, made once.
 */
package com.dalbelio.gamesocialnetworkimpl;

import com.dalbelio.gamesocialnetworkeverything.GSNEverything;
import com.dalbelio.gamesocialnetworkeverything.IGSNCallback;
import com.dalbelio.gamesocialnetworkeverything.ILootsieCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GSNImpl_Lootsie extends GSNEverything
{
	private ILootsieCallback mCallback;
	private final ArrayList<String> mAchievements = new ArrayList<String>();
	private int mPoints;
	private String mUserId;

	@Override
	public boolean createImpl(HashMap<String, Object> parameters) {
		mCallback = (ILootsieCallback) parameters.get("IAvailablePoint");
		return true;
	}

	@Override
	public boolean isConnect() {
		return mUserId != null;
	}

	@Override
	public void connectToGameCenter(IGSNCallback callback) {
		if (mUserId == null) {
			mUserId = UUID.randomUUID().toString();
		}
		mCallback.connect(true);
	}

	@Override
	public String getUserId() {
		return mUserId;
	}

	@Override
	public void reportAchievement(String key, float value) {
		mAchievements.add(key);
		mPoints += (int) value;
		mCallback.updatePoint(mPoints);
	}

	@Override
	public String getAchivement() {
		return android.text.TextUtils.join(" ", mAchievements);
	}

	@Override
	public void showAchievements(IGSNCallback callback) {
		mCallback.showLootsieLayout();
	}

	@Override
	public void showReward() {
		mCallback.showLootsieLayout();
	}
}
