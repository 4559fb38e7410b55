/*
 * Shows the stored battery-saving modes as a list fed by a CursorLoader over the TMode content
 * URI, and sends taps either to a dialog for an existing mode or to creating a new one. Each time
 * the loader delivers, the adapter's cursor is replaced, and with FLAG_REGISTER_CONTENT_OBSERVER
 * the rows also refresh when the content changes. Creating a mode first inserts a row with default
 * values, stores its id in selectedModeId and then opens the editor. onActivityResult deletes that
 * row unless the editor returns RESULT_OK, and selectedModeId survives recreation through the
 * saved-state key "mode_id".
 */
package apps.fastcharger.batterysaver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.ad.MopubNativeAd;
import apps.fastcharger.batterysaver.database.TMode;
import apps.fastcharger.batterysaver.utils.RIntentManager;

import jp.pridatra.ilibrary.utils.GLog;
import jp.pridatra.ilibrary.utils.GPreferences;

public class FragmentTabMode extends Fragment implements View.OnClickListener
{
	private GPreferences preferences = null;
	/**
	 * Request codes passed to the mode editor; onActivityResult acts only on
	 * REQUEST_CODE_MODE_EDIT_ADD, which marks an edit of a freshly inserted row.
	 */
	private static int REQUEST_CODE_MODE_EDIT = 4369;
	private static int REQUEST_CODE_MODE_EDIT_ADD = 4370;

	private ListView modeListView = null;
	private ModeAdapter modeAdapter = null;
	private Uri modeUri = null;
	/**
	 * Id of the row last handed to the editor, either an existing mode or one just inserted by
	 * execAddNewModeActivity; onActivityResult uses it to find the row to delete, so it must
	 * survive recreation.
	 */
	private long selectedModeId = 0L;

	private MopubNativeAd mMopubNativeAd = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public static FragmentTabMode newInstance()
	{
		return new FragmentTabMode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_tab_mode, container, false);
		this.modeUri = TMode.getUri();
		// Restoring the id lets a result that arrives after the activity was recreated still reach
		// the inserted row.
		if (savedInstanceState != null) selectedModeId = savedInstanceState.getLong("mode_id");
		this.modeListView = (ListView)rootView.findViewById(R.id.lvMode);

		this.preferences = new GPreferences(getActivity(), "preBattery", Context.MODE_PRIVATE);

