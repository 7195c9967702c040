/*
 * Stand-in for the publisher's wrapper library (com.buongiorno.wrapper), which no registry serves:
 * process and package helpers.
 */
package com.buongiorno.wrapper.util;

import android.content.pm.PackageInfo;

public class Utils
{
	public static void kill(int pid) {
		android.os.Process.killProcess(pid);
	}

	/** The stand-in leaves the package information as the system gave it. */
	public static PackageInfo filterPackageInfo(PackageInfo packageInfo) {
		return packageInfo;
	}
}
