/*
 * Runnable meant for a background thread. When run, it does nothing while offline or on a cache
 * hit, so repeated runs for the same URL download it at most once into the shared image folder.
 */
package jp.pridatra.ilibrary.imagedialog;

import android.content.Context;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.utils.GDeviceManager;

/**
 * Fetches the promotion image into PromoImageDialog's image folder, unless offline or cached.
 */
final class ImageDownloadTask implements Runnable {
    private final Context context;
    private final String imageUrl;

    ImageDownloadTask(final Context context, final String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // The downloader is built before the network check, so it is created even on runs that
        // download nothing.
        GImageDownloader downloader = new GImageDownloader(context, null, GImageDownloader.CACHE_MODE_FILE, imageUrl);
        if (GDeviceManager.isNetWorkConnected(context)) {
            if (!GImageDownloader.IsCacheExist(context, imageUrl, GImageDownloader.CACHE_MODE_FILE, false, PromoImageDialog.getInfoImagePath(context))) {
                // The target directory is set before GetImageServer, so the file lands in the same
                // folder that IsCacheExist just searched, and the next run finds it.
                downloader.SetRegDirPath(PromoImageDialog.getInfoImagePath(context));
                downloader.GetImageServer(context, imageUrl, GImageDownloader.CACHE_MODE_FILE, false, -1);
            }
        }
    }
}
