package apps.fastcharger.batterysaver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.activity.MainActivity;
import apps.fastcharger.batterysaver.helper.MemoryUtil;

import java.util.Timer;

/*
 * Watches available memory.
 */
public class WatchMemoryService extends Service {

    /**
     * Created by StartupTask once the interval is known; null before that and after onDestroy.
     */
    Timer        timer;

    /** Sets up the timer; started in onCreate. */
    StartupTask  startupTask;
    /**
     * Minimum gap between notifications, in minutes; 0 until the startup task has finished.
     */
    int          remainingMinutes;

    /**
     * Constructs an explicit intent for this service.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, WatchMemoryService.class);
    }

    /*
     * On create start background task to set up service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The interval and the timer are set in the task's onPostExecute, so checks begin only
        // after it completes.
        startupTask = new StartupTask(this);
        startupTask.execute(new String[0]);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, and onCreate then
        // schedules checks again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // A startup task still running is cancelled, so it starts no timer after this.
        startupTask.cancel(false);
        // Cancelling stops further checks; nulling lets a later setup build a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Whether available memory is at or below 20% of the total.
     */
    boolean isDrained() {
        // Float division keeps the fraction. Example: 300 available of 1500 total gives 0.2, which
        // counts as drained.
        float ratio = (float) MemoryUtil.getAvailableMemory(this) / (float) MemoryUtil.getTotalMemory();
        return ratio <= 0.2f;
    }

    /**
     * Whether remainingMinutes have passed since the last notification.
     */
    boolean isLimitedTime() {
        // Epoch millis of the last notification; 0 when none has been saved, so the first check
        // passes.
        long from = getSharedPreferences("preBattery", Context.MODE_PRIVATE).getLong("pref_key_battery_dorain_title", 0);
        // int arithmetic: 180 minutes is 10,800,000 ms, well inside int range.
        return from + (remainingMinutes * 60 * 1000) <= System.currentTimeMillis();
    }

    void showNotification() {
        // Percent in use, truncated. Example: 305 of 1000 available gives 30.5, truncated to 30,
        // so 70 is shown.
        int percent = 100 - (int) (((float) MemoryUtil.getAvailableMemory(this) / (float) MemoryUtil.getTotalMemory()) * 100);

        // create the intent
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("isFromNotification", true);

        // create the pending intent and add to the intent
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentIntent(contentIntent);
        builder.setTicker(getString(R.string.notify_battery_dorain));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(getString(R.string.notify_battery_dorain));
        builder.setContentText(getString(R.string.notify_battery_dorain_description, percent));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 300 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(300, notification);
    }

    void saveNotifiedTime() {
        SharedPreferences.Editor editor = getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit();
        // Same key that isLimitedTime reads; commit writes synchronously, so the next tick sees
        // the new time.
        editor.putLong("pref_key_battery_dorain_title", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Task that sets the notification interval and starts the check timer.
     */
    public class AsyncUpdateInfo extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {

            int lTime;

            try {
                lTime = 180;
            } catch (Exception e) {
                e.printStackTrace();
                // if any exception, set max run to 180 minutes
                lTime = 180;
            }

            return lTime;
        }

        @Override
        protected void onPostExecute(Integer lResult) {
            super.onPostExecute(lResult);
            
            remainingMinutes = lResult;
            
            /** Start the timer to check for drained memory */
            if (timer == null) {
                timer = new Timer();
                // The null check keeps a second timer from starting; the first check runs after
                // one minute, then every minute.
                timer.schedule(new MemoryCheckTask(WatchMemoryService.this), 60000, 1 * 60 * 1000);
            }
        }
    }
}
