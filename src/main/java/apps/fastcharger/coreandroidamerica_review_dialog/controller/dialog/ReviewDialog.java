/*
 * Shows an app-review prompt on every N-th launch, using a launch counter and an allow flag kept
 * in shared preferences. Callers create the dialog with newInstance and call showFrequency once
 * per launch. That call tests the stored count plus one against the frequency and the allow flag,
 * shows the dialog if both pass, and always stores the increased count. Each button first calls
 * the optional callback listener and then dismisses the dialog. "Never" and "review" also clear
 * the allow flag, and "review" then opens the store page.
 */
package apps.fastcharger.coreandroidamerica_review_dialog.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.coreandroidamerica_review_dialog.model.manager.ReviewDialogPrefManager;
import apps.fastcharger.coreandroidamerica_review_dialog.model.util.CommonUtil;

public class ReviewDialog extends BaseCallbackDialog<ReviewDialog.ReviewDialogCallbackListener> {
    private static final String KEY_APP_NAME = "key_app_name";
    private static final String KEY_FREQUENCY = "key_frequency";
    /**
     * With 4, the dialog can appear on launches 4, 8, 12 and so on.
     */
    private static final int DEFAULT_FREQUENCY = 4;
    private String mAppName;
    private int mFrequency;

    public static ReviewDialog newInstance(String appName) {
        return newInstance(appName, DEFAULT_FREQUENCY);
    }

    public static ReviewDialog newInstance(String appName, int frequency) {
        ReviewDialog fragment = new ReviewDialog();
        // The values go into the fields and also into the arguments. The fields let showFrequency
        // use mFrequency straight away, and after recreation onCreateDialog reloads them from the
        // Bundle.
        fragment.mAppName = appName;
        fragment.mFrequency = frequency;
        Bundle b = new Bundle();
        b.putString(KEY_APP_NAME, appName);
        b.putInt(KEY_FREQUENCY, frequency);
        fragment.setArguments(b);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new dialog reads its arguments, and a restored one reads the values written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            mAppName = getArguments().getString(KEY_APP_NAME);
            mFrequency = getArguments().getInt(KEY_FREQUENCY);
        } else {
            mAppName = savedInstanceState.getString(KEY_APP_NAME);
            mFrequency = savedInstanceState.getInt(KEY_FREQUENCY);
        }

        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, so the window is set up first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_review);
        // The back key and taps outside do not close the dialog, so the user must press one of the
        // three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.text_title);
        // The app name given to newInstance is formatted into the title string resource.
        tvTitle.setText(getString(R.string.review_title, mAppName));
        Button btnNever = (Button) dialog.findViewById(R.id.button_never);
        Button btnReview = (Button) dialog.findViewById(R.id.button_review);
        Button btnLater = (Button) dialog.findViewById(R.id.button_later);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallbackListener() != null) {
                    getCallbackListener().onClickLater();
                }
                dismiss();
            }
        });

        btnNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallbackListener() != null) {
                    getCallbackListener().onClickNever();
                }
                dismiss();
                // With the flag false, isAllowShow fails on every later launch until
                // setIsAllowShowReviewDialog is called with true.
                setIsAllowShowReviewDialog(getActivity(), false);
            }
        });

        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallbackListener() != null) {
                    getCallbackListener().onClickReview();
                }
                dismiss();
                setIsAllowShowReviewDialog(getActivity(), false);
                // The store link is built from the package name. A NameNotFoundException is only
                // printed, and no page opens.
                showStorePage(getActivity());
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_APP_NAME, mAppName);
        outState.putInt(KEY_FREQUENCY, mFrequency);
    }

    /**
     * Returns whether the dialog was shown. The counter goes up whether or not it shows, so every
     * call counts as one launch.
     */
    public boolean showFrequency(Context context, FragmentManager manager, String tag) {
        boolean isAllowShow = isAllowShow(context);
        if (isAllowShow) {
            super.show(manager, tag);
        }
        incrementLaunchCount(context);
        return isAllowShow;
    }

    /**
     * Same check as the FragmentManager overload. Returns the back stack id from
     * show(transaction), or -1 when the dialog is not shown.
     */
    public int showFrequency(Context context, FragmentTransaction transaction, String tag) {
        int ret = -1;
        if (isAllowShow(context)) {
            ret = super.show(transaction, tag);
        }
        incrementLaunchCount(context);
        return ret;
    }

    private boolean isAllowShow(Context context) {
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        // Adds one so the check covers the launch being counted now. Example: stored count 7,
        // frequency 4, gives 8, and 8 % 4 == 0, so the dialog shows if the flag is true.
        // mFrequency must be nonzero here.
        int currentLaunchCount = ReviewDialogPrefManager.getLaunchCount(pref) + 1;
        boolean isAllowShowReviewDialog = ReviewDialogPrefManager.getIsAllowShowReviewDialog(pref);
        return (currentLaunchCount % mFrequency == 0) && isAllowShowReviewDialog;
    }

    private void incrementLaunchCount(Context context) {
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        // Computes the same count plus one that isAllowShow tested, so the stored value matches
        // the one checked. apply() writes it in the background.
        int currentLaunchCount = ReviewDialogPrefManager.getLaunchCount(pref) + 1;
        SharedPreferences.Editor edit = pref.edit();
        ReviewDialogPrefManager.setLaunchCount(edit, currentLaunchCount);
        edit.apply();
    }

    /**
     * Public, so a host can turn the prompt back on after "never" or "review" turned it off.
     */
    public void setIsAllowShowReviewDialog(Context context, boolean isAllowShow) {
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        ReviewDialogPrefManager.setIsAllowShowReviewDialog(edit, isAllowShow);
        edit.apply();
    }

    private void showStorePage(Context context) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtil.getStoreDirectLink(context))));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each method is called before the dialog is dismissed, and only when a listener has been set.
     */
    public interface ReviewDialogCallbackListener {
        void onClickReview();

        void onClickLater();

        void onClickNever();
    }

}
