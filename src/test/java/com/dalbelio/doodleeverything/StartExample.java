/*
 * Runs the game as a launcher would and prints what happens. The splash screen opens the next
 * activity, the game asks for permissions and is granted them, and the engine's journal is printed
 * once its thread has drained. The drawn screen is then saved as a PNG. Native graphics mode makes
 * drawing produce real pixels in the saved image.
 */
package com.dalbelio.doodleeverything;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalbelio.engine.EngineJournal;
import com.dalbelio.openframeworks.OFAndroidApp;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the game as the launcher does, prints the engine's journal and
 * writes a screenshot of the game screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper four seconds so the splash's delayed work, such as starting the
		// next activity, runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("SplashActivity opened " + next.getComponent().getShortClassName()
				+ ", finishing: " + splash.isFinishing());

		// The game is built from the splash's own intent, so it gets the same extras.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
		System.out.println("asked for " + String.join(", ", asked) + "; the user allows");
		// The permissions are granted in the shadow application before the result is delivered, so
		// later permission checks agree with it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked,
				new int[] { PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idle();

		// A task queued on the engine's thread counts down when it runs, so the wait ends once
		// earlier queued work is done, or after ten seconds.
		CountDownLatch engineIdle = new CountDownLatch(1);
		OFAndroidApp.invokeOnCommonThread(engineIdle::countDown);
		engineIdle.await(10, TimeUnit.SECONDS);
		// take() also empties the journal.
		System.out.println("engine journal:\n" + EngineJournal.take());

		View screen = game.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target path comes from the "screenshot" system property, which must be set.
		File png = new File(System.getProperty("screenshot"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
