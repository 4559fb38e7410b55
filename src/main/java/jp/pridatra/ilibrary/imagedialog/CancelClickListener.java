/*
 * Handles the close icon of PromoImageDialog by reading its package-private fields: it clears the
 * stored info dialog display flag and then dismisses the dialog, without opening any link.
 */
package jp.pridatra.ilibrary.imagedialog;

import android.view.View;

import jp.pridatra.ilibrary.dialog.GImageInfoDialog.GImageInfoDialoglListener;

final class CancelClickListener implements View.OnClickListener {

    CancelClickListener(final PromoImageDialog promoImageDialog) {
        this.dialog = promoImageDialog;
    }

    /** 親ダイアログ. */
    private final PromoImageDialog dialog;

    @Override
    public void onClick(final View v) {
        if (dialog.listener != null) {
            GImageInfoDialoglListener listener = dialog.listener;
        }
        dialog.preferences.setPreferencesBoolean("pre_key_info_dialog_disp_flag", false);
        dialog.dismiss();
    }

}
