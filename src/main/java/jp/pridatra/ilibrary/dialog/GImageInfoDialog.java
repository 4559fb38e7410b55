/*
 * Shows a full-screen, non-cancelable dialog with a downloaded info image and a link button, and
 * posts a notification that prepares such a dialog for the next launch. The static
 * dispNotification records the type, link URL and image URL in the "preiLibrary" preferences for
 * the "promo" and "app_image" types, prefetches the image on a background thread into the
 * directory from getInfoImagePath, and then posts an auto-cancel notification that opens the app.
 * The dispInfoDialog overloads all go through dispDialog, which stores the activity, preferences
 * and link fields, copies them into the fragment arguments and shows the fragment. onCreateDialog
 * restores those fields after a system recreation and builds the view. Every click handler
 * notifies the listener if one is set and ends in dialogFinishProcess, which clears the stored
 * display flag and then dismisses.
 */
package jp.pridatra.ilibrary.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.callback.GImageDownloaderCallback;
import jp.pridatra.ilibrary.doc.GDocNotificationInfo;
import jp.pridatra.ilibrary.file.GFilePath;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.notification.GNotification;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GGenerateID;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * GImageInfoDialog.
 *
 *
 */
public class GImageInfoDialog extends DialogFragment {

    /** ダイアログタイプ PROMO イメージ. */
    public static final String GLIB_INFOMATION_TYPE_PROMO = "promo";

    /** ダイアログタイプ APP.*/
    public static final String GLIB_INFOMATION_TYPE_APP = "app";

    /** ダイアログタイプ APP イメージ. */
    public static final String GLIB_INFOMATION_TYPE_APPIMAGE = "app_image";

    /** 表示タイプ イメージ. */
    private static final int RLIB_DISP_TYPE_IMAGE = 0;

    /** 親アクティビティp. */
    private FragmentActivity mcsActivity = null;

    /** 環境設定. */
    private GPreferences mcsRPre = null;

    /** ダイアログタイプ. */
    private int mnDispType = 0;

    /** イメージURL. */
    private String mstrImageURL = "1.0";

    /** リンクタイプ. */
    private String mstrLinkType = "1.0";

    /** リンクURL. */
    private String mstrLinkURL = "1.0";

    /** リスナー. */
    private GImageInfoDialoglListener mlistener = null;

