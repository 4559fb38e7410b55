/*
 * Handles a tap in the sound-choice dialog: item 0 opens the system ringtone picker and item 1
 * opens the audio picker, each started from the GSoundChoice activity so its onActivityResult
 * receives the pick.
 */
package jp.pridatra.ilibrary.utils;

import android.content.DialogInterface;

import apps.fastcharger.batterysaver.R;

final class SoundChoiceClickListener implements DialogInterface.OnClickListener {
	
    final GSoundChoice choice;
    
	SoundChoiceClickListener( GSoundChoice partThree )
	{
                this.choice = partThree;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// 通知音の選択
		if (which == 0) {
			GOtherIntent.execIntentSoundSelectRingtoneForResult(this.choice.activity, GOtherIntent.GLIB_RINGTONE_TYPE_ALL,
					this.choice.activity.getString(R.string.alarm_sound), GOtherIntent.GLIB_REQUEST_CODE_SOUND_RINGTONE);

		} else if (which == 1) {
			// MyFileの選択
			GOtherIntent.execIntentSoundSelectMyFileForResult(this.choice.activity, GOtherIntent.GLIB_REQUEST_CODE_SOUND_MYFILE);
		}

		// Runs for any index, including ones other than 0 and 1.
		dialog.dismiss();
	}
}
