/*
 * Checks the alarm dialog activity end to end. During creation it must start the sound file saved
 * under pre_key_select_alarm_file_path. Once resumed it must post the charging-status notification
 * and finish, and after pause the player must be stopped.
 */
package apps.fastcharger.batterysaver.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import apps.fastcharger.batterysaver.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmDialogTest {

    @Test
    public void alarmPlaysTheChosenSoundThenNotifiesAndStops() {
        Context app = RuntimeEnvironment.getApplication();
        String path = "/sdcard/alarm.mp3";
        // commit writes synchronously, so the path is in place before create() reads it.
        app.getSharedPreferences("preBattery", Context.MODE_PRIVATE).edit().putString("pre_key_select_alarm_file_path", path).commit();
        // ShadowMediaPlayer needs media info for each data source. This registers the file's URI
        // with a 60000 ms duration and no preparation delay, so the player can start without any
        // real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))), new ShadowMediaPlayer.MediaInfo(60000, 0));

        ActivityController<AlarmDialog> controller = Robolectric.buildActivity(AlarmDialog.class,
                new Intent().putExtra("intent_extra_battery_chage_persent", 100)).create();
        AlarmDialog dialog = controller.get();
        assertNotNull(dialog.mediaPlayer);
        assertTrue(dialog.mediaPlayer.isPlaying());

        controller.start().resume();
        // Work posted during resume runs here, so the notification and the finish are only
        // expected after this call.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(R.id.notification_id_chargin_status));
        assertTrue(dialog.isFinishing());
        controller.pause();
        assertFalse(shadowOf(dialog.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
    }
}
