/*
 * Stand-in for the game service module (achievements and leaderboards of a store's game service),
 * which is not part of this project; it reaches no service. It keeps the achievements and
 * leaderboards of createImpl, connects when asked, records what is reported while connected under
 * the service's ids, and shows achievements or a leaderboard (recorded in shown) once connected.
 */
package com.dalbelio.gamesocialnetworkimpl;

import com.dalbelio.gamesocialnetworkeverything.GSNEverything;
import com.dalbelio.gamesocialnetworkeverything.IGSNCallback;

import java.util.HashMap;

public class GSNImpl extends GSNEverything
{
	public final HashMap<String, Float> reportedAchievements = new HashMap<String, Float>();
	public final HashMap<String, Long> reportedScores = new HashMap<String, Long>();
	public String shown;

	private HashMap<String, String> mAchievements;
	private HashMap<String, String> mLeaderboards;
	private boolean mConnected;

	@Override
	@SuppressWarnings("unchecked")
	public boolean createImpl(HashMap<String, Object> parameters) {
		mAchievements = (HashMap<String, String>) parameters.get("mAchievements");
		mLeaderboards = (HashMap<String, String>) parameters.get("mLeaderboard");
		return true;
	}

	private static String serviceId(HashMap<String, String> ids, String id) {
		return ids != null && ids.containsKey(id) ? ids.get(id) : id;
	}

	@Override
	public boolean isConnect() {
		return mConnected;
	}

	@Override
	public void connectToGameCenter(IGSNCallback callback) {
		mConnected = true;
		if (callback != null) {
			callback.callback(true);
		}
	}

	@Override
	public void reportAchievement(String key, float value) {
		if (mConnected) {
			reportedAchievements.put(serviceId(mAchievements, key), value);
		}
	}

	@Override
	public void reportScore(long score, String category) {
		if (mConnected) {
			reportedScores.put(serviceId(mLeaderboards, category), score);
		}
	}

	@Override
	public void showAchievements(IGSNCallback callback) {
		if (mConnected) {
			shown = "achievements";
		} else {
			connectToGameCenter(callback);
		}
	}

	@Override
	public void showLeaderboard(String leaderboard, IGSNCallback callback) {
		if (mConnected) {
			shown = serviceId(mLeaderboards, leaderboard);
		} else {
			connectToGameCenter(callback);
		}
	}
}
