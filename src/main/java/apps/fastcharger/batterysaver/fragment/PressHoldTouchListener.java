/*
 * Closes the battery items of FragmentTabBattery when a touch goes down and opens them on release.
 * Every event is consumed, and ACTION_UP falls through to the empty default.
 */
package apps.fastcharger.batterysaver.fragment;

import android.view.MotionEvent;
import android.view.View;

final class PressHoldTouchListener implements View.OnTouchListener
{

	final FragmentTabBattery f;

	PressHoldTouchListener(final FragmentTabBattery f)
	{
		this.f = f;
	}
	
	@Override public final boolean onTouch(final View v, final MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			f.closeBatteryItems();
			break;
		case MotionEvent.ACTION_UP:
			f.openBatteryItems();
		default:
			break;
		}

		return true;
	}
}
