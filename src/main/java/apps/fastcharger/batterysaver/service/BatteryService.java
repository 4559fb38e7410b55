/*
 * Runs as a started, sticky service and stays in the foreground with an ongoing notification,
 * unless the status-bar preference is off. onCreate publishes the instance in a static field and
 * installs a listener on BatteryApplication. That listener forwards each battery change to
 * whatever ServiceBatteryEventListener was set last. onDestroy undoes both steps before removing
 * the notification.
 */
package apps.fastcharger.batterysaver.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.activity.SplashActivity;

/**
 * Keeps the ongoing status-bar notification with the battery percent, and passes each battery
 * change that BatteryReceiver reports on to its listener.
 */
public class BatteryService extends Service {

	public interface ServiceBatteryEventListener {
		public void onBatteryChange();
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so callers get null whenever the service is not
	 * running.
	 */
	private static BatteryService mcsService = null;

	/**
	 * Holds one listener at a time; setting a new one replaces the old.
	 */
	private ServiceBatteryEventListener mcsListener = null;

	public static BatteryService getBatteryService() {
		return mcsService;
	}

	public static void start(Context csContext) {
		csContext.startService(new Intent(csContext, BatteryService.class));
	}

	/**
	 * Passing null stops the forwarding without touching the application's listener.
	 */
	public void onServiceBatteryEvenetListener(ServiceBatteryEventListener listener) {
		mcsListener = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mcsService = this;
		((BatteryApplication) getApplication()).mcsBatteryListener = new BatteryApplication.BatteryEventListener() {
			@Override
			public void onBatteryChange() {
				if (mcsListener != null) mcsListener.onBatteryChange();
			}
		};
		startForegroundBattery();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system restarts a killed service, so the notification comes back.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; callers reach it through getBatteryService.
		return null;
	}

	@Override
	public void onDestroy() {
		((BatteryApplication) getApplication()).mcsBatteryListener = null;
		mcsService = null;
		stopForegroundBattery();
		super.onDestroy();
	}

	/**
	 * Shows or refreshes the notification, unless the status-bar setting is off.
	 */
	public void startForegroundBattery() {
		// The preference defaults to true. When it is off, the method returns without calling
		// startForeground.
		if (!getSharedPreferences("preBattery", MODE_PRIVATE).getBoolean("pre_key_setting_show_on_status_bar", true)) return;

		// The percent is read from BatteryApplication at call time, so the notification text is
		// only as fresh as the last call.
		int nPersent = ((BatteryApplication) getApplication()).nParsent;
		Intent intent = new Intent(this, SplashActivity.class);
		// CLEAR_TOP drops activities above an existing SplashActivity instead of stacking a new
		// one on them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(String.format(getString(R.string.text_format_persent), nPersent))
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
				.setOngoing(true)
				.build();
		// The same id each time, so a later call replaces the shown notification instead of adding
		// another.
		startForeground(R.id.notification_id_battery_status, notification);
	}

	public void stopForegroundBattery() {
		// true also removes the notification.
		stopForeground(true);
	}
}
