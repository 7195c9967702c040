/*
 * Bridges Java to the native engine. Each public method wraps one native call in a Runnable and
 * queues it on a single-thread executor, so the caller returns at once and engine calls run one at
 * a time in the order they were submitted. The GL-thread natives at the end are the exception: the
 * renderer calls them directly. Because the queue is first in, first out, a call queued before
 * init_onCommonThread runs before the engine is initialised.
 */
package com.dalbelio.openframeworks;

import com.dalbelio.doodleeverything.GameService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The engine's entry points. Calls into the engine run on one common engine thread, one after
 * another in the order they were made; each X_onCommonThread calls the engine's X there.
 */
public class OFAndroidApp {
	/**
	 * One worker runs all queued calls. It is a daemon so it does not hold the JVM open at exit,
	 * and its name makes it easy to find in thread dumps.
	 */
	private static final ExecutorService mCommonThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "OFAndroidCommonThread");
				thread.setDaemon(true);
				return thread;
			}
		});

	public static void invokeOnCommonThread(Runnable runnable) {
		// Returns at once. If a runnable throws, its worker ends, and the executor starts a new
		// thread for the next task.
		mCommonThread.execute(runnable);
	}

	/**
	 * The final arguments are captured so the runnable can read them later, on the engine thread.
	 */
	public static void init_onCommonThread(final GameService service, final String docPath) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					init(service, docPath);
				}
			});
	}

	public static void resume_onCommonThread(final boolean launchedFromAlarm) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					resume(launchedFromAlarm);
				}
			});
	}

	public static void pause_onCommonThread() {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					pause();
				}
			});
	}

	public static void destroy_onCommonThread() {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					destroy();
				}
			});
	}

	public static void backPressed_onCommonThread() {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					backPressed();
				}
			});
	}

	/**
	 * Touches are queued in arrival order, so down, moved and up for one id reach the engine in
	 * that order.
	 */
	public static void touchDown_onCommonThread(final int id, final float x, final float y) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					touchDown(id, x, y);
				}
			});
	}

	public static void touchUp_onCommonThread(final int id, final float x, final float y) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					touchUp(id, x, y);
				}
			});
	}

	public static void touchMoved_onCommonThread(final int id, final float x, final float y) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					touchMoved(id, x, y);
				}
			});
	}

	/**
	 * The long is handed back to the engine unchanged.
	 */
	public static void playerCompleted_onCommonThread(final long nativePlayer) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					playerCompleted(nativePlayer);
				}
			});
	}

	public static void changeUser_onCommonThread(final String docPath) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					changeUser(docPath);
				}
			});
	}

	public static void keyDown_onCommonThread(final int keyCode) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					keyDown(keyCode);
				}
			});
	}

	public static void keyUp_onCommonThread(final int keyCode) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					keyUp(keyCode);
				}
			});
	}

	public static void axisMoved_onCommonThread(final int axis, final float value) {
		invokeOnCommonThread(new Runnable() {
				@Override
				public void run() {
					axisMoved(axis, value);
				}
			});
	}

	/**
	 * These are the engine functions behind the wrappers; calling them directly would skip the
	 * queue and its one-thread order.
	 */
	private static native void init(GameService service, String docPath);
	private static native void resume(boolean launchedFromAlarm);
	private static native void pause();
	private static native void destroy();
	private static native void backPressed();
	private static native void touchDown(int id, float x, float y);
	private static native void touchUp(int id, float x, float y);
	private static native void touchMoved(int id, float x, float y);
	private static native void playerCompleted(long nativePlayer);
	private static native void changeUser(String docPath);
	private static native void keyDown(int keyCode);
	private static native void keyUp(int keyCode);
	private static native void axisMoved(int axis, float value);

	// called by OFAndroidView's renderer on the GL thread
	static native void onSurfaceCreated();
	/**
	 * setup and render run on the GL thread, so they can overlap with calls running on the common
	 * thread.
	 */
	static native void setup(int width, int height);
	static native void render();
}
