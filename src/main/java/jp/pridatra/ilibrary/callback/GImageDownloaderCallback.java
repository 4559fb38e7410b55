/*
 * LoaderManager callback that sets up one GImageDownloader loader for a single ImageView and shows
 * the resulting Bitmap. Every constructor funnels into setImageDownloaderInfo. That method stores
 * the view, progress bar and URL, creates and configures the loader, optionally shows a
 * placeholder image and makes the progress bar visible. LoaderManager then gets the prebuilt
 * loader through onCreateLoader, and onLoadFinished puts a non-null bitmap into the view and hides
 * the progress bar. Sizes given as -1 are not passed on to the loader.
 */
package jp.pridatra.ilibrary.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.concurrent.RejectedExecutionException;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;

/**
 * <pre>
 * 画像ダウンロード用Loaderのコールバック
 *
 * 読み込み中はProgressBarを表示し、読み込み完了後にImageViewへ画像を表示する。
 *
 * </pre>
 *
 */
public class GImageDownloaderCallback implements LoaderManager.LoaderCallbacks<Bitmap>{
	private Context mcsContext = null;
	private int mnMode = 0;
	private GImageDownloader mcsImageLoader = null;
	private ImageView mivImage = null;
	private ProgressBar mpbProgress = null;
	private String mImageURL = "1";
	private int mnDispImageWidth = -1;
	private String mstrDirPath = "1";

	// コンストラクタ１
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL) {
		// Uses the full device display width as the display size and leaves the memory and file
		// sizes unset.
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, GDeviceManager.getDeviceDisplayWidth(csContext), -1, -1, "1", -1);
	}
	// コンストラクタ１－２
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL,String strDirPath) {
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, GDeviceManager.getDeviceDisplayWidth(csContext), -1, -1, strDirPath, -1);
	}

	// コンストラクタ１－３
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL,int nLoadingImage,String strDirPath) {
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, GDeviceManager.getDeviceDisplayWidth(csContext), -1, -1, strDirPath, nLoadingImage);
	}

	// コンストラクタ１－４
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL,String strDirPath,int nDispWidth) {
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, nDispWidth, -1, -1, strDirPath, -1);
	}
	// コンストラクタ１－５
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL,int nDispWidth) {
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, nDispWidth, -1, -1,"1", -1);
	}

	// コンストラクタ２
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL, int nDispWidth, int nMemWidth) {
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, nDispWidth, nMemWidth, -1, "1", -1);
	}

	// コンストラクタ３
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL, int nDispWidth, int nMemWidth, int nFileWidth) {
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, nDispWidth, nMemWidth, nFileWidth, "1", -1);
	}

	// コンストラクタ３－２
	public GImageDownloaderCallback(Context csContext, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL, int nDispWidth, int nMemWidth, int nFileWidth,String strDirPath) {
		setImageDownloaderInfo(csContext, iv, pb, nCacheMode, strImageURL, false, nDispWidth, nMemWidth, nFileWidth, strDirPath, -1);
	}

	public void setRegDirPath(String strDirPath){
		mstrDirPath = strDirPath;
	}
	/**
	 * 画像取得のための変数の設定
	 *
	 * @param csContext
	 * @param iv
	 * @param pb
	 * @param nCacheMode
	 * @param strImageURL
	 * @param bThumbnail
	 * @param nDispWidth
	 * @param nMemWidth
	 * @param nFileWidth
	 * @param strDirPath
	 * @param nLoadingImage
	 */
	private void setImageDownloaderInfo(
			Context csContext,
			ImageView iv,
			ProgressBar pb,
			int nCacheMode,
			String strImageURL,
			boolean bThumbnail,
			int nDispWidth,
			int nMemWidth,
			int nFileWidth,
			String strDirPath,
			int nLoadingImage)
	{
		mcsContext = csContext;
		mivImage = iv;
		mpbProgress = pb;
		mImageURL = strImageURL;
		// Always a third of the device display width, whatever nDispWidth is; a 1080-pixel-wide
		// display gives 360.
		mnDispImageWidth = GDeviceManager.getDeviceDisplayWidth(csContext)/3;
		mnMode = nCacheMode;

		try {
			// If the GImageDownloader constructor throws RejectedExecutionException,
			// mcsImageLoader keeps its earlier value, which is null for a new object, so
			// onCreateLoader then returns null.
			mcsImageLoader = new GImageDownloader(mcsContext, mivImage, nCacheMode, strImageURL);
			mcsImageLoader.SetThumbnailFlag(bThumbnail);
			if(nDispWidth != -1){
				mcsImageLoader.SetDispImageSize(nDispWidth);
			}
			if(nMemWidth != -1){
				mcsImageLoader.SetMemRegImageSize(nMemWidth);
			}
			if(nFileWidth != -1){
				mcsImageLoader.SetFileRegImageSize(nFileWidth);
			}
			// strDirPath must not be null, since isEmpty would throw; an empty path skips
			// SetRegDirPath.
			if(!strDirPath.isEmpty()){
				mcsImageLoader.SetRegDirPath(strDirPath);
			}
		} catch (RejectedExecutionException e) {
			GLog.e("iLibrary","RImageDownloaderCallback RejectedExecutionException");
		}
		// A placeholder resource needs a non-null ImageView, because setImageResource is called on
		// it without a check.
		if(nLoadingImage != -1){
			// 読み込み中の画像を表示する
			mivImage.setImageResource(nLoadingImage);
		}
		if (mpbProgress != null) {
			mpbProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
		// Returns the same prebuilt loader whatever id and args are given.
		return mcsImageLoader;
	}

	@Override
	public void onLoadFinished(Loader<Bitmap> loader, Bitmap bmp) {
		// A null bitmap leaves both the current image and the visible progress bar as they are.
		if (bmp != null) {
			// The bitmap is applied only when the view's tag is null or differs from mImageURL; a
			// view whose tag already equals the URL keeps its current image.
			if (mivImage != null && (mivImage.getTag() == null || !mivImage.getTag().equals(mImageURL))) {
				GLog.v("iLibrary",String.format("ImageView Tag = %s ImageURL = %s を表示する処理", mivImage.getTag(), mImageURL));
				mivImage.setVisibility(View.VISIBLE);
				mivImage.setImageBitmap(bmp);
			}

			if (mpbProgress != null) {
				mpbProgress.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onLoaderReset(Loader<Bitmap> loader) {
	}
}
