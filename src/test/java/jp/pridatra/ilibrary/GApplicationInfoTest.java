/*
 * Exercises GApplicationInfo and the helpers around it. These cover fetching the app-info JSON
 * from the folder that getAppDomain names, storing it through GLibPreferences, choosing which
 * dialog dispDialog shows, posting promotions, downloading images and the GCamouflage location
 * check. Network tests start a JDK HttpServer on that folder's host and port and always stop it in
 * finally, so later tests find nothing listening there. Background work is awaited with
 * Background.waitFor, and the @After hook drains loaders between tests.
 */
package jp.pridatra.ilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static apps.fastcharger.batterysaver.Background.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.Background;
import jp.pridatra.ilibrary.async.GAsyncDownLoadImage;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.file.GFileOperator;
import jp.pridatra.ilibrary.gps.GCamouflage;
import jp.pridatra.ilibrary.http.GHttpRequest;
import jp.pridatra.ilibrary.innerlib.GLibHttpRequest;
import jp.pridatra.ilibrary.innerlib.GLibJSONParser;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.service.GNotificationService;

@RunWith(RobolectricTestRunner.class)
public class GApplicationInfoTest {
    /**
     * Runs after every test and lets background loaders finish before the next test starts.
     */
    @After
    public void letLoadersFinish() throws Exception {
        Background.drainLoaders();
    }

