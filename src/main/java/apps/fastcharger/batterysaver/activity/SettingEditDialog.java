/*
 * Reads a setting type and a starting value from the intent and puts the matching picker fragment
 * in the content view, with no layout of its own. The fragment answers the caller and ends the
 * activity.
 */
package apps.fastcharger.batterysaver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.fragment.FragmentSettingBrightness;
import apps.fastcharger.batterysaver.fragment.FragmentSettingScreenTimeout;
import apps.fastcharger.batterysaver.fragment.FragmentSortApps;

/**
 * Hosts the picker for one setting (0 screen timeout, 1 brightness, 3 app sort); the picker sets
 * the result and finishes.
 */
public class SettingEditDialog extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the picker itself, so adding one again
		// would stack two.
		if (savedInstanceState != null) return;

		// Only the timeout and brightness pickers receive this value; the sort picker takes none.
		int nValue = getIntent().getIntExtra(DefBattery.INTENT_EXTRA_SETTING_VALUE, 0);
		Fragment fragment;
		switch (getIntent().getIntExtra(DefBattery.INTENT_EXTRA_SETTING_TYPE, 0)) {
		case 0:
			fragment = FragmentSettingScreenTimeout.newInstance(nValue);
			break;
		case 1:
			fragment = FragmentSettingBrightness.newInstance(nValue);
			break;
		case 3:
			fragment = FragmentSortApps.newInstance();
			break;
		default:
			// Any other type, including 2, ends the activity at once without setting a result.
			finish();
			return;
		}
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
