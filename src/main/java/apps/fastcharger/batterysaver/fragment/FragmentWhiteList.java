/*
 * Lists app rows from TAppInfo and lets the user toggle each app's white flag by tapping its row.
 * A CursorLoader on the TAppInfo uri feeds AppListAdapter. Each finished load also counts the
 * flagged rows for the header text. A tap writes the inverted flag for that row's id through the
 * content resolver. Save calls Utils.copyWhiteListToTmp and then closes the hosting activity.
 */
package apps.fastcharger.batterysaver.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.utils.Utils;

import jp.pridatra.ilibrary.GImageCache;

public class FragmentWhiteList extends Fragment implements View.OnClickListener {
	private AppListAdapter madapAppList = null; 
	/**
	 * Read by AppListCallback.onCreateLoader, so it must be set before the loader is started.
	 */
	private Uri madapUri = null;
	private TextView mWhiteListCountTextView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 
	}
	public static FragmentWhiteList newInstance() {
		return new FragmentWhiteList();
	}

	public FragmentWhiteList() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_white_list, container, false);
		final ListView lvApp = (ListView) rootView.findViewById(R.id.lvWhiteList);
		// Set before initLoader below, because creating the loader reads this uri.
		this.madapUri = TAppInfo.getUri();
		// Created with no cursor. onLoadFinished swaps the loaded cursor in.
		madapAppList = new AppListAdapter(getActivity(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		lvApp.setAdapter(madapAppList);
		// AppListCallback ignores the context it is given and uses getActivity when it creates the
		// loader.
		getLoaderManager().initLoader(R.id.token_whitelist_list, null, new AppListCallback(getActivity())); 
		
		mWhiteListCountTextView = (TextView) rootView.findViewById(R.id.tvWhiteListCount);
		
		lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is resolved to a cursor row in changeSelected.
				changeSelected(position);				
			}
		});
		
		TextView tvSave = (TextView) rootView.findViewById(R.id.tvSave);
		tvSave.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSave:
			Utils.copyWhiteListToTmp(getActivity());
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		// Destroys the loader under the same id used in initLoader.
		getLoaderManager().destroyLoader(R.id.token_whitelist_list);
		super.onDestroy();
	}
	
	public class WhiteListAdapter extends CursorAdapter{
		private LayoutInflater mInflater = null;
		public WhiteListAdapter(FragmentActivity csActivity, Cursor c, int flags) {
			super(csActivity, c, flags);
			mInflater = LayoutInflater.from(csActivity);
		}
		
		private class ViewHolder{
			TextView tvAppName = null;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder)view.getTag();
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.row_app_item, null);
			view.setTag(new ViewHolder());
			
			return view;
		}
	}
	/**
	 * Reads the cursor row at the tapped position and updates that row by its id, with the white
	 * flag inverted. If no row is found at the position, nothing is written.
	 */
	public void changeSelected(int position)
	{
		Cursor curApp = (Cursor)madapAppList.getItem(position);
		
		if(curApp != null){					
			TAppInfo.Builder abuilder = new TAppInfo.Builder();
			abuilder.setWhite(!TAppInfo.IsWhite(curApp));
			getActivity().getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(curApp)), abuilder.createValues(), null, null);
		}
	}
	public class AppListAdapter extends CursorAdapter{
		private LayoutInflater mInflater = null;
		public AppListAdapter(FragmentActivity csActivity, Cursor c, int flags) {
			super(csActivity, c, flags);
			mInflater = LayoutInflater.from(csActivity);
		}
		
		private class ViewHolder{
			TextView tvAppName = null;
			ImageView ivAppIcon = null;
			ImageView ivSelected = null;
			TextView tvMemory = null;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {			
			ViewHolder holder = (ViewHolder)view.getTag();			
			// A null or empty app name falls back to the package name.
			if(TAppInfo.getAppName(cursor) != null && TAppInfo.getAppName(cursor).length() > 0){
				holder.tvAppName.setText(TAppInfo.getAppName(cursor));
			}else{
				holder.tvAppName.setText(TAppInfo.getPackageName(cursor));
			}
			holder.ivAppIcon.setImageBitmap(GImageCache.getImage(TAppInfo.getPackageName(cursor)));
			
			// A data size of zero or less shows the calculation text instead of a size.
			if(TAppInfo.getDataMemory(cursor) > 0){
				holder.tvMemory.setText(Utils.formatFileSize(getActivity(), TAppInfo.getDataMemory(cursor)));
			}else{
				holder.tvMemory.setText(getString(R.string.text_calculation));
			}
			
			// White-listed rows get blue text and the selected box. All other rows get white text
			// and the unselected box.
			if(TAppInfo.IsWhite(cursor)){
				holder.tvAppName.setTextColor(getResources().getColor(R.color.text_color_blue));
				holder.ivSelected.setImageResource(R.drawable.mode_selected_box);
			}else{
				holder.tvAppName.setTextColor(getResources().getColor(R.color.text_color_white));
				holder.ivSelected.setImageResource(R.drawable.mode_unselected_box);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Looks up the four row views once and keeps them in the tag for bindView.
			View view = mInflater.inflate(R.layout.row_app_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tvAppName = (TextView) view.findViewById(R.id.tvAppName);
			holder.ivAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
			holder.ivSelected = (ImageView) view.findViewById(R.id.ivSelected);
			holder.tvMemory = (TextView) view.findViewById(R.id.tvMemory);
			view.setTag(holder);
			return view;
		}

	}
	class AppListCallback implements LoaderCallbacks<Cursor> {

		public AppListCallback(Context context) {
			super();			
		}		

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Queries all rows at madapUri with no projection, selection or sort order.
			return new CursorLoader(getActivity(), madapUri, null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if(madapAppList != null){
				madapAppList.swapCursor(cursor);
				int nCount = 0;
				// Counts the rows whose white flag is set, from the first row. A null or empty cursor
				// shows a count of zero.
				if(cursor != null && cursor.moveToFirst()){
					do{
						if(TAppInfo.IsWhite(cursor)){
							nCount ++;
						}
					}while (cursor.moveToNext());
					
					// Both branches use the same format, so an empty cursor still shows a count of
					// zero.
					mWhiteListCountTextView.setText(String.format(getString(R.string.text_count_apps_selected), nCount));
				}else{
					mWhiteListCountTextView.setText(String.format(getString(R.string.text_count_apps_selected), nCount));
				}				
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}

	}
}
