/*
 * Loads every row at the battery fragment's mAdapterUri through a CursorLoader and swaps each
 * finished cursor into madapBatteryItem. The adapter's cursor is cleared on reset.
 */
package apps.fastcharger.batterysaver.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

final class CursorLoaderCallback implements LoaderCallbacks<Cursor> {

	final FragmentTabBattery f;
	public CursorLoaderCallback(final FragmentTabBattery f){ this.f = f; }
	@Override public final Loader<Cursor> onCreateLoader(final int id, final Bundle args)
	{
		Loader loader = null;
		try{
			loader = new android.support.v4.content.CursorLoader(f.getActivity(), f.mAdapterUri, null, null, null, null);
		}
		catch(final IllegalArgumentException e){}
		return loader;
	}
	@Override public final void onLoaderReset(final Loader<Cursor> loader) {
		// The loader closes its cursor, so the adapter lets go of it.
		if (f.madapBatteryItem != null) f.madapBatteryItem.swapCursor(null);
	}
	@Override public final void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
		// While the adapter is still null, the loaded cursor is not bound anywhere.
		if (f.madapBatteryItem != null) f.madapBatteryItem.swapCursor(cursor);
	}
}
