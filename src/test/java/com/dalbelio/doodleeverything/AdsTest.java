/*
 * Drives the ad features through the game service and checks, through the journal of engine calls
 * and the Firebase analytics recorder, that videos, interstitials, offers and ad points behave as
 * expected, and that the ad test screen lists the registered network and shows ads. Each test
 * starts the game with startGame, so the journal is empty when its steps begin.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.dalbelio.Metrica.AnalyticsRecorder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends GameTest {
	@Test
	public void adsShowAndReportToTheEngineAndAnalytics() throws Exception {
		startGame();
		// Before initAd no video is available, so this check has to come first.
		assertFalse(service.hasVideo("main"));
		service.adsConsent(true); // before the ads are initialised
		service.initAd("china", "google", 3);
		assertTrue(service.haveAd() && service.hasVideo("main") && service.hasInterstitial("main"));

		// the first video watched is an analytics milestone; no other test shows a video or an interstitial
		service.showVideo("main", "bonus");
		// journal() returns and clears everything since its last call, so each assertion sees only
		// the calls of the step just before it.
		assertEquals("forceCheckBonusCallback main\nendShowAdCallback main\ninctementVideoCounter\n", journal());
		assertTrue(((AnalyticsRecorder) GameService.mAnalyticsSystem.get("Firebase")).events.contains("video_1"));
		service.showInterstitial("start");
		assertEquals("endShowAdCallback start\ninctementVideoCounter\ninctementVideoCounter\n", journal());

		service.showOffer("wall");
		service.showOffer("wall");
		// Two offers give two coins points, and spending them brings the count back to zero.
		assertEquals(2, service.getAdPoints("coins"));
		service.spendAdPoints("coins");
		assertEquals(0, service.getAdPoints("coins"));
	}

	@Test
	public void adTestScreenListsTheNetworkAndShowsAds() throws Exception {
		startGame();
		// No network is registered yet, so the screen's spinner is expected to show an empty
		// selection.
		service.showDebugAd(); // before the ads are initialised: an empty list
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("", ((Spinner) Robolectric.buildActivity(TestAdsActivity.class, intent).setup().get()
				.findViewById(R.id.SelectADS)).getSelectedItem());
		// Even empty arguments register a network, which the spinner then lists.
		service.initAd("", "", 0);
		TestAdsActivity screen = Robolectric.buildActivity(TestAdsActivity.class, intent).setup().get();
		Spinner networks = (Spinner) screen.findViewById(R.id.SelectADS);
		assertEquals("StandInAds", networks.getSelectedItem());

		screen.findViewById(R.id.showOffer).performClick();
		screen.findViewById(R.id.getPoint).performClick();
		// idle() runs the main looper so the toast posted by the get-points button exists before
		// it is read.
		idle();
		assertEquals("point ret:1", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.spendPoint).performClick();
		assertEquals(0, service.getAdPoints("coins"));
	}
}
