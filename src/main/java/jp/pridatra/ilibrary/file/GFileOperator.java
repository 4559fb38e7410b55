package jp.pridatra.ilibrary.file;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

import jp.pridatra.ilibrary.utils.GLog;

/**
 *  ファイルオペレーター
 *  
 *
 */
public class GFileOperator{
	
	/**
	 *  GFileOperator.copyFileメソッド
	 * 
	 *	ファイルコピー ファイルのコピーを行う
	 *	@param srcFile コピー元ファイル
	 *	@param destFile コピー先ファイル
	 *	@return	 <ul>
	 *	<li>true:成功
	 *	<li>false:失敗
	 */
	public static boolean copyFile(File srcFile, File destFile) throws IOException{
        boolean result = false;
        // Stops without copying when the source is missing or the destination cannot be created.
        // An existing destination is truncated and overwritten from the start.
        if (srcFile.exists() == false || (destFile.exists() == false && createNewFile(destFile) == false)) {
            result = false;
        } else {
            FileOutputStream fos = null;
            FileInputStream fis = null;
            FileChannel fileChel = null;
            FileChannel inChel = null;
            try{
                fis = new FileInputStream(srcFile);
                fileChel = fis.getChannel();
                fos = new FileOutputStream(destFile);
                inChel = fos.getChannel();
                // Copies from position 0 up to the source size measured at the time of this call.
                fileChel.transferTo(0,fileChel.size(),inChel);
            	result = true;
            } catch (Throwable e) {
            	result = false;
            } finally {
            	closeStreams(inChel, fileChel);
            }
        }

        return result;
    }
    
    /**
     * 
     * @param srcFilePath
     * @param destFilePath
     * @return
     * @throws IOException
     */
    public static boolean copyFile(String srcFilePath, String destFilePath) throws IOException {
    	File srcFile = new File(srcFilePath);
    	File destFile = new File(destFilePath);
        return copyFile(srcFile, destFile);
    }

