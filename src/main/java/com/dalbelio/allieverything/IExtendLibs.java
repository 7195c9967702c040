/*
 * A lifecycle hook that an extension library implements to react when the game resumes.
 */
package com.dalbelio.allieverything;

public interface IExtendLibs {
	public void onResume();
}
