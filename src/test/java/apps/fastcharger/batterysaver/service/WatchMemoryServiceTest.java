/*
 * Calls DrainCheckTask.run directly on the test thread against a created WatchMemoryService. Free
 * memory is set through the shadow ActivityManager, and notification id 300 is read back from the
 * shadow NotificationManager.
 */
package apps.fastcharger.batterysaver.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchMemoryServiceTest {

    @Test
    public void drainCheckNotifiesWhenFreeMemoryIsLowAndThenWaits() {
        WatchMemoryService service = Robolectric.buildService(WatchMemoryService.class).create().get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        // Half of Long.MAX_VALUE is reported as free memory, and with that much free the test
        // expects no notification.
        mi.availMem = Long.MAX_VALUE / 2;
        shadowOf(am).setMemoryInfo(mi);
        new DrainCheckTask(service).run();
        assertNull(shadowOf(nm).getNotification(300));

        mi.availMem = 1024;
        shadowOf(am).setMemoryInfo(mi);
        // Only the low-memory runs see remainingMinutes set, here to 180.
        service.remainingMinutes = 180;
        new DrainCheckTask(service).run();
        assertNotNull(shadowOf(nm).getNotification(300));

        // Memory is still low, yet after cancelAll the third run posts nothing. The test also
        // expects a positive time stored under pref_key_battery_dorain_title.
        nm.cancelAll();
        new DrainCheckTask(service).run();
        assertNull(shadowOf(nm).getNotification(300));
        assertTrue(service.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getLong("pref_key_battery_dorain_title", 0) > 0);
    }
}
