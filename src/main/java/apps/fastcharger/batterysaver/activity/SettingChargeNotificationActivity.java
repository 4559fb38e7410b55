/*
 * Each toggle in TOGGLES is loaded from the shared preferences file and writes straight back to it
 * when flipped, so there is no save step. The one tappable row opens GSoundChoice. Its answer is
 * turned into a file path and a title, both stored, and the title is shown under the row.
 */
package apps.fastcharger.batterysaver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import jp.pridatra.ilibrary.utils.GSoundChoice;

/**
 * The charge and low-battery alerts that BatteryApplication raises, and the alarm sound that
 * AlarmDialog plays.
 */
public class SettingChargeNotificationActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Request code for the sound picker; onActivityResult drops any other code.
	 */
	private static final int REQUEST_SOUND = 1;

	/** Each toggle, its key and its default, the one BatteryApplication reads too. */
	private static final Object[][] TOGGLES = {
		{ R.id.cbChargeEnable, DefBattery.PRE_KEY_SETTING_CHARGE_BATTERY_ENABLE, true },
		{ R.id.cbCharge100, DefBattery.PRE_KEY_SETTING_CHARGE_BATTERY_100, true },
		{ R.id.cbCharge70, DefBattery.PRE_KEY_SETTING_CHARGE_BATTERY_70, false },
		{ R.id.cbCharge50, DefBattery.PRE_KEY_SETTING_CHARGE_BATTERY_50, false },
		{ R.id.cbCharge30, DefBattery.PRE_KEY_SETTING_CHARGE_BATTERY_30, false },
		{ R.id.cbLow20, DefBattery.PRE_KEY_SETTING_LOW_BATTERY_20, true },
		{ R.id.cbLow10, DefBattery.PRE_KEY_SETTING_LOW_BATTERY_10, false },
	};

	private SharedPreferences mPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_charge_notification);
		mPref = getSharedPreferences(DefBattery.PRE_NAME, Context.MODE_PRIVATE);

		for (Object[] toggle : TOGGLES) {
			// The tag carries the preference key, so the single onCheckedChanged can write any
			// toggle.
			CompoundButton button = (CompoundButton) findViewById((Integer) toggle[0]);
			// The checked state is set before the listener is attached, so loading the saved state
			// does not write it back.
			button.setChecked(mPref.getBoolean((String) toggle[1], (Boolean) toggle[2]));
			button.setTag(toggle[1]);
			button.setOnCheckedChangeListener(this);
		}
		findViewById(R.id.llAlarmSound).setOnClickListener(this);
		dispSoundName();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The key comes from the tag that onCreate set. commit writes to storage before returning.
		mPref.edit().putBoolean((String) button.getTag(), isChecked).commit();
	}

	@Override
	public void onClick(View v) {
		// Only the sound row has this listener, so any click here opens the picker.
		startActivityForResult(new Intent(this, GSoundChoice.class), REQUEST_SOUND);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SOUND || resultCode != RESULT_OK || data == null) return;

		// The picker returns the chosen sound as a Uri under this extra. Without it, nothing
		// changes.
		Uri uri = data.getParcelableExtra("rlib_intent_extra_sound_uri");
		if (uri == null) return;
		// AlarmDialog plays a file path, so the picked media is looked up for its file.
		String strPath = uri.getPath();
		String strName = uri.getLastPathSegment();
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				strPath = cursor.getString(0);
				strName = cursor.getString(1);
			}
			cursor.close();
		}
		// Path and name are stored together, so the label always matches the stored file.
		mPref.edit().putString(DefBattery.PRE_KEY_SELECT_ALARM_FILE_PATH, strPath)
				.putString(DefBattery.PRE_KEY_SELECT_ALARM_FILE_NAME, strName).commit();
		dispSoundName();
	}

	/**
	 * Shows an empty label until a sound has been picked.
	 */
	private void dispSoundName() {
		((TextView) findViewById(R.id.tvAlarmSoundName)).setText(mPref.getString(DefBattery.PRE_KEY_SELECT_ALARM_FILE_NAME, ""));
	}
}
