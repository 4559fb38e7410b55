/*
 * Handles a tap in the sound-choice dialog: item 0 opens the system ringtone picker and item 1
 * opens the audio picker. Both report back to GSoundChoice.onActivityResult, which tells them
 * apart by request code.
 */
package jp.pridatra.ilibrary.utils;

import android.content.DialogInterface;

import apps.fastcharger.batterysaver.R;

class ChoiceItemClickListener implements DialogInterface.OnClickListener {
	final GSoundChoice soundChoice;

	ChoiceItemClickListener(GSoundChoice soundChoice) {
		this.soundChoice = soundChoice;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 通知音の選択
		if (which == 0) {
			GOtherIntent.execIntentSoundSelectRingtoneForResult(
					soundChoice.activity, GOtherIntent.GLIB_RINGTONE_TYPE_ALL,
					soundChoice.activity.getString(R.string.alarm_sound),
					GOtherIntent.GLIB_REQUEST_CODE_SOUND_RINGTONE);

		} else if (which == 1) {
			// MyFileの選択
			GOtherIntent.execIntentSoundSelectMyFileForResult(
					soundChoice.activity,
					GOtherIntent.GLIB_REQUEST_CODE_SOUND_MYFILE);
		}

		// Runs for any index, including ones other than 0 and 1.
		dialog.dismiss();
	}
}
