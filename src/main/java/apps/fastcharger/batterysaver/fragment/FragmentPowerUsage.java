/*
 * Lists the apps stored by the TAppInfo content provider and offers a button that opens the system
 * battery-usage screen. onCreateView creates a CursorAdapter with no cursor and starts a loader.
 * The loader callback queries every TAppInfo row and hands the resulting cursor to the adapter
 * through swapCursor. Each row shows the app name, or the package name when no name is stored. The
 * loader is destroyed in onDestroy.
 */
package apps.fastcharger.batterysaver.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ListView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TAppInfo;

public class FragmentPowerUsage extends Fragment implements View.OnClickListener {
    /**
     * Created empty in onCreateView; the loader callback supplies its cursor once the query
     * finishes.
     */
    private RunningAppListAdapter madapAppList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static FragmentPowerUsage newInstance() {
        return new FragmentPowerUsage();
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so one must exist.
     */
    public FragmentPowerUsage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_power_usage,
                container, false);

        rootView.findViewById(R.id.btnBatteryConsume)
                .setOnClickListener(this);

        //アプリ一覧Adapter
        madapAppList = new RunningAppListAdapter(getActivity(), null,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        ((ListView) rootView.findViewById(R.id.lvPowerUsage))
                .setAdapter(madapAppList);

        // initLoader reuses a loader already registered under this id and delivers its last
        // result; otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(R.id.token_appinfo_runningapp_list, null,
                new RunningAppListCallback(getActivity()));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Destroys the loader registered under the id used in onCreateView.
        getLoaderManager().destroyLoader(R.id.token_appinfo_runningapp_list);

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnBatteryConsume:
            //バッテリー消費状況：システム画面起動
            Intent intent = new Intent(Intent.ACTION_MAIN);

            // Targets the system Settings battery-usage screen by explicit component name.
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.fuelgauge.PowerUsageSummary"));

            // When the device has no such activity, the exception is caught and the tap does
            // nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // This device has no such screen.
            }
            break;
        }
    }

    public class RunningAppListAdapter extends CursorAdapter {
        private LayoutInflater mInflater = null;

        public RunningAppListAdapter(FragmentActivity csActivity, Cursor c,
                int flags) {
            super(csActivity, c, flags);

            mInflater = LayoutInflater.from(csActivity);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // newView always sets a ViewHolder tag, so every view passed here has one.
            ViewHolder holder = (ViewHolder) view.getTag();

            //アプリケーション名設定
            if (TAppInfo.getAppName(cursor) != null
                    && TAppInfo.getAppName(cursor).length() > 0) {
                holder.tvAppName.setText(TAppInfo.getAppName(cursor));
            } else {
                // A null or empty app name falls back to the package name, so every row shows some
                // text.
                holder.tvAppName.setText(TAppInfo.getPackageName(cursor));
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup vg) {
            View view = mInflater.inflate(R.layout.row_app_item, null);

            // Stores the looked-up TextView in the tag so that bindView avoids a findViewById on
            // every bind.
            ViewHolder holder = new ViewHolder();

            holder.tvAppName = (TextView) view.findViewById(R.id.tvAppName);

            view.setTag(holder);

            return view;
        }

        private class ViewHolder {
            TextView tvAppName = null;
        }
    }

    /**
     * 起動中アプリ一覧取得 Loader Callback
     */
    class RunningAppListCallback implements
            LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * The context argument is ignored; onCreateLoader uses the fragment's getActivity()
         * instead.
         */
        public RunningAppListCallback(Context csContext) {

        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries every row of the TAppInfo URI with no projection, selection or sort order.
            return new CursorLoader(getActivity(), TAppInfo.getUri(),
                    null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (madapAppList != null) {
                // swapCursor, unlike changeCursor, does not close the previous cursor; the
                // CursorLoader owns and closes the cursors it delivers.
                madapAppList.swapCursor(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
