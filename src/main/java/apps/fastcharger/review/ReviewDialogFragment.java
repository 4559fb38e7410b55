package apps.fastcharger.review;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.prefs.LaunchCounter;

/**
 * Rate-the-app dialog shown on every frequency-th launch until the user picks Never or Review.
 */
public final class ReviewDialogFragment extends ListenerDialogFragment<Object> {
    private static final String PREF_NAME = "pref_name_review_dialog";

    /**
     * Key for data persistence.
     */
    private static final String KEY_APP_NAME = "key_app_name";

    /**
     * Key for data persistence.
     */
    private static final String KEY_FREQUENCY = "key_frequency";

    /**
     * Set show dialog frequency. 1 means every time dialog will be shown. 4 means dialog will shown every 4 times app launched. Default is 4.
     */
    private int frequency;

    /**
     * Name of the app to set in dialog text view. Data will be persisted over config changes.
     */
    private String appName;

    /**
     * Factory method.
     *
     * @param appName App name to present in the review dialog.
     * @return An instance of this fragment ready to be shown.
     */
    public static ReviewDialogFragment newInstance(final String appName) {
        ReviewDialogFragment dialogFragment = new ReviewDialogFragment();

        dialogFragment.appName = appName;
        dialogFragment.frequency = 4;

        // The fields are also copied into the arguments, because only arguments and saved state
        // survive when the system recreates the fragment.
        Bundle b = new Bundle();
        b.putString(KEY_APP_NAME, appName);
        b.putInt(KEY_FREQUENCY, 4);
        dialogFragment.setArguments(b);

        return dialogFragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state takes priority after recreation. On first creation there is none, so the
        // arguments are used.
        if (savedInstanceState == null) {
            this.appName = getArguments().getString(KEY_APP_NAME);
            this.frequency = getArguments().getInt(KEY_FREQUENCY);
        } else {
            this.appName = savedInstanceState.getString(KEY_APP_NAME);
            this.frequency = savedInstanceState.getInt(KEY_FREQUENCY);
        }

        final Dialog dialog = new Dialog(getActivity());
        // This must come before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The background is transparent so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_review);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) dialog.findViewById(R.id.text_title);
        title.setText(getString(R.string.review_title, appName));

        Button never = (Button) dialog.findViewById(R.id.button_never);
        never.setOnClickListener(new NeverClickListener(this));

        Button review = (Button) dialog.findViewById(R.id.button_review);
        review.setOnClickListener(new ReviewClickListener(this));

        Button later = (Button) dialog.findViewById(R.id.button_later);
        later.setOnClickListener(new LaterClickListener(this));

        return dialog;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_APP_NAME, appName);
        outState.putInt(KEY_FREQUENCY, frequency);
    }

    /**
     * Shows the dialog and always advances the stored launch count, whether or not the dialog was
     * shown.
     */
    public final boolean showIfDue(Context context, FragmentManager manager, String tag) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        int count = LaunchCounter.getLaunchCount(prefs) + 1;
        boolean allowed = prefs.getBoolean("is_allow_show_review_dialog", true);

        // With frequency 4: a stored count of 3 gives count 4, so the dialog shows on launches 4,
        // 8, 12 and so on while allowed.
        boolean show = count % frequency == 0 && allowed;
        if (show) {
            super.show(manager, tag);
        }

        // Store the incremented launch count
        // The count is incremented on every call, even after the dialog has been disabled.
        int nextCount = LaunchCounter.getLaunchCount(prefs) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("launch_count", nextCount);
        editor.apply();

        return show;
    }

    /**
     * Permanent, because no code here sets the flag back to true.
     */
    public static void disableReviewDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_allow_show_review_dialog", false).apply();
    }
}
