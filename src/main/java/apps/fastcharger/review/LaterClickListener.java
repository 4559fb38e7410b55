/*
 * Handles the later button: it closes the dialog and leaves the review setting on, so showIfDue
 * can show the dialog again on a later launch.
 */
package apps.fastcharger.review;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {
    final ReviewDialogFragment dialog;

    LaterClickListener(ReviewDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.getListener() != null) {
            dialog.getListener();
        }

        dialog.dismiss();
    }
}
