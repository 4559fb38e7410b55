/*
 * Writes a Bitmap to a path, first creating the file and any missing parent directories, then
 * compressing into a buffered file stream. The format follows the file name: a final extension of
 * png in any letter case gives PNG, and anything else gives JPEG. The public String entry point
 * only wraps the path in a File. Compression and stream failures are printed and reported as
 * false, while an IOException from creating the file leaves the method unwrapped even though none
 * is declared.
 */
package jp.pridatra.ilibrary.image;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * Bitmapをファイルに保存します。
 * 
 * 
 * 
 */
public final class BitmapSaver {

  /**
   * Bitmapをファイルに保存します。
   * 
   * @param bitmap
   * @param savePath
   * @param byteRate
   * @return
   */
  public static boolean saveBitmap(Bitmap bitmap, String savePath, int byteRate) {
    boolean result = true;

    File file = new File(savePath);
    result = saveBitmap(bitmap, file, byteRate);

    return result;
  }

  /**
   * Bitmapをファイルに保存します。
   * 
   * @param bitmap
   * @param saveFile
   * @return
   */
  private static boolean saveBitmap(Bitmap bitmap, File saveFile, int byteRate) {

    // ----------------------------------------
    // ファイルが存在しない場合は、「ファイル」と「ディレクトリ」を作る
    // ----------------------------------------
    if (!saveFile.exists() && !saveFile.isDirectory()) {
      try {
        // 保存したいファイルが無ければ
        if (!saveFile.exists()) {

          // ----------------------------------------
          // 先に親ディレクトリの存在を確認し、無ければ作る
          // ----------------------------------------
          if (!saveFile.getParentFile().exists()) {

            // 親ディレクトリが生成（既に存在している場合も、というか存在していないので）
            File parent = saveFile.getParentFile();
            // parent.exists() is already false on this branch, so mkdirs always runs; if it fails,
            // no file is created and opening the stream below fails, which gives false.
            boolean result = parent.exists() == true ? true : parent.mkdirs();
            if (result) {

              // ファイルを新規生成
              saveFile.createNewFile();
            }
          } else {
            saveFile.createNewFile();
          }
        }
      } catch (IOException e) {
        // rethrowUnchecked lets the checked IOException escape a method that declares none, so the
        // caller receives the original exception, not a wrapper.
        throw BitmapSaver.<RuntimeException>rethrowUnchecked(e);
      }
    }

    // ----------------------------------------
    // BitMapからFileへの保存ストリームを作成し、Bitmap#compress()メソッドでファイルに保存する
    // ----------------------------------------
    BufferedOutputStream bos = null;
    Throwable throwable = null;
    boolean result = false;
    try {
      bos = new BufferedOutputStream(new FileOutputStream(saveFile));
      /**
       * 拡張子がpngならPNG、それ以外はJPEGで保存する。
       */
      String saveFileName = saveFile.getName();
      String ext[] = saveFileName.split("\\.");
      String extPNG = "png";
      Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
      // A dot is required: "photo.PNG" splits to ["photo", "PNG"] and selects PNG, while a name
      // "png" splits to one part and stays JPEG.
      if (ext.length > 1) {
        if (extPNG.equalsIgnoreCase(ext[ext.length - 1])) {
          compressFormat = Bitmap.CompressFormat.PNG;
        }
      }
      // byteRate is the compress quality (0 to 100); PNG is lossless and ignores it.
      result = bitmap.compress(compressFormat, byteRate, bos);
    } catch (Throwable t) {
      throwable = t;
    } finally {
      // Closing flushes the buffered bytes into the file before the result is returned.
      closeQuietly(bos);
      if (throwable != null) {
        try {
          // Re-throwing into the catch right after only prints the stack trace and forces the
          // result to false.
          throw throwable;
        } catch (Throwable e) {
          e.printStackTrace();
          result = false;
        }
      }
    }
    return result;
  }

  /**
   * 検査例外をラップせずにそのまま投げ直します。
   * 
   * @param throwable 対象
   * @return 戻りません
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    // T erases to Throwable at runtime, so the cast never fails and the checked exception passes
    // through unchanged.
    throw (T) throwable;
  }

  /**
   * エラーなし、でクローズします。
   * 
   * @param closeables 対象
   */
  private static void closeQuietly(Closeable... closeables) {
    // Null entries are skipped and each close error is only printed, so one failure does not stop
    // the remaining closes.
    for (Closeable closeable : closeables) {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
    }
  }
}
