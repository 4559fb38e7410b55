/*
 * Builds the same full-screen, non-cancelable image dialog as GImageInfoDialog, with its three
 * click handlers moved into separate package-level listener classes. Those classes read the
 * package-private fields for the activity, preferences, link type, link URL and listener. The
 * static dispNotification stores the notification type and URLs, sets the display flag, and starts
 * the image download on its own thread for the "promo" and "app_image" types. In every case it
 * posts an auto-cancel notification that opens the app's launch activity.
 */
package jp.pridatra.ilibrary.imagedialog;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;

import jp.pridatra.ilibrary.dialog.GImageInfoDialog.GImageInfoDialoglListener;
import jp.pridatra.ilibrary.doc.GDocNotificationInfo;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.notification.GNotification;
import jp.pridatra.ilibrary.utils.GGenerateID;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * イメージダイアログ
 *
 *
 */
public final class PromoImageDialog extends DialogFragment {

    /** 表示タイプ イメージ. */
    private static final int LIB_DISP_TYPE_IMAGE = 0;

    /** 親アクティビティp. */
    FragmentActivity activity = null;

    /** 環境設定. */
    GPreferences preferences = null;

    /** ダイアログタイプ. */
    private int dispType = 0;

    /** イメージURL. */
    private String imageUrl;

    /** リンクタイプ. */
    String linkType;

    /** リンクURL. */
    String linkUrl;

    /** リスナー. */
    GImageInfoDialoglListener listener = null;

    /**
     * ノーティフィケーションダイアログ表示.
     *
     * @param context コンテキスト
     * @param title タイトル
     * @param message メッセージ
     * @param type タイプ
     * @param url URL
     * @param imageUrl 画像URL
     */
    public static void dispNotification(final Context context, final String title, final String message, final String type, final String url, final String imageUrl) {

        GDocNotificationInfo dDoc = new GDocNotificationInfo();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        GPreferences preferences = new GPreferences(context, "preiLibrary", Context.MODE_PRIVATE);

        if (type.equals("promo") || type.equals("app_image")) {
            // Sets the display flag directly by its key, the same key that the listeners clear
            // when the dialog closes.
            new GLibPreferences(context).setPreferencesBoolean("pre_key_info_dialog_disp_flag", true);
            preferences.setPreferencesStr("pre_key_local_notification_type", type);
            preferences.setPreferencesStr("pre_key_local_notification_url", url);
            preferences.setPreferencesStr("pre_key_local_notification_image_url", imageUrl);

            // The download runs on its own thread so the caller is not blocked by network work.
            Thread thread = new Thread(new ImageDownloadTask(context, imageUrl));
            thread.start();
        }
        // With CLEAR_TOP, activities above an existing launch activity are finished when the
        // notification is opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        dDoc.mnIconResorceID = context.getApplicationInfo().icon;
        dDoc.mstrTitle = title;
        dDoc.mstrMessage = message;
        dDoc.mcsIntent = intent;
        dDoc.mnNotificationFlag = Notification.FLAG_AUTO_CANCEL;

        new GNotification().dispNotification(context, R.id.id_notification_gcm_message, dDoc);
    }

    /**{@inheritDoc}*/
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // There is no restore from arguments here; only the image display type builds a dialog.
        return dispType == LIB_DISP_TYPE_IMAGE ? createImageInfoDialog() : null;
    }

    /**
     * 画像ダウンロードパス取得.
     *
     * @param context コンテキスト
     * @return 保存パス
     */
    public static String getInfoImagePath(final Context context) {
        // Returns the "image" folder under the app's internal files directory; both the loader and
        // the prefetch use this path.
        return context.getFilesDir().getAbsolutePath() + "/image";
    }

    /**
     * 画像付インフォメーションダイアログ生成.
     *
     * @return ダイアログ
     */
    private Dialog createImageInfoDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        // Without an activity, a bare themed dialog is returned with no content or handlers.
        if (activity != null) {

            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.r_view_info_dialog_image);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable( android.graphics.Color.TRANSPARENT));

            dialog.setCancelable(false);
            setCancelable(false);

            // A new loader ID per dialog keeps an older loader from being reused with a stale
            // ImageView.
            int loaderId = GGenerateID.generateId();

            activity.getSupportLoaderManager().initLoader(loaderId, null,
                    new ImageLoaderCallback(this, activity.getApplicationContext(),
                            loaderId, (ImageView) dialog.findViewById(R.id.ivInfoImage), imageUrl, getInfoImagePath(activity)));

            // For "app_image" the button only closes; otherwise its label comes from the stored
            // promotion label or the built-in default.
            if (linkType.equals("app_image")) {
                ((TextView) dialog.findViewById(R.id.tvLook)).setText("閉じる");
            } else {
                ((TextView) dialog.findViewById(R.id.tvLook)).setText(preferences.getPreferencesStr("pre_key_promotion_label", "もっと見る"));
            }



            // Each listener gets this dialog so it can read the link fields and the preferences,
            // and dismiss it.
            dialog.findViewById(R.id.tvLook).setOnClickListener(new PromoLookClickListener(this));

            dialog.findViewById(R.id.ivCancel).setOnClickListener(new CancelClickListener(this));

            dialog.findViewById(R.id.ivInfoImage).setOnClickListener(new ImageClickListener(this));
        }
        return dialog;
    }

}
