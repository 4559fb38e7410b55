/*
 * Downloads one image in the background and shows it once it is cached, keyed by the URL stored as
 * the ImageView's tag. The constructor reads the tag once, and onPreExecute swaps the view for the
 * progress bar. doInBackground fetches and stores the image only on a cache miss while a network
 * connection is up. onPostExecute checks the cache again with the view's current tag, then either
 * shows the image or hides both views. The static lookups share one path rule with setImageCache:
 * the per-URL cache directory plus the file name, prefixed with "T" for thumbnails.
 */
package jp.pridatra.ilibrary.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.file.GFileOperator;
import jp.pridatra.ilibrary.file.GFilePath;
import jp.pridatra.ilibrary.utils.GDeviceManager;

/**
 * 画像のダウンロード専用の非同期処理クラス
 **/
public class GAsyncDownLoadImage extends GAsyncTask<String, Integer, Integer> {
	/*=============================================================================
	 * ↓↓↓↓ 定数 ↓↓↓↓
	 *=============================================================================
	 */
	public static final int CACHE_MODE_MEMORY = 0;
	/**
	 * Any mode value other than MEMORY or FILE takes the combined branch in isCacheExist.
	 */
	public static final int CACHE_MODE_FILE = 1;
	public static final int CACHE_MODE_BOTH = 2;

/*=============================================================================
 * ↓↓↓↓ タスク数 ↓↓↓↓
 *=============================================================================
 */
	private static int m_nCount = 0;

	/**
	 * The counter is static, so every instance of the task shares it; clearCount resets it to
	 * zero.
	 */
	public static int getTaskCount() {
		return m_nCount;
	}
	
	public static void clearCount() {
		m_nCount = 0;
	}
	
/*=============================================================================
 * ↓↓↓↓ メンバー変数 ↓↓↓↓
 *=============================================================================
 */
	private ImageView m_ivImage = null;
	private ProgressBar m_pbProgress = null;
	/**
	 * Set only through the constructor; it selects which store setImageCache writes and which
	 * store the lookups read.
	 */
	private int m_nCacheMode = CACHE_MODE_MEMORY;
	private Context mcsContext = null;

	private String mstrTag  = "1";  // 画像を表示させるImageViewを識別するためのID番号
	private Handler m_hHandle = null;
	
	private int 	mnFileRegImageWidth = -1; // ファイルに登録する画像サイズ
	private int 	mnMemRegImageWidth = -1; // メモリに登録する幅画像サイズ
	private int 	mnDispImageWidth   = -1; // 表示する幅画像サイズ
	
	private boolean mbThumbnail = true;

/*=============================================================================
 * ↓↓↓↓ コンストラクタ ↓↓↓↓
 *=============================================================================
 */
	public GAsyncDownLoadImage(Context csContext, ImageView ivImage, ProgressBar pbProgress, int nCacheMode, Handler hHandle){
		// The view must already carry its URL as a String tag. The tag is read once below and
		// later compared with the view's tag to detect reuse; a tag that is not a String throws
		// ClassCastException here.
		m_ivImage = ivImage;
		
		// ImageViewと画像を関連付るtagの取得
		mstrTag = (String)m_ivImage.getTag();
		mcsContext = csContext;
		this.m_nCacheMode = nCacheMode;

		// ハンドラの指定時にメンバに設定
		if(hHandle != null) {
			m_hHandle = hHandle;
		}
		
		// プログレスバーの指定時にメンバに設定
		if( pbProgress != null ){
			m_pbProgress = pbProgress;
		}
		
		// Default display width; setDispImageSize replaces it.
		mnDispImageWidth = 480;
	}
	
/*=============================================================================
 * isCacheExistFromMemory() - キャッシュメモリのみ - 登録されているか判定
 * isCacheExistFromFile()   - キャッシュファイルのみ - 登録されているか判定
 * isCacheExist()           - 対しょしているモードで - 登録されているか判定
 *=============================================================================
 */
	// 画像がキャッシュメモリにあるかをチェック
	public static boolean isCacheExistFromMemory(String strTag) {
		// True exactly when GImageCache returns a bitmap for this URL key.
		return GImageCache.getImage(strTag) == null ? false : true;
	}
	
