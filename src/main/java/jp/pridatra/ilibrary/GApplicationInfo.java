/*
 * Fetches remote app-info and ad-info JSON into preferences, then later decides from those stored
 * values which dialog, if any, to show. getAppInfoJSON launches two background tasks; only the
 * app-info task reports to the JSONLoadListener and moves mnStatus to STATUS_JSON_LOADED.
 * dispDialog reads the preferences through the shared GLibPreferences and picks at most one dialog
 * per call: a leading or update AlertDialog first, then an image notification dialog, then a
 * cached promotion image. The dialog listeners write mnStatus, which getStatus exposes for
 * polling.
 */
package jp.pridatra.ilibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import apps.fastcharger.batterysaver.R;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.innerlib.GLibHttpRequest;
import jp.pridatra.ilibrary.innerlib.GLibJSONParser;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GVersionName;

public class GApplicationInfo {
    public static final String DISP_TYPE_DIRECT = "direct";
    public static final String DISP_TYPE_DIALOG = "dialog";

    public static final String FORCE_TYPE_LEADING = "leading";
    public static final String FORCE_TYPE_UPDATE = "versionup";

    public static final String FORCE_TYPE_FORCE_LEADING = "force_leading";
    public static final String FORCE_TYPE_FORCE_UPDATE = "force_versionup";

    /**
     * mnStatus moves from RUNNING at construction to JSON_LOADED when the app-info task ends, to
     * DIALOG_DISP on entering dispDialog, and to FINISH when a dialog button closes things or
     * nothing is shown.
     */
    public static final int STATUS_RUNNING = 0;   //実行中
    public static final int STATUS_JSON_LOADED = 1;  //JSON読み込み完了
    public static final int STATUS_DIALOG_DISP = 2;   //dispDialog 処理中
    public static final int STATUS_FINISH = 3;   //全て完了
    private Context mcsContext = null;
    private JSONLoadListener mListener = null;
    /**
     * Shared by dispDialog, hasUpdate and the dialog listeners; the promotion download thread
     * creates its own instance instead.
     */
    private GLibPreferences mcsGLibPre = null;
    private int mnStatus = STATUS_RUNNING;

    //--------------------------------------------------------------------------------
    //　コンストラクタ
    //--------------------------------------------------------------------------------
    public GApplicationInfo(Context csContext) {
        super();
        this.mcsContext = csContext;
        mcsGLibPre = new GLibPreferences(mcsContext);
    }

    //--------------------------------------------------------------------------------
    //　JSON読み込み状況取得
    //--------------------------------------------------------------------------------
    public int getStatus() {
        return mnStatus;
    }

    //--------------------------------------------------------------------------------
    //　JSON取得開始
    //--------------------------------------------------------------------------------
    public void getAppInfoJSON(JSONLoadListener lis) {
        // Stored before the tasks start because GAsyncGetAppInfo reads mListener in onPreExecute
        // and onPostExecute; a null listener just means no callbacks.
        mListener = lis;
        new GAsyncGetAppInfo(mcsContext).execute();
        // Runs independently of the app-info task; its outcome is not reported and never changes
        // mnStatus.
        new GAsyncGetAdInfo(mcsContext).execute();
    }

