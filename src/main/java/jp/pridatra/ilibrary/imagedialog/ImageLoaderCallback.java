/*
 * Loader callback for PromoImageDialog. The superclass puts the loaded bitmap into the ImageView,
 * and this subclass then removes the loader it was registered under, so each id serves one load.
 */
package jp.pridatra.ilibrary.imagedialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.Loader;
import android.widget.ImageView;

import jp.pridatra.ilibrary.callback.GImageDownloaderCallback;

/**
 * Shows the dialog's image, then destroys its loader by id.
 */
final class ImageLoaderCallback extends GImageDownloaderCallback {
    private final PromoImageDialog dialog;
    private final int loaderId;

    ImageLoaderCallback(final PromoImageDialog dialog, final Context context, final int loaderId, final ImageView imageView,
            final String imageUrl, final String dirPath) {
        super(context, imageView, null, 1, imageUrl, dirPath);
        this.dialog = dialog;
        this.loaderId = loaderId;
    }

    @Override
    public void onLoadFinished(final Loader<Bitmap> loader, final Bitmap bmp) {
        // The superclass runs first, so the image is shown before the loader that produced it is
        // destroyed.
        super.onLoadFinished(loader, bmp);
        // With no activity on the dialog the loader is not destroyed, because the LoaderManager
        // comes from that activity.
        if (dialog.activity != null) {
            dialog.activity.getSupportLoaderManager().destroyLoader(loaderId);
        }
    }
}
