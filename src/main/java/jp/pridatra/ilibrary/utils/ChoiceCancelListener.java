/*
 * Finishes the GSoundChoice activity once its choice dialog is cancelled, so no result is set and
 * the screen closes.
 */
package jp.pridatra.ilibrary.utils;

import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnCancelListener {
	final GSoundChoice soundChoice;

	ChoiceCancelListener(GSoundChoice soundChoice) {
		this.soundChoice = soundChoice;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		soundChoice.activity.finish();

	}
}
