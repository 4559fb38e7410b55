/*
 * Handles the look button of PromoImageDialog: for the "promo" link type it opens the dialog's
 * link URL in a browser, then it clears the stored info dialog display flag and dismisses the
 * dialog, exactly as a tap on the image does.
 */
package jp.pridatra.ilibrary.imagedialog;

import android.view.View;

import jp.pridatra.ilibrary.dialog.GImageInfoDialog.GImageInfoDialoglListener;

import jp.pridatra.ilibrary.utils.GOtherIntent;

/**
 * イメージダイアログクリックリスナ.
 *
 *
 */
final class PromoLookClickListener implements View.OnClickListener {

    PromoLookClickListener(final PromoImageDialog promoImageDialog) {
        this.dialog = promoImageDialog;
    }

    /** 親ダイアログ. */
    private final PromoImageDialog dialog;

    @Override
    public void onClick(final View v) {
        // For "app_image" and other types the button acts only as a close button.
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
