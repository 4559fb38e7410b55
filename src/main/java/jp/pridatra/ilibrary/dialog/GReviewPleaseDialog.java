/*
 * Decides on each launch whether to ask the user for a store review, and builds the request either
 * as a plain alert or as a full-screen custom layout. reviewPlease stores the activity,
 * preferences and dialog type. When a review message is stored and the user has not chosen to
 * stop, it counts launches in preferences and shows the dialog on every third one, but only with a
 * network connection. onCreateDialog picks the builder by type, restoring the activity and
 * preferences after recreation and the type from saved state. The buttons record the choice:
 * review and never-show store the end value, which stops all later prompts, while later stores a
 * value that lets the counting go on.
 */
package jp.pridatra.ilibrary.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;

import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * レビューブリーズダイアログ.
 *
 *
 *
 */
public class GReviewPleaseDialog extends DialogFragment {

    /** ダイアログタイプ デフォルト. */
    public static final int REVIEW_TYPE_DEFAULT = 0;

    /** ダイアログタイプ DP. */
    public static final int REVIEW_TYPE_DAPAN = 1;

    /** 未選択. */
    private static final int RLIB_coreandroid_REVIEW_SELECT_DISP_DEFAULT = 0;

    /** 後でボタンクリック. */
    private static final int RLIB_coreandroid_REVIEW_SELECT_DISP_ATODE = 1;

    /** レビュー済み又は表示しないボタンクリック. */
    private static final int RLIB_coreandroid_REVIEW_SELECT_DISP_END = 2;

    /** ダイアログタグ. */
    private static final String REVIEW_TAG = "review_please";

    /** 親アクティビティ. */
    private Activity mcsActivity = null;
    /** 環境設定. */
    private GPreferences mcsRPre = null;
    /** メッセージ. */
    private String mstrMsg = "1.0";
    /** レビューボタンテキスト. */
    private String mstrReviewText = "1.0";
    /** 表示しないテキスト. */
    private String mstrNoThanksText = "1.0";
    /** 後でテキスト. */
    private String mstrLaterText = "1.0";
    /** AMAZONマーケット. */
    private boolean mbAmazon = false;
    /** ダイアログタイプ. */
    private int mDialogType = 0;

    /**
     * @param strMsg メッセージ
     */
    public void setReviewPleaseMsg(String strMsg) {
        mstrMsg = strMsg;
    }

    /**
     * @param bAmazon AMAZONマーケットか
     */
    public void setAmazonMarketFlag(boolean bAmazon) {
        // Chooses which of the two store URLs the review button opens.
        mbAmazon = bAmazon;
    }

    /**
     * @param text レビューテキスト
     */
    public void setReviewButtonText(String text) {
        mstrReviewText = text;
    }

    /**
     * @param text しないでテキスト
     */
    public void setNoThanksButtonText(String text) {
        mstrNoThanksText = text;
    }

    /**
     * @param text あとでテキスト
     */
    public void setLaterButtonText(String text) {
        mstrLaterText = text;
    }

