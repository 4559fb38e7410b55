/*
 * Lists apps from the running-app content URI, lets the user toggle a temporary whitelist flag on
 * each one, and shows how many rows the whitelist URI returns. A CursorLoader queries the
 * running-app URI and passes its cursor to AppListAdapter through swapCursor. The adapter binds
 * each row's name, icon, memory and flag. Tapping a row or its check image calls changeSelected,
 * which writes the flipped flag and notifies the running-app URI so the loader reloads the list.
 * On each resume MyQueryHandler queries the whitelist URI asynchronously and writes the row count
 * into a TextView.
 */
package apps.fastcharger.batterysaver.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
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
import android.widget.Toast;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.utils.BToast;
import apps.fastcharger.batterysaver.utils.RIntentManager;
import apps.fastcharger.batterysaver.utils.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.base.GAsyncQueryHandler;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * 実行中アプリの一覧を表示し、タップされたアプリの一時ホワイトフラグを切り替えます。
 * リスト表示はAppListAdapterが行い、ホワイトリスト件数の取得はMyQueryHandlerが行います。
 */
public class FragmentStopRunningApps extends Fragment implements View.OnClickListener {

	/**
	 * ViewHolderパターンで実装しています。
	 */
    private static class ViewHolder {
        /**
         * Filled once in newView and stored as the row view's tag, so bindView reads these fields
         * instead of calling findViewById on every bind.
         */
        public TextView tvAppName = null;
        public ImageView ivAppIcon = null;
        public ImageView ivSelected = null;
        public TextView tvMemory = null;
    }

    /**
	 * サポートライブラリのローダーコールバックの実装クラスです。
	 */
    class AppListCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * このコンテキストは保持しない。
         */
		public AppListCallback(Context csContext) {
		}

		/**
		 * Queries the running-app URI with no projection, selection or sort order. madapUri must
		 * already be set, which onCreateView does before calling initLoader.
		 */
		@Override
		public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

