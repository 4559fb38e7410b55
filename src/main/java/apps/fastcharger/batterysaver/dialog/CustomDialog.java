/*
 * Shows a title-less dialog whose title, message and button set come from the fragment's
 * arguments, and reports the tapped choice to a DialogEventListener. The caller builds the
 * argument Bundle and sets the listener before calling show(). show() waits 250 ms on a Handler
 * and opens the dialog only if the parent activity is not finishing by then. onCreateDialog then
 * builds the view from the arguments and wires the OK button, the Cancel button and the Back key.
 * Each of these calls the listener first and then dismisses the fragment.
 */
package apps.fastcharger.batterysaver.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;

/**
 * ダイアログ実装
 *
 *
 */
@SuppressLint("ValidFragment")
public class CustomDialog extends DialogFragment {
    /**
     * Keys for the argument Bundle; onCreateDialog calls getArguments() without a null check, so a
     * Bundle must be set before the dialog is created.
     */
    public static final String EXTRA_DIALOG_MODE = "extra_dialog_mode";
    public static final String EXTRA_DIALOG_BUTTON = "extra_dialog_button";
    public static final String EXTRA_DIALOG_TITLE = "extra_dialog_title";
    public static final String EXTRA_DIALOG_MESSAGE = "extra_dialog_message";
    
    /** ダイアログモード（開始） */
    public static final int MODE_START = 0;
    /** ダイアログモード（終了） */
    public static final int MODE_STOP = 1;
    /** ダイアログモード（通常） */
    public static final int MODE_NORMAL = 2;
    
    /** ダイアログボタン（OKのみ） */
    public static final int DIALOG_BUTTON_OK = 1;
    /** ダイアログボタン（OKとCANCEL） */
    public static final int DIALOG_BUTTON_OK_CANCEL = 2;
    
    /**
     * Holds the Dialog built in onCreateDialog; the fragment's own dismiss() is used to close it.
     */
    private Dialog mdialog = null;
    private DialogEventListener mListener = null;
    private Activity mcsActivity = null;
    /**
     * Created in the constructor, so the delayed show() runs on the looper of the thread that
     * constructed the fragment.
     */
    private Handler handler = null;
    /**
     * Lets the anonymous listeners dismiss through the DialogFragment, which also removes the
     * fragment from its FragmentManager, rather than closing only the raw Dialog.
     */
    private CustomDialog mMyDialog = null;

    /** For the system, which recreates the fragment with no arguments. */
    public CustomDialog() {
        // Passes a null parent activity to the main constructor.
        this(null);
    }

    /**
     * コンストラクタ
     * @param csActivity 親Activity
     */
    public CustomDialog(Activity csActivity) {
        mMyDialog = this;
        handler = new Handler();
        mcsActivity = csActivity;
    }

    /**
     * ダイアログリスナー設定
     *
     * @param lis
     */
    public void setListener(DialogEventListener lis) {
        mListener = lis;
    }

    /**
     * ダイアログイベントリスナー
     *
     *
     */
    public interface DialogEventListener {
        /**
         * OKタップ時
         */
        public void onOK();
        
        /**
         * CANCELタップ時
         */
        public void onCancel();
    }

    /**
     * ダイアログ生成
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int nMode = getArguments().getInt(EXTRA_DIALOG_MODE);

        // Built on getActivity(), the activity the fragment is attached to, not on the activity
        // passed to the constructor.
        mdialog = new Dialog(getActivity());

        // requestFeature must come before setContentView; Android rejects window features
        // requested after content is added.
        mdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //ダイアログビュー設定
        mdialog.setContentView(R.layout.dialog_normal);
        
        // A missing or empty title hides the title view with GONE, so it takes no space and the
        // message moves up.
        String strTitle = getArguments().getString(
                EXTRA_DIALOG_TITLE);

        //タイトル設定
        if (strTitle != null && strTitle.length() > 0) {
            ((TextView) mdialog.findViewById(R.id.tvTitle))
                    .setText(strTitle);
        } else {
            mdialog.findViewById(R.id.tvTitle)
            .setVisibility(View.GONE);
        }
        
        //メッセージ設定
        ((TextView) mdialog.findViewById(R.id.tvMessage))
                .setText(getArguments().getString(
                        EXTRA_DIALOG_MESSAGE));
        
        // FLAG_FULLSCREEN hides the status bar while this dialog's window is in front.
        mdialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only the layout's own background is drawn.
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        
        mdialog.findViewById(R.id.tvPositive).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                mListener.onOK();
                mMyDialog.dismiss();
            }
        });

        //Cancel処理
        mdialog.findViewById(R.id.tvNegative).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mListener.onCancel();
                mMyDialog.dismiss();
            }
        });

        //BackKeyはCancel扱い
        mdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the Back key returns true, so the default Back handling never runs; that
                // handling would close the dialog without calling onCancel. Every other key
                // returns false and gets normal handling.
                boolean bRet = false;
                
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Key down and key up both arrive here; Cancel runs once, on key up.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mListener.onCancel();
                        mMyDialog.dismiss();
                    }
                    bRet = true;
                    break;
                }
                
                return bRet;
            }
        });
        
        // Only DIALOG_BUTTON_OK hides Cancel and relabels the positive button; any other value
        // keeps both buttons. The Cancel listener stays attached, but a GONE view cannot be
        // tapped.
        if(DIALOG_BUTTON_OK == getArguments().getInt(EXTRA_DIALOG_BUTTON)){
            mdialog.findViewById(R.id.tvNegative).setVisibility(View.GONE);
            ((TextView)mdialog.findViewById(R.id.tvPositive)).setText(getString(R.string.text_confirm));
        }
        
        return mdialog;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // The 250 ms delay runs first; the finishing check inside it is made at the end of the
        // delay, not when show() is called.
        handler.postDelayed(new Runnable() {
            public void run() {

                if (!mcsActivity.isFinishing()) {
                    // Calls DialogFragment.show directly so that this override does not post
                    // itself again.
                    CustomDialog.super.show(manager, tag);
                }
            }
        }, 250);
    }
}
