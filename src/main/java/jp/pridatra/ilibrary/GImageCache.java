/*
 * A process-wide static map from URL to bitmap, with synchronized access.
 */
package jp.pridatra.ilibrary;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps kept in memory by URL, shared by the image loaders.
 */
public class GImageCache {
	/**
	 * Nothing shown here removes entries, so bitmaps stay for the life of the process.
	 */
	private static final Map<String, Bitmap> mcsCache = new HashMap<String, Bitmap>();

	/**
	 * Returns null for a URL never stored.
	 */
	public static synchronized Bitmap getImage(String strKey) {
		return mcsCache.get(strKey);
	}

	/**
	 * Storing under an existing key replaces the earlier bitmap.
	 */
	public static synchronized void setImage(String strKey, Bitmap bmp) {
		mcsCache.put(strKey, bmp);
	}
}
