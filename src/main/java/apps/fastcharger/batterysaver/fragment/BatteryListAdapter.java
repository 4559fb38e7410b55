/*
 * Fills a list of battery items from a cursor. newView inflates a row and stores its views in a
 * BatteryItemHolder tag. bindView takes the item id from the cursor and asks FragmentTabBattery
 * for the icon and name, and BatteryCalc for the remaining-time text. The adapter starts without a
 * cursor; CursorLoaderCallback swaps one in when a load finishes and clears it on reset.
 */
package apps.fastcharger.batterysaver.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TBatteryItem;
import apps.fastcharger.batterysaver.utils.BatteryCalc;

/**
 * Battery item list adapter; the rows are not selectable.
 *
 */
public final class BatteryListAdapter extends CursorAdapter {

	final FragmentTabBattery f;

	public BatteryListAdapter(final FragmentTabBattery f, final Context context)
	{
		// Starts with no cursor. The flag makes the adapter watch the cursor it currently holds
		// for content changes.
		super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);

		this.f = f;
		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater = null;

	@Override
	public final boolean isEnabled(final int position)
	{
		return false;
	}

	/**
	 * Bind the icon, name and remaining time of a battery item to a row view.
	 */
	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor)
	{
		// The tag is always a holder set in newView, so this cast holds for recycled rows too.
		final BatteryItemHolder holder = (BatteryItemHolder)view.getTag();
		holder.icon.setImageResource(f.getBatteryItemIcon(TBatteryItem.getItemID(cursor)));
		holder.name.setText(f.getBatteryItemName(TBatteryItem.getItemID(cursor)));
		BatteryCalc.setTextLaterTime(f.getActivity(), TBatteryItem.getItemID(cursor), holder.remainingTime);
	}

	/**
	 * Inflate a new row view and attach its holder.
	 */
	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent)
	{
		// Inflated without a parent, and the view is then tagged with its holder.
		final View view = inflater.inflate(R.layout.row_battery_item, null);
		final BatteryItemHolder holder = new BatteryItemHolder(this);
		holder.icon = (ImageView) view.findViewById(R.id.ivBatteryItemIcon);
		holder.name = (TextView) view.findViewById(R.id.tvItemName);
		holder.remainingTime = (TextView) view.findViewById(R.id.tvRemingTime);

		view.setTag(holder);
		return view;
	}
}
