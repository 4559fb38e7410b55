/*
 * Started service. On each start it asks GApplicationInfo to load the app info JSON and hands it a
 * PromotionListener. When loading finishes, the listener reads the stored promotion ID, message,
 * link and image URL from GLibPreferences and posts them as a notification titled with the app's
 * label. It then stops the service. Nothing binds to the service; it lives only from a start until
 * onFinish.
 */
package jp.pridatra.ilibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import jp.pridatra.ilibrary.GApplicationInfo;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;

/**
 * Loads the app info JSON and, once it is read, posts the in-app promotion as a notification.
 */
public class GNotificationService extends Service {

    /**
     * Set to the service itself on each start; the listener uses it as its Context, so onFinish
     * depends on onStartCommand having run first.
     */
    private Context mcsContext = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mcsContext = this;
        // Each start creates a new GApplicationInfo and a new listener. Repeated starts can each
        // reach onFinish, where the stored per-ID flag keeps the promotion from being shown twice.
        new GApplicationInfo(mcsContext).getAppInfoJSON(new PromotionListener());
        // The system does not recreate the service after killing it, so an interrupted load is not
        // retried.
        return START_NOT_STICKY;
    }

    /**
     *	アプリ内販促情報の読み込み完了時に通知を表示するリスナ
     */
    private class PromotionListener implements GApplicationInfo.JSONLoadListener {
        /**
         * Nothing happens when loading starts; only completion matters.
         */
        public void onStart() {
        }

        /**
         * A cancelled load posts nothing, and stopSelf is not called from here.
         */
        public void onCancel() {
        }

        /**
         * Shows the stored promotion at most once per promotion ID, and only when its message is not
         * empty.
         */
        public void onFinish() {
            // アプリ内販促
            GLibPreferences csGLibPre = new GLibPreferences(mcsContext);
            // The ID is marked as shown before the dialog is displayed, so a failure while showing it
            // does not cause a repeat on the next load.
            if (!csGLibPre.getDipsEndPromotionID(csGLibPre.getPreferencesInt("pre_key_promotion_id", 0))
                    && !csGLibPre.getPreferencesStr("pre_key_promotion_message", "1.0").isEmpty()) {
                //アプリ内販促（リコメンドやインフォメーション）の表示終了設定
                csGLibPre.setDipsEndPromotionID(csGLibPre.getPreferencesInt("pre_key_promotion_id", 0), true);
                //アプリ内販促（リコメンドやインフォメーション）の表示
                GImageInfoDialog.dispNotification(
                        mcsContext,
                        getApplicationInfo().loadLabel(getPackageManager()).toString(),
                        csGLibPre.getPreferencesStr("pre_key_promotion_message", "1.0"),
                        "promo",
                        csGLibPre.getPreferencesStr("pre_key_promotion_url", "1.0"),
                       csGLibPre.getPreferencesStr("pre_key_promotion_image_url", "1.0"));
            }
            // Stops the service whether or not a notification was posted, so every finished load
            // ends it.
            stopSelf();
        }
    }
}
