/*
 * Shows a charge-complete alert: onCreate reads the charge percentage from the launching intent,
 * then posts a task that raises a notification with that percentage and a vibration pattern.
 * Before that task runs, it plays the alarm sound whose path is stored in the "preBattery"
 * preferences through GAlarm. The posted task runs only after onCreate returns, so the sound is
 * prepared and started first; the task then finishes the activity. onPause stops the alarm through
 * the same GAlarm instance, and Back or leaving the app finishes the activity.
 */
package apps.fastcharger.batterysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import apps.fastcharger.batterysaver.R;

import java.io.File;
import java.io.IOException;

import jp.pridatra.ilibrary.doc.GDocNotificationInfo;
import jp.pridatra.ilibrary.notification.GNotification;
import jp.pridatra.ilibrary.utils.GAlarm;
import jp.pridatra.ilibrary.utils.GPreferences;

public class AlarmDialog extends FragmentActivity {
    MediaPlayer mediaPlayer = null;
    GAlarm soundHelper = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_dialog);
        // A missing extra reads as 0; the value is final so the posted Runnable can capture it.
        final int persent = getIntent().getIntExtra("intent_extra_battery_chage_persent", 0);
        this.soundHelper = new GAlarm(this);
        if (!isFinishing()) {
            // Deferring to the main looper lets onCreate finish and the sound start before the
            // notification is shown and the activity closed.
            new Handler().post(new Runnable() {
                public void run() {
                    try {
                        GDocNotificationInfo docNotificationInfo = new GDocNotificationInfo();
                        docNotificationInfo.mnIconResorceID = R.drawable.ic_launcher;
                        Intent intent = new Intent(AlarmDialog.this.getApplicationContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        docNotificationInfo.mstrTitle = AlarmDialog.this.getString(R.string.app_name);
                        docNotificationInfo.mstrMessage = String.format(AlarmDialog.this.getString(R.string.text_format_charge_end_simasita), persent);
                        docNotificationInfo.mcsIntent = intent;
                        // Vibration pattern in milliseconds: wait 0, vibrate 500, pause 200,
                        // vibrate 500.
                        docNotificationInfo.mlVibrate = new long[]{0, 500, 200, 500};
                        new GNotification().dispNotification(AlarmDialog.this.getApplicationContext(), R.id.notification_id_chargin_status, docNotificationInfo);
                        // Finishing leads to onPause, which stops the alarm; if a
                        // NullPointerException is thrown earlier, this line is skipped and the
                        // activity stays open.
                        AlarmDialog.this.finish();
                    } catch (NullPointerException e) {
                    }
                }
            });
            String fileName = new GPreferences(this, "preBattery", Context.MODE_PRIVATE).getPreferencesStr("pre_key_select_alarm_file_path", "1.0");
            // An empty stored path means no sound is played, while the notification is still
            // posted.
            if (fileName.length() > 0) {
                this.mediaPlayer = new MediaPlayer();
                try {
                    this.mediaPlayer.setDataSource(this, Uri.fromFile(new File(fileName)));
                    this.mediaPlayer.prepare();
                    this.soundHelper.callAlarm(this.mediaPlayer, true, false, false);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.mediaPlayer.release();
                }
            }
        }
    }

    public void onPause() {
        super.onPause();
        if (this.soundHelper != null) {
            this.soundHelper.stopAlarm();
        }
    }

    /**
     * Called when the user moves away, for example with Home, so the alert closes instead of
     * staying in the back stack.
     */
    public void onUserLeaveHint() {
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The event is consumed so the dialog closes through finish() only.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return false;
        }
    }
}
