package com.dalbelio.cppevent;

import java.util.HashMap;

/**
 * Routes the engine's events to their Java listeners. GameService attaches its listeners again on
 * every resume, so an event keeps only its newest listener.
 */
public class CppEventManager {
	private static ICppEventProxy mProxy;
	/**
	 * One listener per event name; attaching again replaces the earlier one.
	 */
	private static final HashMap<String, ICppEventListener> mListeners = new HashMap<String, ICppEventListener>();

	public static synchronized void setProxy(ICppEventProxy proxy) {
		mProxy = proxy;
	}

	/**
	 * Keeps the listener and tells the proxy, if there is one, that the event is listened to.
	 */
	public static void attachListener(String eventName, ICppEventListener listener) {
		ICppEventProxy proxy;
		synchronized (CppEventManager.class) {
			mListeners.put(eventName, listener);
			// The proxy is called outside the lock, so it does not block other threads' attaches
			// or events while it works.
			proxy = mProxy;
		}
		if (proxy != null) {
			proxy.attachListener(eventName);
		}
	}

	/**
	 * Hands an event that the given proxy received to the listener of that event.
	 */
	public static void processEvent(String eventName, Object params, ICppEventProxy source) {
		ICppEventListener listener;
		synchronized (CppEventManager.class) {
			// The listener also runs outside the lock, so a slow one does not hold up other
			// threads.
			listener = mListeners.get(eventName);
		}
		if (listener != null) {
			listener.processEvent(eventName, params);
		}
	}
}
