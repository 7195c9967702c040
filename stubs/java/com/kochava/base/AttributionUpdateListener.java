/*
 * Stand-in for the Kochava tracker SDK (com.kochava.base), which no registry here serves:
 * the listener of attribution updates.
 */
package com.kochava.base;

public interface AttributionUpdateListener
{
	void onAttributionUpdated(String attributionJson);
}
