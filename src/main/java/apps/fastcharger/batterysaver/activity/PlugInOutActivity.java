/*
 * Reads the plug flag and the percent from the start intent, shows them in two labels, and closes
 * when the plug label is tapped.
 */
package apps.fastcharger.batterysaver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;

/**
 * Tells that the charger was plugged in or out, with the battery percent; a tap closes it.
 */
public class PlugInOutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plug_in_out);

		// A missing flag defaults to false, which shows the plug-out text.
		boolean bPlugIn = getIntent().getBooleanExtra(DefBattery.INTENT_EXTRA_PLUG_IN_FLAG, false);
		// A missing percent shows 0.
		int nPersent = getIntent().getIntExtra(DefBattery.INTENT_EXTRA_BATTERY_CHAGE_PERSENT, 0);

		((TextView) findViewById(R.id.tvPlugInOut)).setText(bPlugIn ? R.string.text_plug_in : R.string.text_plug_out);
		((TextView) findViewById(R.id.tvBatteryPersent)).setText(String.format(getString(R.string.text_format_persent), nPersent));
		// Only this label closes the screen; taps elsewhere do nothing.
		findViewById(R.id.tvPlugInOut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
