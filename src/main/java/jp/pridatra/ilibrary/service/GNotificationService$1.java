package jp.pridatra.ilibrary.service;

import jp.pridatra.ilibrary.GApplicationInfo;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;

/**
 *	アプリ内販促情報の読み込み完了時に通知を表示するリスナ
 */
class GNotificationService$1 implements GApplicationInfo.JSONLoadListener {

    GNotificationService$1(GNotificationService csService) {
        // インスタンス参照を保管
        service = csService;
    }

    public void onStart() {
    }

    public void onCancel() {
    }

    /**
     * Shows the stored promotion at most once per promotion ID, and only when its message is not
     * empty.
     */
    public void onFinish() {
        // アプリ内販促
        GLibPreferences csGLibPre = new GLibPreferences(GNotificationService.access$000(service));
        // The ID is marked as shown before the dialog is displayed, so a failure while showing it
        // does not cause a repeat on the next load.
        if (!csGLibPre.getDipsEndPromotionID(csGLibPre.getPreferencesInt("pre_key_promotion_id", 0))
                && !csGLibPre.getPreferencesStr("pre_key_promotion_message", "1.0").isEmpty()) {
            //アプリ内販促（リコメンドやインフォメーション）の表示終了設定
            csGLibPre.setDipsEndPromotionID(csGLibPre.getPreferencesInt("pre_key_promotion_id", 0), true);
            //アプリ内販促（リコメンドやインフォメーション）の表示
            GImageInfoDialog.dispNotification(
                    GNotificationService.access$000(service),
                    service.getApplicationInfo().loadLabel(service.getPackageManager()).toString(),
                    csGLibPre.getPreferencesStr("pre_key_promotion_message", "1.0"),
                    "promo",
                    csGLibPre.getPreferencesStr("pre_key_promotion_url", "1.0"),
                   csGLibPre.getPreferencesStr("pre_key_promotion_image_url", "1.0"));
        }
    }

    /**
     * Set once in the constructor. onStart and onCancel do nothing.
     */
    final GNotificationService service; // 外部サービスクラスの参照

}