    /**{@inheritDoc}*/
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A null activity means the system recreated the fragment, since reviewPlease always sets
        // it before show.
        if (this.mcsActivity == null) {
            // Recreated by the system: the activity and preferences come back here, the type from
            // the saved state.
            this.mcsActivity = getActivity();
            this.mcsRPre = new GPreferences(this.mcsActivity, "preiLibrary", Context.MODE_PRIVATE);
            // The saved state can be null, and then the type stays at the default layout.
            if (savedInstanceState != null) this.mDialogType = savedInstanceState.getInt("dialog_type");
        }
        return (mDialogType == REVIEW_TYPE_DAPAN) ? dispDapanDialogReviewPlease() : dispDefaultDialogReviewPlease();
    }

    /**{@inheritDoc}*/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the type is saved; the message and button texts set through the setters are lost on
        // recreation and fall back to their defaults.
        outState.putInt("dialog_type", mDialogType);
    }

    /**
     * レビューダイアログ表示.<br>
     * デフォルトダイアログ表示.
     *
     * @param csActivity　 親アクティビティ
     * @param fm フラグメントマネージャ
     *
     */
    public void reviewPlease(Activity csActivity, FragmentManager fm) {
        // Uses the plain alert layout.
        this.reviewPlease(csActivity, fm, REVIEW_TYPE_DEFAULT);
    }

    /**
     * レビューダイアログ表示.
     *
     * @param csActivity 親アクティビティ
     * @param fm フラグメントマネージャ
     * @param nDialogType ダイアログタイプ
     */
    public void reviewPlease(Activity csActivity, FragmentManager fm, int nDialogType) {

        this.mcsActivity = csActivity;
        this.mcsRPre = new GPreferences(this.mcsActivity, "preiLibrary", Context.MODE_PRIVATE);
        this.mDialogType = nDialogType;

        int nKidouCount = 0;

        // An empty stored review message disables the whole feature, so neither the counter nor
        // the dialog is touched.
        if (mcsRPre.getPreferencesStr("pre_key_review_please_message", "1.0").length() != 0) {

            // The default branch covers both the unselected and later values, so choosing later
            // keeps the prompt coming back.
            switch (mcsRPre.getPreferencesInt("pre_key_review_select", 0)) {
                case RLIB_coreandroid_REVIEW_SELECT_DISP_END :
                    // ここにリターンが来た場合は表示しないをクリックしているので処理しない
                    break;

                default :
                    nKidouCount = mcsRPre.getPreferencesInt("pre_key_review_kidou_count", 0);
                    // For example, a stored count of 4 becomes 5; since 5 % 3 is not 0, 5 is saved
                    // and nothing is shown.
                    nKidouCount += 1;
                    // 起動3回ごとに表示
                    if (nKidouCount % 3 != 0) {
                        mcsRPre.setPreferencesInt("pre_key_review_kidou_count", nKidouCount);
                    } else {
                        // A stored 5 becomes 6, and 6 % 3 is 0, so the dialog shows and 6 is
                        // saved. When offline, nothing is saved, so the next launch computes 6
                        // again and tries once more.
                        if (GDeviceManager.isNetWorkConnected(mcsActivity)) {
                            this.show(fm, REVIEW_TAG);
                            mcsRPre.setPreferencesInt("pre_key_review_kidou_count", nKidouCount);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * ダイアログ表示.
     *
     * @return 表示するダイアログ
     */
    private Dialog dispDapanDialogReviewPlease() {
        Dialog dialog = new Dialog(this.getActivity(), R.style.MyDialogTheme);
        // With an empty stored message, null is returned instead of a dialog.
        if (mcsRPre.getPreferencesStr("pre_key_review_please_message", "1.0").length() == 0) {
            dialog = null;
        } else if (this.mcsActivity != null) {
            // The title feature has to be requested before setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.r_view_dapan_review);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable( android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    // リスナーは使用しない。finishとかしない
                }
            });
            // The fragment is non-cancelable as well as the dialog, so only the three image
            // buttons close it.
            this.setCancelable(false);
            // メッセージが指定されていなかったら環境設定、環境設定が無いとこからなら定数ことば
            if (mstrMsg.isEmpty()) {
                // Falls back first to the stored preference message, then to the string resource
                // when that is also empty.
                mstrMsg = mcsRPre.getPreferencesStr("pre_key_review_please_message", "1.0");
                if (mstrMsg.isEmpty()) {
                    mstrMsg = this.mcsActivity.getString(R.string.review_please_msg);
                }
            }

            // The custom font is loaded from the app assets and applied to the message text.
            Typeface typefaceK = Typeface.createFromAsset(getActivity().getAssets(), "fonts/APJapanesefontF.ttf");
            ((TextView) dialog.findViewById(R.id.tvReviewplaease)).setTypeface(typefaceK);
            ((TextView) dialog.findViewById(R.id.tvReviewplaease)).setText(mstrMsg);

            dialog.findViewById(R.id.ivSuru).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AMAZONマーケットかチェック
                    if (mbAmazon) {
                        // The store URL gets the app's own package name appended, so it opens this
                        // app's store page.
                        GOtherIntent.execIntentBrowser(mcsActivity, "http://www.amazon.com/gp/mas/dl/android?p=" + mcsActivity.getPackageName());
                    } else {
                        // GOOGLEマーケット
                        GOtherIntent.execIntentBrowser(mcsActivity, "market://details?id=" + mcsActivity.getPackageName());
                    }
                    // Once review is chosen, reviewPlease stops counting and showing.
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_coreandroid_REVIEW_SELECT_DISP_END);
                    dismiss();
                }
            });

            dialog.findViewById(R.id.ivIgoSinai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_coreandroid_REVIEW_SELECT_DISP_END);
                    dismiss();
                }
            });

            // "Later" stores the later value, so counting continues and the prompt returns three
            // launches on.
            dialog.findViewById(R.id.ivAtode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_coreandroid_REVIEW_SELECT_DISP_ATODE);
                    dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * デフォルトダイアログ表示.
     *
     * @return ダイアログ
     */
    private Dialog dispDefaultDialogReviewPlease() {

        // One listener serves all three buttons and tells them apart by the button constant it
        // receives; the alert dismisses itself after any button.
        DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (mbAmazon) {
                        GOtherIntent.execIntentBrowser(mcsActivity, "http://www.amazon.com/gp/mas/dl/android?p=" + mcsActivity.getPackageName());
                    } else {
                        GOtherIntent.execIntentBrowser(mcsActivity, "market://details?id=" + mcsActivity.getPackageName());
                    }
                    // Choosing review stores the end value, so no further prompts are made.
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_coreandroid_REVIEW_SELECT_DISP_END);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // あとで
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_coreandroid_REVIEW_SELECT_DISP_ATODE);
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    // 以後表示しない
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_coreandroid_REVIEW_SELECT_DISP_END);
                }
            }
        };

        // メッセージが指定されていなかったら環境設定、環境設定が無いとこからなら定数ことば
        if (mstrMsg.isEmpty()) {
            mstrMsg = mcsRPre.getPreferencesStr("pre_key_review_please_message", "1.0");
            if (mstrMsg.isEmpty()) {
                mstrMsg = this.mcsActivity.getString(R.string.review_please_msg);
            }
        }
        // TextUtils.isEmpty also treats null as empty, so a null set through a setter falls back
        // to the resource text.
        if (TextUtils.isEmpty(mstrReviewText)) {
            mstrReviewText = this.mcsActivity.getString(R.string.rlib_str_kyouryoku_suru);
        }
        if (TextUtils.isEmpty(mstrLaterText)) {
            mstrLaterText = this.mcsActivity.getString(R.string.rlib_str_atode);
        }
        if (TextUtils.isEmpty(mstrNoThanksText)) {
            mstrNoThanksText = this.mcsActivity.getString(R.string.rlib_str_igo_hyoujisinai);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this.mcsActivity);
        alert.setMessage(mstrMsg);
        alert.setTitle(this.mcsActivity.getString(R.string.review_please_title));
        // Not cancelable, so the user has to pick one of the three buttons and a choice is always
        // recorded.
        alert.setCancelable(false);
        alert.setPositiveButton(mstrReviewText, clicklistener);
        alert.setNegativeButton(mstrLaterText, clicklistener);
        alert.setNeutralButton(mstrNoThanksText, clicklistener);
        return alert.create();
    }
}
