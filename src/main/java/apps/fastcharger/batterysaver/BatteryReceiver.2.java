package apps.fastcharger.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import apps.fastcharger.batterysaver.helper.ActivityLauncher;
import apps.fastcharger.batterysaver.service.BatteryService;

/**
 * Writes the latest battery readings into the BatteryApplication fields, which other parts of the
 * app read.
 */
final class BatteryReceiver extends BroadcastReceiver {
    final BatteryApplication appContext;

    BatteryReceiver(BatteryApplication context) {
        appContext = context;
    }

    /**
     * Power connect and disconnect broadcasts update only health, plugged and status. Level, scale
     * and percent keep the values from the last ACTION_BATTERY_CHANGED.
     */
    @Override
    public final void onReceive(final Context context, Intent intent) {
    	if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

	        appContext.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
	        appContext.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
	        appContext.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
	        appContext.temperature = (float) intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 10;
	        appContext.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	        appContext.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
	        
	        // The float cast prevents integer division. Level 45 with scale 100 gives 0.45 * 100 =
	        // 45, whereas int division would give 0. The final cast truncates, so 2 / 3 gives 66.
	        appContext.percent = (int)(((float) appContext.level / appContext.scale) * 100);
	        
    	} else if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) 
    			|| intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
	        appContext.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
	        appContext.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
	        appContext.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    	}
        // Check if device is charging.
        if ((intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) || appContext.status == BatteryManager.BATTERY_STATUS_CHARGING) && appContext.batteryListener != null) 
        {
        }
        else if ((intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) && appContext.batteryListener != null)
        {
        }
        
    	// The percent passed here is the one stored from the last ACTION_BATTERY_CHANGED, because
    	// this action does not recompute it.
    	if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
			ActivityLauncher.startPlugInOutActivity(context, appContext.percent, true);
    	} else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
			ActivityLauncher.startPlugInOutActivity(context, appContext.percent, false);
    	}
     	// The service is refreshed only while an instance exists. Otherwise this step is skipped.
     	if(BatteryService.getInstance() != null)
    		BatteryService.getInstance().refresh();
        if (appContext.chargeListener != null) {
        	appContext.chargeListener.notifyBatteryUpdate();
        }
     	// This runs last and for every action, after all fields, the service and the listener have
     	// been updated.
     	appContext.handleBatteryIntent(context, intent);
    }
}
