/*
 * Keeps the latest battery readings in public fields and registers a BatteryReceiver for
 * battery-changed, power-connected and power-disconnected broadcasts at startup. The receiver
 * fills those fields on each broadcast, calls the two listener slots, and then calls
 * batteryChangeChecker. batteryChangeChecker reads alarm settings from the "preBattery"
 * preferences, raises at most one charge alarm or low-battery notification per pass, and refreshes
 * the widget. The "pre_key_disp_battery_chageing_alarm" preference works as a latch: after an
 * alarm fires, no alarm fires again until the percent moves to a value outside the alarm set.
 * onCreate also creates the analytics tracker and may start WatchMemoryService.
 */
package apps.fastcharger.batterysaver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import apps.fastcharger.batterysaver.activity.SplashActivity;
import apps.fastcharger.batterysaver.service.WatchMemoryService;
import apps.fastcharger.batterysaver.utils.RIntentManager;
import apps.fastcharger.batterysaver.widget.BatteryInfoWidget;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import jp.pridatra.ilibrary.doc.GDocNotificationInfo;
import jp.pridatra.ilibrary.notification.GNotification;

public class BatteryApplication extends Application {
	/**
	 * Called by BatteryReceiver through mcsChargeListner when power connects or disconnects.
	 */
	public interface BatteryChargeEventListener{
		public void onChargeConnect();
		public void onChargeDisConnect();
	}
	
	/**
	 * Called by BatteryReceiver after every broadcast, once the reading fields have been updated.
	 */
	public interface BatteryEventListener{
		public void onBatteryChange();
	}
	
	/**
	 * There is a single slot per listener type, so assigning one replaces the earlier listener;
	 * the receiver checks for null before each call.
	 */
	public BatteryChargeEventListener mcsChargeListner = null;
	public BatteryEventListener mcsBatteryListener = null;
	
	/**
	 * nHealth, nPlugged and nStatus hold BatteryManager constants written by the receiver, and
	 * keep these defaults until the first broadcast arrives.
	 */
	public int nHealth = 1;
	public int nPlugged = 1;
	public int nStatus = 1;
	/**
	 * Degrees, taken from the broadcast's tenths value divided by 10: for example, 312 becomes
	 * 31.2.
	 */
	public float fTemperatue = 0;
	public int nParsent = 0;
	public int nLevel = 0;
	public int nScale  = 0;
	public int voltage  = 0;
	public int extra  = 0;
	public int nAppStoreNotifi = 0;
	public int nInterstialCount = 0;

	/**
	 * The receiver keeps a reference to this application so it can write the fields and call
	 * batteryChangeChecker.
	 */
	private BroadcastReceiver receiver = new BatteryReceiver(this);
	
	@Override
	public void onCreate() {
		super.onCreate();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		this.registerReceiver(receiver, filter);
		
	     // Google Analytics
	    GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
	    tracker = ga.newTracker();
		
		SharedPreferences sp = this.getSharedPreferences("preBattery", MODE_PRIVATE);
		// The default is true, so the service starts unless this setting has been saved as false.
		if(sp.getBoolean("pref_key_key_battery_dorain", true)) startService(WatchMemoryService.newIntent(this));
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		unregisterReceiver(receiver);
	}
	
	private Tracker tracker;
	public final Tracker getTracker(){ return tracker; }
	
