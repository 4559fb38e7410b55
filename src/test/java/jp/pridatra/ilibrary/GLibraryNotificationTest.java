/*
 * Checks GNotification posting and cancelling by id, the promotion notice that GImageInfoDialog
 * posts and records for a later dialog, and the per-id shown flag in GLibPreferences. Everything
 * is checked against Robolectric's shadow NotificationManager and the application's preferences.
 */
package jp.pridatra.ilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apps.fastcharger.batterysaver.R;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.doc.GDocNotificationInfo;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.notification.GNotification;
import jp.pridatra.ilibrary.utils.GPreferences;

@RunWith(RobolectricTestRunner.class)
public class GLibraryNotificationTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void notificationIsPostedAndCancelledById() {
        GDocNotificationInfo doc = new GDocNotificationInfo();
        doc.mnIconResorceID = R.drawable.ic_launcher;
        doc.mstrTitle = "title";
        doc.mstrMessage = "message";
        doc.mcsIntent = new Intent(Intent.ACTION_VIEW);

        new GNotification().dispNotification(ctx, 42, doc);
        Notification n = shadowOf(nm).getNotification(42);
        assertNotNull(n);
        assertEquals("message", n.tickerText.toString());
        // FLAG_AUTO_CANCEL is expected, so a tap on the notification clears it.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Cancelling needs only the context and the id that the notification was posted under.
        GNotification.cancelNotification(ctx, 42);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void infoNotificationStoresThePromotionForTheDialog() {
        // By default the shadow package manager knows no launcher activity, so one named Launcher
        // is registered with a MAIN and LAUNCHER filter. The assertion below checks that a launch
        // intent for the package now resolves.
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName(ctx, "Launcher"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        // The double-brace block is an anonymous IntentFilter subclass whose initializer adds the
        // launcher category.
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName(ctx, "Launcher"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        assertNotNull(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));

        GImageInfoDialog.dispNotification(ctx, "App", "News", GImageInfoDialog.GLIB_INFOMATION_TYPE_PROMO,
                "http://example.invalid/page", "http://example.invalid/a.png");

        assertNotNull(shadowOf(nm).getNotification(R.id.id_notification_gcm_message));
        // Besides posting, the notice sets the info-dialog flag and stores the type and image URL
        // under preiLibrary keys, which the later dialog reads.
        assertTrue(new GLibPreferences(ctx).getInfoDialogDispFlag());
        GPreferences p = new GPreferences(ctx, "preiLibrary", Context.MODE_PRIVATE);
        assertEquals("promo", p.getPreferencesStr("pre_key_local_notification_type", null));
        assertEquals("http://example.invalid/a.png", p.getPreferencesStr("pre_key_local_notification_image_url", null));
    }

    @Test
    public void promotionIdIsMarkedShownOnlyForItself() {
        GLibPreferences pre = new GLibPreferences(ctx);
        // Id 3 starts unmarked. After marking it, a new GLibPreferences still reads true, so the
        // flag is persisted, while id 4 stays false.
        assertFalse(pre.getDipsEndPromotionID(3));
        pre.setDipsEndPromotionID(3, true);
        assertTrue(new GLibPreferences(ctx).getDipsEndPromotionID(3));
        assertFalse(pre.getDipsEndPromotionID(4));
    }
}
