package com.dalbelio.gamesocialnetworkeverything;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Base for game services (achievements, leaderboards, rewards): every method does nothing and each
 * query answers no, so a service overrides only what it offers.
 */
public abstract class GSNEverything {
	public boolean createImpl(HashMap<String, Object> parameters) {
		// The base sets nothing up and answers false.
		return false;
	}

	public void onStart(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onPause() {}
	public void onDestroy() {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public boolean isConnect() {
		return false;
	}
	public boolean isLogOut() {
		return false;
	}
	public void connectToGameCenter(IGSNCallback callback) {}

	public void reportAchievement(String key, float value) {}
	public void reportScore(long score, String category) {}
	public void showAchievements(IGSNCallback callback) {}
	public void showLeaderboard(String leaderboard, IGSNCallback callback) {}

	public void showReward() {}
	public void setVisibleReward(boolean visible, String reward) {}
	public String getAchivement() {
		// An empty string here but null from getUserId, so callers check each in its own way.
		return "";
	}
	public String getUserId() {
		return null;
	}
}
