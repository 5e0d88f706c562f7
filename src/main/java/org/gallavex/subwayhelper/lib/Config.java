/*
 * Both lookups read this app's own package info from the package manager; if the package isn't
 * found, getVerCode falls back to -1 and getVerName to an empty string.
 */
package org.gallavex.subwayhelper.lib;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 读取本应用在清单中的版本号与版本名
 */
public class Config {
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
