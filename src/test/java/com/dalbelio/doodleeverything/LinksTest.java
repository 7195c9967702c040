/*
 * Checks that the service opens web links, Nook store pages, the rating page and a mail chooser as
 * started activities, and that HTTP requests to a local server return the response body unless the
 * net is disabled by configuration.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class LinksTest extends GameTest {
	private Intent started() {
		// Each call consumes the next started activity, so it is called once per expected screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void linksMailAndRatingOpenTheirScreens() throws Exception {
		startGame();
		service.openBrowserWithUrl("https://example.org/news");
		assertEquals("https://example.org/news", started().getDataString());
		// A JSON url naming the nook store opens the Nook details action with the ean as an extra.
		service.openBrowserWithUrl("{\"store\":\"nook\",\"ean\":\"2940\"}");
		Intent nook = started();
		assertEquals("com.bn.sdk.shop.details", nook.getAction());
		assertEquals("2940", nook.getStringExtra("product_details_ean"));
		assertTrue(service.openLink("NOOK_EAN=1234"));
		assertEquals("1234", started().getStringExtra("product_details_ean"));
		// An empty link opens nothing and returns false.
		assertFalse(service.openLink(""));
		assertNull(started());

		service.rateGame();
		assertEquals("https://play.google.com/store/apps/details?id=com.dalbelio.doodleeverything", started().getDataString());
		assertEquals(service.getUniverseStoreLink(), service.getReviewUrl());

		service.sendMail("support@example.org", "Hello", "Text");
		// sendMail wraps the mail intent in a chooser, so the mail itself sits under EXTRA_INTENT.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void httpRequestsReturnTheBodyUnlessTheNetIsDisabled() throws Exception {
		// Port 0 lets the system pick a free port, read back later through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/score", exchange -> {
			byte[] body = ("got " + exchange.getRequestURI().getQuery()).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			startGame();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/score?points=5";
			assertEquals("got points=5", service.httpSubmitRequest(url));
			// A path with no handler yields an empty string rather than an error page.
			assertEquals("", service.httpSubmitRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/none"));
			configure("has_disable_net", true);
			// With has_disable_net set, even the working url yields an empty string.
			assertEquals("", service.httpSubmitRequest(url));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
