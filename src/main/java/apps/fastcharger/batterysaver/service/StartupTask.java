/*
 * Background task that fixes the notification interval in minutes. Back on the main thread, it
 * stores that interval in the service and starts a timer that runs the drain check ten seconds
 * later and then every minute.
 */
package apps.fastcharger.batterysaver.service;

import android.os.AsyncTask;

import java.util.Timer;

public final class StartupTask extends AsyncTask {

    final WatchMemoryService service;

    public StartupTask(WatchMemoryService service) {
        this.service = service;
    }

    // if any exception, set max run to 180 minutes
    private static Integer computeMinutes() {
        int lTime;

        try {
            lTime = 180;
        } catch (Exception e) {
            e.printStackTrace();
            lTime = 180;
        }

        return lTime;
    }

    @Override
    final protected Object doInBackground(Object[] params) {

        return computeMinutes();
    }

    @Override
    final protected void onPostExecute(Object aLong) {
        super.onPostExecute(aLong);

        // The cast holds because doInBackground returns the Integer built by computeMinutes.
        service.remainingMinutes = (Integer)aLong;
        service.timer = new Timer();
        service.timer.schedule(new DrainCheckTask(service), 10 * 1000, 60 * 1000);
    }

    @Override
    final protected void onPreExecute() {
        super.onPreExecute();
    }
}
