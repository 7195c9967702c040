package com.dalbelio.cppevent;

/**
 * The side that exchanges events with the engine.
 */
public interface ICppEventProxy {
	/**
	 * Called on every attach, again for an event already listened to.
	 */
	public void attachListener(String eventName);
	public void detachListener(String eventName);
	public void proxyEvent(String eventName, Object params);
}
