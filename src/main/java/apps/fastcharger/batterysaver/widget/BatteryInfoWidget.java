/*
 * Home-screen widget showing battery level, remaining time and quick toggles. onUpdate makes sure
 * the battery service is running, then redraws. Each toggle button fires a custom broadcast that
 * onReceive handles: it logs an analytics event, then flips Wi-Fi or rotation lock, opens system
 * settings, steps brightness, changes the sound mode or toggles the torch. It then refreshes the
 * service's foreground state and redraws. updateWidget is static and public, so it can be called
 * without a provider instance; a charge value of -1 keeps the last stored charge state.
 */
package apps.fastcharger.batterysaver.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.widget.RemoteViews;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.activity.SplashActivity;
import apps.fastcharger.batterysaver.utils.BatteryCalc;
import apps.fastcharger.batterysaver.utils.DeviceSetting;
import apps.fastcharger.batterysaver.utils.Utils;
import apps.fastcharger.batterysaver.service.BatteryService;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BatteryInfoWidget extends AppWidgetProvider {
    /**
     * Last charge status passed to updateWidget; -1 until one arrives. Because it is static,
     * redraws called with -1 keep the stored value.
     */
    private static int chargeState = -1;
    /**
     * Non-null while the torch is on. It is static because each broadcast is delivered to a new
     * provider instance, and the next tap must find the open camera to release it.
     */
    public static Camera flashCamera = null;

    /**
     * A new tracker is created on every onReceive call.
     */
    private Tracker tracker;


    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Starts the battery service if it is not running before the first draw.
        if(BatteryService.getBatteryService() ==  null) {
            BatteryService.start(context);
        }

        // Charge -1 keeps the stored charge state, and percentage 0 sets no percent text.
        updateWidget(context, -1, 0, 0, 0);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The superclass dispatches the standard widget actions, such as updates going to
        // onUpdate, before the custom actions below are checked.
        super.onReceive(context, intent);

        tracker = GoogleAnalytics.getInstance(context).newTracker();

        String action = intent.getAction();
        // These action strings match the broadcast intents that updateWidget attaches to each
        // button.
        if(action.equals("android.intent.action.wifi.change")) {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Tapped Widget")
                    .setAction("ウィジェットの機能(Wifi)をタップした回数").setLabel("1.0").build()
                    );

            if(DeviceSetting.getWifiEnabled(context)) {
                DeviceSetting.setWifiEnabled(context, false);

            } else {
                DeviceSetting.setWifiEnabled(context, true);
            }

        } else if(action.equals("android.intent.action.app.setting"))
        {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Tapped Widget")
                    .setAction("ウィジェットの機能(設定)をタップした回数").setLabel("1.0").build()
            );

            // If no activity handles the settings action, the exception is swallowed and the
            // widget is still redrawn.
            try {
                Intent intentSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
                intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentSettings);

            } catch (ActivityNotFoundException e) {

            }

        } else if(action.equals("android.intent.action.orientation.change"))
        {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Tapped Widget")
                    .setAction("ウィジェットの機能(orientation)をタップした回数").setLabel("1.0"
                    ).build());

            if(DeviceSetting.getOriantationEnabled(context)) {
                DeviceSetting.setOriantationEnabled(context, false);

            } else {
                DeviceSetting.setOriantationEnabled(context, true);
            }

        } else if(action.equals("android.intent.action.brightness.change"))
        {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Tapped Widget")
                    .setAction("ウィジェットの機能(brightness)をタップした回数").setLabel("1.0")
                    .build());

            // Each tap moves one step through auto → 10 → 20 → 51 → 81 → 100 → auto. Each value
            // written falls in the next getBrightnessType bucket: 20 is type 20, 51 is type 50, 81
            // is type 80 and 100 is type 100, so the following tap continues the cycle.
            boolean isAuto = DeviceSetting.getBrightnessAutoEnabled(context);
            int percentage = DeviceSetting.getBrightnessPersent(context);
            int type = Utils.getBrightnessType(isAuto, percentage);

            // step to the next brightness level
            if (type == DefBattery.BRIGHTNESS_TYPE_AUTO)
            {
                DeviceSetting.setBrightnessAutoEnabled(context, false);
                DeviceSetting.setBrightnessPersent(context, 10);
            }
            else if(type == DefBattery.BRIGHTNESS_TYPE_10)
            {
                DeviceSetting.setBrightnessPersent(context, 20);
            }
            else if(type == DefBattery.BRIGHTNESS_TYPE_20)
            {
                DeviceSetting.setBrightnessPersent(context, 51);
            }
            else if(type == DefBattery.BRIGHTNESS_TYPE_50)
            {
                DeviceSetting.setBrightnessPersent(context, 81);
            }
            else if(type == DefBattery.BRIGHTNESS_TYPE_80)
            {
                DeviceSetting.setBrightnessPersent(context, 100);
            }
            else
            {
                // The type-100 case turns auto mode on and leaves the manual percentage as it is.
                DeviceSetting.setBrightnessAutoEnabled(context, true);
            }

        } else if(action.equals("android.intent.action.volume.change"))
        {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Tapped Widget")
                    .setAction("ウィジェットの機能(Volume)をタップした回数").setLabel("1.0")
                    .build());

            if (DeviceSetting.getSilenceEnabled(context))
            {
                DeviceSetting.setSilenceEnabled(context, true);
                DeviceSetting.setVibrateEnabled(context, true);

            }
            else if (DeviceSetting.getVibrateEnabled(context))
            {
                // In vibrate mode a tap switches to silent.
                DeviceSetting.setVibrateEnabled(context, false);
                DeviceSetting.setSilenceEnabled(context, true);

            }
            else
            {
                // With neither silent nor vibrate set, a tap switches to vibrate.
                DeviceSetting.setVibrateEnabled(context, true);
                DeviceSetting.setSilenceEnabled(context, false);
            }

        } else if(action.equals("android.intent.action.light.change"))
        {
            // The first tap opens the camera, sets torch mode and starts the preview; the next tap
            // releases the camera. If open succeeds but a later step throws, flashCamera stays
            // set, so the next tap releases it.
            if (flashCamera == null) {
                try {
                    flashCamera = android.hardware.Camera.open();
                    Camera.Parameters p = flashCamera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    flashCamera.setParameters(p);
                    flashCamera.startPreview();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                flashCamera.release();
                flashCamera = null;
            }
        }

        // Asks the running service to run startForegroundBattery again after the change.
        if(BatteryService.getBatteryService() != null) {
            BatteryService.getBatteryService().startForegroundBattery();
        }

        // Redraws so that the icons show the new setting states.
        updateWidget(context, -1, 0, 0, 0);
    }

    public static void updateWidget(final Context context, final int charge, final int batteryPercentage, final int screenRate, final int otherRate) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);

        if (manager != null) {

            // Updating by component name applies the same views to every placed instance of this
            // widget.
            ComponentName cn = new ComponentName(context, BatteryInfoWidget.class);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_battery_info);

            {
                // Opens the splash screen; it is attached to the optimize text at the end.
                final Intent intent = new Intent(context, SplashActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                //WiFi
                if(DeviceSetting.getWifiEnabled(context)) {
                    views.setImageViewResource(R.id.ivWifi, R.drawable.btn_widget_wifi_on);

                } else {
                    views.setImageViewResource(R.id.ivWifi, R.drawable.btn_widget_wifi_off);
                }

                // Each button gets a broadcast PendingIntent with request code 0 and no flags. The
                // intents differ only by action, and action is part of PendingIntent identity, so
                // the five PendingIntents stay distinct.
                Intent wifiIntent = new Intent("android.intent.action.wifi.change");
                views.setOnClickPendingIntent(R.id.ivWifi, PendingIntent.getBroadcast(context, 0, wifiIntent, 0));

                //app setting
                views.setImageViewResource(R.id.ivSettingApp, R.drawable.btn_widget_settings);
                Intent settingIntent = new Intent("android.intent.action.app.setting");
                views.setOnClickPendingIntent(R.id.ivSettingApp, PendingIntent.getBroadcast(context, 0, settingIntent, 0));

                //Brightness
                boolean isAuto = DeviceSetting.getBrightnessAutoEnabled(context);
                int percentage = DeviceSetting.getBrightnessPersent(context);

                int type = Utils.getBrightnessType(isAuto, percentage);

                // The icons follow the same buckets that getBrightnessType returns.
                if(type == DefBattery.BRIGHTNESS_TYPE_AUTO)
                {
                    views.setImageViewResource(R.id.ivBrightness, R.drawable.btn_widget_br_auto);
                }
                else if(type == DefBattery.BRIGHTNESS_TYPE_10)
                {
                    views.setImageViewResource(R.id.ivBrightness, R.drawable.btn_widget_br_10);
                }
                else if(type == DefBattery.BRIGHTNESS_TYPE_20)
                {
                    views.setImageViewResource(R.id.ivBrightness, R.drawable.btn_widget_br_20);
                }
                else if(type == DefBattery.BRIGHTNESS_TYPE_50)
                {
                    views.setImageViewResource(R.id.ivBrightness, R.drawable.btn_widget_br_50);
                }
                else if(type == DefBattery.BRIGHTNESS_TYPE_80)
                {
                    views.setImageViewResource(R.id.ivBrightness, R.drawable.btn_widget_br_80);
                }
                else
                {
                    views.setImageViewResource(R.id.ivBrightness, R.drawable.btn_widget_br_100);
                }

                Intent brightntessIntent = new Intent("android.intent.action.brightness.change");
                views.setOnClickPendingIntent(R.id.ivBrightness, PendingIntent.getBroadcast(context, 0, brightntessIntent, 0));

                //Volume
                if (DeviceSetting.getSilenceEnabled(context))
                {
                    views.setImageViewResource(R.id.ivVolume, R.drawable.btn_widget_sound_off);
                }
                else if (DeviceSetting.getVibrateEnabled(context))
                {
                    views.setImageViewResource(R.id.ivVolume, R.drawable.btn_widget_vibe_on);
                }
                else
                {
                    views.setImageViewResource(R.id.ivVolume, R.drawable.btn_widget_sound_on);
                }

                Intent volumeIntent = new Intent("android.intent.action.volume.change");
                views.setOnClickPendingIntent(R.id.ivVolume, PendingIntent.getBroadcast(context, 0, volumeIntent, 0));

                //orientation
                if(DeviceSetting.getOriantationEnabled(context)) {
                    views.setImageViewResource(R.id.ivOriantation, R.drawable.btn_widget_rotation_on);

                } else {
                    views.setImageViewResource(R.id.ivOriantation, R.drawable.btn_widget_rotation_off);
                }

                Intent orientationIntent = new Intent("android.intent.action.orientation.change");
                views.setOnClickPendingIntent(R.id.ivOriantation, PendingIntent.getBroadcast(context, 0, orientationIntent, 0));

                //-1 : calculating...
                if (batteryPercentage > 0) {
                    views.setTextViewText(R.id.tvBatteryPersent, String.format("%d%%", batteryPercentage));

                } else if(batteryPercentage == -1) {
                    views.setTextViewText(R.id.tvBatteryPersent, context.getString(R.string.text_calc));
                }

                //Remaining Time
                if(charge != -1)
                {
                    chargeState = charge;
                }

                // While the state is not charging or is unknown, the text shows the discharge
                // estimate from the screen and other rates, formatted from its two parts by
                // text_format_time.
                if(chargeState==-1||chargeState!=BatteryManager.BATTERY_STATUS_CHARGING)
                {
                    final Integer[] remaining = BatteryCalc.getBootRemaingTime(context, screenRate, otherRate);
                    views.setTextViewText(R.id.tvRemaingTime, String.format(context.getString(R.string.text_format_time), remaining[0], remaining[1]));
                    views.setTextViewText(R.id.tvRemaingText, context.getString(R.string.text_remaining_time_small));

                }
                else
                {
                    // While charging, a non-zero percentage gives a charge-time estimate; zero
                    // shows the calculating text instead.
                    if(batteryPercentage!=0)
                    {
                        final Integer[] remaining = BatteryCalc.getChargeRemaingTime(1, batteryPercentage);
                        views.setTextViewText(R.id.tvRemaingTime, String.format(context.getString(R.string.text_format_time), remaining[0], remaining[1]));
                        views.setTextViewText(R.id.tvRemaingText, context.getString(R.string.text_charging_left));
                    }
                    else
                    {
                        views.setTextViewText(R.id.tvRemaingTime, context.getString(R.string.text_calc));
                    }
                }

                views.setOnClickPendingIntent(R.id.tvOptimize, pendingIntent);
            }

            // Pushes the rebuilt views, replacing all earlier ones.
            manager.updateAppWidget(cn, views);
        }
    }
}
