/*
 * Caches the icon, name and remaining-time views of one battery row, so that BatteryListAdapter
 * binds rows without looking the views up again.
 */
package apps.fastcharger.batterysaver.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class BatteryItemHolder
{

	public BatteryItemHolder(final BatteryListAdapter adapter)
	{
		this.adapter = adapter;
		icon = null;
		name = null;
		remainingTime = null;
	}

	final BatteryListAdapter adapter;

	ImageView icon = null;
	TextView name = null;
	TextView remainingTime = null;
}
