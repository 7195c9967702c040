/*
 * Checks resource loading, in-app id mapping and sound playback through the service. Each
 * loadResource answers with a loadResourceCallback line holding the opaque, the content and its
 * length. The content comes from the assets, the assets' root or the files directory, where the
 * file is stored with an .amr suffix. The player test covers completion and a seek made while
 * stopped.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ResourcesTest extends GameTest {
	/** The engine hands paths without their leading slash. */
	private String enginePath(File file) {
		// For example, "/data/files" becomes "data/files".
		return file.getAbsolutePath().substring(1);
	}

	@Test
	public void resourcesLoadFromAssetsAndTheFilesDirWithJsonReadAsAmr() throws Exception {
		startGame();
		service.loadResource("data/level.json", 5);
		// 11 is the length of {"level":1}.
		assertEquals("loadResourceCallback 5 {\"level\":1} 11\n", journal());
		service.loadResource("data/missing.json", 6);
		// A missing resource gives empty content and a length of 0, hence the two spaces.
		assertEquals("loadResourceCallback 6  0\n", journal());
		service.loadResource("correctedInApps.json", 8); // at the assets' root
		assertEquals("loadResourceCallback 8 {\"coins_small\":\"com.game.coins.small\"} 38\n", journal());

		File files = new File(service.docPath());
		// Written under the .amr name while the load below asks for save.json.
		try (FileOutputStream save = new FileOutputStream(new File(files, "save.json.amr"))) {
			save.write("{\"coins\":3}".getBytes());
		}
		service.loadResource(enginePath(new File(files, "save.json")), 7);
		assertEquals("loadResourceCallback 7 {\"coins\":3} 11\n", journal());

		// Listings show the names as stored, with their .amr suffix.
		assertEquals("[\"level.json.amr\"]", engineCalls("listDir", "data"));
		assertEquals("[\"save.json.amr\"]", engineCalls("listDir", enginePath(files)));
	}

	@Test
	public void inAppIdsAreCorrectedBothWays() throws Exception {
		startGame();
		assertEquals("com.game.coins.small", service.getFullCorrectedInAppId("coins_small"));
		assertEquals("coins_small", service.getFullOriginalInAppId("com.game.coins.small"));
		// An id absent from the mapping comes back unchanged in both directions.
		assertEquals("gems", service.getFullCorrectedInAppId("gems"));
		assertEquals("gems", service.getFullOriginalInAppId("gems"));
	}

	@Test
	public void playerPlaysAnAssetAndReportsCompletion() throws Exception {
		startGame();
		// Every media source reports a duration of 100 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Player player = service.createPlayer("sounds/click.ogg", 42);
		player.start();
		assertTrue(player.isPlaying());
		// Advancing the clock by the full duration makes playback end and report completion with
		// the player's opaque 42.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("playerCompleted 42\n", journal());

		// a seek asked for while no player exists takes effect at the next start; a player that
		// is not prepared refuses a seek, as on a device
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		player.stop();
		player.seekTo(50);
		player.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		// The position set while stopped is applied at the restart.
		assertEquals(50, player.getCurrentPosition());
	}
}
