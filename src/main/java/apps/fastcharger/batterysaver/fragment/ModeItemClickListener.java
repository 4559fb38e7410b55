package apps.fastcharger.batterysaver.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TMode;
import apps.fastcharger.batterysaver.utils.RIntentManager;
import jp.pridatra.ilibrary.utils.GLog;

/**
 * Handles taps on the mode list: MODE_ADD rows create a new mode, and every other type opens
 * AdvancedSavingsDialog.
 */
final class ModeItemClickListener implements AdapterView.OnItemClickListener { final ModeListFragment f;


ModeItemClickListener(final ModeListFragment f) {
	this.f = f;
}

public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
{
	final Cursor item = (Cursor)f.modeAdapter.getItem(position);

	if (item != null)
	{
		final long curModeId = TMode.getId(item);
		final int modeType = TMode.getModeType(item);
		GLog.e("battery saver world", String.format("mode type = %d", modeType));
		if (modeType != TMode.MODE_ADD) {
			new AdvancedSavingsDialog().showForMode(f.getFragmentManager(), curModeId);
		}
		else
		{
			// Create a new custom mode with default values and open it for editing
			final TMode.Builder modeBuilder = new TMode.Builder();
			modeBuilder.setModeName(f.getString(R.string.text_mode_new_mode_name_custom_mode));
			// The new row gets MODE_COUSTOM, not MODE_ADD, so it is listed as a normal mode and not
			// as another creation entry.
			modeBuilder.setModeType(TMode.MODE_COUSTOM);
			modeBuilder.setBrightness(DefBattery.AUTO_BRIGHTNESS);
			modeBuilder.setScreenTimeout(60000);
			modeBuilder.setVibrate(true);
			modeBuilder.setData(true);
			modeBuilder.setWifi(false);
			modeBuilder.setBluetooth(true);
			modeBuilder.setAutoSync(false);
			modeBuilder.setScreenOffControl(false);
			modeBuilder.setTaskKill(true);

			// The id is taken from the last path segment of the inserted row's URI. It is saved
			// before launching the editor so an unconfirmed mode can be deleted later.
			f.modeId = Long.parseLong(f.getActivity().getContentResolver().insert(TMode.getUri(), modeBuilder.createValues()).getLastPathSegment());

			RIntentManager.execIntentModeEditActivityForFragment(f.getActivity(), f, f.modeId, ModeListFragment.requestModeNew);
		}
	}
}
}
