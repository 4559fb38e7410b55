/*
 * Builds paths inside the app's private storage, plus a per-host cache location for downloaded
 * files. The package, files and database helpers each return a File and have an absolute-path
 * String wrapper. For caching, the two-argument getCacheFileDirPathInExtraStrage chooses the
 * external cache when storage is mounted, or the internal cache otherwise, then appends a
 * subdirectory named by hashing the URL's host part. getFileNameFromURL supplies the file name
 * from the URL's last segment. No method here creates directories or files.
 */
package jp.pridatra.ilibrary.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import jp.pridatra.ilibrary.security.GSha;

/**
 *  パスの取得系
 * 
 *
 */
public class GFilePath {
	
	// ========================================
	// パッケージ
	// ========================================
	
	public static File getPackageDir(Context context) {
		// The parent of the private files directory is the app's own data directory.
		return context.getFilesDir().getParentFile();
	}
	
	public static String getPackageDirPath(Context context){
		return getPackageDir(context).getAbsolutePath();
	}
	
	public static File getPackageDir(Context context, String dir){
		return new File(getPackageDir(context), dir);
	}
	
	public static String getPackageDirPath(Context context, String dir) {
		return getPackageDir(context, dir).getAbsolutePath();
	}
	/**
	 * 外部ストレージのキャッシュファイルの格納先ディレクトリを取得
	 * 外部ストレージがマウントされていない場合は内部キャッシュディレクトリを使う
	 * 
	 * @param csContext コンテキスト
	 * @return 格納ディレクトリ
	 */
	private static String getCacheFileDirPathInExtraStrage(Context csContext) {
		String strCacheDir = null;
		try {
			String strState = Environment.getExternalStorageState();
			// Any state other than MEDIA_MOUNTED, null included, falls back to the internal cache.
			if (strState == null || !strState.equals(Environment.MEDIA_MOUNTED)) {
				strCacheDir = csContext.getCacheDir().getPath();
			} else {
				// getExternalCacheDir can return null; the resulting NullPointerException is
				// caught below and the internal cache is used instead.
				strCacheDir = csContext.getExternalCacheDir().getPath();
			}
		} catch (NullPointerException e) {
			// 外部キャッシュディレクトリが取得できない場合は内部キャッシュを使う
			e.printStackTrace();
			strCacheDir = csContext.getCacheDir().getPath();
		}
		return strCacheDir;
	}
	
	/**
	 * ファイルキャッシュのコンテンツごとに、フォルダパスを生成し取得する
	 * 
	 * @param strURL
	 * @return 
	 */
	public static String getCacheFileDirPathInExtraStrage(Context csContext, String strURL) {
		String 	strPath		= "";
		String 	strSubDir	= "";
		strPath		= getCacheFileDirPathInExtraStrage(csContext);
		strSubDir	= getSubDirNameFromURL(strURL);
		// Joined with a single "/" and no trailing slash, for example cacheDir + "/" + hostHash.
		strPath		= strPath + "/" + strSubDir;
		return strPath;
	}

	/***************************************************************************
	 * サブディレクトリー名取得
	 * ファイルをURL毎にサブディレクトリーを分けてキャッシュ。
	 * サブディレクトリー名は、URLのホスト部分からハッシュを生成して採用
	 * @param strURL URL
	 * @return サブディレクトリー名
	 **************************************************************************/
	public static String getSubDirNameFromURL(String strURL) {
		String str = "";
		String strs[];
		strs = strURL.split("/");
		
		if (strs.length > 2 ) {
			str = GSha.hashByte2String(strs[2].getBytes());
		} else {
			// With fewer than three parts, for example a URL with no "//host", every such URL
			// shares the "1.0" subdirectory.
			str = "1.0";
		}
		return str;
	}
	
	/**
	 * URLからファイル名を取得
	 * ファイルキャッシュ時に、URL毎にサブディレクトリーは分けるが、ファイル名は変更しないため。
	 * スラッシュで切ったあとの、最後の文字列をファイル名になる。
	 * 「?」「&」は使えないので「a」に置換する
	 * 
	 * @param strURL URL
	 * @return ファイル名
	 */
	public static String getFileNameFromURL(String strURL) {
		String str = strURL;
		try {
			String[] tmpStrs = strURL.split("/");
			// Takes the last segment; "img.php?id=1&s=2" becomes "img.phpaid=1as=2" after both
			// replacements.
			str = tmpStrs[tmpStrs.length - 1];
			str = str.replaceAll("\\?", "a").replaceAll("&", "a");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return str;
	}
	
    // ========================================
    // DB
    // ========================================
    public static File getDatabasesDir(Context context){
        // getDatabasePath()はファイル名を受け取るため、仮のファイル名の親ディレクトリを使う
        return context.getDatabasePath("tmp").getParentFile();
    }
    
    public static String getDatabasesDirPath(Context context){
        return getDatabasesDir(context).getAbsolutePath();
    }
	
	// ========================================
	// プリファレンスやデータベースなど
	// ========================================
	
	// フォルダ 
	public static File getFilesDir(Context context) {
		return context.getFilesDir();
	}
	
	public static String getFilesDirPath(Context context) {
		return getFilesDir(context).getAbsolutePath();
	}
	
	// ファイル
	public static File getFile(Context context, String filePath){
		// filePath is resolved relative to the files directory and may contain subdirectories.
		return new File(context.getFilesDir(), filePath);
	}
	
}
