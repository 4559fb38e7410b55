/*
 * Handles the review button: it closes the dialog, turns the review prompt off, and then opens the
 * app's store page. It first tries a market: link and falls back to the store's web address when
 * no app handles that link.
 */
package apps.fastcharger.review;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

final class ReviewClickListener implements View.OnClickListener{
    final ReviewDialogFragment dialog;

    ReviewClickListener(ReviewDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.getListener() != null) {
            dialog.getListener();
        }

        dialog.dismiss();

        // The prompt is disabled before the store is opened, so it stays off even if opening the
        // page fails.
        ReviewDialogFragment.disableReviewDialog(this.dialog.getActivity());

        try {
            // The app looks up its own package name here. If the lookup throws
            // NameNotFoundException, the exception is only logged and no page opens.
            PackageInfo info = this.dialog.getActivity().getPackageManager().getPackageInfo(this.dialog.getActivity().getPackageName(), 0);
            this.dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            // No app handles market: links, so the store's web page opens instead.
            this.dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.dialog.getActivity().getPackageName())));
        }
    }
}