    /**
     * JUnit builds a fresh instance per test method, so both fields are created anew for each
     * test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final GLibPreferences pre = new GLibPreferences(ctx);

    /** Serves stubs/info_server where ilib_app_folder_url points, as the README's file server does. */
    private HttpServer serveInfoFolder() throws Exception {
        // Host and port come from the URL that getAppDomain returns, so the server listens exactly
        // where the library connects.
        URL folder = new URL(GApplicationInfo.getAppDomain(ctx));
        HttpServer server = HttpServer.create(new InetSocketAddress(folder.getHost(), folder.getPort()), 0);
        server.createContext("/", ex -> {
            // The request path is resolved under stubs/info_server, relative to the working
            // directory. A missing file or a directory gets a 404.
            File f = new File("stubs/info_server", ex.getRequestURI().getPath());
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            // A length of -1 means no body, while 0 would mean chunked output. An empty file is
            // therefore sent with -1 as well.
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void appInfoJsonIsFetchedStoredAndReported() throws Exception {
        HttpServer server = serveInfoFolder();
        try {
            // The one-element array lets the anonymous listener set a flag the test can read,
            // because captured locals must be effectively final.
            final boolean[] finished = {false};
            GApplicationInfo info = new GApplicationInfo(ctx);
            info.getAppInfoJSON(new GApplicationInfo.JSONLoadListener() {
                public void onStart() {}
                public void onFinish() { finished[0] = true; }
                public void onCancel() {}
            });
            // The test does not rely on onFinish alone. It also waits until a non-zero ad rating
            // shows that the parsed values reached preferences.
            waitFor(() -> finished[0] && pre.getWallAdAmoadRating() != 0);
            assertTrue(finished[0]);
            assertEquals(GApplicationInfo.STATUS_JSON_LOADED, info.getStatus());
            // The expected values must match the JSON file that serveInfoFolder serves.
            assertEquals("1.1", pre.getPreferencesStr(GLibPreferences.PRE_KEY_LEADING_NEW_VERSION, null));
            assertEquals(1, pre.getPreferencesInt(GLibPreferences.PRE_KEY_PROMOTION_ID, 0));
            assertEquals("http://localhost:8000/promotion.png", pre.getPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_ICON_URL, null));
            assertFalse(pre.getPreferencesStr(GLibPreferences.PRE_KEY_REVIEW_MESSAGE, "").isEmpty());
            assertEquals(60, pre.getWallAdAmoadRating());
            assertEquals(30, pre.getEndAdMetapsRating());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fetcherReportsTheStatusAndAnEmptyBodyOnFailure() throws Exception {
        // No server is running yet, so this request finds nothing listening.
        String missing = GApplicationInfo.getAppDomain(ctx) + "none.json";
        GLibHttpRequest request = new GLibHttpRequest();
        assertEquals("", request.getAdInfo(ctx, missing));  // nothing listens
        assertEquals(GHttpRequest.REQUEST_STATUS_IOEXCEPTION, request.mnRequestStatus);

        HttpServer server = serveInfoFolder();
        try {
            // With the server up, the same missing file yields a 404, reported as
            // REQUEST_STATUS_UNKNOW_PAGE, again with an empty body.
            assertEquals("", request.getAppInfo(ctx, missing));
            assertEquals(GHttpRequest.REQUEST_STATUS_UNKNOW_PAGE, request.mnRequestStatus);
            // An empty body must not be accepted as app info.
            assertFalse(GLibJSONParser.PerserAppInfoToPreference(ctx, ""));
            assertTrue(request.getAppInfo(ctx, GDefILibrary.getAppInfoJsonURL(ctx)).contains("\"leading\""));
            assertEquals(GHttpRequest.REQUEST_STATUS_OK, request.mnRequestStatus);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void dispDialogShowsUpdateThenInfoImageThenPromotion() throws Exception {
        // A newer version: the update dialog, whose "don't show again" skips that version.
        pre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_MESSAGE, "New version");
        pre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_NEW_VERSION, "1.1");
        FragmentActivity act = Robolectric.setupActivity(FragmentActivity.class);
        GApplicationInfo info = new GApplicationInfo(ctx);
        info.dispDialog(act);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(update).getMessage().toString());
        // The neutral button is the "don't show again" choice. After it the status becomes
        // STATUS_FINISH, and a second dispDialog shows no alert.
        update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GApplicationInfo.STATUS_FINISH, info.getStatus());
        // reset clears the latest alert dialog, so the null check only sees what the next call
        // shows.
        ShadowAlertDialog.reset();
        info.dispDialog(act);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The stored notification image comes next.
        pre.setInfoDialogDispFlag(true);
        info.dispDialog(act);
        ShadowLooper.idleMainLooper();
        // The info image is shown as a fragment tagged coreandroid_info_dialog rather than as an
        // AlertDialog, so it is looked up in the support fragment manager.
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("coreandroid_info_dialog"));

        // Then the promotion, once its image is cached, and only once per id.
        pre.setInfoDialogDispFlag(false);
        pre.setPreferencesInt(GLibPreferences.PRE_KEY_PROMOTION_ID, 7);
        pre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_ICON_URL, "http://h.example/promo.png");
        // A new activity is needed because act already holds a fragment under the same tag, which
        // would make the next check pass without any new dialog.
        FragmentActivity next = Robolectric.setupActivity(FragmentActivity.class);
        String dir = GImageInfoDialog.getInfoImagePath(ctx);
        new File(dir).mkdirs();
        // The image is written under the last segment of the promotion URL, promo.png, in the
        // info-image folder, which is where dispDialog is expected to find it cached.
        GFileOperator.bitmapToFile(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), dir + "/promo.png", 100);
        info.dispDialog(next);
        ShadowLooper.idleMainLooper();
        assertNotNull(next.getSupportFragmentManager().findFragmentByTag("coreandroid_info_dialog"));
        // Showing promotion 7 marks that id as shown, and this mark is what limits a promotion to
        // once per id.
        assertTrue(pre.getDipsEndPromotionID(7));
    }

    @Test
    public void notificationServicePostsEachPromotionOnce() throws Exception {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        HttpServer server = serveInfoFolder();
        try {
            // Flags 0 and start id 1 are passed. The post happens later, so the test waits until
            // the shadow manager holds a notification.
            Robolectric.buildService(GNotificationService.class).create().startCommand(0, 1);
            waitFor(() -> shadowOf(nm).size() > 0);
            assertEquals("Charge faster with Battery Saver's modes.",
                    shadowOf(nm).getNotification(R.id.id_notification_gcm_message).tickerText.toString());
            assertTrue(pre.getDipsEndPromotionID(1));

            nm.cancelAll();
            // A second start finds promotion 1 already marked, so the service is expected to stop
            // itself without posting. Waiting on isStoppedBySelf gives its work time to end first.
            GNotificationService again = Robolectric.buildService(GNotificationService.class).create().startCommand(0, 2).get();
            waitFor(() -> shadowOf(again).isStoppedBySelf());
            assertTrue(shadowOf(again).isStoppedBySelf());
            assertEquals(0, shadowOf(nm).size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadedImageIsShownFromTheMemoryOrTheFileCacheAndNotOffline() throws Exception {
        String url = GApplicationInfo.getAppDomain(ctx) + "promotion.png";
        // The same file is decoded straight from disk so that widths can be compared.
        Bitmap served = android.graphics.BitmapFactory.decodeFile("stubs/info_server/promotion.png");
        HttpServer server = serveInfoFolder();
        try {
            for (int mode : new int[] {GAsyncDownLoadImage.CACHE_MODE_MEMORY, GAsyncDownLoadImage.CACHE_MODE_FILE}) {
                ImageView view = new ImageView(ctx);
                // The URL reaches the loader only through the view's tag, since no other argument
                // carries it.
                view.setTag(url);
                new GAsyncDownLoadImage(ctx, view, null, mode, null).execute();
                waitFor(() -> view.getDrawable() != null);
                assertEquals(View.VISIBLE, view.getVisibility());
                assertEquals(served.getWidth(), ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
                assertTrue(GAsyncDownLoadImage.isCacheExist(ctx, url, mode, true));
            }

            shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            ImageView offline = new ImageView(ctx);
            // The query suffix makes a URL that is not in the memory cache from the loop above, so
            // the load must go to the network. With no network the view is expected to end up
            // hidden with no image.
            offline.setTag(url + "?offline");
            new GAsyncDownLoadImage(ctx, offline, null, GAsyncDownLoadImage.CACHE_MODE_MEMORY, null).execute();
            waitFor(() -> offline.getVisibility() == View.GONE);
            assertEquals(View.GONE, offline.getVisibility());
            assertNull(offline.getDrawable());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void camouflageCheckReportsOutsideJapanOrNearTheOffice() {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // The boxed value stays null until the callback runs, so "not called" can be told apart
        // from false.
        final Boolean[] result = {null};
        GCamouflage.CamouflageCheckCallBack callBack = new GCamouflage.CamouflageCheckCallBack() {
            public void CamouflageCheckFinish(boolean bFlag) { result[0] = bFlag; }
        };
        GCamouflage check = new GCamouflage(ctx);
        check.startCamouflageCheck(callBack);
        assertNull(result[0]);  // waits for a fix
        shadowOf(lm).simulateLocation(location(34.69, 135.50));  // Osaka: inside, far from the office
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, result[0]);
        assertEquals(1, check.getStatus());

        shadowOf(lm).simulateLocation(location(48.85, 2.35));  // no longer listening
        ShadowLooper.idleMainLooper();
        // The result is still FALSE, which shows the first check stopped listening after a single
        // fix.
        assertEquals(Boolean.FALSE, result[0]);

        // A fresh GPS fix is checked at once: Paris lies outside Japan.
        new GCamouflage(ctx).startCamouflageCheck(callBack);
        // No looper idle is needed here, because the check reports before returning when a fresh
        // fix already exists.
        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(pre.getCamouflageFlag());

        shadowOf(lm).simulateLocation(location(35.6620, 139.7300));  // about 200 m from the office point
        // The result is cleared so that the stale TRUE from the Paris check cannot satisfy the
        // assertion.
        result[0] = null;
        new GCamouflage(ctx).startCamouflageCheck(callBack);
        assertEquals(Boolean.TRUE, result[0]);
    }

    /**
     * The fix is stamped with the current time and the GPS provider, so it counts as a fresh GPS
     * fix for the checks above.
     */
    private static Location location(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
