/*
 * Robolectric tests of the main screens: the splash filling the app table, paging between the five
 * tabs, the settings toggles, the analytics hits, the mode tab with its estimate dialog and
 * editor, the battery tab, and the apps tab. Each test opens a fresh database before it runs and
 * drains the loader threads after it, so no background query crosses into the next test. Loaders
 * and async tasks finish off the main thread, so tests poll with waitFor while the main looper is
 * idled. They then assert the same condition again, because waitFor returns quietly on timeout.
 */
package apps.fastcharger.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static apps.fastcharger.batterysaver.Background.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apps.fastcharger.batterysaver.activity.MainActivity;
import apps.fastcharger.batterysaver.activity.SplashActivity;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.database.TMode;
import apps.fastcharger.batterysaver.service.BatteryService;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Runs after every test here, since each one starts activities whose loaders query on
     * background threads.
     */
    @After
    public void letLoadersFinish() throws Exception {
        Background.drainLoaders();
    }

    /**
     * Points GDBBase's static database at this test's provider before any activity opens it.
     */
    @Before
    public void freshDatabase() throws Exception {
        FreshDatabase.open(RuntimeEnvironment.getApplication());
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void splashFillsTheAppTableAndOpensTheOptimizeTab() throws Exception {
        // Installs a fake package with a launcher activity, so the splash's scan of installed apps
        // finds exactly one app.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.game";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // The MAIN/LAUNCHER intent filter makes the fake activity answer a query for launchable
        // apps.
        ComponentName launcher = new ComponentName(pkg.packageName, "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // setup() takes the activity through create, start and resume; the splash then does its
        // work and finishes on its own.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's work completes off the main thread, so the test waits for it to finish.
        waitFor(() -> splash.isFinishing());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Cursor apps = app.getContentResolver().query(TAppInfo.getUri(), null, null, null, null);
        // Only the fake app is in the table, stored under its package name.
        assertEquals(1, apps.getCount());
        apps.moveToFirst();
        assertEquals("com.example.game", TAppInfo.getPackageName(apps));
        apps.close();

        // The intent the splash started opens MainActivity on the first page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, main.getCurrentPage());
        java.util.List<String> services = new java.util.ArrayList<>();
        // Collects every service MainActivity started; BatteryService must be among them.
        for (Intent started; (started = shadowOf(main).getNextStartedService()) != null; ) services.add(started.getComponent().getClassName());
        assertTrue(services.contains(BatteryService.class.getName()));
    }

    @Test
    public void footerAndSwipeMoveBetweenTheFivePagesAndChargingOpensBattery() {
        // the launch on the interstitial's turn is counted too, so the next one moves past it
        app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit().putInt("pre_key_kidou_count", 3).commit();
        ((BatteryApplication) app).nInterstialCount = 3;
        // Starting the activity raises the stored launch count from 3 to 4, which the next assert
        // checks.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(4, app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getInt("pre_key_kidou_count", 0));
        // The pager holds five pages, indexed 0 to 4.
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());

        // Footer buttons jump straight to their page: settings is 4 and apps is 2.
        main.findViewById(R.id.llSetting).performClick();
        assertEquals(4, main.getCurrentPage());
        main.findViewById(R.id.llApps).performClick();
        assertEquals(2, main.getCurrentPage());

        // A swipe is simulated by setting the pager item; idling delivers the page change to the
        // activity.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.getCurrentPage());
        ImageView modeIcon = (ImageView) main.findViewById(R.id.ivMode);
        // On page 3 the mode footer icon shows its on drawable.
        assertEquals(R.drawable.btn_mode_on, shadowOf(modeIcon.getDrawable()).getCreatedFromResId());

        // in the background the screen does not follow the charger
        controller.pause();
        // Paused, the activity does not move to the battery page when power connects.
        main.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.getCurrentPage());
        // Once resumed, a power-connected broadcast moves the pager to page 1.
        controller.resume();
        main.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.getCurrentPage());
    }

    @Test
    public void settingsTogglesWriteTheirPrefsAndDriveTheStatusBar() {
        // The settings page is opened through its footer button, and idling lets its views be
        // built before they are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llSetting).performClick();
        ShadowLooper.idleMainLooper();
        ToggleButton statusBar = (ToggleButton) main.findViewById(R.id.tbShowOnStatusBar);
        // The status-bar setting is on by default.
        assertTrue(statusBar.isChecked());
        // A created service is needed, because the toggle starts and stops its foreground
        // notification.
        BatteryService service = Robolectric.buildService(BatteryService.class).create().get();

        // Turning the toggle off writes false and stops the foreground notification; turning it
        // back on restarts the notification with the current percent.
        statusBar.performClick();
        assertFalse(app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getBoolean("pre_key_setting_show_on_status_bar", true));
        assertTrue(shadowOf(service).isForegroundStopped());
        statusBar.performClick();
        assertFalse(shadowOf(service).isForegroundStopped());
        // The expected text is the app's percent format applied to the application's current
        // nParsent.
        assertEquals(String.format(app.getString(R.string.text_format_persent), ((BatteryApplication) main.getApplication()).nParsent),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString());

        ToggleButton drain = (ToggleButton) main.findViewById(R.id.tbBatteryDorain);
        // One click writes false to the drain-watch preference.
        drain.performClick();
        assertFalse(app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getBoolean("pref_key_key_battery_dorain", true));

        // The task-kill row opens the white-list screen.
        main.findViewById(R.id.llTaskKill).performClick();
        assertEquals("apps.fastcharger.batterysaver.activity.WhiteListActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsAndAppsStopSendTheirAnalyticsHits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hits recorded so far by the app's tracker; their count is the baseline for the
        // clicks below.
        java.util.List<java.util.Map<String, String>> hits = ((BatteryApplication) main.getApplication()).getTracker().getHits();
        int before = hits.size();

        main.findViewById(R.id.llSetting).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.llMoreApps).performClick();
        assertEquals("apps.fastcharger.batterysaver.recommend.RecommendAppActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.llApps).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tvStop).performClick();

        hits = ((BatteryApplication) main.getApplication()).getTracker().getHits();
        // Exactly two hits are added, in click order: the more-apps one, then the stop one.
        assertEquals(before + 2, hits.size());
        assertEquals("MoreApps In", hits.get(before).get("category"));
        assertEquals("AppStopUninstall", hits.get(before + 1).get("category"));
    }

    @Test
    public void modeTabAppliesAModeAndAddsACustomOne() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // The mode list fills from a loader, so the test waits for its four seeded rows.
        main.findViewById(R.id.llMode).performClick();
        final android.widget.ListView modes = (android.widget.ListView) main.findViewById(R.id.lvMode);
        waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 4);
        assertEquals(4, modes.getAdapter().getCount());
        // Measuring and laying out the list creates its row views, so getChildAt can reach them.
        modes.measure(0, 0);
        modes.layout(0, 0, 480, 2000);

        // the third seeded mode: tap, then Save in the estimate dialog
        Cursor row = (Cursor) modes.getAdapter().getItem(2);
        // The row's id, name and brightness are read before the tap, for the asserts after Save
        // and after recreation.
        long id = TMode.getId(row);
        String name = TMode.getModeName(row);
        int brightness = TMode.getBrightness(row);
        modes.getChildAt(2).findViewById(R.id.ivCheck).performClick();
        // Commits the pending dialog transaction, so the fragment can be found by its tag.
        main.getSupportFragmentManager().executePendingTransactions();
        android.app.Dialog estimate = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("1.0")).getDialog();
        estimate.findViewById(R.id.tvSave).performClick();
        // After Save, exactly one mode is selected, and it is the tapped one.
        Cursor selected = app.getContentResolver().query(TMode.getUriWithSelected(), null, null, null, null);
        assertEquals(1, selected.getCount());
        assertEquals(id, TMode.getId(selected));
        selected.close();
        // Modes whose brightness is 9999 are not checked. Otherwise the system brightness equals
        // the value sent through a percent and back, within 3. For example, 128 gives 128*100/255
        // = 50, and 50*255/100 = 127.
        if (brightness != 9999) {
            assertEquals(brightness * 100 / 255 * 255 / 100,
                    android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1), 3);
        }

        // the "add" row inserts a custom mode and opens its editor; cancelling removes it again
        modes.getChildAt(3).findViewById(R.id.ivCheck).performClick();
        // The editor is started for a result and carries the new mode's id. Until the edit ends,
        // that mode is a fifth row in the table.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("apps.fastcharger.batterysaver.activity.ModeEditActivity", edit.getComponent().getClassName());
        long newId = edit.getLongExtra("intent_extra_mode_id", -1);
        Cursor all = app.getContentResolver().query(TMode.getUri(), null, null, null, null);
        assertEquals(5, all.getCount());
        all.close();
        // A cancelled result from the editor deletes the inserted mode, so its id returns no row.
        shadowOf(main).receiveResult(edit, android.app.Activity.RESULT_CANCELED, null);
        Cursor gone = app.getContentResolver().query(TMode.getUriWithID(newId), null, null, null, null);
        assertEquals(0, gone.getCount());
        gone.close();

        // recreated while the estimate dialog and a new mode's editor are open, both keep their mode
        waitFor(() -> modes.getAdapter().getCount() == 4);
        // The list is laid out again, so its refreshed rows exist as children before they are
        // tapped.
        modes.measure(0, 0);
        modes.layout(0, 0, 480, 2000);
        // The first tap opens the estimate dialog for row 2. The second inserts a new mode and
        // starts its editor, and both are left open.
        modes.getChildAt(2).findViewById(R.id.ivCheck).performClick();
        modes.getChildAt(3).findViewById(R.id.ivCheck).performClick();
        // The id of the mode inserted by the second tap, so the test can check that it is removed
        // after recreation.
        long newerId = shadowOf(main).getNextStartedActivityForResult().intent.getLongExtra("intent_extra_mode_id", -1);
        // Recreating tears down and rebuilds the activity. The dialog fragment comes back through
        // the fragment manager and must still show the same mode's name.
        controller.recreate();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        estimate = ((android.support.v4.app.DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("1.0")).getDialog();
        assertEquals(name, ((android.widget.TextView) estimate.findViewById(R.id.tvModeName)).getText().toString());
        // A cancelled result delivered to the rebuilt mode fragment must still delete the mode
        // that was inserted before recreation; the request code is used as it stands.
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof apps.fastcharger.batterysaver.fragment.FragmentTabMode) f.onActivityResult(4370, android.app.Activity.RESULT_CANCELED, null);
        }
        gone = app.getContentResolver().query(TMode.getUriWithID(newerId), null, null, null, null);
        assertEquals(0, gone.getCount());
        gone.close();

        // airplane mode sends the user to the wireless settings, from any context
        apps.fastcharger.batterysaver.utils.DeviceSetting.setPlaneEnabled(app, true);
        // The call is made with the application context, and the started intent is read through
        // the current activity's shadow.
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    /**
     * Sends a down event and then an up event at 0,0, so touch listeners see a full tap;
     * performClick would fire only click listeners.
     */
    private static void tap(android.view.View v) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void batteryTabShowsTheStateAndItsSidePanel() throws Exception {
        // A sticky state of 15% charging on AC is in place before the activity starts, so it is
        // read at startup.
        app.sendStickyBroadcast(BatteryCoreTest.batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING, 15, BatteryManager.BATTERY_PLUGGED_AC));
        ShadowLooper.idleMainLooper();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llBattery).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.text_status_charging), ((android.widget.TextView) main.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(app.getString(R.string.text_battery_charging_speed), ((android.widget.TextView) main.findViewById(R.id.tvCharging)).getText().toString());
        final android.widget.TextView percent = (android.widget.TextView) main.findViewById(R.id.tvCenterBatteryPersent);
        // The centre percent is updated asynchronously, so the test waits for "15".
        waitFor(() -> "15".equals(percent.getText().toString()));
        assertEquals("15", percent.getText().toString());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.llChargingTyu).getVisibility());

        android.view.View panel = main.findViewById(R.id.llLeftLayout);
        // The side panel starts hidden. A tap on its opener shows it, and its grid loads the 12
        // seeded battery items.
        assertEquals(android.view.View.GONE, panel.getVisibility());
        tap(main.findViewById(R.id.ivOpenLeftLayout));
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        android.widget.GridView items = (android.widget.GridView) main.findViewById(R.id.gvBatteryItem);
        waitFor(() -> items.getAdapter().getCount() == 12);
        assertEquals(12, items.getAdapter().getCount());
        tap(main.findViewById(R.id.ivClose));
        // Closing plays out over time, so the looper is advanced one second before the panel is
        // gone.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, panel.getVisibility());

        // The share button opens the recommend screen.
        main.findViewById(R.id.ivShare).performClick();
        assertEquals("apps.fastcharger.batterysaver.recommend.RecommendAppActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appsTabListsSortsCountsAndStopsOrUninstallsTheCheckedApps() throws Exception {
        // Three apps: the first two are running with process ids 100 and 101, and the third is
        // stopped with 0.
        String[] pkgs = {"a.one", "a.two", "a.three"};
        for (int n = 0; n < pkgs.length; n++) {
            TAppInfo.Builder b = new TAppInfo.Builder();
            b.setPackageName(pkgs[n]);
            b.setAppName(pkgs[n]);
            b.setRunning(n < 2);
            b.setProcessId(n < 2 ? 100 + n : 0);
            app.getContentResolver().insert(TAppInfo.getUri(), b.createValues());
        }
        // Sorting by name is stored before the activity starts, so the list uses it from the first
        // load.
        new jp.pridatra.ilibrary.utils.GPreferences(app, "preBattery", Context.MODE_PRIVATE)
                .setPreferencesInt("per_key_setting_app_sort", DefBattery.SORT_APPS_NAME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llApps).performClick();
        final android.widget.TextView running = (android.widget.TextView) main.findViewById(R.id.tvRunning);
        final android.widget.TextView all = (android.widget.TextView) main.findViewById(R.id.tvAll);
        final android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.lvAppList);
        // The counters show 2 running and 3 in all, and the list starts with only the running
        // apps.
        waitFor(() -> running.getText().toString().contains("2") && all.getText().toString().contains("3")
                && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(String.format(app.getString(R.string.text_format_running), 2), running.getText().toString());
        assertEquals(String.format(app.getString(R.string.text_format_all), 3), all.getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Checks the second running row, which is a.two when sorted by name.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // the row above the checked one goes, as the size task does with an app that has no data
        app.getContentResolver().delete(TAppInfo.getUriWithPackageName("a.one"), null, null);
        // Notifies observers of the running URI, so the list's loader reloads without a.one.
        app.getContentResolver().notifyChange(TAppInfo.getUriWithRunning(), null);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // Stop acts on a.two even though the row above it was removed, so the check follows the
        // app, not its position. It kills a.two's background processes and clears the running flag
        // in the table.
        main.findViewById(R.id.tvStop).performClick();
        assertEquals("a.two", shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        Cursor stillRunning = app.getContentResolver().query(TAppInfo.getUriWithRunning(), null, null, null, null);
        assertEquals(0, stillRunning.getCount());
        stillRunning.close();

        // The all counter switches the list to every app; after a.one's deletion that is a.three
        // and a.two, sorted by name.
        all.performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        String[] byName = {"a.three", "a.two"};
        for (int i = 0; i < 2; i++) {
            assertEquals(byName[i], TAppInfo.getPackageName((Cursor) list.getAdapter().getItem(i)));
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Checks the second row, a.two.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Uninstall starts ACTION_DELETE with the checked app's package URI, for a result.
        main.findViewById(R.id.tvUninstall).performClick();
        Intent uninstall = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertTrue(uninstall.getDataString().startsWith("package:a."));
    }
}