	/**
	 * Runs for every broadcast the receiver gets; intents with no status extra default to unknown
	 * and skip the whole block.
	 */
	public final void batteryChangeChecker( Context ctx, Intent intent ){
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		if (status == BatteryManager.BATTERY_STATUS_CHARGING 
		 || status == BatteryManager.BATTERY_STATUS_FULL 
		 || status == BatteryManager.BATTERY_STATUS_DISCHARGING
		){
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			// The percent is truncated: level 45 of scale 50 gives 90, while 199 of 200 gives
			// 99.5, which becomes 99. So 100 appears only when level equals scale.
			float battery_per = ((float)level / (float)scale) * 100;
			int per = (int)battery_per;

			SharedPreferences prefs = getSharedPreferences("preBattery",Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = prefs.edit();
			
			// By default the master charge alarm, the 100% alarm and the 20% low alarm are on; the
			// others are off.
			boolean charge_alarm = prefs.getBoolean("intent_extra_charge_battery_enable", true);
			boolean charge_100 = prefs.getBoolean("intent_extra_charge_battery_100", true);
			boolean charge_70 = prefs.getBoolean("intent_extra_charge_battery_70", false);
			boolean charge_50 = prefs.getBoolean("intent_extra_charge_battery_50", false);
			boolean charge_30 = prefs.getBoolean("intent_extra_charge_battery_30", false);
			boolean low_battery_20 = prefs.getBoolean("intent_extra_low_battery_20", true);
			boolean low_battery_10 = prefs.getBoolean("intent_extra_low_battery_10", false);
			boolean disp_log_charge_per = prefs.getBoolean("pre_key_disp_battery_chageing_alarm", true);
			
			if (disp_log_charge_per){
				// Only the first matching branch runs, so there is at most one alert per pass. The
				// full-status case needs no percent match and is checked first. The low-battery
				// cases do not test status, so they also fire while charging.
				if      (charge_alarm && charge_100 && status == BatteryManager.BATTERY_STATUS_FULL){ 
					RIntentManager.execIntentAlarmDialog(ctx, per);
					editor.putBoolean("pre_key_disp_battery_chageing_alarm", false);
				}else if(charge_alarm && charge_70 && per==70 && status == BatteryManager.BATTERY_STATUS_CHARGING){
					RIntentManager.execIntentAlarmDialog(ctx, per);
					editor.putBoolean("pre_key_disp_battery_chageing_alarm", false);
				}else if(charge_alarm && charge_50 && per==50 && status == BatteryManager.BATTERY_STATUS_CHARGING){
					RIntentManager.execIntentAlarmDialog(ctx, per);
					editor.putBoolean("pre_key_disp_battery_chageing_alarm", false);
				}else if(charge_alarm && charge_30 && per==30 && status == BatteryManager.BATTERY_STATUS_CHARGING){
					RIntentManager.execIntentAlarmDialog(ctx, per);
					editor.putBoolean("pre_key_disp_battery_chageing_alarm", false);
				}else
				if (low_battery_20 && per == 20){
					notifyLowBattery(per); 
					editor.putBoolean("pre_key_disp_battery_chageing_alarm", false);
				}else
				if (low_battery_10 && per == 10){
					notifyLowBattery(per); 
					editor.putBoolean("pre_key_disp_battery_chageing_alarm", false);
				}
			}
			
			// Re-arms the latch only away from every alarm value: going from 70 to 69 re-arms it,
			// while staying at 70 across broadcasts keeps it off.
			if    (per!=100 && per!=70 && per!=50 && per!=30 && per!=20 && per!=10){
				editor.putBoolean("pre_key_disp_battery_chageing_alarm", true);
			}
			// commit writes synchronously, so the next broadcast already sees the latch value.
			editor.commit();
			
			// Uses the percent computed here, plus the level and scale that the receiver stored
			// before calling this method.
			BatteryInfoWidget.updateWidget(ctx, status, per, this.nLevel, this.nScale);
		}
	}

	/**
	 * Both the 20% and 10% notices use the same notification id. Tapping the notification opens
	 * SplashActivity with CLEAR_TOP.
	 */
	private void notifyLowBattery( int per ){
		GDocNotificationInfo info = new GDocNotificationInfo();
		info.mnIconResorceID = R.drawable.ic_launcher;
		Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		info.mstrTitle = getString(R.string.app_name);
		// The format string receives the whole percent, for example 20.
		info.mstrMessage = String.format(getString(R.string.text_optimize_low_remainder), per);
		info.mcsIntent = intent;
		
		new GNotification().dispNotification(getApplicationContext(), R.id.notification_low_battery, info);
	}

}
