/*
 * Part of the engine stand-in (stubs/engine): reads the journal of the calls that the Java side
 * made into the engine, one line "name arg arg ..." per call.
 */
package com.dalbelio.engine;

public class EngineJournal
{
	static {
		System.loadLibrary("doodle-everything");
	}

	/** Returns the lines written since the last call and empties the journal. */
	public static native String take();
}
