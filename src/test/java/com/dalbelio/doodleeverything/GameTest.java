package com.dalbelio.doodleeverything;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.dalbelio.Utils.GameResource;
import com.dalbelio.engine.EngineJournal;
import com.dalbelio.openframeworks.OFAndroidApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the launcher does and reads what reached the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected GameService service;

	@Before
	public void emptyJournal() throws Exception {
		// Drains what earlier tests left, so each test reads only its own calls.
		journal();
	}

	/** Starts the game where the user has allowed its permission before. */
	protected void startGame() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		service = GameService.getInstance();
		// Start-up calls are discarded so each test sees only what it causes.
		journal();
	}

	/** What reached the engine since the last call, once the engine thread and the UI are idle. */
	protected static String journal() throws Exception {
		idle();
		// Running a task on the engine thread and waiting for it means every task queued there
		// before it has run.
		CountDownLatch engineIdle = new CountDownLatch(1);
		OFAndroidApp.invokeOnCommonThread(engineIdle::countDown);
		// Waits at most 10 seconds; on timeout the journal is read anyway.
		engineIdle.await(10, TimeUnit.SECONDS);
		return EngineJournal.take();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitUntil(BooleanSupplier condition) throws Exception {
		// Up to 500 tries 10 ms apart, about 5 seconds; returns without failing if the condition
		// never holds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Calls a method that the engine calls through JNI, whatever its access. */
	protected Object engineCalls(String name, Object... args) throws Exception {
		for (Method method : GameService.class.getDeclaredMethods()) {
			// The first method with that name and argument count wins; overloads with the same
			// count are not told apart.
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(service, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Gives the game configuration values, as a build with those resources would have. */
	protected static void configure(Object... namesAndValues) throws Exception {
		final HashMap<String, Object> values = new HashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// Pairs of name and value; an odd count throws on the missing value.
			values.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		// Replaces the shared resource, so every later read in the test sees these values.
		Field field = Game.class.getDeclaredField("mGameResource");
		field.setAccessible(true);
		field.set(null, new GameResource(RuntimeEnvironment.getApplication()) {
				@Override
				public boolean getBoolean(String name, boolean defValue) {
					// Values must be Boolean for getBoolean and String for getString, or the cast
					// throws.
					return values.containsKey(name) ? (Boolean) values.get(name) : super.getBoolean(name, defValue);
				}

				@Override
				public String getString(String name, String defValue) {
					return values.containsKey(name) ? (String) values.get(name) : super.getString(name, defValue);
				}
			});
	}
}
