/*
 * Loads one image as a Loader result: from the memory or file cache when present, otherwise from
 * the network when a connection is up. loadInBackground checks IsCacheExist, then calls
 * GetImageCache or GetImageServer. GetImageServer downloads, writes through SetImageCache and
 * reads back through GetImageCache, so what it returns follows the configured cache mode.
 * GetRegDirPath is the single file-path rule shared by the existence check, the writer and the
 * reader, and it depends on the thumbnail flag and directory set through the setters. The
 * constructor abandons the load when the ImageView's tag no longer matches the URL.
 */
package jp.pridatra.ilibrary.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.file.GFileOperator;
import jp.pridatra.ilibrary.file.GFilePath;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;

// 画像のダウンロード専用のLoaderクラス
public class GImageDownloader extends AsyncTaskLoader<Bitmap> {
	/*============================================================================= ↓↓↓↓ 定数
	 * ↓↓↓↓
	 *===============================================================================
	 */
	public static final int CACHE_MODE_MEMORY = 0;
	/**
	 * Any mode value other than MEMORY or FILE takes the combined branch in IsCacheExist.
	 */
	public static final int CACHE_MODE_FILE = 1;
	public static final int CACHE_MODE_BOTH = 2;

	/*============================================================================= ↓↓↓↓参照変数
	 * ↓↓↓↓
	 *===============================================================================
	 */
	private int mnCacheMode = CACHE_MODE_MEMORY;
	private Context mcsContext = null; // 主にキャッシュ取得に使う
	/**
	 * Replaced by the constructor argument; it serves both as the download URL and as the memory
	 * cache key.
	 */
	private String mstrImageURL  = "1.0";
	private int 	mnFileRegImageWidth = -1; // ファイルに登録する画像サイズ
	private int 	mnMemRegImageWidth = -1; // メモリに登録する幅画像サイズ
	private int 	mnDispWidthSize   = -1; // 表示する幅画像サイズ
	private boolean mbThumbnail = false; // サムネイルならtrue
	private String mstrDirPath = "";

	/*============================================================================= ↓↓↓↓ コンストラクタ
	 * ↓↓↓↓
	 *===============================================================================
	 */
	public GImageDownloader(Context csContext, ImageView iv, int nCacheMode, String strImageURL) {
		super(csContext);
		mcsContext = csContext;
		this.mnCacheMode = nCacheMode;
		this.mstrImageURL = strImageURL;
		
		// 既に画像の切り替わりが完了して、違う画像の取得準備に入っている場合は、このloader自体の処理を中止する
	    if(this.IsCheckImageChange(iv, mstrImageURL) == false) {
	    	this.stopLoading();
			this.cancelLoad();
		}
	}
	
	/*============================================================================= ↓↓↓↓パブリックメソッド
	 * ↓↓↓↓
	 *===============================================================================
	 */
	public void SetThumbnailFlag(boolean bThumbnail){
		// Chooses both the "T" file name and the write quality (50 or 100). GetRegDirPath reads it
		// during the load, so set it before the load starts.
		mbThumbnail = bThumbnail;
	}
	
	public void SetFileRegImageSize(int nWidth){
		mnFileRegImageWidth = nWidth;
	}

	public void SetMemRegImageSize(int nWidth){
		mnMemRegImageWidth = nWidth;
	}
	
	public void SetDispImageSize(int nWidth){
		mnDispWidthSize = nWidth;
	}
	
	/**
	 * Give the directory without a trailing slash, because GetRegDirPath appends "/" and the file
	 * name.
	 */
	public void SetRegDirPath(String strDirPath){
		this.mstrDirPath = strDirPath;
	}
	
	
	
	/*============================================================================= ↓↓↓↓プライベートメソッド
	 * ↓↓↓↓
	 *===============================================================================
	 */
	// ロードした画像の登録先が適切かを判別
	private boolean IsCheckImageChange(ImageView iv, String mstrURL){
		// True only for a non-null view whose tag equals the URL; a view rebound to another URL
		// gives false.
		if (iv != null && iv.getTag() != null){
			if(iv.getTag().equals(mstrURL)){
				return true;
			}
			return false;
		}
		return false;
	}
	
