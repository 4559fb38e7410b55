/*
 * Handles the three broadcasts that BatteryApplication registers and copies the readings into the
 * application's public fields. It then runs its side effects in a fixed order: the charge
 * listener, the plug in/out screen, the status-bar refresh through BatteryService, the battery
 * listener, and finally the alarm check. The fields are written first, so every later step sees
 * the fresh values.
 */
package apps.fastcharger.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import apps.fastcharger.batterysaver.service.BatteryService;
import apps.fastcharger.batterysaver.utils.RIntentManager;

class BatteryReceiver extends BroadcastReceiver{
	final BatteryApplication application;
	BatteryReceiver(BatteryApplication application){
		super();
		this.application = application;
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){

			application.nHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
			application.nPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1);
			application.nStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			// The extra is in tenths of a degree: for example, 285 becomes 28.5.
			application.fTemperatue = (float)intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
			application.nLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			application.nScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			// The percent is truncated, so a level of 87 on a scale of 100 gives 87, and 173 of
			// 200 gives 86.
			application.nParsent = (int)(((float)application.nLevel / (float)application.nScale) * 100);
		}else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)
		  || intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)){
			// Power intents refresh only health, plugged and status; level, scale and nParsent
			// keep their values from the last battery-changed broadcast.
			application.nHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
			application.nPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1);
			application.nStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		}
		
		// onChargeConnect fires on connect and also on every battery-changed broadcast whose
		// status is charging, so a listener can get it repeatedly. Disconnect is reported only for
		// the explicit action.
		if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)
		 || application.nStatus == BatteryManager.BATTERY_STATUS_CHARGING){
			if (application.mcsChargeListner!=null) application.mcsChargeListner.onChargeConnect();
		}else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)){
			if (application.mcsChargeListner!=null) application.mcsChargeListner.onChargeDisConnect();
		}

		// The plug in/out screen opens only while its setting is on.
		if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) && isPlugInOutOn(ctx)){
			// The last argument is true for plug-in and false for plug-out, and the percent comes
			// from the last battery-changed reading.
			RIntentManager.execIntentPlugInOut(ctx, application.nParsent, true);
		}else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED) && isPlugInOutOn(ctx)){
			RIntentManager.execIntentPlugInOut(ctx, application.nParsent, false);
		}
		
		//ステータスバー更新
		if (BatteryService.getBatteryService()!=null){
			// The refresh happens only while a BatteryService instance exists.
			BatteryService.getBatteryService().startForegroundBattery();
		}
		
		// The battery listener runs before the alarm check that follows it.
		if (application.mcsBatteryListener!=null) application.mcsBatteryListener.onBatteryChange();
		
		//各アラート
		application.batteryChangeChecker(ctx,intent);
	}

	/**
	 * Defaults to true when the setting has never been saved.
	 */
	private static boolean isPlugInOutOn(Context ctx){
		return ctx.getSharedPreferences("preBattery", Context.MODE_PRIVATE)
				.getBoolean("pre_key_setting_pulg_in_out_notification", true);
	}
}
