/*
 * Builds the two info JSON URLs by appending a fixed file name to the domain from
 * GApplicationInfo.
 */
package jp.pridatra.ilibrary;

import android.content.Context;

/**
 * Where the info JSON files lie, under the app folder URL (string resource ilib_app_folder_url).
 */
public class GDefILibrary {
	public static String getAppInfoJsonURL(Context csContext) {
		// No separator is added, so the domain must already end with a slash.
		return GApplicationInfo.getAppDomain(csContext) + "app_info.json";
	}

	public static String getAdInfoJsonURL(Context csContext) {
		return GApplicationInfo.getAppDomain(csContext) + "ad_info.json";
	}
}