	// 指定した条件に応じた保存ファイル名を返す
	private static File GetRegDirPath(Context csContext, String strImageURL, boolean bThumbnail, String strDirPath){
		File csFile;
		// A non-empty strDirPath takes precedence over the cache directory and ignores the
		// thumbnail flag, so no "T" prefix is added. With the field default "", the cache
		// directory is used unless SetRegDirPath names a folder. A null path throws at isEmpty.
		if( ! strDirPath.isEmpty() ){
			csFile = new File(strDirPath+ "/" + GFilePath.getFileNameFromURL(strImageURL));
		} else if(bThumbnail){
			csFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strImageURL)  + "/T" + GFilePath.getFileNameFromURL(strImageURL));
		} else {
			csFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strImageURL)  + "/" + GFilePath.getFileNameFromURL(strImageURL));
		}
		return csFile;
	}

	/*============================================================================= ↓↓↓↓Overridedメソッド
	 * ↓↓↓↓
	 *===============================================================================
	 */
	@Override
	protected void onStartLoading() {
		try {
			// forceLoad starts loadInBackground even when a result is already held. If the
			// executor refuses the task, the RejectedExecutionException is logged and no load
			// runs.
			forceLoad();
		}  catch(RejectedExecutionException e) {
			GLog.e("iLibrary","RImageDownloader onStartLoading RejectedExecutionException");
		}
	}

	@Override
	public Bitmap loadInBackground() {
		// Runs on a worker thread with the mode, flags, sizes and directory as they were set
		// before the load started.
		GLog.v("iLibrary","RImageDownloader　loadInBackground が呼ばれた");
		
		// Cache first: a hit returns without touching the network. With no hit and no connection,
		// the loader delivers null.
		if(IsCacheExist(mcsContext, mstrImageURL, this.mnCacheMode, mbThumbnail, mstrDirPath)){
			return GetImageCache(mcsContext, mstrImageURL, mnCacheMode, mbThumbnail, mnDispWidthSize);
		} else if(GDeviceManager.isNetWorkConnected(mcsContext)){
			return GetImageServer(mcsContext, mstrImageURL, mnCacheMode, mbThumbnail, mnDispWidthSize);
		}
		return null;
	}

	/*============================================================================= ↓↓↓↓Overridedメソッド
	 * オーバーライドはしたものの、何もしていない
	 * ↓↓↓↓
	 *===============================================================================
	 */
	@Override
	protected void onStopLoading() {}
	
	@Override
	protected void onAbandon() {} // onReset()が呼ばれる直前に呼び出される
	
	@Override
	protected void onReset() {}

	@Override
	public void deliverResult(Bitmap data) {
		super.deliverResult(data);
	}
	
	@Override
	public void onCanceled(Bitmap data) {
	}
	
		//================================================================================
	// ▼▼▼▼▼▼▼▼▼　キャッシュ関連のメソッド　▼▼▼▼▼▼▼▼▼
	//================================================================================
	
	/** ------------------------------------------------------------------------------------- IsCacheExist() -
	 * 画像Cacheが存在してるかを判別
	 * [in] csContext コンテクスト
	 * [in] strURL キャッシュを判別する画像URL
	 * [in] nMode キャッシュ種類を判別
	 * [in] bthumnail サムネイルの時はtrue
	 * ------------------------------------------------------------------------------- */
	public static boolean IsCacheExist(Context csContext, String strURL, int nMode, boolean bThumbnail, String strDirPath) {
		
		// Starts true, so in the combined mode only a miss in both stores makes it false. For
		// example, mode 2 with a memory miss and the file present returns true; strDirPath is
		// passed through only to the file check.
		boolean bIsExist = true;
		
		 // メモリに存在するかを判別
		if( nMode == CACHE_MODE_MEMORY ) {
			bIsExist = IsCacheExistFromMemory(strURL);
			
		// ファイルに存在するかどうかを判別
		} else if( nMode == CACHE_MODE_FILE) {
			bIsExist = IsCacheExistFromFile(csContext, strURL, bThumbnail, strDirPath);
			
		// メモリ、ファイルともにおなじcache種類で存在するかを判別
		} else {
			if( IsCacheExistFromMemory(strURL) == false && IsCacheExistFromFile(csContext, strURL, bThumbnail, strDirPath) == false ) {
				bIsExist = false;
			}
		}
		return bIsExist;
	}

	/** ------------------------------------------------------------------------------------- IsCacheExistFromMemory -
	 * [strTag]　Cacheを判別する画像URL
	 * [戻値]　trueならCacheが存在する
	 * ------------------------------------------------------------------------------- */
	public static boolean IsCacheExistFromMemory(String strTag) {
		return GImageCache.getImage(strTag) == null ? false : true;
	}
	
	/** ------------------------------------------------------------------------------------- IsCacheExistFromFile() --
	 * [csContext] コンテクスト
	 * [strDirPath] ユーザーから指定してきた保存先ディレクトリのパス。
	 * ------------------------------------------------------------------------------- */
	public static boolean IsCacheExistFromFile(Context csContext, String strURL, boolean bThumbNail, String strDirPath) {
		
		// 登録先のディレクトリを決める
		File csFile = GetRegDirPath(csContext, strURL, bThumbNail, strDirPath);
		// Logs the resolved path, with 1 or 0 for presence.
		GLog.v("iLibrary", String.format("IsCacheExistFromFile = %s exist = %d", csFile.getPath(), csFile.exists() ? 1 : 0));
		return csFile.exists();
	}
		
	/** ------------------------------------------------------------------------------------- SetImageCache -
	 * [nMode]キャッシュのモード指定
	 * [bmp]登録するビットマップ
	 * ------------------------------------------------------------------------------- */
	private void SetImageCache(Context csContext, String strURL, int nMode, Bitmap bmp){
		// If the bitmap is missing or too large for the file step, the method returns before the
		// memory step; a file that cannot be written still leaves the image in memory.
		if( nMode == CACHE_MODE_FILE || nMode == CACHE_MODE_BOTH ) {
			try {
				// A resize replaces bmp, so in BOTH mode the memory cache also receives the
				// resized bitmap.
				if(mnFileRegImageWidth != -1){
					//特定の画像サイズまでリサイズ
					bmp = GDeviceManager.resizeBmpBitmap(bmp, mnFileRegImageWidth);
				}
				//原画像ファイル(フルサイズ画像)のキャッシュのファイル名を決めて、書き込み
				GFileOperator csFileOperator = new GFileOperator();
				if(mbThumbnail){
					// Both branches resolve the same GetRegDirPath path and differ only in
					// quality: 50 for thumbnails, 100 otherwise.
					GFileOperator.bitmapToFile(bmp, GetRegDirPath(csContext, strURL, mbThumbnail, mstrDirPath).getPath(), 50);
				} else {
					GFileOperator.bitmapToFile(bmp, GetRegDirPath(csContext, strURL, mbThumbnail, mstrDirPath).getPath(), 100);
				}
			} catch(NullPointerException e) {
				e.printStackTrace();
				return;
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				return;
			} catch(FileNotFoundException e) {
				// The file cache failed; the memory cache below still takes the image.
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		if( nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH) {
			if(mnMemRegImageWidth != -1){
				;
			}
			// Keyed by the URL, which is what IsCacheExistFromMemory and GetImageCache look up.
			GImageCache.setImage(strURL, bmp);
		}
		GLog.v("iLibrary","画像をキャッシュ");
	}
	
	/** ------------------------------------------------------------------------------------- GetImageCache -
	 * [csContext] コンテクスト
	 * [strURL]何の画像のキャッシュであるかわかるよ
	 * [nMode]キャッシュのモード指定
	 * [nDispWidthSize]表示する幅画像サイズ
	 * ------------------------------------------------------------------------------- */
	public Bitmap GetImageCache(Context csContext, String strURL, int nMode, boolean bThumbnail, int nDispWidthSize){
		Bitmap bmp = null;
		if(nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH ) {
			bmp = GImageCache.getImage(strURL);
		}
		// && binds tighter than ||, so FILE mode always reads the file and BOTH mode reads it only
		// after a memory miss.
		if( nMode == CACHE_MODE_FILE || nMode == CACHE_MODE_BOTH &&  bmp == null  ) {
			try {
				// The path comes from the fields mbThumbnail and mstrDirPath, the same inputs
				// SetImageCache writes with. A bitmap read from file is not added to the memory
				// cache.
				FileInputStream fis = new FileInputStream(GetRegDirPath(csContext, strURL, mbThumbnail, mstrDirPath));
				// 読み込み中の失敗はここで処理し、リサイズ中の例外は外側で受ける
				try {
					bmp = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch(OutOfMemoryError e) {
					GFileOperator.closeStreams(fis);
					if( bmp == null ) return null;
					else if(nDispWidthSize <= 0) bmp = GDeviceManager.resizeBmpBitmap(bmp, nDispWidthSize) ;
				} catch(NullPointerException e) {
					e.printStackTrace();
					if( bmp == null ) return null;
				} catch(IOException e) {
					if( bmp == null ) return null;
				}
			} catch(FileNotFoundException e) {
			e.printStackTrace();
			// A missing file returns null.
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
		GLog.v("iLibrary","キャッシュから画像を取得");
		return bmp;
	}

	//================================================================================
	// ▼▼▼▼▼▼▼▼▼　通信など　▼▼▼▼▼▼▼▼▼
	//================================================================================

	public Bitmap GetImageServer(Context csContext, String strURL, int nMode, boolean bThumbnail, int nDispWidthSize){
		Bitmap bmp = null;
		try {
			// The URL string is also the cache key, so the read-back below finds what
			// SetImageCache stored under it.
			URL url = new URL(strURL);
			InputStream istream;
			istream = url.openStream();
			bmp = BitmapFactory.decodeStream(istream);
			// After the stream closes, the bitmap is cached and then read back, so the result
			// depends on the mode. For example, in FILE mode a write that fails with
			// FileNotFoundException skips the memory step as well, no file exists, and null is
			// returned.
			istream.close();
			
			// サーバから画像を取得したのでキャッシュに保存
			SetImageCache(csContext, strURL, nMode, bmp);
			// キャッシュから指定条件に応じた画像を取得
			bmp = GetImageCache(csContext, strURL, nMode, bThumbnail, nDispWidthSize);
			
		} catch (Exception e){
			// Any failure, such as a malformed URL or a failed connection, is printed. The method
			// then returns bmp as last assigned, which is null if decoding never ran.
			System.out.println("nuu: "+e);
		}
		return bmp;
	}
	

}
