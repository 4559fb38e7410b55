/*
 * Handles taps on the image in PromoImageDialog: for the "promo" link type it opens the dialog's
 * link URL in a browser, then it clears the stored display flag and dismisses the dialog.
 */
package jp.pridatra.ilibrary.imagedialog;

import android.view.View;

import jp.pridatra.ilibrary.dialog.GImageInfoDialog.GImageInfoDialoglListener;

import jp.pridatra.ilibrary.utils.GOtherIntent;

final class ImageClickListener implements View.OnClickListener {

    ImageClickListener(final PromoImageDialog promoImageDialog) {
        this.dialog = promoImageDialog;
    }

    /** 親ダイアログ. */
    private final PromoImageDialog dialog;

    @Override
    public void onClick(final View v) {
        // Other link types only close the dialog.
        if (dialog.linkType.equals("promo")) {
            GOtherIntent.execIntentBrowser(dialog.activity, dialog.linkUrl);
        }
        if (dialog.listener != null) {
            GImageInfoDialoglListener listener = dialog.listener;
        }
        dialog.preferences.setPreferencesBoolean("pre_key_info_dialog_disp_flag", false);
        dialog.dismiss();
    }

}