    //--------------------------------------------------------------------------------
    //　ダイアログ表示の有無を判定
    // 通知画像はPromotion画像より優先度を上げる。ただしアップデートを最優先とする。
    //--------------------------------------------------------------------------------
    public void dispDialog(FragmentActivity csActivity) {
        // Set before any decision, so getStatus reports the dialog phase even on paths that then
        // switch to FINISH.
        mnStatus = STATUS_DIALOG_DISP;
        GLog.v("iLibrary", String.format("status = %d,  dispDialog を通った", mnStatus));

        boolean bdispDialog = false;      //ダイアログ表示有無

        // With no leading message bdispDialog stays false and the later branches decide. With a
        // message but no new version, a non-forced message shows only when it differs from the
        // last one stored, while a forced message always shows. With a new version, hasUpdate
        // decides.
        if (!mcsGLibPre.getPreferencesStr("pre_key_leading_message", "1.0").isEmpty()) {  //誘導メッセージあり
            if (mcsGLibPre.getPreferencesStr("pre_key_leading_new_version", "1.0").isEmpty()) {   //新バージョン指定なし
                if (!mcsGLibPre.getPreferencesBoolean("pre_key_leading_force", false)) {  //強制でない場合
                    //前回と異なるメッセージの時だけ表示
                    String strPreMsg = mcsGLibPre.getPreferencesStr("pre_key_leading_pre_message", "1.0");
                    if (mcsGLibPre.getPreferencesStr("pre_key_leading_message", "1.0").isEmpty()) {
                        bdispDialog = false;
                    } else if (strPreMsg.equals(mcsGLibPre.getPreferencesStr("pre_key_leading_message", "1.0"))) { //前回と同じメッセージ
                        bdispDialog = false;
                    } else {
                        //前回と異なるメッセージなので保存して表示
                        mcsGLibPre.setPreferencesStr("pre_key_leading_pre_message", mcsGLibPre.getPreferencesStr("pre_key_leading_message", "1.0"));
                        bdispDialog = true;
                    }
                } else { //強制の場合はメッセージがあれば必ず表示
                    if (mcsGLibPre.getPreferencesStr("pre_key_leading_message", "1.0").isEmpty()) {
                        bdispDialog = false;
                    } else {
                        bdispDialog = true;
                    }
                }
            } else {  //新バージョン指定あり
                // hasUpdate also writes the display counter, so every call through here counts
                // toward its one-in-three rule.
                if (hasUpdate()) {
                    bdispDialog = true;
                } else {
                    bdispDialog = false;
                }
            }
        }

        // Only one branch runs per call: the leading/update dialog wins over the notification
        // flag, which wins over the promotion image.
        if (bdispDialog == true) {
            //アップデートダイアログ表示
            showUpdateDialog(csActivity);
        } else if (mcsGLibPre.getPreferencesBoolean("pre_key_info_dialog_disp_flag", false)) {   //通知ダイアログ表示フラグ
            //通知のダイアログ表示
            if (!csActivity.isFinishing()) {  //Activity終了中は表示しない
                GImageInfoDialog dialog = new GImageInfoDialog();
                dialog.dispInfoDialog(
                        csActivity,
                        mcsGLibPre.getPreferencesStr("pre_key_local_notification_image_url", "1.0"),             //画像URL
                        mcsGLibPre.getPreferencesStr("pre_key_local_notification_type", "1.0"),                    //dialog,direct
                        mcsGLibPre.getPreferencesStr("pre_key_local_notification_url", "1.0"),                     //クリック時URL
                        new ImageInfoDialogEvent());
            }
        } else {
            //Promotion画像（表示済みでない場合のみ）
            if (!mcsGLibPre.getDipsEndPromotionID(mcsGLibPre.getPreferencesInt("pre_key_promotion_id", 0)) && !mcsGLibPre.getPreferencesStr("pre_key_promotion_image_url", "1.0").isEmpty()) {
                if (!csActivity.isFinishing()) {  //Activity終了中は表示しない
                    //キャッシュがある時だけ表示し、ない場合は画像の取得のみ行う
                    if (GImageDownloader.IsCacheExist(mcsContext, mcsGLibPre.getPreferencesStr("pre_key_promotion_image_url", "1.0"), GImageDownloader.CACHE_MODE_FILE, false, GImageInfoDialog.getInfoImagePath(mcsContext)) == true) {
                        // The id is marked as displayed before the dialog opens, whichever button
                        // the user later picks.
                        mcsGLibPre.setDipsEndPromotionID(mcsGLibPre.getPreferencesInt("pre_key_promotion_id", 0), true);
                        GImageInfoDialog dialog = new GImageInfoDialog();
                        dialog.dispInfoDialog(
                                csActivity,
                                mcsGLibPre.getPreferencesStr("pre_key_promotion_image_url", "1.0"),                 //画像URL
                                "promo",
                                mcsGLibPre.getPreferencesStr("pre_key_promotion_url", "1.0"),                 //クリック時URL
                                new ImageInfoDialogEvent());
                    } else {
                        GLog.v("iLibrary", "キャッシュ無しになった");
                        // On a cache miss a plain background thread downloads the image into the
                        // same cache path for a later call; this call shows nothing and sets
                        // FINISH straight away.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses a local GLibPreferences rather than the field and re-reads
                                // the image URL when the thread runs.
                                GLibPreferences mcsGLibPre = new GLibPreferences(mcsContext);
                                String strImageUrl = mcsGLibPre.getPreferencesStr("pre_key_promotion_image_url", "1.0");
                                GImageDownloader imageDownloader = new GImageDownloader(mcsContext, null, GImageDownloader.CACHE_MODE_FILE, strImageUrl);

                                // If there is no connection or the cache now holds the image,
                                // nothing is downloaded and no retry is scheduled.
                                if (GDeviceManager.isNetWorkConnected(mcsContext) == true) {
                                    if (GImageDownloader.IsCacheExist(mcsContext, strImageUrl, GImageDownloader.CACHE_MODE_FILE, false, GImageInfoDialog.getInfoImagePath(mcsContext)) == false) {
                                        imageDownloader.SetRegDirPath(GImageInfoDialog.getInfoImagePath(mcsContext));
                                        imageDownloader.GetImageServer(mcsContext, strImageUrl, GImageDownloader.CACHE_MODE_FILE, false, -1);  //キャッシュ画像取得
                                    }
                                }
                            }
                        }).start();
                        mnStatus = STATUS_FINISH;

                    }

                }
            } else {
                mnStatus = STATUS_FINISH;
                GLog.v("iLibrary", String.format("status = %d,  dispDialog で表示しないとなった", mnStatus));
            }

        }
    }

    /*
      *	アップデート有無を判定
      */
    private boolean hasUpdate() {
        // Returns true only when the installed version is lower than the stored new version and,
        // for a non-forced update, that version is not the ignored one and the incremented counter
        // passes the one-in-three test.
        boolean bHas = false;

        //現在のバージョン名取得
        PackageManager pm = mcsContext.getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    mcsContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, a fixed fallback string is used as the current version
            // and the comparison still runs.
            versionName = "1.0";
            e.printStackTrace();
        }

        //バージョン比較
        GVersionName currVersion = new GVersionName(versionName);
        GVersionName newVersion = new GVersionName(mcsGLibPre.getPreferencesStr("pre_key_leading_new_version", "1.0"));

        // An equal or higher installed version returns false without touching the counter.
        if (currVersion.compareTo(newVersion) < 0) {  //新バージョンあり
            //強制でない場合のみ、表示を間引く
            if (!mcsGLibPre.getPreferencesBoolean("pre_key_leading_force", false)) {
                GVersionName igoNoVersion = new GVersionName(mcsGLibPre.getPreferencesStr("pre_key_leading_igo_no_disp_version", "1.0"));
                // Checked before the counter, so an ignored version neither shows nor advances the
                // count.
                if (igoNoVersion.compareTo(newVersion) == 0) { //「以後表示しない」を選んだバージョンなら表示しない
                    return bHas;
                }

                //表示判定回数を数え、3回に1回だけ表示する
                int nKidouCount = mcsGLibPre.getPreferencesInt("pre_key_leading_up_disp_count", 0);
                // The new count is saved before the test. Counts 1, 4, 7 leave remainder 1 and
                // show; 2, 3, 5, 6 are skipped. Example: stored 3 becomes 4, and 4 % 3 == 1, so
                // the dialog shows.
                nKidouCount++;
                mcsGLibPre.setPreferencesInt("pre_key_leading_up_disp_count", nKidouCount);
                if (nKidouCount % 3 != 1) {
                    return bHas;
                }
            }
            // Forced updates skip both the ignore check and the counter, so they show on every
            // call while the installed version is lower.
            bHas = true;
        }
        return bHas;
    }

    /*
     * アップデートダイアログ表示
     */
    private void showUpdateDialog(final Activity csActivity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(csActivity);
        // Not cancelable, so the dialog closes only through a button, and each button decides
        // between setting mnStatus and finishing the activity.
        alert.setCancelable(false);
        // タイトル取得
        alert.setTitle(mcsGLibPre.getPreferencesStr("pre_key_leading_title", "1.0"));
        // 内容取得
        alert.setMessage(mcsGLibPre.getPreferencesStr("pre_key_leading_message", "1.0"));

        //強制でないアップデートの場合
        if ((!mcsGLibPre.getPreferencesStr("pre_key_leading_new_version", "1.0").isEmpty()) && (!mcsGLibPre.getPreferencesBoolean("pre_key_leading_force", false))) {
            alert.setPositiveButton(csActivity.getString(R.string.update), new UpdateClickListener(csActivity));
            //以後表示しない
            alert.setNeutralButton(csActivity.getString(R.string.rlib_str_igo_hyoujisinai), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //以後表示しないバージョンを保存
                    mcsGLibPre.setPreferencesStr("pre_key_leading_igo_no_disp_version", mcsGLibPre.getPreferencesStr("pre_key_leading_new_version", "1.0"));
                    //表示判定回数をリセット
                    mcsGLibPre.setPreferencesInt("pre_key_leading_up_disp_count", 0);
                    mnStatus = STATUS_FINISH;
                }
            });
            //キャンセル
            alert.setNegativeButton(csActivity.getString(R.string.rlib_str_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mnStatus = STATUS_FINISH;
                }
            });
        } else {//告知のみ、または強制
            alert.setPositiveButton("OK", new OkClickListener(csActivity));
            alert.setNegativeButton(csActivity.getString(R.string.rlib_str_cancel), new CancelClickListener(csActivity));
        }
        alert.show();
    }

    /**
     * Opens the store page for this package and then finishes the activity; mnStatus is not
     * changed.
     */
    class UpdateClickListener implements DialogInterface.OnClickListener {
        final Activity csActivity;

        UpdateClickListener(Activity activity) {
            this.csActivity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            GOtherIntent.execIntentBrowser(this.csActivity, "market://details?id=" + this.csActivity.getPackageName());
            this.csActivity.finish();
        }
    }

    class OkClickListener implements DialogInterface.OnClickListener {
        final Activity csActivity;

        OkClickListener(Activity activity) {
            this.csActivity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            // An empty new-version preference marks a plain announcement, so OK opens its
            // configured URL; otherwise the store page opens. The activity finishes in both cases
            // and mnStatus is left unchanged.
            if (mcsGLibPre.getPreferencesStr("pre_key_leading_new_version", "1.0").isEmpty()) {  //新バージョン指定なしの場合は指定URLを開く
                GOtherIntent.execIntentBrowser(this.csActivity, mcsGLibPre.getPreferencesStr("pre_key_leading_url", "1.0"));
            } else {  //ストアを開く
                GOtherIntent.execIntentBrowser(this.csActivity, "market://details?id=" + this.csActivity.getPackageName());
            }
            this.csActivity.finish();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        final Activity csActivity;

        CancelClickListener(Activity activity) {
            this.csActivity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            // For a forced dialog, cancel finishes the activity and leaves mnStatus at
            // DIALOG_DISP; only the non-forced case sets FINISH.
            if (mcsGLibPre.getPreferencesBoolean("pre_key_leading_force", false)) {  //強制の場合はアプリを終了する
                this.csActivity.finish();
            } else {
                mnStatus = STATUS_FINISH;
            }
        }
    }

    /*
      * アプリ情報取得
      */
    private class GAsyncGetAppInfo extends GAsyncTask<String, Void, Boolean>
    {
        private Context mcsContext = null;

        //コンストラクタ
        public GAsyncGetAppInfo(Context csContext) {
            this.mcsContext = csContext;
        }

        @Override
        protected void onPreExecute() {
            // mListener is read when the callback runs, so a later getAppInfoJSON call that
            // replaces it also redirects the callbacks of a task still running.
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... strAppInfoURL) {
            Boolean bPerse = false;

            // Without a connection nothing is fetched and false is returned; otherwise the
            // parser's result is returned.
            if (GDeviceManager.isNetWorkConnected(mcsContext) == true) {
                GLibHttpRequest httpRequest = new GLibHttpRequest();
                bPerse = GLibJSONParser.PerserAppInfoToPreference(mcsContext, httpRequest.getAppInfo(mcsContext, GDefILibrary.getAppInfoJsonURL(mcsContext)));
            }
            return bPerse;
        }

        @Override
        protected void onPostExecute(Boolean bPerse) {
            // Set whatever bPerse is, so JSON_LOADED means the fetch attempt ended, not that
            // parsing succeeded; onFinish is likewise called after a failure.
            mnStatus = STATUS_JSON_LOADED;
            if (mListener != null) {
                mListener.onFinish();
            }
        }
    }

    /*
       *	広告メディエーション情報取得
       */
    private class GAsyncGetAdInfo extends GAsyncTask<String, Void, Boolean>
    {
        private Context mcsContext = null;

        //コンストラクタ
        public GAsyncGetAdInfo(Context csContext) {
            this.mcsContext = csContext;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... strAppInfoURL) {
            boolean bPerse = false;

            if (GDeviceManager.isNetWorkConnected(mcsContext) == true) {
                // The ad request runs only when the app folder resource string is non-empty; the
                // string is only tested here, and the request URL comes from GDefILibrary.
                String strJSON = GApplicationInfo.getAppDomain(mcsContext);
                if (!strJSON.isEmpty()) {
                    GLibHttpRequest httpRequest = new GLibHttpRequest();
                    bPerse = GLibJSONParser.PerserAdInfoToPreference(mcsContext, httpRequest.getAdInfo(mcsContext, GDefILibrary.getAdInfoJsonURL(mcsContext)));
                }
            }
            return bPerse;
        }

        @Override
        protected void onPostExecute(Boolean bPerse) {

        }
    }

    /*
       * JSON読み込みイベント通知インターフェース
       */
    public interface JSONLoadListener {
        public void onStart();

        public void onFinish();

        public void onCancel();
    }

    /*
       * ImageInfoDialogのイベント通知
       */
    private class ImageInfoDialogEvent implements GImageInfoDialog.GImageInfoDialoglListener {
        @Override
        public void onDialogPositiveClick() {
            mnStatus = STATUS_FINISH;
        }

        @Override
        public void onDialogNegativeClick() {
            mnStatus = STATUS_FINISH;
        }
    }

    /*
       * リソースから ilib_camouflage_flag を読み込む
       */
    public static boolean isCamouflageCheckFlag(Context csContext) {
        boolean bCheckFlag = false;
        // getIdentifier looks the bool up by name in this app's package and returns 0 when it is
        // absent, in which case false is returned.
        int nResId = csContext.getResources().getIdentifier("ilib_camouflage_flag", "bool", csContext.getPackageName());

        if (nResId != 0) {
            bCheckFlag = csContext.getResources().getBoolean(nResId);
        }
        return bCheckFlag;
    }

    /*
    * リソースから ilib_camouflage_office_flag を読み込む
    */
    public static boolean isOfficeGpsFlag(Context csContext) {
        boolean bCheckFlag = false;
        // Same by-name lookup as isCamouflageCheckFlag, for a separate resource; a missing
        // resource yields false.
        int nResId = csContext.getResources().getIdentifier("ilib_camouflage_office_flag", "bool", csContext.getPackageName());

        if (nResId != 0) {
            bCheckFlag = csContext.getResources().getBoolean(nResId);
        }
        return bCheckFlag;
    }

    /*
     * リソースからGCMのSender IDを読み込む
    */
    public static String getGCMSenderID(Context csContext) {
        String strGCMSenderID = "1.0";
        // A missing string resource leaves the fixed default set above.
        int nResId = csContext.getResources().getIdentifier("ilib_gcm_sender_id", "string", csContext.getPackageName());

        if (nResId != 0) {
            strGCMSenderID = csContext.getResources().getString(nResId);
        }
        return strGCMSenderID;
    }

    /*
     * リソースからプッシュサーバのドメインを読み込む
     */
    public static String getGCMDomain(Context csContext) {
        String strGCMApiDomain = "";
        // Same lookup, but a missing resource yields the empty initial value instead of the fixed
        // default used by the neighbouring getters.
        int nResId = csContext.getResources().getIdentifier("ilib_push_server_domain", "string", csContext.getPackageName());

        if (nResId != 0) {
            strGCMApiDomain = csContext.getResources().getString(nResId);
        }
        return strGCMApiDomain;
    }

    /*
    * リソースからアプリフォルダのURLを読み込む
    */
    public static String getAppDomain(Context csContext) {
        String strAppDomain = "1.0";
        // GAsyncGetAdInfo skips its request when this returns an empty string.
        int nResId = csContext.getResources().getIdentifier("ilib_app_folder_url", "string", csContext.getPackageName());

        if (nResId != 0) {
            strAppDomain = csContext.getResources().getString(nResId);
        }
        return strAppDomain;
    }

    /*
     * リソースからGoogle AnalyticsのトラッキングIDを読み込む
     */
    public static String getAnalyticsAppTrackingId(Context csContext) {
        String strId = "1.0";
        // Same by-name lookup; a missing resource returns the fixed default set above.
        int nResId = csContext.getResources().getIdentifier("ilib_ga_trackingId", "string", csContext.getPackageName());

        if (nResId != 0) {
            strId = csContext.getResources().getString(nResId);
        }
        return strId;
    }

}
