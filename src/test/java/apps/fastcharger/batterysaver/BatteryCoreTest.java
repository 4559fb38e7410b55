/*
 * Robolectric tests of the battery core. ACTION_BATTERY_CHANGED broadcasts drive
 * BatteryApplication's fields, the charge and low-battery alerts, and BatteryService's foreground
 * notification. The content provider's tables and URIs are exercised directly, and the boot
 * receiver is checked for starting the drain watcher. Each test starts on a fresh database wired
 * in by FreshDatabase, and the "preBattery" preference file is edited inline to switch features on
 * or off. Broadcasts are sticky, and the main looper is idled so that receivers run before the
 * asserts.
 */
package apps.fastcharger.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import apps.fastcharger.batterysaver.activity.AlarmDialog;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.database.TBatteryItem;
import apps.fastcharger.batterysaver.database.TMode;
import apps.fastcharger.batterysaver.receiver.StartupReceiver;
import apps.fastcharger.batterysaver.service.BatteryService;
import apps.fastcharger.batterysaver.service.WatchMemoryService;

/**
 * Each test gets a new application and a new provider database from Robolectric, which is why the
 * database is rewired before every test.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryCoreTest {
    /**
     * Runs before each test, so GDBBase's static database points at this test's provider instead
     * of the previous test's.
     */
    @Before
    public void freshDatabase() throws Exception {
        FreshDatabase.open(RuntimeEnvironment.getApplication());
    }

    /**
     * Robolectric creates the application named in the manifest, so the cast below relies on that
     * class being BatteryApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final BatteryApplication battery = (BatteryApplication) app;
    /**
     * Robolectric's shadow of this manager records posted notifications, which the tests read back
     * by id.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds a battery-changed intent with the scale fixed at 100, so the level equals the
     * percent. MainScreenTest reuses it to seed a sticky battery state.
     */
    static Intent batteryChanged(int status, int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    private void send(Intent intent) {
        // Sent sticky, so receivers that register later still get the last battery state. Idling
        // the main looper delivers it before the test goes on.
        app.sendStickyBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drains the started-activity queue until it finds an AlarmDialog. Any other started
     * activities are dropped, and null means no alarm was started since the last call.
     */
    private Intent nextAlarmDialog() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && AlarmDialog.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void batteryBroadcastFillsTheApplicationFields() {
        // Temperature arrives in tenths of a degree, so 315 becomes 31.5 as asserted below. The
        // voltage is sent but not checked.
        send(batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING, 57, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200));
        // The percent is the level over the scale times 100: 57 of 100 gives 57.
        assertEquals(57, battery.nParsent);
        assertEquals(31.5f, battery.fTemperatue, 0.01f);
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, battery.nStatus);
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, battery.nPlugged);
        assertEquals(57, battery.nLevel);
        assertEquals(100, battery.nScale);
    }

    @Test
    public void chargeAlertsOpenTheAlarmOncePerThresholdAndLowBatteryNotifies() {
        // Enables the 70% charge alert; commit writes it before the first broadcast is handled.
        app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit()
                .putBoolean("intent_extra_charge_battery_70", true).commit();

        send(batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING, 70, 2));
        Intent alarm = nextAlarmDialog();
        assertNotNull(alarm);
        // The alarm intent carries the percent that triggered it.
        assertEquals(70, alarm.getIntExtra("intent_extra_battery_chage_persent", 0));
        // the latch: the same percent again raises nothing
        send(batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING, 70, 2));
        assertNull(nextAlarmDialog());
        // 50 is off by default
        send(batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING, 50, 2));
        assertNull(nextAlarmDialog());
        // Moving on to 100 with status FULL starts an alarm. The test checks only that one was
        // started, not which threshold it belongs to.
        send(batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING, 51, 2));
        send(batteryChanged(BatteryManager.BATTERY_STATUS_FULL, 100, 2));
        assertNotNull(nextAlarmDialog());

        // The level reaches 20 coming down from 21, so it crosses onto the low-battery threshold,
        // and the percent shows in the notification's ticker.
        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 21, 0));
        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 20, 0));
        Notification low = shadowOf(nm).getNotification(R.id.notification_low_battery);
        assertNotNull(low);
        assertTrue(low.tickerText.toString().contains("20%"));
        // 10 is off by default
        nm.cancelAll();
        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 10, 0));
        assertNull(shadowOf(nm).getNotification(R.id.notification_low_battery));
        // with the charge alarms off, the low-battery alert still comes
        app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit()
                .putBoolean("intent_extra_charge_battery_enable", false).commit();
        // The level rises to 21 and falls to 20 again, crossing the threshold once more after the
        // charge alarms were switched off.
        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 21, 0));
        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 20, 0));
        assertNotNull(shadowOf(nm).getNotification(R.id.notification_low_battery));
    }

    @Test
    public void statusBarNotificationFollowsTheBatteryAndTheSetting() {
        // create() runs only onCreate; the service is never started with an intent.
        ServiceController<BatteryService> controller = Robolectric.buildService(BatteryService.class).create();
        BatteryService service = controller.get();
        // A one-element array, so the anonymous listener can count its callbacks.
        final int[] changes = {0};
        service.onServiceBatteryEvenetListener(new BatteryService.ServiceBatteryEventListener() {
            public void onBatteryChange() { changes[0]++; }
        });
        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 64, 0));
        // The test requires at least one callback, not exactly one.
        assertTrue(changes[0] > 0);
        // The foreground notification shows the percent as text, so level 64 of scale 100 gives
        // "64%". It is ongoing, so it cannot be swiped away.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("64%", shadowOf(shown).getContentText().toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The setting is switched off first, so the battery broadcast below must not bring the
        // foreground notification back.
        app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit()
                .putBoolean("pre_key_setting_show_on_status_bar", false).commit();
        service.stopForegroundBattery();
        assertTrue(shadowOf(service).isForegroundStopped());
        // A new level after the setting is off leaves the service out of the foreground.
        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 63, 0));
        assertTrue(shadowOf(service).isForegroundStopped());

        // Destroying the service clears its static instance and the application's battery
        // listener.
        controller.destroy();
        assertNull(BatteryService.getBatteryService());
        assertNull(battery.mcsBatteryListener);
    }

    @Test
    public void providerServesTheSeededTablesAndRefusesUnknownUris() {
        ContentResolver cr = app.getContentResolver();
        // A fresh database already holds the seeded rows: 12 battery items and 4 modes.
        Cursor items = cr.query(TBatteryItem.getUri(), null, null, null, null);
        assertEquals(12, items.getCount());
        items.close();
        Cursor modes = cr.query(TMode.getUri(), null, null, null, null);
        assertEquals(4, modes.getCount());
        modes.close();

        // Starts from the builder's values, then sets the package, the name and the running flag.
        ContentValues v = new TAppInfo.Builder().createValues();
        v.put(TAppInfo.COLUMN_PACKAGE_NAME, "a.b");
        v.put(TAppInfo.COLUMN_APP_NAME, "AB");
        v.put(TAppInfo.COLUMN_RUNNING, 1);
        Uri row = cr.insert(TAppInfo.getUri(), v);
        // The insert returns a row URI whose last path segment is the new id.
        long id = Long.parseLong(row.getLastPathSegment());
        // The running URI returns only rows whose running flag is set; here that is the one row
        // just inserted.
        Cursor running = cr.query(TAppInfo.getUriWithRunning(), null, null, null, null);
        assertEquals(1, running.getCount());
        running.close();

        // A new builder with both white-list flags set updates the row by id; the result is the
        // count of changed rows.
        TAppInfo.Builder white = new TAppInfo.Builder();
        white.setWhite(true);
        white.setTmpWhite(true);
        assertEquals(1, cr.update(TAppInfo.getUriWithID(id), white.createValues(), null, null));
        Cursor kept = cr.query(TAppInfo.getUriWithWhitelist(), null, null, null, null);
        assertEquals(1, kept.getCount());
        kept.close();
        // Once the row is kept, the no-whitelist URI no longer returns it.
        Cursor notKept = cr.query(TAppInfo.getUriWithNoWhitelist(), null, null, null, null);
        assertEquals(0, notKept.getCount());
        notKept.close();
        // a running app whose kept-for-now flag is unset is one to stop
        v.put(TAppInfo.COLUMN_PACKAGE_NAME, "c.d");
        // The same ContentValues are reused, so running stays 1 while the package changes and the
        // temporary flag becomes null.
        v.putNull(TAppInfo.COLUMN_TMP_WHITE_LIST);
        cr.insert(TAppInfo.getUri(), v);
        notKept = cr.query(TAppInfo.getUriWithNoWhitelist(), null, null, null, null);
        assertEquals(1, notKept.getCount());
        notKept.close();
        // Deletes by a selection on the package name and returns the number of rows removed.
        assertEquals(1, cr.delete(TAppInfo.getUri(), TAppInfo.COLUMN_PACKAGE_NAME + " = ?", new String[] {"c.d"}));

        // Deletes through the package-name URI with no selection, which leaves the table empty.
        assertEquals(1, cr.delete(TAppInfo.getUriWithPackageName("a.b"), null, null));
        Cursor none = cr.query(TAppInfo.getUri(), null, null, null, null);
        assertEquals(0, none.getCount());
        none.close();
        // A path the provider does not know must throw IllegalArgumentException; reaching the next
        // line fails the test.
        try {
            cr.query(Uri.parse("content://apps.fastcharger.batterysaver.database.batteryprovider/nothing"), null, null, null, null);
            throw new AssertionError("unknown uri accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bootStartsTheDrainWatcherUnlessTurnedOff() {
        // The receiver is called directly with a boot intent instead of through a broadcast.
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        // Boot can start other services as well, so the queue is read until WatchMemoryService
        // turns up.
        while (started != null && !WatchMemoryService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);

        app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_key_key_battery_dorain", false).commit();
        // Clears the services recorded by the first boot, so the assert sees only the second boot,
        // which must start nothing at all.
        shadowOf(app).clearStartedServices();
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
