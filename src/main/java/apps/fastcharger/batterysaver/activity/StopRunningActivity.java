/*
 * Shows FragmentStopRunningApps as the whole content view.
 */
package apps.fastcharger.batterysaver.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import apps.fastcharger.batterysaver.fragment.FragmentStopRunningApps;

/**
 * Chooses the running apps to stop.
 */
public class StopRunningActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment, so it is added only on the
		// first creation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, FragmentStopRunningApps.newInstance()).commit();
		}
	}
}
