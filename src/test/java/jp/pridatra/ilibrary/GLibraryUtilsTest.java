/*
 * Covers standalone helpers. These are GAlarm wake lock and vibration, GFileOperator copies and
 * their failures, GFilePath naming, per-id notification dates, XML item parsing, version
 * comparison, weighted choice, AlarmManager scheduling through GService, and GImageDownloader
 * caches. Each test uses Robolectric shadows or files under the application's files folder, so no
 * device or network is involved.
 */
package jp.pridatra.ilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.doc.GDocService;
import jp.pridatra.ilibrary.file.GFileOperator;
import jp.pridatra.ilibrary.file.GFilePath;
import jp.pridatra.ilibrary.service.GNotificationService;
import jp.pridatra.ilibrary.service.GService;
import jp.pridatra.ilibrary.utils.GAlarm;
import jp.pridatra.ilibrary.utils.GVersionName;
import jp.pridatra.ilibrary.utils.GWeightedRandom;

@RunWith(RobolectricTestRunner.class)
public class GLibraryUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void alarmHoldsWakeLockAndVibratesUntilStopped() {
        GAlarm alarm = new GAlarm(ctx);
        // The sound is null and all three flags are true, and the test then expects a held wake
        // lock and vibration.
        alarm.callAlarm(null, true, true, true);
        // This returns the last wake lock created anywhere, which is taken to be the alarm's.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        Vibrator vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vib).isVibrating());

