/*
 * Starts the game in expansion-file mode, configured with a kpax value and a public key, and
 * checks three outcomes: a valid zip is verified, the engine starts and its files are served from
 * it; a missing file shows a download error and lets back close the game; a damaged file fails
 * verification and the engine never starts.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DownloaderTest extends GameTest {
	/** Starts the game with a kpax string and, unless null, the expansion file that the store delivered. */
	private void startWithExpansion(byte[] expansion) throws Exception {
		configure("kpax", "public-key");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// The name follows the Android expansion pattern main.<version>.<package>.obb with version
		// 1; deleting first keeps one test's file out of the next.
		File obb = new File(RuntimeEnvironment.getApplication().getObbDir(), "main.1.com.dalbelio.doodleeverything.obb");
		obb.delete();
		if (expansion != null) {
			Files.write(obb.toPath(), expansion);
		}
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	private static byte[] zip(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// Arguments alternate name and content, so the index steps by two; an odd count throws
			// ArrayIndexOutOfBoundsException on the last name.
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
				zip.write(namesAndTexts[i + 1].getBytes());
			}
		}
		return bytes.toByteArray();
	}

	/** The download bar at the bottom of the splash: its progress and its status line. */
	private LinearLayout downloadBar() {
		FrameLayout root = (FrameLayout) activity.findViewById(R.id.rootView);
		// The splash is the root's second-to-last child, and its second child is the download bar.
		return (LinearLayout) ((FrameLayout) root.getChildAt(root.getChildCount() - 2)).getChildAt(1);
	}

	private String statusAfterTheDownload() throws Exception {
		TextView status = (TextView) downloadBar().getChildAt(1);
		// The status line stays empty until the download ends, so it is polled for text.
		waitUntil(() -> status.getText().length() > 0);
		return status.getText().toString();
	}

	@Test
	public void verifiedExpansionStartsTheGameAndServesItsFiles() throws Exception {
		startWithExpansion(zip("data/level.json.amr", "{\"level\":2}", "data/extra/bonus.json.amr", "{}"));
		String engine = "";
		// Gathers the journal for up to 500 rounds of 10 ms, about five seconds, until the engine
		// reports resume false.
		for (int i = 0; i < 500 && !engine.endsWith("resume false\n"); i++) {
			Thread.sleep(10);
			engine += journal();
		}
		assertTrue(engine.contains("init "));
		assertEquals(View.VISIBLE, downloadBar().getVisibility());
		// A completed download leaves the bar visible at 100 percent.
		assertEquals(100, ((ProgressBar) downloadBar().getChildAt(0)).getProgress());

		service = GameService.getInstance();
		service.loadResource("data/level.json", 3);
		// data/level.json is found stored as data/level.json.amr; the callback carries request id
		// 3, the content, and its length 11.
		assertEquals("loadResourceCallback 3 {\"level\":2} 11\n", journal());
		// listDir lists the direct children of data: the file under its stored name and the
		// subfolder extra.
		assertEquals("[\"level.json.amr\",\"extra\"]", engineCalls("listDir", "data"));
	}

	@Test
	public void missingExpansionFailsTheLoadAndBackClosesTheGame() throws Exception {
		startWithExpansion(null);
		assertEquals("error download", statusAfterTheDownload());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		// The engine never started, so nothing reached it.
		assertEquals("", journal());
	}

	@Test
	public void damagedExpansionFailsItsVerification() throws Exception {
		startWithExpansion("not a zip".getBytes());
		assertEquals("verification Fail", statusAfterTheDownload());
		assertFalse(journal().contains("init"));
	}
}
