/*
 * Static helpers built on Android system services. The wake lock and the keyguard lock live in
 * process-wide statics, and every method that touches them is synchronized on the class. Calls to
 * acquire and release, or to disable and re-enable, therefore pair up across all callers in the
 * process. At most one wake lock is held, from wakeUpCpuWakeLock until releaseCpuLock.
 */
package jp.pridatra.ilibrary.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

/**
 * Device helpers: network state, display size, bitmap resizing, CPU wake lock and key guard.
 */
public class GDeviceManager {
	/**
	 * Non-null only between wakeUpCpuWakeLock and releaseCpuLock; a second wake-up while it is set
	 * does nothing.
	 */
	private static PowerManager.WakeLock mcsWakeLock = null;
	/**
	 * Created on the first disableKeyGuard and then kept, so reEnableKeyGuard always acts on the
	 * same lock that disabled the key guard.
	 */
	private static KeyguardManager.KeyguardLock mcsKeyguardLock = null;

	public static boolean isNetWorkConnected(Context csContext) {
		ConnectivityManager cm = (ConnectivityManager) csContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Scales to the given width, keeping the aspect ratio; a width of 0 or less keeps the bitmap. */
	public static Bitmap resizeBmpBitmap(Bitmap bmp, int nWidth) {
		if (bmp == null || nWidth <= 0 || bmp.getWidth() == nWidth) return bmp;
		// Height keeps the aspect ratio through integer division: 400x300 scaled to width 200
		// gives 300*200/400 = 150. The max with 1 stops a very wide bitmap from reaching height 0,
		// which createScaledBitmap rejects.
		int nHeight = Math.max(1, bmp.getHeight() * nWidth / bmp.getWidth());
		return Bitmap.createScaledBitmap(bmp, nWidth, nHeight, true);
	}

	public static int getDeviceDisplayWidth(Context csContext) {
		return csContext.getResources().getDisplayMetrics().widthPixels;
	}

	public static int changeDip(Context csContext, int nDip) {
		// Rounds to the nearest pixel. For example, 10 dip at density 1.5 gives 15.0 + 0.5, which
		// truncates to 15, and 10 dip at 1.33 gives 13.3 + 0.5, which truncates to 13.
		return (int) (nDip * csContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static synchronized void wakeUpCpuWakeLock(Context csContext) {
		if (mcsWakeLock != null) return;
		PowerManager pm = (PowerManager) csContext.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
		// ON_AFTER_RELEASE keeps it lit for a moment after release.
		mcsWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "iLibrary:alarm");
		// Acquired with no timeout, so it stays held until releaseCpuLock runs.
		mcsWakeLock.acquire();
	}

	public static synchronized void releaseCpuLock() {
		if (mcsWakeLock != null) {
			if (mcsWakeLock.isHeld()) mcsWakeLock.release();
			// Cleared even when the lock is no longer held, so the next wake-up creates a new lock
			// instead of returning early.
			mcsWakeLock = null;
		}
	}

	public static synchronized void disableKeyGuard(Context csContext) {
		if (mcsKeyguardLock == null) {
			KeyguardManager km = (KeyguardManager) csContext.getSystemService(Context.KEYGUARD_SERVICE);
			mcsKeyguardLock = km.newKeyguardLock("iLibrary");
		}
		mcsKeyguardLock.disableKeyguard();
	}

	public static synchronized void reEnableKeyGuard(Context csContext) {
		// Does nothing if disableKeyGuard was never called. The lock object is kept for later
		// disables.
		if (mcsKeyguardLock != null) mcsKeyguardLock.reenableKeyguard();
	}
}
