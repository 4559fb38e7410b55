/*
 * Two buttons: one opens the optimize screen, the other opens the screen for choosing running apps
 * to stop.
 */
package apps.fastcharger.batterysaver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.utils.RIntentManager;

/**
 * The first tab: optimize at once, or choose the running apps to stop.
 */
public class FragmentTabOptimize extends Fragment implements View.OnClickListener {

	/**
	 * Takes no arguments, so a restored fragment needs no saved state.
	 */
	public static FragmentTabOptimize newInstance() {
		return new FragmentTabOptimize();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab_optimize, container, false);
		// Both buttons share one listener, which tells them apart by view id.
		rootView.findViewById(R.id.tvOptimize).setOnClickListener(this);
		rootView.findViewById(R.id.tvStopRunning).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOptimize:
			// Launched through RIntentManager with the hosting activity as the context.
			RIntentManager.execIntentOptimize(getActivity());
			break;
		case R.id.tvStopRunning:
			RIntentManager.execIntentStopRunningActivity(getActivity());
			break;
		}
	}
}
