package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbelio.gamesocialnetworkimpl.GSNImpl;

import java.lang.reflect.Field;

import org.junit.Test;

public class SocialTest extends GameTest {
	/**
	 * Matches a 36-character id of hex digits and dashes, the form of UUID.toString().
	 */
	private static final String ID = "[0-9a-f-]{36}";

	private GSNImpl gameServiceModule() throws Exception {
		// Reads the service's private field by reflection so the test can inspect what GSNImpl
		// recorded.
		Field field = GameService.class.getDeclaredField("mGameSocialNetwork");
		field.setAccessible(true);
		return (GSNImpl) field.get(service);
	}

	@Test
	public void gameServiceConnectsThenTakesAchievementsScoresAndLeaderboards() throws Exception {
		startGame();
		GSNImpl gsn = gameServiceModule();
		service.reportScore("best", 10);
		// GSNImpl records nothing while unconnected, so this score is dropped.
		assertTrue(gsn.reportedScores.isEmpty());

		service.connectToGameCenter(4);
		assertEquals("connectToSocialNetworkCallback 4 true\n", journal());
		service.reportAchievement("first_win", 100);
		service.reportScore("best", 20);
		service.showLeaderboard("best");
		assertEquals(Float.valueOf(100), gsn.reportedAchievements.get("first_win"));
		// Only the score reported after connecting, 20, is kept under "best".
		assertEquals(Long.valueOf(20), gsn.reportedScores.get("best"));
		assertEquals("best", gsn.shown);
	}

	@Test
	public void achievementsShowOnceTheGameServiceHasConnected() throws Exception {
		startGame();
		service.showAchievements();
		// GSNImpl sets shown only when already connected, so this passes only if showAchievements
		// reaches it again after the connection.
		assertTrue(gameServiceModule().isConnect());
		assertEquals("achievements", gameServiceModule().shown);
	}

	@Test
	public void socialNetworksConnectAndShareOnlyWhileConnected() throws Exception {
		startGame();
		engineCalls("connectToGooglePlus", 1L);
		engineCalls("shareToGooglePlus", "{\"message\":\"I won\"}", 2L);
		engineCalls("disconnectToGooglePlus");
		// After the disconnect, the share with opaque 3 answers false.
		engineCalls("shareToGooglePlus", "{\"message\":\"I won\"}", 3L);
		assertTrue(journal().matches("connectToGooglePlusCallback 1 true " + ID + "\nshareToGooglePlusCallback 2 true\nshareToGooglePlusCallback 3 false\n"));

		service.connectTwitter(4);
		service.shareTwitter("I won", 5);
		service.checkFollowTwitter("game", 6);
		service.disconnectTwitter();
		service.shareTwitter("I won", 7);
		// The follow check answers false with an empty last field, and the share after the
		// disconnect fails.
		assertTrue(journal().matches("connectTwitterCallback 4 true " + ID + "\nshareTwitterCallback 5 true\n"
				+ "checkFollowTwitterCallback 6 false \nshareTwitterCallback 7 false\n"));

		service.shareFacebook("I won", 8);
		service.connectAndShareFacebook("I won", 9);
		service.checkLikeFacebook("game", 10);
		assertTrue(service.isConnectedFacebook());
		// A share before any connection fails. Connect-and-share answers twice with the same
		// opaque 9, first the connection with its id and two empty fields, then the share.
		assertTrue(journal().matches("shareFacebookCallback 8 false\nconnectFacebookCallback 9 true " + ID
				+ "  \nshareFacebookCallback 9 true\ncheckLikeFacebookCallback 10 false \n"));
	}

	@Test
	public void lootsieRewardsPointsForReportedAchievements() throws Exception {
		startGame();
		engineCalls("createLootsie");
		service.registerLootsie();
		service.reportAchivementInLootsie("first_win");
		service.reportAchivementInLootsie("level_up");
		service.showRewardsLootsie();
		// The points are a running total, so each reported achievement adds 100: first 100, then
		// 200.
		assertEquals("lootsieConnect true\nlootsieUpdatePoint 100\nlootsieUpdatePoint 200\nlootsieShowLayout\n", journal());
		// Reported names are joined with a space in report order.
		assertEquals("first_win level_up", service.getAchivemenet());
		assertTrue(service.isConnectLootsie() && service.getUserId_2().matches(ID));
	}
}
