/*
 * Starts AppInfoLoader through the loader manager. When it delivers, the activity notifies the app
 * table, opens the main screen and finishes. The loader's Integer result is not used here.
 */
package apps.fastcharger.batterysaver.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.loader.AppInfoLoader;
import apps.fastcharger.batterysaver.utils.RIntentManager;

/**
 * The launcher: fills the app table from the installed apps, then opens the main screen.
 */
public class SplashActivity extends FragmentActivity implements LoaderCallbacks<Integer> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLoader reuses a running loader after a configuration change, so the table is filled
		// only once per launch.
		getSupportLoaderManager().initLoader(R.id.token_app_info_loader, null, this);
	}

	@Override
	public Loader<Integer> onCreateLoader(int id, Bundle args) {
		return new AppInfoLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<Integer> loader, Integer result) {
		// applyBatch notifies nothing, so the lists on the tabs are told here.
		getContentResolver().notifyChange(TAppInfo.CONTENT_URI, null);
		// Finishing right after the main screen opens keeps the splash screen off the back stack.
		RIntentManager.execIntentMainActivity(this);
		finish();
	}

	/**
	 * Nothing holds the loader's data, so there is nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<Integer> loader) {
	}
}
