/*
 * Handles the never button: it closes the dialog and turns off the review setting, so showIfDue
 * stops showing the dialog while the launch count keeps rising.
 */
package apps.fastcharger.review;

import android.view.View;

final class NeverClickListener implements View.OnClickListener {
    final ReviewDialogFragment dialog;

    NeverClickListener(ReviewDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.getListener() != null) {
            dialog.getListener();
        }

        dialog.dismiss();

        ReviewDialogFragment.disableReviewDialog(dialog.getActivity());
    }
}
