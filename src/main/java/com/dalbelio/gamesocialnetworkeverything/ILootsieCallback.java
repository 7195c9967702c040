/*
 * Reports a rewards service's events: a new point total, a connect result, and a request to show
 * its layout.
 */
package com.dalbelio.gamesocialnetworkeverything;

public interface ILootsieCallback {
	public void updatePoint(int value);
	public void connect(boolean success);
	public void showLootsieLayout();
}
