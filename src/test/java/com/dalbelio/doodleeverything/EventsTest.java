/*
 * Checks that service events reach both recorded analytics modules, Firebase and gdpr, under their
 * mapped names, and that engine events open the terms and privacy windows or are passed back to
 * the engine.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dalbelio.Metrica.AnalyticsRecorder;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class EventsTest extends GameTest {
	@Test
	public void eventsReachEveryAnalyticsModuleUnderTheirMappedNames() throws Exception {
		startGame();
		service.extendEvent("STAT_HINT_USE", "3");
		// STAT_HINT_USE with value 3 arrives as hint_button_pressed_3, while level_done with an
		// empty value arrives unchanged.
		service.extendEvent("level_done", "");
		List<String> firebase = ((AnalyticsRecorder) GameService.mAnalyticsSystem.get("Firebase")).events;
		List<String> gdpr = ((AnalyticsRecorder) GameService.mAnalyticsSystem.get("gdpr")).events;
		assertTrue(firebase.contains("hint_button_pressed_3") && firebase.contains("level_done"));
		assertTrue(gdpr.contains("hint_button_pressed_3") && gdpr.contains("level_done"));
	}

	@Test
	public void termsButtonsOfTheEngineShowTheirWindows() throws Exception {
		startGame();
		service.eventFromCpp("otherEvent", "");
		idle();
		// An event the service does not know shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		service.eventFromCpp("termsButton", "");
		idle();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Terms of use", shadowOf(terms).getTitle());
		service.eventFromCpp("privacyPolicyButton", "");
		idle();
		assertEquals("Privacy policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// proxyEvent hands the name and JSON payload straight to the engine.
		service.proxyEvent("gameEvent", "{\"a\":1}");
		assertEquals("eventSendToCpp gameEvent {\"a\":1}\n", journal());
	}
}
