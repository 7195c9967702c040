/*
 * Base of the analytics stand-ins (stubs/java), which reach no analytics service: each records the
 * events it is given, under the name that makeEventName maps them to, or their own name.
 */
package com.dalbelio.Metrica;

import com.dalbelio.iAnalytics.AnalyticsEverething;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class AnalyticsRecorder extends AnalyticsEverething
{
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private boolean record(String name, String value) {
		String eventName = makeEventName(name, value);
		events.add(eventName.isEmpty() ? name : eventName);
		return true;
	}

	@Override
	public boolean Event(String name, String value) {
		return record(name, value == null ? "" : value);
	}

	@Override
	public boolean Event(String name) {
		return record(name, "");
	}

	@Override
	public boolean Event(String category, HashMap<String, Object> properties) {
		return record(category, "");
	}

	@Override
	public boolean EventInApp(Events inApp, HashMap<String, String> properties) {
		events.add(inApp.name() + " " + properties.get(InAppName));
		return true;
	}
}
