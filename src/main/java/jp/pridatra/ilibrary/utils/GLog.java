/*
 * Wraps android.util.Log behind a static switch that starts off, so nothing is logged until
 * setDebugFlag(true) is called.
 */
package jp.pridatra.ilibrary.utils;

import android.util.Log;

/**
 * android.util.Log, written only while the debug flag is on.
 */
public class GLog {
	/**
	 * Process-wide; one call affects every caller of v and e.
	 */
	private static boolean mbDebug = false;

	public static void setDebugFlag(boolean bDebug) {
		mbDebug = bDebug;
	}

	public static void v(String strTag, String strMsg) {
		if (mbDebug) Log.v(strTag, strMsg);
	}

	public static void e(String strTag, String strMsg) {
		if (mbDebug) Log.e(strTag, strMsg);
	}
}