            return new CursorLoader(getActivity(), madapUri,
                    null, null, null, null);
		}
		
		/**
		 * swapCursor hands back the old cursor without closing it, because the loader owns and
		 * closes the cursors it delivers.
		 */
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

			if ( madapAppList != null) {
				madapAppList.swapCursor(cursor);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {
		}
	};

    /**
     * Adapter over the running-app cursor; it starts with no cursor and shows rows only after the
     * loader finishes.
     */
    public class AppListAdapter extends CursorAdapter {

        private LayoutInflater mInflater = null;

        public AppListAdapter(FragmentActivity csActivity, Cursor c, int flags) {
            super(csActivity, c, flags);
            
            this.mInflater = LayoutInflater.from( csActivity );
        }

        @Override
        public void bindView( View view, Context context, Cursor cursor) {

            ViewHolder holder = (ViewHolder) view.getTag();

            // An app whose name is null or empty is shown by its package name instead.
            if ( TAppInfo.getAppName( cursor ) != null && TAppInfo.getAppName(cursor).length() > 0) {
                holder.tvAppName.setText( TAppInfo.getAppName( cursor ) );
            }else {
                holder.tvAppName.setText( TAppInfo.getPackageName( cursor ) );
            }
            
            holder.ivAppIcon.setImageBitmap(GImageCache.getImage(TAppInfo.getPackageName( cursor )));

			// A memory value of zero or less counts as not yet measured, so the row shows the
			// calculating text instead of a formatted size.
			if ( TAppInfo.getDataMemory( cursor ) > 0 ) {
				holder.tvMemory.setText(Utils.formatFileSize(getActivity(), TAppInfo.getDataMemory(cursor)));
			} else {
				holder.tvMemory.setText(getString(R.string.text_calculation));
			}

			// A row flagged temporary-white gets white text and the mode_unselected_box image; any
			// other row gets blue text and mode_selected_box.
			if (TAppInfo.IsTmpWhite(cursor)) {
				holder.tvAppName.setTextColor(getResources().getColor(R.color.text_color_white));
				holder.ivSelected.setImageResource(R.drawable.mode_unselected_box);
			} else {
				holder.tvAppName.setTextColor(getResources().getColor(R.color.text_color_blue));
				holder.ivSelected.setImageResource(R.drawable.mode_selected_box);
			}

            // The position is tagged again on every bind because recycled row views move between
            // positions, and the click handler reads this tag.
            holder.ivSelected.setTag(cursor.getPosition());
            holder.ivSelected.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    changeSelected((Integer) v.getTag());
                }
            } );
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup vg) {

            // Inflated with no parent; the ViewHolder attached as the tag is what bindView casts
            // back.
            View view = mInflater.inflate(R.layout.row_app_item, null);

            ViewHolder holder = new ViewHolder();
            holder.tvAppName = (TextView) view.findViewById(R.id.tvAppName);
            holder.ivAppIcon = (ImageView)view.findViewById(R.id.ivAppIcon);
            holder.ivSelected = (ImageView)view.findViewById(R.id.ivSelected);
            holder.tvMemory = (TextView) view.findViewById(R.id.tvMemory);

            view.setTag( holder );

            return view;
        }
    }

    private GPreferences mcsRPre = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static FragmentStopRunningApps newInstance() {
        return new FragmentStopRunningApps();
    }

    public FragmentStopRunningApps() {
        // Required empty public constructor
    }

    private ListView mlvApp = null;
    private AppListAdapter madapAppList = null;
    /**
     * Both the loader's query and the notifyChange in changeSelected use this URI, which is what
     * ties a flag update to a list reload.
     */
    private Uri madapUri = null;
    private MyQueryHandler mhQuery = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_stop_running_apps, container, false);
        this.mlvApp = (ListView) rootView.findViewById(R.id.lvWhiteList);
		this.madapUri = TAppInfo.getUriWithRunning();

        this.mhQuery = new MyQueryHandler( getActivity().getContentResolver() );
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter also watch whatever cursor it is given
        // for content changes.
        this.madapAppList = new AppListAdapter(getActivity(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.mlvApp.setAdapter(this.madapAppList);
        
        // onDestroy destroys the loader with this same id.
        getLoaderManager().initLoader(R.id.token_whitelist_list, null, new AppListCallback( getActivity() ));
        //
		// used onClickListener
        //
		rootView.findViewById( R.id.llWhiteList ).setOnClickListener( this );
        rootView.findViewById(R.id.tvSave).setOnClickListener(this);

		// A tap anywhere on a row toggles the same flag as a tap on its check image.
		this.mlvApp.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				changeSelected(position);
			}
		});

        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        this.mcsRPre = new GPreferences( getActivity(), "preBattery", Context.MODE_PRIVATE );
		if ( this.mcsRPre.getPreferencesBoolean( "per_key_ad_none_disp_flag", false ) ) {
		}

        return rootView;
    }

	/**
	 * getItem moves the adapter's cursor to nPosition and returns it, or returns null when the
	 * adapter has no valid cursor, in which case nothing is written.
	 */
	public void changeSelected( final int nPosition ) {

		//
		// タップしたデータ(TAppInfo)のデータを取得します。
		//
		Cursor cursor = (Cursor) madapAppList.getItem(nPosition);
		if (null != cursor) {
			TAppInfo.Builder builder = new TAppInfo.Builder();
			// Writes the opposite of the flag just read, so each tap flips the row between
			// temporary-white and not.
			builder.setTmpWhite(!TAppInfo.IsTmpWhite(cursor));
			getActivity().getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(cursor)),
					builder.createValues(), null, null);
			// The update targets the row's own ID URI; notifying the running-app URI makes the
			// CursorLoader watching it query again and the rows redraw with the new flag.
			getActivity().getContentResolver().notifyChange(madapUri, null); // 画面更新をかける
		}

	}

    @Override
    public void onClick(View v) {
        switch( v.getId() ) {
            case R.id.llWhiteList:
                RIntentManager.execIntentWhiteListActivity( getActivity() );
                break;
            // Each toggle is already written in changeSelected, so save only shows a toast and
            // closes the host activity.
            case R.id.tvSave:
                BToast.show( getActivity(), getString( R.string.text_whitelist_save ), Toast.LENGTH_SHORT );
                getActivity().finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {

        //
		// Loaderの解放が必要
        //
		getLoaderManager().destroyLoader( R.id.token_whitelist_list );
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every resume so that the count also picks up changes made on the screen opened
        // from llWhiteList.
        super.onResume();
        //
        // 件数表示のためのクエリーを実行
        //
		mhQuery.startQuery( R.id.token_whitelist_list, null, TAppInfo.getUriWithWhitelist(), null, null, null, null);
    }

    /**
     * Receives the results of async provider calls; only the query callback does any work.
     */
    class MyQueryHandler extends GAsyncQueryHandler {

		public MyQueryHandler(ContentResolver cr) {
			super(cr);
		}
		
		@Override
		public void onDeleteCompleted(int nToken, Object cookie, int result) {
		}

		@Override
		public void onInsertCompleted(int nToken, Object cookie, Uri uri) {
		}

		@Override
		public void onQueryCompleted(int nToken, Object cookie, Cursor cursor) {

			// The count is the cursor's row count, written into tvWhiteListCount, which is looked
			// up in the activity's views rather than the fragment's root view.
			switch( nToken ) {

			case R.id.token_whitelist_list:
				// A null cursor, or one that arrives after the fragment has left its activity, leaves
				// the count as it is.
				if (cursor != null && getActivity() != null) {
					((TextView)getActivity().findViewById(R.id.tvWhiteListCount)).setText( 
							String.format( getString( R.string.text_format_register_apps ), cursor.getCount() ) );
				}
				break;

			default:
				;
			}
		}

		@Override
		public void onUpdateCompleted(int nToken, Object cookie, int result) {
		}

	}
}