	// 画像がキャッシュファイルにあるかをチェック
	public static boolean isCacheExistFromFile(Context csContext, String strURL, boolean bThumbNail) {
		File csFile;
		
		// setImageCache and getImageCache use the same rule, so all three paths must change
		// together. For file name N, thumbnails are looked for as <dir>/TN and full images as
		// <dir>/N.
		if(bThumbNail){
		 csFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL)  + "/T" + GFilePath.getFileNameFromURL(strURL));
		} else {
		 csFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL)  + "/" + GFilePath.getFileNameFromURL(strURL));
		}
		return csFile.exists();
	}
		
	// 指定したモードで画像があるかをチェック
	public static boolean isCacheExist(Context csContext, String strURL, int nMode, boolean bThumbnail) {
		// Starts true, so in the combined mode only a miss in both stores clears it. For example,
		// mode 2 with a memory miss and a file hit returns true.
		boolean bIsExist = true;
		
		if( nMode == CACHE_MODE_MEMORY ) {
			bIsExist = isCacheExistFromMemory(strURL);
		} else if( nMode == CACHE_MODE_FILE) {
			bIsExist = isCacheExistFromFile(csContext, strURL, bThumbnail);
		} else {
			if( isCacheExistFromMemory(strURL) == false && isCacheExistFromFile(csContext, strURL, bThumbnail) == false ) {
				bIsExist = false;
			}
		}
		return bIsExist;
	}

	private void setImageCache(Context csContext, String strURL, int nMode, Bitmap bmp){
		// The file step runs first and may replace bmp with a resized copy, so in BOTH mode the
		// memory cache gets that same resized bitmap. Any failure caught below returns before the
		// memory step, which leaves memory without the image.
		if( nMode == CACHE_MODE_FILE || nMode == CACHE_MODE_BOTH ) {
			try {
				if(mnFileRegImageWidth != -1){
				//特定の画像サイズからリサイズ
					bmp = GDeviceManager.resizeBmpBitmap(bmp, mnFileRegImageWidth);
				}
				//原画像ファイル(フルサイズ画像)のキャッシュのファイル名を決めて、書き込み
				
				if(mbThumbnail){
					// Thumbnails are written at quality 50 under the "T" name; full images are
					// written at 85 under the plain name.
					GFileOperator.bitmapToFile(bmp, (GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL)  + "/T" + GFilePath.getFileNameFromURL(strURL)), 50);
				} else{
					GFileOperator.bitmapToFile(bmp, (GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL)  + "/" + GFilePath.getFileNameFromURL(strURL)), 85);
				}
			} catch(NullPointerException e) {
				e.printStackTrace();
				return;
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				return;
			} catch(FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch(IOException e) {
				e.printStackTrace();
				return;
			}
		}
		if( nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH) {
			if(mnMemRegImageWidth != -1){
				;
			}
			// The key is the URL, the same key isCacheExistFromMemory checks.
			GImageCache.setImage(strURL, bmp);
		}
	}
	
	public static Bitmap getImageCache(Context csContext, String strURL, int nMode, boolean bThumbnail, int nDispWidthSize){
		Bitmap bmp = null;
		if(nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH ) {
			bmp = GImageCache.getImage(strURL);
		}
		// && binds tighter than ||, so FILE mode always reads the file and BOTH mode reads it only
		// after a memory miss. A bitmap read from file is returned without being added to the
		// memory cache.
		if( nMode == CACHE_MODE_FILE || nMode == CACHE_MODE_BOTH &&  bmp == null  ) {
			File srcFile;
			if(bThumbnail){
				srcFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL)  + "/T" + GFilePath.getFileNameFromURL(strURL));
			} else {
				srcFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL)  + "/" + GFilePath.getFileNameFromURL(strURL));
			}
			try {
				// A missing file goes to the outer FileNotFoundException catch and yields null.
				FileInputStream fis = new FileInputStream(srcFile);
				// 読み込み中の失敗はここで処理し、リサイズ中の例外は外側で受ける
				try {
					bmp = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch(OutOfMemoryError e) {
					GFileOperator.closeStreams(fis);
					if( bmp == null ) return null;
					else if(nDispWidthSize > 0) return GDeviceManager.resizeBmpBitmap(bmp, nDispWidthSize) ;
				} catch(NullPointerException e) {
					e.printStackTrace();
					
					if( bmp == null ) return null;
					else if(nDispWidthSize <= 0) return GDeviceManager.resizeBmpBitmap(bmp, nDispWidthSize) ;
				} catch(IOException e) {
					if( bmp == null ) return null;
					else if(nDispWidthSize > 0) return GDeviceManager.resizeBmpBitmap(bmp, nDispWidthSize) ;
				}
			} catch(FileNotFoundException e) {
			e.printStackTrace();
			
			if( bmp == null ) return null;
			
			} catch(OutOfMemoryError e) {
				if( bmp == null ) return null;
				
			}  catch(NullPointerException e) {
				e.printStackTrace();
				
				if( bmp == null ) return null;
				
			} catch(IOException e) {
				if( bmp == null ) return null;
			}
		}
		if( bmp == null ) return null;
		
		return bmp;
	}
	
	/*=============================================================================
	 * 
	 * ↓↓↓↓ Overridedメソッド ↓↓↓↓
	 *=============================================================================
	 */
	private boolean isCheckImageChange() {
		// False once the view has been rebound to another URL or the task is cancelled; in that
		// case the progress swap is skipped.
		return (m_ivImage != null && m_ivImage.getTag().equals(mstrTag) && isCancelled() == false);
	}

	@Override
	protected void onPreExecute() {
		// Without a progress bar, the view is left as it is while loading.
		if(isCheckImageChange() && m_pbProgress != null) {
			// 指定画像が無い場合
			m_ivImage.setVisibility(View.GONE);
			m_pbProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		// On a cache miss while connected, the tag's URL is fetched and cached in the task's mode;
		// onPostExecute then shows it from the cache.
		if( isCacheExist(mcsContext, mstrTag, m_nCacheMode, this.mbThumbnail) == false && GDeviceManager.isNetWorkConnected(mcsContext) ) {
			try {
				// The stored tag is also the download URL. A failed connection or read is only
				// printed; onPostExecute then decides from the cache state alone.
				InputStream istream = new URL(mstrTag).openStream();
				Bitmap bmp = BitmapFactory.decodeStream(istream);
				istream.close();
				setImageCache(mcsContext, mstrTag, m_nCacheMode, bmp);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		// The result is always null; onPostExecute ignores it and reads the image from the cache
		// instead.
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		try {
			
			// This uses the view's current tag, not mstrTag. A view reused for another URL shows
			// that URL's image if it is already cached, and is hidden otherwise.
			if( isCacheExist(mcsContext, (String)m_ivImage.getTag(), m_nCacheMode, this.mbThumbnail) ){
				if(m_hHandle != null){
					Message msg = new Message();
					// The handler receives an empty Message with what 0, sent before the image is
					// set.
					m_hHandle.sendMessage(msg);
				}
				if( m_pbProgress != null ) {
					// 指定画像が存在する場合
					m_pbProgress.setVisibility(View.GONE);
					m_ivImage.setVisibility(View.VISIBLE);
				}
				
				// A width of -1 asks getImageCache not to resize.
				m_ivImage.setImageBitmap( getImageCache(mcsContext, (String)m_ivImage.getTag(), m_nCacheMode, this.mbThumbnail, -1) );
			} else {
				if( m_pbProgress != null ){
					m_pbProgress.setVisibility(View.GONE);
				}
			
				if(m_ivImage != null){
					m_ivImage.setVisibility(View.GONE);
				}
			}
		} catch(ClassCastException e1) {
			// Reached when the view's tag is not a String; the views are then left unchanged.
			e1.printStackTrace();
		}
	}
	
	// サムネイルかフルサイズか
	public void setThumbnailFlag(boolean bThumbnail) {
		// Selects both the "T" file name and the write quality, so set it before execute and pass
		// the same value to the static lookups.
		mbThumbnail = bThumbnail;
	}
	
	// ファイルに登録保存する画像サイズを指定
	public void setFileRegImageSize(int nWidth) {
		// The default of -1 keeps the downloaded size when writing to file.
		mnFileRegImageWidth = nWidth;
	}
	
	// メモリに登録する画像サイズを指定
	public void setMemRegImageSize(int nWidth) {
		mnMemRegImageWidth = nWidth;
	}
	
	// 表示する画像サイズを指定
	public void setDispImageSize(int nWidth){
		mnDispImageWidth = nWidth;
	}
	
	
}