        alarm.stopAlarm();
        assertFalse(lock.isHeld());
        assertTrue(shadowOf(vib).isCancelled());
    }

    @Test
    public void fileCopyAndPaths() throws Exception {
        File src = new File(ctx.getFilesDir(), "a.txt");
        FileOutputStream out = new FileOutputStream(src);
        out.write("hello".getBytes());
        out.close();
        File dest = new File(ctx.getFilesDir(), "sub/b.txt");
        // The parent folder is created first, so the test does not depend on copyFile creating
        // folders.
        dest.getParentFile().mkdirs();
        assertTrue(GFileOperator.copyFile(src, dest));
        // "hello" is 5 bytes, so a full copy has length 5.
        assertEquals(5, dest.length());

        assertEquals(ctx.getFilesDir().getParentFile().getAbsolutePath(), GFilePath.getPackageDirPath(ctx));
        assertEquals("pa.pnga=1", GFilePath.getFileNameFromURL("http://h.example/p/pa.png?=1"));
        // The subfolder name depends only on the host. h.example gives the same name over http and
        // https with different paths, while g.example gives a different one.
        String sub = GFilePath.getSubDirNameFromURL("http://h.example/p/pa.png");
        assertEquals(sub, GFilePath.getSubDirNameFromURL("https://h.example/other"));
        assertFalse(sub.equals(GFilePath.getSubDirNameFromURL("http://g.example/p/pa.png")));
        assertTrue(GFilePath.getCacheFileDirPathInExtraStrage(ctx, "http://h.example/x").endsWith("/" + sub));

        // a copy that cannot be written, fetched or found tells its caller
        for (java.util.concurrent.Callable<Object> copy : java.util.Arrays.<java.util.concurrent.Callable<Object>>asList(
                () -> { GFileOperator.copyFile(new java.io.ByteArrayInputStream(new byte[1]), ctx.getFilesDir()); return null; },
                () -> { GFileOperator.copyFileFromWeb("http://localhost:1/x", new File(ctx.getFilesDir(), "w")); return null; },
                () -> { GFileOperator.copyFileFromAsstes(ctx.getAssets(), "none/here", new File(ctx.getFilesDir(), "n")); return null; })) {
            try {
                copy.call();
                // AssertionError is not an IOException, so it escapes the catch and fails the
                // test.
                throw new AssertionError("failed copy reported as done");
            } catch (java.io.IOException expected) {
            }
        }
    }

    @Test
    public void notificationDatesKeptPerIdAndXmlItemsParsed() {
        jp.pridatra.ilibrary.innerlib.GLibPreferences pre = new jp.pridatra.ilibrary.innerlib.GLibPreferences(ctx);
        pre.setPreNotificationSetDate(1, 1000);
        pre.setPreNotificationSetDate(2, 2000);
        assertEquals(1000, pre.getPreNotificationSetDate(1));
        // a saved schedule for this id is kept, not computed again
        pre.setPreNotificationSetDate(7, System.currentTimeMillis() + 5000);
        // Five seconds ahead was saved for id 7, so the delay returned must be at most 5000 ms,
        // the time left on that schedule.
        assertTrue(GService.getNextNotificationExecTime(ctx, 7, 1, 9) <= 5000);

        java.util.ArrayList<jp.pridatra.ilibrary.doc.GDocAppImageInfo> items = new java.util.ArrayList<>();
        jp.pridatra.ilibrary.innerlib.GLibXmlParser parser = new jp.pridatra.ilibrary.innerlib.GLibXmlParser(ctx);
        // A complete item parses with result 0, and its title comes from ITEM_NAME.
        assertEquals(0, parser.getAppInfoXmlData(ctx, new java.io.ByteArrayInputStream(
                "<LIST><ITEM><ITEM_ID>3</ITEM_ID><ITEM_NAME>A</ITEM_NAME></ITEM></LIST>".getBytes()), items));
        assertEquals("A", items.get(0).mstrTitle);
        // a truncated item ends the parse with a failure
        assertEquals(-1, parser.getAppInfoXmlData(ctx, new java.io.ByteArrayInputStream(
                "<LIST><ITEM><ITEM_NAME>B</ITEM".getBytes()), items));
    }

    @Test
    public void versionNamesCompareByFirstDifferingPart() {
        assertTrue(new GVersionName("1.2.10").compareTo(new GVersionName("1.2.9")) > 0);
        assertTrue(new GVersionName("1.0").compareTo(new GVersionName("1.0.1")) < 0);
        assertEquals(0, new GVersionName("2.0.0.0").compareTo(new GVersionName("2")));
        assertEquals(0, new GVersionName("1.x").compareTo(new GVersionName("1")));
    }

    @Test
    public void weightedChoiceNeverPicksZeroWeightAndEmptyGivesNull() {
        GWeightedRandom<String> r = new GWeightedRandom<String>();
        assertNull(r.choice());
        r.add("never", 0);
        r.add("always", 5);
        // Fifty draws all give the weight-5 entry, so a zero weight is never picked.
        for (int i = 0; i < 50; i++) assertEquals("always", r.choice());
    }

    @Test
    public void serviceIsScheduledFromNowAndCancelled() {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        GDocService doc = new GDocService();
        doc.mnAlarmManagerType = AlarmManager.RTC_WAKEUP;
        // The execution time is a delay: 60000 ms is added to the current time when scheduling.
        doc.mnExecTime = 60000;
        doc.mcsIntent = new Intent(ctx, GNotificationService.class);
        long before = System.currentTimeMillis();
        new GService().execRService(ctx, doc);

        long at = shadowOf(am).peekNextScheduledAlarm().triggerAtTime;
        // The trigger must lie between before plus 60000 and now plus 60000, so the delay counts
        // from the moment of scheduling.
        assertTrue(at >= before + 60000 && at <= System.currentTimeMillis() + 60000);
        assertEquals(GNotificationService.class.getName(),
                shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        new GService().cancelService(ctx, doc);
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }

    @Test
    public void imageDownloaderServesACachedFileWithoutNetwork() throws Exception {
        String dir = ctx.getFilesDir() + "/image";
        new File(dir).mkdirs();
        Bitmap bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        assertTrue(GFileOperator.bitmapToFile(bmp, dir + "/pic.png", 100));
        String url = "http://h.example/pic.png";
        // The file exists in dir, so the file cache reports it, but nothing has been loaded into
        // memory yet.
        assertTrue(GImageDownloader.IsCacheExist(ctx, url, GImageDownloader.CACHE_MODE_FILE, false, dir));
        assertFalse(GImageDownloader.IsCacheExist(ctx, url, GImageDownloader.CACHE_MODE_MEMORY, false, dir));

        GImageDownloader loader = new GImageDownloader(ctx, null, GImageDownloader.CACHE_MODE_FILE, url);
        loader.SetRegDirPath(dir);
        // The loader is run directly on the test thread, and the 4-pixel-wide bitmap must come
        // from the cached file.
        Bitmap got = loader.loadInBackground();
        assertNotNull(got);
        assertEquals(4, got.getWidth());

        // fetched with no folder named, the image is cached in the cache folder
        String local = "file://" + dir + "/pic.png";
        assertNotNull(new GImageDownloader(ctx, null, GImageDownloader.CACHE_MODE_FILE, local)
                .GetImageServer(ctx, local, GImageDownloader.CACHE_MODE_FILE, false, -1));
        assertTrue(GImageDownloader.IsCacheExist(ctx, local, GImageDownloader.CACHE_MODE_FILE, false, ""));
        // a folder that cannot be written to still leaves the image in memory
        GImageDownloader both = new GImageDownloader(ctx, null, GImageDownloader.CACHE_MODE_BOTH, local);
        both.SetRegDirPath(dir + "/pic.png");
        assertNotNull(both.GetImageServer(ctx, local, GImageDownloader.CACHE_MODE_BOTH, false, -1));

        // a tag holding percent signs is no format pattern
        android.widget.ImageView view = new android.widget.ImageView(ctx);
        view.setTag("http://h.example/a%20b.png");
        new jp.pridatra.ilibrary.callback.GImageDownloaderCallback(ctx, view, null, GImageDownloader.CACHE_MODE_MEMORY, url)
                .onLoadFinished(null, bmp);
        assertNotNull(view.getDrawable());
    }
}