    /**
     * ノーティフィケーションダイアログ表示.
     *
     * @param csContext コンテキスト
     * @param strTitle タイトル
     * @param strMsg メッセージ
     * @param strType タイプ
     * @param strURL URL
     * @param strImageUrl 画像URL
     */
    public static void dispNotification(final Context csContext, final String strTitle, final String strMsg, final String strType, final String strURL,
            final String strImageUrl) {

        GDocNotificationInfo dDoc = new GDocNotificationInfo();
        // The notification opens the package's launch activity, so the image dialog can be shown
        // there from the saved preferences.
        Intent csIntent = csContext.getPackageManager().getLaunchIntentForPackage(csContext.getPackageName());

        GPreferences csRPre = new GPreferences(csContext, "preiLibrary", Context.MODE_PRIVATE);

        // Only these two types get a prefetched image and saved link data; any other type just
        // posts the plain notification.
        if (strType.equals(GLIB_INFOMATION_TYPE_PROMO) || strType.equals(GLIB_INFOMATION_TYPE_APPIMAGE)) {
            new GLibPreferences(csContext).setInfoDialogDispFlag(true);
            csRPre.setPreferencesStr("pre_key_local_notification_type", strType);
            csRPre.setPreferencesStr("pre_key_local_notification_url", strURL);
            csRPre.setPreferencesStr("pre_key_local_notification_image_url", strImageUrl);

            // Runs on its own thread so the network download does not block the caller.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    GImageDownloader downloader = new GImageDownloader(csContext, null, GImageDownloader.CACHE_MODE_FILE, strImageUrl);

                    // Without a connection nothing is fetched, and the dialog's loader has to
                    // fetch the image later.
                    if (GDeviceManager.isNetWorkConnected(csContext)) {
                        // Skips the download when a cached file for this URL already exists in the
                        // info image directory, so repeated notifications with the same URL fetch
                        // it once.
                        if (!GImageDownloader.IsCacheExist(csContext, strImageUrl, GImageDownloader.CACHE_MODE_FILE, false, getInfoImagePath(csContext))) {
                            // Sets the target directory before GetImageServer so the file lands
                            // where the dialog's loader looks for it.
                            downloader.SetRegDirPath(getInfoImagePath(csContext));
                            downloader.GetImageServer(csContext, strImageUrl, GImageDownloader.CACHE_MODE_FILE, false, -1);
                        }
                    }
                }
            });
            thread.start();
        }
        // With CLEAR_TOP, any activities above an existing instance of the launch activity are
        // finished when the notification is tapped.
        csIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        dDoc.mnIconResorceID = csContext.getApplicationInfo().icon;
        dDoc.mstrTitle = strTitle;
        dDoc.mstrMessage = strMsg;
        dDoc.mcsIntent = csIntent;
        // Auto-cancel removes the notification once it is tapped.
        dDoc.mnNotificationFlag = Notification.FLAG_AUTO_CANCEL;

        new GNotification().dispNotification(csContext, R.id.id_notification_gcm_message, dDoc);
    }

    /**
     * ダイアログ表示.
     *
     * @param csActivity 親アクティビティ
     * @param strImageURL イメージURL
     * @param strLinkType リンクタイプ
     * @param strLinkURL リンクURL
     * @param listener リスナー
     */
    public void dispInfoDialog(FragmentActivity csActivity, String strImageURL, String strLinkType, String strLinkURL, GImageInfoDialoglListener listener) {
        // Uses the image display type, and sets the listener right after show; this still works
        // because the listener is read only when a button is clicked.
        dispDialog(csActivity, strImageURL, strLinkType, strLinkURL, RLIB_DISP_TYPE_IMAGE);
        mlistener = listener;
    }

    /**
     * ダイアログ表示.
     *
     * @param csActivity 親アクティビティ
     * @param strImageURL イメージURL
     * @param strLinkType リンクタイプ
     * @param strLinkURL リンクURL
     * @param nDispType 表示タイプ
     */
    public void dispInfoDialog(FragmentActivity csActivity, String strImageURL, String strLinkType, String strLinkURL, int nDispType) {
        // Leaves any listener already set on this instance unchanged.
        dispDialog(csActivity, strImageURL, strLinkType, strLinkURL, nDispType);
    }

    /**
     * ダイアログ表示.
     *
     * @param csActivity 親アクティビティ
     * @param strImageURL イメージURL
     * @param strLinkType リンクタイプ
     * @param strLinkURL リンクURL
     * @param nDispType 表示タイプ
     * @param listener リスナー
     */
    public void dispInfoDialog(FragmentActivity csActivity, String strImageURL, String strLinkType, String strLinkURL, int nDispType, GImageInfoDialoglListener listener) {
        dispDialog(csActivity, strImageURL, strLinkType, strLinkURL, nDispType);
        mlistener = listener;
    }

    /**
     * ダイアログ表示.
     *
     * @param csActivity 親アクティビティ
     * @param strImageURL イメージURL
     * @param strLinkType リンクタイプ
     * @param strLinkURL リンクURL
     * @param nDispType 表示タイプ
     */
    private void dispDialog(FragmentActivity csActivity, String strImageURL, String strLinkType, String strLinkURL, int nDispType) {
        this.mcsActivity = csActivity;
        // The same "preiLibrary" preference file is used by dispNotification, so the label and
        // flags written there can be read here.
        this.mcsRPre = new GPreferences(this.mcsActivity, "preiLibrary", Context.MODE_PRIVATE);

        this.mstrImageURL = strImageURL;
        this.mstrLinkType = strLinkType;
        this.mstrLinkURL = strLinkURL;
        // Kept in the arguments too, for the dialog that the system recreates.
        Bundle args = new Bundle();
        args.putString("image_url", strImageURL);
        args.putString("link_type", strLinkType);
        args.putString("link_url", strLinkURL);
        // The arguments are set before show so that they are attached before the fragment becomes
        // active. Only the URLs and link type are kept; the listener is not, so a recreated dialog
        // has none.
        this.setArguments(args);
        // The fixed tag lets the fragment manager find this dialog again by name.
        this.show(this.mcsActivity.getSupportFragmentManager(), "coreandroid_info_dialog");
    }

    /**{@inheritDoc}*/
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // mcsActivity is null only on a fresh instance made by the system, because dispDialog sets
        // it on every instance the app shows itself.
        if (this.mcsActivity == null && getArguments() != null) {
            // Recreated by the system: the activity, preferences and link come back here.
            this.mcsActivity = getActivity();
            this.mcsRPre = new GPreferences(this.mcsActivity, "preiLibrary", Context.MODE_PRIVATE);
            this.mstrImageURL = getArguments().getString("image_url");
            this.mstrLinkType = getArguments().getString("link_type");
            this.mstrLinkURL = getArguments().getString("link_url");
        }
        // Only the image display type builds a dialog; any other value returns null.
        return mnDispType == RLIB_DISP_TYPE_IMAGE ? createImageInfoDialog() : null;
    }

    /**
     * 画像ダウンロードパス取得.
     *
     * @param context コンテキスト
     * @return 保存パス
     */
    public static String getInfoImagePath(Context context) {
        // Gives a single directory under the app's files path, used both by the prefetch and by
        // the loader, so a prefetched image is found as a cache hit.
        return GFilePath.getFilesDirPath(context) + "/image";
    }

    /**
     * 画像付インフォメーションダイアログ生成.
     *
     * @return ダイアログ
     */
    private Dialog createImageInfoDialog() {
        // The dialog is created even without an activity, and in that case it is returned bare
        // with no content.
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        if (this.mcsActivity != null) {

            // The title feature has to be requested before setContentView, because Android rejects
            // feature requests after content is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.r_view_info_dialog_image);
            // The transparent window background lets the layout's own shape show instead of the
            // theme's panel.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable( android.graphics.Color.TRANSPARENT));

            dialog.setCancelable(false);
            // Both the dialog and the fragment are made non-cancelable, so back and outside
            // touches do nothing and the dialog closes only through the handlers, which also clear
            // the display flag.
            this.setCancelable(false);

            // A fresh loader ID each time keeps a new dialog from reusing an older loader bound to
            // an old ImageView.
            int nLoaderID = GGenerateID.generateId();

            // Loads the image into ivInfoImage with no progress bar and cache mode 1, reading from
            // the info image directory; the callback destroys the loader when it finishes.
            this.mcsActivity.getSupportLoaderManager().initLoader(
                    nLoaderID, null, new ImageInfoDialogCallback(this.mcsActivity.getApplicationContext(),
                            nLoaderID, (ImageView) dialog.findViewById(R.id.ivInfoImage), null,
                            1, this.mstrImageURL, getInfoImagePath(this.mcsActivity)));

            // For "app_image" the button only closes; for other types its label comes from the
            // stored promotion label, with a built-in default text.
            if (mstrLinkType.equals(GLIB_INFOMATION_TYPE_APPIMAGE)) {
                ((TextView) dialog.findViewById(R.id.tvLook)).setText("閉じる");
            } else {
                ((TextView) dialog.findViewById(R.id.tvLook)).setText(mcsRPre.getPreferencesStr("pre_key_promotion_label", "もっと見る"));
            }

            dialog.findViewById(R.id.tvLook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the "promo" link type opens the link URL in a browser; for other types
                    // the button only notifies and closes.
                    if (mstrLinkType.equals(GLIB_INFOMATION_TYPE_PROMO)) {
                        GOtherIntent.execIntentBrowser(mcsActivity, mstrLinkURL);
                    }
                    if (mlistener != null) {
                        mlistener.onDialogPositiveClick();
                    }
                    dialogFinishProcess();
                }
            });

            // The close icon is the only control that reports a negative result.
            dialog.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mlistener != null) {
                        mlistener.onDialogNegativeClick();
                    }
                    dialogFinishProcess();
                }
            });

            // Tapping the image behaves exactly like the look button.
            dialog.findViewById(R.id.ivInfoImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mstrLinkType.equals(GLIB_INFOMATION_TYPE_PROMO)) {
                        GOtherIntent.execIntentBrowser(mcsActivity, mstrLinkURL);
                    }
                    if (mlistener != null) {
                        mlistener.onDialogPositiveClick();
                    }
                    dialogFinishProcess();
                }
            });
        }
        return dialog;
    }

    /**
     * ダイアログを閉じる.
     */
    private void dialogFinishProcess() {
        // Clears the info dialog flag before dismissing, so a closed dialog is recorded as shown.
        mcsRPre.setPreferencesBoolean("pre_key_info_dialog_disp_flag", false);
        this.dismiss();
    }

    /**
     * ダイアログ終了のリスナー定義.
     *
     */
    public interface GImageInfoDialoglListener {

        /**
         * ポジティブ時.
         */
        void onDialogPositiveClick();

        /**
         * ネガティブ時.
         */
        void onDialogNegativeClick();

    }

    /**
     * イメージダウンローダコールバック.
     *
     */
    private class ImageInfoDialogCallback extends GImageDownloaderCallback {

        /** ローダID. */
        private int mnLoaderID = 0;

        /**
         * Keeps the loader ID so that onLoadFinished can destroy this exact loader.
         */
        public ImageInfoDialogCallback(Context csContext, int nLoaderID, ImageView iv, ProgressBar pb, int nCacheMode, String strImageURL, String strDirPath) {
            super(csContext, iv, pb, nCacheMode, strImageURL, strDirPath);
            this.mnLoaderID = nLoaderID;
        }

        /**{@inheritDoc}*/
        @Override
        public void onLoadFinished(Loader<Bitmap> loader, Bitmap bmp) {
            // The superclass handles the loaded bitmap first; the loader is removed only after
            // that.
            super.onLoadFinished(loader, bmp);

            // 終了したらLoaderは不要なので破棄
            if (GImageInfoDialog.this.mcsActivity != null) {
                // The activity check avoids a null dereference when no activity was set.
                GImageInfoDialog.this.mcsActivity.getSupportLoaderManager().destroyLoader(this.mnLoaderID);
            }
        }
    }
}
