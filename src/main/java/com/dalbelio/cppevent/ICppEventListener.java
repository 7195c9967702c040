/*
 * Receives one engine event by name with its parameters, as CppEventManager routes it.
 */
package com.dalbelio.cppevent;

public interface ICppEventListener {
	public void processEvent(String eventName, Object params);
}
