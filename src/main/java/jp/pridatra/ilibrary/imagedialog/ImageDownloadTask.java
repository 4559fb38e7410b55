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
        GImageDownloader async = new GImageDownloader(context, null, 1, imageUrl);
        if (GDeviceManager.isNetWorkConnected(context)) {
            if (!GImageDownloader.IsCacheExist(context, imageUrl, 1, false, PromoImageDialog.getInfoImagePath(context))) {
                async.SetRegDirPath(PromoImageDialog.getInfoImagePath(context));
                async.GetImageServer(context, imageUrl, 1, false, -1);
            }
        }
    }
}
