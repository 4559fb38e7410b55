/*
 * Robolectric tests of BatteryInfoWidget. updateWidget renders the percent and the remaining-time
 * text into a widget created on the shadow AppWidgetManager. Each button action, delivered by
 * calling onReceive directly with its intent action, is checked on its effect: toggling wifi,
 * opening settings, cycling brightness, cycling the ringer mode and turning off auto-rotation. A
 * custom shadow makes updates addressed to a provider reach that provider's widgets, so their
 * views can be read back by id.
 */
package apps.fastcharger.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import apps.fastcharger.batterysaver.widget.BatteryInfoWidget;

/**
 * Installs the shadow below in place of Robolectric's own for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatteryWidgetTest.ProviderUpdatingAppWidgetManager.class)
public class BatteryWidgetTest {
    /** Robolectric leaves the update by provider name to the system; this host applies it to the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdatingAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(android.content.ComponentName provider, android.widget.RemoteViews views) {
            // Looks up every widget id bound to the provider and applies the same views to each
            // one. Without this, an update addressed by provider name would never reach
            // getViewFor.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls the receiver directly rather than broadcasting, so each action finishes before the
     * next line runs.
     */
    private void tap(String action) {
        new BatteryInfoWidget().onReceive(app, new Intent(action));
    }

    private int brightness() {
        // Returns -1 when the setting is missing, which fails any brightness assert.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void widgetShowsPercentAndRemainingTime() {
        // Creates a widget bound to BatteryInfoWidget with its layout; the returned id is used to
        // read the rendered views back.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryInfoWidget.class, R.layout.widget_battery_info);
        // With a discharging status the widget shows "57%", the remaining-time label and a time
        // made of digits, "h ", digits and "m", such as "3h 20m".
        BatteryInfoWidget.updateWidget(app, BatteryManager.BATTERY_STATUS_DISCHARGING, 57, 57, 100);
        View v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("57%", ((TextView) v.findViewById(R.id.tvBatteryPersent)).getText().toString());
        assertEquals(app.getString(R.string.text_remaining_time_small), ((TextView) v.findViewById(R.id.tvRemaingText)).getText().toString());
        assertTrue(((TextView) v.findViewById(R.id.tvRemaingTime)).getText().toString().matches("\\d+h \\d+m"));

        // With a charging status the label changes to the charging text.
        BatteryInfoWidget.updateWidget(app, BatteryManager.BATTERY_STATUS_CHARGING, 40, 40, 100);
        v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals(app.getString(R.string.text_charging_left), ((TextView) v.findViewById(R.id.tvRemaingText)).getText().toString());
    }

    @Test
    public void widgetButtonsDoTheirActions() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Records the starting state, because the action toggles wifi rather than setting it.
        boolean wifiBefore = wifi.isWifiEnabled();
        tap("android.intent.action.wifi.change");
        assertEquals(!wifiBefore, wifi.isWifiEnabled());

        tap("android.intent.action.app.setting");
        // The settings action opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Starts from automatic brightness; the first tap switches to manual mode at 25.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        tap("android.intent.action.brightness.change");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(25, brightness());
        tap("android.intent.action.brightness.change");
        // Each tap raises the brightness: 25, then 51, and after three more taps it stays at 255.
        // The tap after 255 goes back to automatic mode.
        assertEquals(51, brightness());
        tap("android.intent.action.brightness.change");
        tap("android.intent.action.brightness.change");
        tap("android.intent.action.brightness.change");
        assertEquals(255, brightness());
        tap("android.intent.action.brightness.change");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // From normal the ringer moves to vibrate, then to silent. The third tap shows that silent
        // goes on to vibrate, not back to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        tap("android.intent.action.volume.change");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap("android.intent.action.volume.change");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        tap("android.intent.action.volume.change");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // With auto-rotation on, the orientation action switches it off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        tap("android.intent.action.orientation.change");
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
    }
}
