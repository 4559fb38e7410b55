/*
 * Starts WatchMemoryService when a broadcast arrives, unless the stored preference turns it off.
 */
package apps.fastcharger.batterysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import apps.fastcharger.batterysaver.service.WatchMemoryService;

public class StartupReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive( Context context, Intent intent )
    {
        SharedPreferences prefs = context.getSharedPreferences( "preBattery", Context.MODE_PRIVATE );
        // Defaults to true, so the service starts when the key has never been written.
        boolean bDoRain = prefs.getBoolean( "pref_key_key_battery_dorain", true );

        if (bDoRain)
        {
            context.startService( new Intent( context, WatchMemoryService.class ) );
        }
    }
}
