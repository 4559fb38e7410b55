/*
 * Loads the mode row whose id came in the start intent and fills the form from it. Brightness and
 * screen timeout are kept in fields rather than views, because they are chosen in a separate
 * picker activity. onClick either launches that picker with the current value, or gathers every
 * field into a TMode.Builder and updates the same row. onActivityResult takes the picked value
 * back and redraws the two value labels. Leaving any other way sets no result, so the caller sees
 * the default canceled result.
 */
package apps.fastcharger.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TMode;
import apps.fastcharger.batterysaver.utils.RIntentManager;

/**
 * Edits one mode row: its name, brightness and screen timeout (picked in SettingEditDialog) and
 * its toggles. Save writes the row and answers RESULT_OK; anything else answers RESULT_CANCELED.
 */
public class ModeEditActivity extends Activity implements View.OnClickListener {

	/**
	 * Row id from the start intent, or -1 when the extra is missing. It is used for both the query
	 * and the update, so both always address the same row.
	 */
	private long mlModeId;
	/**
	 * Current brightness as an int. dispValues reads it on a 0–255 scale unless it equals
	 * DefBattery.AUTO_BRIGHTNESS.
	 */
	private int mnBrightness;
	/**
	 * Current screen timeout in milliseconds, as dispValues reads it.
	 */
	private int mnScreenTimeout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_edit);
		mlModeId = getIntent().getLongExtra(DefBattery.INTENT_EXTRA_MODE_ID, -1);

		// A missing or empty row ends the activity before any listener is set. No result is set on
		// that path.
		Cursor cursor = getContentResolver().query(TMode.getUriWithID(mlModeId), null, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null) cursor.close();
			finish();
			return;
		}
		((EditText) findViewById(R.id.etModeName)).setText(TMode.getModeName(cursor));
		// These two are copied into fields and not into views, so Save and the pickers use them
		// directly.
		mnBrightness = TMode.getBrightness(cursor);
		mnScreenTimeout = TMode.getScreenTimeout(cursor);
		check(R.id.cbVibrate, TMode.isVibrate(cursor));
		check(R.id.cbWifi, TMode.isWifi(cursor));
		check(R.id.cbBluetooth, TMode.isBluetooth(cursor));
		check(R.id.cbData, TMode.isData(cursor));
		check(R.id.cbAutoSync, TMode.isAutoSync(cursor));
		check(R.id.cbScreenOffControl, TMode.isScreenOffControl(cursor));
		check(R.id.cbTaskKill, TMode.isTaskKill(cursor));
		cursor.close();

		// Must run after both fields are loaded, or the labels would show zeros.
		dispValues();
		findViewById(R.id.llBrightness).setOnClickListener(this);
		findViewById(R.id.llScreenTimeout).setOnClickListener(this);
		findViewById(R.id.tvSave).setOnClickListener(this);
		findViewById(R.id.tvCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBrightness:
			// Type 1 is the brightness picker in SettingEditDialog's switch. The request code lets
			// onActivityResult tell the two answers apart.
			RIntentManager.execIntentSettingDialogForResult(this, 1, mnBrightness, mlModeId, DefBattery.REQUEST_SCRENN_BRIGHTNESS_SETTING);
			break;
		case R.id.llScreenTimeout:
			// Type 0 is the screen-timeout picker in SettingEditDialog's switch.
			RIntentManager.execIntentSettingDialogForResult(this, 0, mnScreenTimeout, mlModeId, DefBattery.REQUEST_SCRENN_TIMEOUT_SETTING);
			break;
		case R.id.tvSave:
			TMode.Builder builder = new TMode.Builder();
			builder.setModeName(((EditText) findViewById(R.id.etModeName)).getText().toString());
			builder.setBrightness(mnBrightness);
			builder.setScreenTimeout(mnScreenTimeout);
			builder.setVibrate(isChecked(R.id.cbVibrate));
			builder.setWifi(isChecked(R.id.cbWifi));
			builder.setBluetooth(isChecked(R.id.cbBluetooth));
			builder.setData(isChecked(R.id.cbData));
			builder.setAutoSync(isChecked(R.id.cbAutoSync));
			builder.setScreenOffControl(isChecked(R.id.cbScreenOffControl));
			builder.setTaskKill(isChecked(R.id.cbTaskKill));
			// Every column is written, so the row ends up matching the form exactly.
			getContentResolver().update(TMode.getUriWithID(mlModeId), builder.createValues(), null, null);
			// Notifies the table URI, not only the row URI, so observers of the whole mode list
			// reload.
			getContentResolver().notifyChange(TMode.CONTENT_URI, null);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tvCancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled picker or an answer without data leaves both values and labels as they were.
		if (resultCode != Activity.RESULT_OK || data == null) return;
		if (requestCode == DefBattery.REQUEST_SCRENN_BRIGHTNESS_SETTING) {
			// The current value is the default, so an answer without this extra changes nothing.
			mnBrightness = data.getIntExtra(DefBattery.INTENT_EXTRA_BRIGNTNESS_PERSENT, mnBrightness);
		} else if (requestCode == DefBattery.REQUEST_SCRENN_TIMEOUT_SETTING) {
			mnScreenTimeout = data.getIntExtra(DefBattery.INTENT_EXTRA_SCREEN_TIME_OUT_MILL, mnScreenTimeout);
		}
		dispValues();
	}

	/**
	 * Integer math truncates. For example, brightness 128 shows 128*100/255 = 50 percent. A
	 * timeout of 30000 is under 60000, so it shows 30 seconds; 90000 shows 1 minute, because
	 * 90000/60000 truncates to 1.
	 */
	private void dispValues() {
		((TextView) findViewById(R.id.tvBrightnessValue)).setText(mnBrightness == DefBattery.AUTO_BRIGHTNESS
				? getString(R.string.text_auto)
				: String.format(getString(R.string.text_brightness_persent), mnBrightness * 100 / 255));
		((TextView) findViewById(R.id.tvScreenTimeoutValue)).setText(mnScreenTimeout < 60000
				? String.format(getString(R.string.text_format_second_short), mnScreenTimeout / 1000)
				: String.format(getString(R.string.text_format_minitu_short), mnScreenTimeout / 60000));
	}

	private void check(int nId, boolean bChecked) {
		((CompoundButton) findViewById(nId)).setChecked(bChecked);
	}

	private boolean isChecked(int nId) {
		return ((CompoundButton) findViewById(nId)).isChecked();
	}
}
