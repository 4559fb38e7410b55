/*
 * Robolectric tests for the app's secondary screens, each run against a freshly opened database.
 * Helpers insert app rows through the content resolver and build intents for the shared setting
 * picker. In that picker the type extra selects the screen timeout (0), brightness (1) or app sort
 * (3) picker. Tests drive each screen by clicking its views. They then check the result intent or
 * result code the activity returns, rows read back through the TAppInfo and TMode URIs, or values
 * stored in the preBattery shared preferences. Lists loaded in the background are awaited with
 * Background.waitFor, and idling the looper lets posted work run before assertions.
 */
package apps.fastcharger.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apps.fastcharger.batterysaver.activity.ModeEditActivity;
import apps.fastcharger.batterysaver.activity.OptimizeCleanActivity;
import apps.fastcharger.batterysaver.activity.PlugInOutActivity;
import apps.fastcharger.batterysaver.activity.SettingChargeNotificationActivity;
import apps.fastcharger.batterysaver.activity.SettingEditDialog;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.database.TMode;
import jp.pridatra.ilibrary.utils.GSoundChoice;

@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {
    /**
     * Runs after every test, so loader work begun by a screen is handed to Background.drainLoaders
     * before the next test.
     */
    @After
    public void letLoadersFinish() throws Exception {
        Background.drainLoaders();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The exact row counts asserted below rely on each test starting from the database that
     * FreshDatabase.open gives.
     */
    @Before
    public void freshDatabase() throws Exception {
        FreshDatabase.open(app);
    }

    /**
     * Inserts one TAppInfo row named by its package. A running app gets process id 4242 and a
     * stopped one 0, and kept sets the white and tmpWhite flags together.
     */
    private void insertApp(String pkg, boolean running, boolean kept) {
        TAppInfo.Builder b = new TAppInfo.Builder();
        b.setPackageName(pkg);
        b.setAppName(pkg);
        b.setRunning(running);
        b.setProcessId(running ? 4242 : 0);
        b.setWhite(kept);
        b.setTmpWhite(kept);
        app.getContentResolver().insert(TAppInfo.getUri(), b.createValues());
    }

    /**
     * Builds the SettingEditDialog intent: type picks which picker is shown and value is its
     * starting setting, e.g. type 0 with 15000 for a 15-second timeout.
     */
    private Intent settingIntent(int type, int value) {
        return new Intent(app, SettingEditDialog.class).putExtra("intent_extra_setting_type", type).putExtra("intent_extra_setting_value", value);
    }

    @Test
    public void settingPickersAnswerTheChosenValue() {
        SettingEditDialog brightness = Robolectric.buildActivity(SettingEditDialog.class, settingIntent(1, 25)).setup().get();
        // Idling lets layout run so the Save button has a measured width.
        ShadowLooper.idleMainLooper();
        assertTrue(brightness.findViewById(R.id.tvSave).getWidth() > 0);  // Save has room beside Cancel
        // The 50% row comes back as 127, which equals 255 * 50 / 100 in integer division.
        brightness.findViewById(R.id.ll50Persent).performClick();
        brightness.findViewById(R.id.tvSave).performClick();
        assertTrue(brightness.isFinishing());
        assertEquals(127, shadowOf(brightness).getResultIntent().getIntExtra("intent_extra_brightness_persent", -1));

        SettingEditDialog timeout = Robolectric.buildActivity(SettingEditDialog.class, settingIntent(0, 15000)).setup().get();
        // The two-minute row answers 120000 ms, that is 2 * 60 * 1000.
        timeout.findViewById(R.id.ll2minCheck).performClick();
        timeout.findViewById(R.id.tvSave).performClick();
        assertEquals(120000, shadowOf(timeout).getResultIntent().getIntExtra("intent_extra_screen_time_out_mill", -1));
        // recreated after another picker was made, it still answers its own timeout
        org.robolectric.android.controller.ActivityController<SettingEditDialog> rotated =
                Robolectric.buildActivity(SettingEditDialog.class, settingIntent(0, 15000)).setup();
        // A timeout fragment for 600000 ms is created, but not attached, between setup and
        // recreate. The recreated dialog must still answer the 15000 from its own intent.
        apps.fastcharger.batterysaver.fragment.FragmentSettingScreenTimeout.newInstance(600000);
        rotated.recreate();
        rotated.get().findViewById(R.id.tvSave).performClick();
        assertEquals(15000, shadowOf(rotated.get()).getResultIntent().getIntExtra("intent_extra_screen_time_out_mill", -1));

        SettingEditDialog sort = Robolectric.buildActivity(SettingEditDialog.class, settingIntent(3, 0)).setup().get();
        // In the sort picker the ll10Persent row stands for sorting by name. Save writes it
        // straight to per_key_setting_app_sort rather than to a result intent.
        sort.findViewById(R.id.ll10Persent).performClick();
        sort.findViewById(R.id.tvSave).performClick();
        assertEquals(DefBattery.SORT_APPS_NAME,
                app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getInt("per_key_setting_app_sort", -1));
        SettingEditDialog sortCancelled = Robolectric.buildActivity(SettingEditDialog.class, settingIntent(3, 0)).setup().get();
        sortCancelled.findViewById(R.id.tvCancel).performClick();
        assertTrue(sortCancelled.isFinishing());
    }

    @Test
    public void modeEditSavesTheRowAndCancelAnswersCanceled() {
        TMode.Builder b = new TMode.Builder();
        b.setModeName("Mine");
        // Brightness 9999 is only a starting value; the picker result below replaces it.
        b.setModeType(4);
        b.setBrightness(9999);
        b.setScreenTimeout(60000);
        b.setWifi(true);
        // The new row's id is the last path segment of the URI the insert returns.
        long id = Long.parseLong(app.getContentResolver().insert(TMode.getUri(), b.createValues()).getLastPathSegment());
        Intent edit = new Intent(app, ModeEditActivity.class).putExtra("intent_extra_mode_id", id);

        ModeEditActivity editor = Robolectric.buildActivity(ModeEditActivity.class, edit).setup().get();
        assertEquals("Mine", ((EditText) editor.findViewById(R.id.etModeName)).getText().toString());
        ((EditText) editor.findViewById(R.id.etModeName)).setText("Night");
        ((CheckBox) editor.findViewById(R.id.cbWifi)).setChecked(false);
        // Tapping brightness must launch the picker for a result with type 1; the test then feeds
        // back 51 as if it had been chosen there.
        editor.findViewById(R.id.llBrightness).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(1, picker.getIntExtra("intent_extra_setting_type", -1));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_extra_brightness_persent", 51));
        // Save writes the name, brightness and Wi-Fi edits back to the same row and answers
        // RESULT_OK.
        editor.findViewById(R.id.tvSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        Cursor c = app.getContentResolver().query(TMode.getUriWithID(id), null, null, null, null);
        c.moveToFirst();
        assertEquals("Night", TMode.getModeName(c));
        assertEquals(51, TMode.getBrightness(c));
        assertFalse(TMode.isWifi(c));
        c.close();

        // A fresh editor on the same row, when cancelled, answers RESULT_CANCELED.
        ModeEditActivity cancelled = Robolectric.buildActivity(ModeEditActivity.class, edit).setup().get();
        cancelled.findViewById(R.id.tvCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void optimizeStopsTheRunningAppsThatAreNotKept() {
        // One running app that is not kept and one that is kept; only the first should be stopped.
        insertApp("a.run", true, false);
        insertApp("a.kept", true, true);
        // The activity does its work during setup and finishes at once.
        OptimizeCleanActivity optimize = Robolectric.buildActivity(OptimizeCleanActivity.class).setup().get();
        assertTrue(optimize.isFinishing());
        Cursor running = app.getContentResolver().query(TAppInfo.getUriWithRunning(), null, null, null, null);
        assertEquals(1, running.getCount());
        running.moveToFirst();
        assertEquals("a.kept", TAppInfo.getPackageName(running));
        running.close();
        // The ActivityManager shadow records the package passed to killBackgroundProcesses, which
        // must be the app that was not kept.
        assertEquals("a.run", shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getLong("pre_key_task_kill_time", 0) > 0);
    }

    @Test
    public void chargeAlertSettingsAndTheAlarmSound() {
        SettingChargeNotificationActivity screen = Robolectric.buildActivity(SettingChargeNotificationActivity.class).setup().get();
        assertTrue(((CheckBox) screen.findViewById(R.id.cbCharge100)).isChecked());
        ((CheckBox) screen.findViewById(R.id.cbCharge50)).setChecked(true);
        // Checking the 50% box saves its preference at once, with no Save step.
        assertTrue(app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getBoolean("intent_extra_charge_battery_50", false));

        screen.findViewById(R.id.llAlarmSound).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GSoundChoice.class.getName(), choose.getComponent().getClassName());
        Uri picked = Uri.parse("file:///sdcard/alarm.mp3");
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("rlib_intent_extra_sound_uri", picked));
        assertEquals("/sdcard/alarm.mp3",
                app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).getString("pre_key_select_alarm_file_path", null));
        assertEquals("alarm.mp3", ((TextView) screen.findViewById(R.id.tvAlarmSoundName)).getText().toString());
    }

    @Test
    public void plugInOutScreenOnBroadcastUnlessTurnedOff() {
        // A power-connected broadcast must make the application start PlugInOutActivity once the
        // looper has delivered it.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("apps.fastcharger.batterysaver.activity.PlugInOutActivity", shown.getComponent().getClassName());
        PlugInOutActivity screen = Robolectric.buildActivity(PlugInOutActivity.class, shown).setup().get();
        assertEquals(app.getString(R.string.text_plug_in), ((TextView) screen.findViewById(R.id.tvPlugInOut)).getText().toString());

        // Turning off pre_key_setting_pulg_in_out_notification must stop the disconnect broadcast
        // from opening the screen.
        app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit().putBoolean("pre_key_setting_pulg_in_out_notification", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void whiteListKeepsAndUnkeepsAppsAndSaves() throws Exception {
        insertApp("a.one", false, false);
        insertApp("a.two", false, false);
        apps.fastcharger.batterysaver.activity.WhiteListActivity screen =
                Robolectric.buildActivity(apps.fastcharger.batterysaver.activity.WhiteListActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.lvWhiteList);
        // The rows load in the background, so the test waits until both appear.
        Background.waitFor(() -> list.getAdapter().getCount() >= 2);
        assertEquals(2, list.getAdapter().getCount());
        // scrolled to its second row, the list moves each new cursor there when it is swapped in
        list.getViewRootImpl().touchModeChanged(true);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(10, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10);
        for (int i = 0; i < 100 && list.getFirstVisiblePosition() == 0; i++) list.scrollListBy(9);
        assertTrue(list.getChildAt(0).findViewById(R.id.tvAppName).getWidth() > 0);  // the name has room in its row

        // Row 0 is tapped once and row 1 twice, so row 1 returns to unkept and only a.one stays
        // selected; after the first tap the count reads one app.
        for (int position : new int[] {0, 1, 1}) {
            list.performItemClick(null, position, 0);
            // Ten idle rounds with 20 ms sleeps let the work posted by each tap run before the
            // count is read or the next tap is made.
            for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
            if (position == 0) assertEquals(String.format(app.getString(R.string.text_count_apps_selected), 1),
                    ((TextView) screen.findViewById(R.id.tvWhiteListCount)).getText().toString());
        }
        screen.findViewById(R.id.tvSave).performClick();
        assertTrue(screen.isFinishing());

        // Read through the tmp whitelist URI, the saved selection must hold only a.one.
        Cursor kept = app.getContentResolver().query(TAppInfo.getUriWithTmpWhitelist(), null, null, null, null);
        assertEquals(1, kept.getCount());
        assertEquals("a.one", TAppInfo.getPackageName(kept));
        kept.close();
    }

    @Test
    public void powerUsageButtonOnADeviceWithoutThatScreen() {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, apps.fastcharger.batterysaver.fragment.FragmentPowerUsage.newInstance()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // With activity checking on, an intent that no activity resolves cannot start, as on a
        // device without the power usage screen. The tap must still leave the host running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host.findViewById(R.id.btnBatteryConsume).performClick();
        assertFalse(host.isFinishing());
    }

    @Test
    public void chooseTheRunningAppsToStop() throws Exception {
        insertApp("a.one", true, false);
        insertApp("a.two", true, false);
        apps.fastcharger.batterysaver.activity.StopRunningActivity screen =
                Robolectric.buildActivity(apps.fastcharger.batterysaver.activity.StopRunningActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.lvWhiteList);
        Background.waitFor(() -> list.getAdapter().getCount() >= 2);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping the second row and saving leaves only a.one outside the whitelist, so it is the
        // only app still to be stopped.
        list.performItemClick(null, 1, 0);
        screen.findViewById(R.id.tvSave).performClick();
        assertTrue(screen.isFinishing());
        // Save reports itself with a custom toast whose tvToast text is text_whitelist_save.
        assertEquals(app.getString(R.string.text_whitelist_save), ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.tvToast)).getText().toString());

        Cursor toStop = app.getContentResolver().query(TAppInfo.getUriWithNoWhitelist(), null, null, null, null);
        assertEquals(1, toStop.getCount());
        assertEquals("a.one", TAppInfo.getPackageName(toStop));
        toStop.close();
    }
}