    /**
     * ファイルコピー
     * 
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Reads and writes one byte per call until read() returns -1. Neither stream is closed
        // here, so buffered streams keep the per-byte calls cheap.
        int i;
        do {
            i = in.read();
            if (i == -1) break;
            out.write(i);
        } while(true);
    }

    /**
     * 
     * @param in
     * @param destFile
     * @throws IOException
     */
    public static void copyFile(InputStream in, File destFile) throws IOException {
    	// The result is ignored. If the file still cannot be opened, the error is only printed
    	// below.
    	createNewFile(destFile);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            copyFile(in, out);
        } catch (Throwable e) {
            // Open and write errors are printed and passed on to the caller.
            e.printStackTrace();
            throw e;
        } finally {
        	// Only the output is closed; the input stream stays open for the caller.
        	closeStreams(out);
        }
    }

    /**
     * 
     * @param url
     * @param dest
     * @throws IOException
     */
    public static void copyFileFromWeb(String url, File dest) throws IOException {
        // URL and network errors are printed and passed on, so the caller knows dest may be
        // missing or only partly written.
        InputStream in = null;
        try {
            URL _url = new URL(url);
            URLConnection conn = _url.openConnection();
            in = new BufferedInputStream(conn.getInputStream());
            copyFile(in, dest);
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeStreams(in);
        }
    }

    /**
     * 
     * @param assetsManager
     * @param assetsPath
     * @param dest
     * @throws IOException
     */
    public static void copyFileFromAsstes(AssetManager assetsManager, String assetsPath, File dest) throws IOException {
        // Any failure, a missing asset included, is passed on to the caller; the input stream is
        // still closed.
        InputStream in = null;
        try {
            in = assetsManager.open(assetsPath);
            copyFile(in, dest);
        } catch (Throwable e) {
            throw e;
        } finally {
        	closeStreams(in);
        }
    }

    /**
     * 
     * @param streams
     */
    public static void closeStreams(Closeable ... streams) {
        // A null array and null entries are skipped. Each close failure is printed, so the
        // remaining streams still get closed.
        if (streams == null) return;
        for (Closeable s : streams) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 
     * @param path
     * @return
     */
    public static boolean mkdirs(String path) {
        return mkdirs(new File(path));
    }

    /**
     * ディレクトリ作成
     * @param directory
     * @return
     */
    public static boolean mkdirs(File directory) {
        // An existing path counts as success even when it is a regular file rather than a
        // directory.
        return directory.exists() ? true : directory.mkdirs();
    }

   /**
    * ファイル新規作成
    *
    * @param path
    * @return
    * @throws IOException
    *
    */
    public static boolean createNewFile(String path) throws IOException {
        return createNewFile(new File(path));
    }
    
    /**
     * ファイル新規作成
     * @param file 対象ファイル
     * @return
     * @throws IOException
     */
    public static boolean createNewFile(File file) throws IOException {
        // Returns false for a directory and true for an existing file. Otherwise it returns the
        // createNewFile result once the parent exists or has been made.
        boolean result = false;
        if (file.isDirectory()) {
            result = false;
        } else if (file.exists()) {
            result = true;
        } else if (file.getParentFile().exists() == true || mkdirs(file.getParentFile()) == true) {
            result = file.createNewFile();
        }
        return result;
    }
    
    /**
     * Bitmapファイル保存
     * @param bmp
     * @param destPath
     * @param byteRate
     * @return
     * @throws IOException
     */
    public static boolean bitmapToFile(Bitmap bmp, String destPath, int byteRate) throws IOException {
        return bitmapToFile(bmp, new File(destPath), byteRate);
    }
    
    /**
     * Bitmapファイル保存
     * @param bmp
     * @param destFile
     * @param byteRate
     * @return
     * @throws IOException
     */
    public static boolean bitmapToFile(Bitmap bmp, File destFile, int byteRate) throws IOException {
    	// Creates missing parent folders first so the FileOutputStream below can open.
    	if (!destFile.exists()) {
    		createNewFile(destFile);
    	}
        BufferedOutputStream bos = null;
        boolean bResult = false;
        try {
        	bos = new BufferedOutputStream(new FileOutputStream(destFile));
        	// PNG is chosen only for a .png extension; byteRate is the compress quality.
        	bResult = bmp.compress(getCompressFormat(destFile), byteRate, bos);
        } catch (Throwable e) {
        	// Any failure is printed and reported as false; the stream is still closed.
        	e.printStackTrace();
        	bResult = false;
        } finally {
        	closeStreams(bos);
        }
        return bResult;
    }
    
    /**
     * ファイルから、Bitmapの圧縮形式を取得する
     * 
     * @param file
     * @return
     * 
     *
     */
    private static Bitmap.CompressFormat getCompressFormat(final File file){
    	Bitmap.CompressFormat result = null;
    	// Only the last dot-separated part counts: a.b.PNG gives PNG, and a name with no dot, or a
    	// trailing dot as in "a.", gives JPEG.
    	String[] ext = file.getName().split("\\.");
    	if(ext.length <= 1){
    		result = Bitmap.CompressFormat.JPEG;
    	}else if("PNG".equalsIgnoreCase(ext[ext.length - 1])){
    		result = Bitmap.CompressFormat.PNG;
    	}else{
    		result = Bitmap.CompressFormat.JPEG;
    	}
    	return result;
    }
	
	/**
	 *  GFileOperator.getInputStreamメソッド
	 * 
	 *	ファイル読み込みストリーム取得 読み込みファイルストリームを取得する
	 *	@param strInputFilePath 対象ファイルパス
	 *	@return	 入力ストリーム
	 *	@throws FileNotFoundException ファイルエラー
	 */
	public FileInputStream getInputStream(String strInputFilePath) throws FileNotFoundException{
		FileInputStream csIn = null;
		
		// 例外処理開始 
		try{
			csIn = new FileInputStream(strInputFilePath);
		}
		catch(FileNotFoundException e){
			// The new exception carries no message, so the failing path is not reported to the
			// caller.
			throw new FileNotFoundException();
		}
		
		return csIn;
	}
	
	/**
	 *  GFileOperator.GetInputStreamFromURLメソッド
	 *
	 *	URLから読み込みストリーム取得 URLのファイルストリームを取得する
	 *	@param strURL 読み込みURL
	 *	@return	 入力ストリーム<br>
	 *	<LI>読み込みにエラーが発生した場合はnull
	 */
	public InputStream getInputStreamFromURL(String strURL){
		InputStream csIn = null;
		
		// 例外処理開始 
		try{
			// Returns null on a malformed URL or an I/O failure; the caller must check for null
			// and close the stream.
			csIn =  new URL(strURL).openConnection().getInputStream();
		}
		catch(MalformedURLException e){
			GLog.e("RFileOperaterError", "GetInputStreamFromURL" + strURL);
		}
		catch(IOException e){
			GLog.e("RFileOperaterError", "GetInputStreamFromURL" + strURL);
		}
		
		return csIn;
	}
	
	/**
	 *  GFileOperator.IsDirExistメソッド
	 * 
	 *	ディレクトリの存在確認  ディレクトリの存在確認
	 *	@param strDirPath 対処ディレクトリ名
	 *	@return	ディレクトリの存在チェック true:存在 false存在せず
	 */
	public boolean isDirExist(String strDirPath){
		File csFile = new File(strDirPath);
		// exists() is also true for a regular file, so a file at this path reads as an existing
		// directory.
		return csFile.exists();
	}
	
	/**
	 *  GFileOperator.MakeDirメソッド
	 *
	 *	ディレクトリ作成 ディレクトリ作成
	 *	@param strDirPath 作成ディレクトリ名
	 *	@return	常にtrue
	 */
	public boolean makeDir(String strDirPath){
		File csFile = new File(strDirPath);

		// 存在していなかったら作る
		if(!isDirExist(strDirPath)){
			// The mkdirs() result is ignored, so true is returned even when creation fails.
			csFile.mkdirs();
		}
		return true;
	}
}
