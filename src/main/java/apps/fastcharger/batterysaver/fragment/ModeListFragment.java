/*
 * Shows the saved power modes from TMode and hands taps to ModeItemClickListener. The list uses
 * FragmentTabMode's ModeAdapter and ModeCallback through the FragmentTabMode instance held in
 * tabMode. modeId holds the id of the mode ModeItemClickListener last inserted before opening the
 * editor. It is kept in the saved state, so onActivityResult can delete that row when the editor
 * does not return RESULT_OK. onResume posts a ModeRefreshRunnable to the current thread's handler.
 */
package apps.fastcharger.batterysaver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.widget2.ListScrollController;
import apps.fastcharger.batterysaver.database.TMode;
import android.support.v4.widget.CursorAdapter;
import jp.pridatra.ilibrary.utils.GPreferences;

public final class ModeListFragment extends Fragment implements View.OnClickListener {

	ListScrollController selectedMode = null;

	public ModeListFragment() {}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public static ModeListFragment newInstance()
	{
		return new ModeListFragment();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		modeUri = TMode.getUri();
		// Restores the id of a mode being created, so the cleanup in onActivityResult still finds
		// it after the fragment is recreated.
		if (savedInstanceState != null) modeId = savedInstanceState.getLong("mode_id");

		final View view = inflater.inflate(R.layout.fragment_tab_mode, container, false);
		modeList = (ListView) view.findViewById(R.id.lvMode);

		preferences = new GPreferences(getActivity(), "preBattery", Context.MODE_PRIVATE);

		// These inner classes need an enclosing FragmentTabMode, which the tabMode field provides.
		modeAdapter = tabMode.new ModeAdapter(getActivity(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		modeList.setAdapter(modeAdapter);
		modeList.setOnItemClickListener(new ModeItemClickListener(this));
		// The loader id matches the one destroyed in onDestroy.
		getLoaderManager().initLoader(R.id.token_mode_list, null, tabMode.new ModeCallback(getActivity()));
		return view;
	}

	@Override
	public final void onResume()
	{
		final Handler h = new Handler();
		h.post(new ModeRefreshRunnable(this));

		super.onResume();
	}

	@Override public final void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putLong("mode_id", modeId);
	}

	@Override public final void onDestroy()
	{
		getLoaderManager().destroyLoader(R.id.token_mode_list);
		super.onDestroy();
	}

	public final void onClick(final View v)
	{
		switch (v.getId()) {
		default:
			break;
		}
	}

	private GPreferences preferences = null;

	private ListView modeList = null;

	/** The mode tab whose adapter and loader callback this list uses. */
	final FragmentTabMode tabMode = new FragmentTabMode();

	FragmentTabMode.ModeAdapter modeAdapter = null;

	Uri modeUri = null;

	long modeId = 0;

	/**
	 * Request codes for the mode editor. Only requestModeNew is checked in onActivityResult.
	 */
	static int requestModeEdit = 0x1111;
	static int requestModeNew = 0x1112;

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A newly created mode is discarded when its editor was not confirmed
		if (requestModeNew == requestCode && resultCode != Activity.RESULT_OK) {
			// Deletes the row inserted for the new mode, using the id kept in modeId.
			getActivity().getContentResolver().delete(TMode.getUriWithID(modeId), null, null);
		}
	}
}