		// The adapter starts with no cursor. ModeCallback.onLoadFinished supplies one after
		// querying modeUri, so the loader is started only after the adapter exists.
		this.modeAdapter = new ModeAdapter(this.getActivity(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		this.modeListView.setAdapter(this.modeAdapter);
		this.modeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// CursorAdapter.getItem moves the shared cursor to this position and returns it,
				// so the values are read right away.
				Cursor cursor = (Cursor)FragmentTabMode.this.modeAdapter.getItem(position);

				if (cursor != null)
				{
					long lId = TMode.getId(cursor);
					int nMode = TMode.getModeType(cursor);
                    GLog.e("battery saver world", String.format("mode type = %d", nMode));

					// The MODE_ADD row opens no dialog; it creates and edits a new mode instead.
					if(nMode != TMode.MODE_ADD) {
						FragmentDialogAdvancedSaving fragment = new FragmentDialogAdvancedSaving();
						fragment.showForMode(getFragmentManager(), lId);
					} else {
						execAddNewModeActivity();
					}
				}
			}
		});
		// This loader id is the key onDestroy uses to tear down the same loader.
		getLoaderManager().initLoader(R.id.token_mode_list, null, new ModeCallback(this.getActivity()));

		return rootView;
	}
	
	@Override
	public void onResume()
	{
        Handler handler = new Handler();
        // The ad load is posted to this thread's queue, so it runs after onResume has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mMopubNativeAd != null){
                    mMopubNativeAd.load();

                }
            }
        });

		super.onResume();
	}


	@Override
	public void onDestroy()
	{
        if(mMopubNativeAd != null){
            mMopubNativeAd.destroy();
        }

        this.getLoaderManager().destroyLoader(R.id.token_mode_list);

		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			default:
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreateView reads back.
		outState.putLong("mode_id", selectedModeId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(REQUEST_CODE_MODE_EDIT_ADD == requestCode) {
			// discard the newly inserted mode when editing was not confirmed
			if(resultCode != Activity.RESULT_OK) {
				getActivity().getContentResolver().delete(TMode.getUriWithID(selectedModeId), null, null);
			}
		}
	}

	/**
	 * Binds one row per mode. The MODE_ADD row is the "add new mode" row and shows the add button
	 * instead of a selection box.
	 */
	public class ModeAdapter extends CursorAdapter
	{

		private LayoutInflater mInflater = null;

		/**
		 * Caches the row's child views. newView stores it as the view tag, so bindView can skip
		 * findViewById on every rebind.
		 */
		private class ViewHolder
		{
			TextView tvModeName = null;
			TextView tvModeDescription = null;
			ImageView ivSelected = null;
			ImageView ivEdit = null;
		}

		public ModeAdapter(FragmentActivity activity, Cursor c, int flags)
		{
			super(activity, c, flags);
			mInflater = LayoutInflater.from(activity);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			// newView always sets this tag, so every recycled row already carries a holder.
			ViewHolder tag = (ViewHolder)view.getTag();

			tag.tvModeName.setText(TMode.getModeName(cursor));
			if(TMode.getModeType(cursor) == TMode.MODE_ADD) {
				tag.ivSelected.setImageResource(R.drawable.btn_addmode);
			} else {
				if (TMode.isSelected(cursor)){
					tag.ivSelected.setImageResource(R.drawable.mode_selected_box);
					tag.tvModeName.setTextColor(getResources().getColor(R.color.text_color_blue));
						
				}else{
					tag.ivSelected.setImageResource(R.drawable.mode_unselected_box);								
					tag.tvModeName.setTextColor(getResources().getColor(R.color.text_color_white));
				}
			}
			tag.tvModeDescription.setText(getModeDescription(TMode.getModeType(cursor)));
			// Id and type are stored on the view because by click time the cursor will have moved
			// on to other rows.
			tag.ivSelected.setTag(R.id.tag_mode_id, TMode.getId(cursor));
			tag.ivSelected.setTag(R.id.tag_mode_type, TMode.getModeType(cursor));
			tag.ivSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long lId = (Long)v.getTag(R.id.tag_mode_id);
					int nMode = (Integer)v.getTag(R.id.tag_mode_type);

					if(nMode != TMode.MODE_ADD) {
						FragmentDialogAdvancedSaving fragment = new FragmentDialogAdvancedSaving();
						fragment.showForMode(getFragmentManager(), lId);
					} else {
						execAddNewModeActivity();
					}
				}
			});

			tag.ivEdit.setTag(R.id.tag_mode_id, TMode.getId(cursor));
			// The edit listener stores the position rather than the type and re-reads the row
			// through getItem when clicked.
			tag.ivEdit.setTag(R.id.tag_position, cursor.getPosition());
			tag.ivEdit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					long id = (Long)v.getTag(R.id.tag_mode_id);
					Cursor cursor = (Cursor) FragmentTabMode.this.modeAdapter.getItem((Integer)v.getTag(R.id.tag_position));
					if(cursor != null) {
						if(TMode.getModeType(cursor) == TMode.MODE_ADD) {
							execAddNewModeActivity();
						} else {
							// Set before launching, so onActivityResult and the saved state refer
							// to the mode being edited.
							selectedModeId = id;
							RIntentManager.execIntentModeEditActivityForFragment(getActivity(), FragmentTabMode.this, selectedModeId, REQUEST_CODE_MODE_EDIT);
						}
					}
				}
			});
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			final View view = mInflater.inflate(R.layout.row_mode_item, null);
			ViewHolder tag = new ViewHolder();

			tag.tvModeName = (TextView)view.findViewById(R.id.tvModeName);
			tag.tvModeDescription = (TextView)view.findViewById(R.id.tvModeDescription);
			tag.ivSelected = (ImageView)view.findViewById(R.id.ivCheck);
			tag.ivEdit = (ImageView)view.findViewById(R.id.ivEdit);
			
			view.setTag(tag);
			return view;
		}

		/**
		 * Maps types MODE_MY to MODE_ADVANCE and MODE_ADD to their own text. Every other type,
		 * including MODE_COUSTOM, gets the new-mode text.
		 */
		private String getModeDescription(int nModeType)
		{
			String strDescription = "";
			if (nModeType == TMode.MODE_MY){
				strDescription = FragmentTabMode.this.getString(R.string.text_mode_my_mode_sub_text);
			}
			else if (nModeType == TMode.MODE_NORMAL){
				strDescription = FragmentTabMode.this.getString(R.string.text_mode_normal_sub_text);
			}
			else if (nModeType == TMode.MODE_SMART){
				strDescription = FragmentTabMode.this.getString(R.string.text_mode_save_sub_text);
			}
			else if (nModeType == TMode.MODE_ADVANCE){
				strDescription = FragmentTabMode.this.getString(R.string.text_mode_super_save_sub_text);
			} else if(nModeType == TMode.MODE_ADD) {
				strDescription = getString(R.string.text_mode_add_sub_text);
			} else {
				strDescription = getString(R.string.text_mode_new_mode_name_sub_text);
			}
			return strDescription;
		}

	}
	
	class ModeCallback implements LoaderCallbacks<Cursor>
	{
		public ModeCallback(Context context)
		{
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args)
		{
			// Null projection, selection and sort order: every column of every row at modeUri, in
			// the provider's default order.
			return new CursorLoader(FragmentTabMode.this.getActivity(), FragmentTabMode.this.modeUri, null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data)
		{
			if (FragmentTabMode.this.modeAdapter != null)
			{
				// swapCursor returns the old cursor without closing it, leaving it to the loader
				// that owns it.
				FragmentTabMode.this.modeAdapter.swapCursor(data);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader)
		{
		}
	}

	private void execAddNewModeActivity() {
		// Defaults for a new custom mode. MODE_COUSTOM has no branch of its own in
		// getModeDescription, so it gets the new-mode description.
		TMode.Builder builder = new TMode.Builder();
		builder.setModeName(getString(R.string.text_mode_new_mode_name_custom_mode));
		builder.setModeType(TMode.MODE_COUSTOM);
		builder.setBrightness(DefBattery.AUTO_BRIGHTNESS);
		builder.setScreenTimeout(60000);
		builder.setVibrate(true);
		builder.setWifi(true);
		builder.setBluetooth(false);
		builder.setData(true);
		builder.setAutoSync(false);
		builder.setScreenOffControl(false);
		builder.setTaskKill(true);
		// The provider's returned URI ends in the new row id, so a URI ending in "/5" gives 5. If
		// insert returns null, this line throws before the editor opens.
		Uri insertUri = getActivity().getContentResolver().insert(TMode.getUri(), builder.createValues());
		selectedModeId = Long.parseLong(insertUri.getLastPathSegment());

		// With REQUEST_CODE_MODE_EDIT_ADD, onActivityResult deletes this row unless the editor
		// confirms.
		RIntentManager.execIntentModeEditActivityForFragment(getActivity(), FragmentTabMode.this, selectedModeId, REQUEST_CODE_MODE_EDIT_ADD);
	}

}
