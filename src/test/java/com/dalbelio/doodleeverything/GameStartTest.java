/*
 * Covers the game's start and run: splash timing, the permission request that gates the engine's
 * start, the early touch delay, back, gamepad and joystick input, engine control of the splash and
 * spinner, lifecycle events sent to the engine, and the memory-flush answer after a trim. Most
 * tests begin with startGame; the splash and permission tests build their activities directly to
 * observe the steps before the engine starts.
 */
package com.dalbelio.doodleeverything;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalbelio.Metrica.AnalyticsRecorder;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowProcess;

public class GameStartTest extends GameTest {
	@Test
	public void splashShowsItsAnimationThenOpensTheGameAfterFourSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(((ImageView) splash.findViewById(R.id.id_splash)).getBackground() instanceof AnimationDrawable);

		// At 3800 ms nothing has started; the remaining 200 ms reach the four-second mark, when
		// GameActivity opens and the splash finishes.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3800));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameStartsWhenThePermissionAnswerArrives() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		// Without an earlier grant the activity asks for external storage read access and holds
		// the engine back.
		assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, request.requestedPermissions);
		assertFalse(journal().contains("init"));

		// Even a denial starts the game: the engine is initialised with the app's files folder,
		// which gets created, and then resumed.
		game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		String files = game.getApplicationInfo().dataDir + "/files";
		String journal = journal();
		assertTrue(journal.contains("init " + files + "\n") && journal.endsWith("resume false\n"));
		assertTrue(new File(files).isDirectory());

		FrameLayout root = (FrameLayout) game.findViewById(R.id.rootView);
		// The GL view is the root's first child, below the splash and spinner that sit last.
		assertSame(game.getGLView(), root.getChildAt(0));
		assertEquals("DD", Game.getGameResource().getSetting("LastPlayableGame", null));
		List<String> events = ((AnalyticsRecorder) GameService.mAnalyticsSystem.get("Firebase")).events;
		assertTrue(events.contains("first_launch_java") && events.contains("dao"));
	}

	@Test
	public void touchesReachTheEngineOnlyAfterThreeSeconds() throws Exception {
		startGame();
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
		activity.getGLView().dispatchTouchEvent(down);
		// A touch within the first three seconds is dropped.
		assertEquals("", journal());

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		activity.getGLView().dispatchTouchEvent(down);
		// After three seconds one down event reaches the engine twice, with pointer 0 and then -1,
		// both at 10, 20.
		assertEquals("touchDown 0 10 20\ntouchDown -1 10 20\n", journal());
	}

	@Test
	public void backAndGamepadReachTheEngineWhileTheGameRuns() throws Exception {
		startGame();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		KeyEvent button = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, button));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.changeAction(button, KeyEvent.ACTION_UP)));
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, 0, 0);
		stick.setSource(InputDevice.SOURCE_JOYSTICK);
		assertTrue(activity.onGenericMotionEvent(stick));
		// Button A is keycode 96, and one joystick move reports both axes: axis 0 at 0.5 and axis
		// 1 at 0.
		assertTrue(journal().startsWith("backPressed\nkeyDown 96\nkeyUp 96\naxisMoved 0 0.5\naxisMoved 1 0\n"));

		// a keyboard key is not the engine's, and nothing passes while the game is paused
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		controller.pause();
		// Once paused the activity refuses the key, and only the pause itself reaches the engine.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.changeAction(button, KeyEvent.ACTION_UP)));
		assertEquals("pause\n", journal());
	}

	@Test
	public void engineDrivesTheSplashTheSpinnerAndTheSplashType() throws Exception {
		startGame();
		FrameLayout root = (FrameLayout) activity.findViewById(R.id.rootView);
		// The splash and the spinner are the root's last two children.
		View splash = root.getChildAt(root.getChildCount() - 2);
		View spinner = root.getChildAt(root.getChildCount() - 1);
		assertEquals(View.VISIBLE, splash.getVisibility());

		service.showSplash(false);
		// Hiding the splash tells the engine splashIsActive false.
		assertEquals("splashIsActive false\n", journal());
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals(false, engineCalls("isSplashScreenActive"));
		service.showSplash(true);
		// The isSplashScreenActive line comes from the engineCalls query above, since the journal
		// was last read before it.
		assertEquals("isSplashScreenActive\nsplashIsActive true\n", journal());
		assertEquals(true, engineCalls("isSplashScreenActive"));

		service.enableWaiting(true);
		idle();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		service.setSplashType("DG");
		// setSplashType stores the type as the LastPlayableGame setting.
		assertEquals("DG", Game.getGameResource().getSetting("LastPlayableGame", null));
	}

	@Test
	public void lifecycleReachesTheEngineAndDestroyEndsTheProcess() throws Exception {
		startGame();
		controller.pause().stop();
		assertEquals("pause\n", journal());
		controller.restart().resume();
		// Coming back from stop sets the reload flag and resumes the engine.
		assertTrue(GameUnlockReceiver.IS_NEED_RELOAD);
		assertTrue(journal().endsWith("resume false\n"));

		controller.pause().stop().destroy();
		assertEquals("pause\ndestroy\n", journal());
		// Destroy tells the engine, then kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void trimMemoryAsksTheEngineToFlushOnce() throws Exception {
		startGame();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 MB in bytes: 512 x 1024 x 1024 = 536870912.
		memory.availMem = 512L * 1024 * 1024;
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		// With no flush configured, a trim at level 10 leaves nothing to flush.
		activity.onTrimMemory(10);
		assertFalse(service.isFlushMemory(0));

		// once the configuration asks for flushing, the trim that came is answered once
		configure("is_need_flush", true, "need_available_ram", "256");
		assertTrue(service.isFlushMemory(0));
		assertFalse(service.isFlushMemory(0));
		activity.onTrimMemory(5);
		// A trim at level 5 does not bring the answer back under these settings.
		assertFalse(service.isFlushMemory(0));
		configure("is_need_flush", true, "need_available_ram", "1024");
		// Raising need_available_ram from 256 to 1024, with 512 MB available, makes the answer
		// true again without a new trim.
		assertTrue(service.isFlushMemory(0));
	}
}
