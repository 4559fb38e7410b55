/*
 * Shows a two-item dialog for picking a sound, starts the picker chosen through
 * ChoiceItemClickListener, and hands the picked Uri back to its own caller. It finishes after the
 * first result or on cancel.
 */
package jp.pridatra.ilibrary.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import apps.fastcharger.batterysaver.R;

public class GSoundChoice extends Activity {

	Activity activity = null;

	DialogInterface.OnClickListener m_OnClickListener = new ChoiceItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		GAlertDialog dialog = new GAlertDialog(activity);
		dialog.choiceDialog(activity, new String[] {
				activity.getString(R.string.sound_ringtone_select),
				activity.getString(R.string.sound_myfile_select) }, "1.0",
				m_OnClickListener, new ChoiceCancelListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Uri uri = null;
		// The ringtone picker returns its choice as an extra, while the audio picker returns it as
		// the Intent data.
		if (requestCode == GOtherIntent.GLIB_REQUEST_CODE_SOUND_RINGTONE
				&& resultCode == RESULT_OK) {

			Bundle bundle = data.getExtras();
			uri = (Uri) bundle
					.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

		} else if (requestCode == GOtherIntent.GLIB_REQUEST_CODE_SOUND_MYFILE
				&& resultCode == RESULT_OK) {
			uri = data.getData();
		}
		// The Uri is stored under rlib_intent_extra_sound_uri in the same Intent; without a Uri no
		// result is set, so the caller sees RESULT_CANCELED.
		if (uri != null) {
			data.putExtra("rlib_intent_extra_sound_uri", uri);
			setResult(RESULT_OK, data);
		}

		finish();
	}


}
