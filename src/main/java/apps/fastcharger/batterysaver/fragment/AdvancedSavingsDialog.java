/*
 * Shows a full-screen dialog for one saved power mode that back and outside taps cannot close. The
 * dialog lists the mode's settings and estimates how many hours and minutes of battery time
 * applying the mode would gain or lose. showForMode puts the mode id into the fragment arguments
 * and shows the fragment. onCreateDialog reads the id back, queries that mode row and fills one
 * label per setting. For brightness, screen timeout, Wi-Fi, Bluetooth, mobile data and auto sync,
 * it compares the mode with the device's current state and adds or subtracts a fixed number of
 * minutes in minuteOffset. Save hands the mode id on to FragmentDialogAdvancedSaving, and Cancel
 * only dismisses.
 */
package apps.fastcharger.batterysaver.fragment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TMode;
import apps.fastcharger.batterysaver.utils.Utils;
import apps.fastcharger.batterysaver.utils.DeviceSetting;

public final class AdvancedSavingsDialog extends DialogFragment{

	// Estimated change of battery time in minutes; negative when the mode costs time
	private int minuteOffset = 0;
	/**
	 * Id of the mode row to show. showForMode sets it, and onCreateDialog reads it again from the
	 * arguments, so it is restored when the system recreates the fragment.
	 */
	long modeId = 0;

	public final void showForMode(final FragmentManager fragmentManager, final long modeId)
	{
		this.modeId = modeId;
		final Bundle args = new Bundle();
		args.putLong("mode_id", modeId);
		setArguments(args);

		// The fragment is added under this fixed tag.
		final String tag = "1.0";
		show(fragmentManager, tag);
	}

	@Override public final Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
		// Without arguments, the field keeps its current value, which is 0 for a fragment that was
		// never given a mode.
		if (getArguments() != null) modeId = getArguments().getLong("mode_id");
		if(getActivity() != null){
			final ContentResolver contentResolver = getActivity().getContentResolver();
			// If the activity is gone or the query returns null, the themed dialog is returned
			// with no content view.
			final Cursor cursor = contentResolver.query(TMode.getUriWithID(modeId), null, null, null, null);
			if(cursor != null){
				// requestFeature must come before setContentView, or Android throws once content
				// has been added.
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.setContentView(R.layout.dialog_advanced_savings);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setCancelable(false);
				// Both the dialog and the fragment are made non-cancelable, so only the Save and
				// Cancel handlers below dismiss it.
				setCancelable(false);
	
				((TextView) dialog.findViewById(R.id.tvModeName)).setText(TMode.getModeName(cursor));
	
				// Maps the stored 0..255 brightness to a percentage with integer division, e.g.
				// 128 * 100 / 255 = 50.
				final int percent = TMode.getBrightness(cursor) * 100 / 255;
				// A stored AUTO_BRIGHTNESS is shown as the auto label.
				final boolean autoBrightness = TMode.getBrightness(cursor) == DefBattery.AUTO_BRIGHTNESS;
				// The bucket only picks the percentage label shown in the manual branch below.
				final int bucket = Utils.getBrightnessType(autoBrightness, percent);
				final boolean devBrightnessAuto = DeviceSetting.getBrightnessAutoEnabled(getActivity());
	
				// Auto in the mode while the device is manual adds 42 minutes. Manual in the mode
				// while the device is auto subtracts 42. Matching states add nothing.
				if(autoBrightness){
					if (!devBrightnessAuto){
						minuteOffset += 42;
					}
	
					((TextView) dialog.findViewById(R.id.tvBrightness)).setText(getString(R.string.text_auto));
				} else{
					if (devBrightnessAuto){
						minuteOffset -= 42;
					}
	
					// Only the 10, 20, 50 and 80 buckets get their own label. Every other bucket
					// value is shown as 100 percent.
					if (bucket == DefBattery.BRIGHTNESS_TYPE_10) {((TextView) dialog.findViewById(R.id.tvBrightness)).setText(String.format(getString(R.string.text_brightness_persent), 10));} else if (bucket == DefBattery.BRIGHTNESS_TYPE_20) {((TextView) dialog.findViewById(R.id.tvBrightness)).setText(String.format(getString(R.string.text_brightness_persent), 20));} else if (bucket == DefBattery.BRIGHTNESS_TYPE_50) {((TextView) dialog.findViewById(R.id.tvBrightness)).setText(String.format(getString(R.string.text_brightness_persent), 50));} else if (bucket == DefBattery.BRIGHTNESS_TYPE_80) {((TextView) dialog.findViewById(R.id.tvBrightness)).setText(String.format(getString(R.string.text_brightness_persent), 80));} else {((TextView) dialog.findViewById(R.id.tvBrightness)).setText(String.format(getString(R.string.text_brightness_persent), 100));}
				}
	
				// Compared directly with the mode's stored timeout, which the code below treats as
				// milliseconds.
				final long screenTimeout = DeviceSetting.getScreenTimeout(getActivity());
				// If the device timeout is shorter than the mode's, 31 minutes are taken off.
				// Longer timeouts add 31; an equal one changes nothing.
				if (screenTimeout < TMode.getScreenTimeout(cursor)){
					minuteOffset -= 31;
				} else if (screenTimeout > TMode.getScreenTimeout(cursor)){
					minuteOffset += 31;
				}
	
				// Timeouts under one minute are shown in whole seconds, others in whole minutes
				// truncated, e.g. 30000 gives 30 s and 90000 gives 1 min.
				if (TMode.getScreenTimeout(cursor) < 60000){
					((TextView)	dialog.findViewById(R.id.tvScreenTimeOut)).setText(String.format(getString(R.string.text_format_second_short), (TMode.getScreenTimeout(cursor)) / 1000));
				} else{
					((TextView)	dialog.findViewById(R.id.tvScreenTimeOut)).setText(String.format(getString(R.string.text_format_minitu_short), TMode.getScreenTimeout(cursor) / 60000));
				}
	
				// Vibrate and task kill only set labels and never change the estimate.
				if (TMode.isVibrate(cursor)){
					((TextView)	dialog.findViewById(R.id.tvVibrate)).setText(getString(R.string.text_setting_on));
				} else{
					((TextView) dialog.findViewById(R.id.tvVibrate)).setText(getString(R.string.text_setting_off));
				}
	
				final boolean devWifiOn = DeviceSetting.getWifiEnabled(getActivity());

				// Wi-Fi on in the mode while the device has it off subtracts 43 minutes. The
				// reverse adds 43.
				if (TMode.isWifi(cursor)) {
					if (!devWifiOn) {
						minuteOffset -= 43;
					}
	
					((TextView)	dialog.findViewById(R.id.tvWifi)).setText(getString(R.string.text_setting_on));
				} else {
					if (devWifiOn) {
						minuteOffset += 43;
					}
	
					((TextView) dialog.findViewById(R.id.tvWifi)).setText(getString(R.string.text_setting_off));
				}
	
				final boolean devBlueOn = DeviceSetting.getBluetoothEnabled(getActivity());
				// Bluetooth follows the same plus or minus 43 minute rule as Wi-Fi.
				if (TMode.isBluetooth(cursor)) {
					if (!devBlueOn) {
						minuteOffset -= 43;
					}
	
					((TextView)	dialog.findViewById(R.id.tvBluetooth)).setText(getString(R.string.text_setting_on));
				} else {
					if (devBlueOn) {
						minuteOffset += 43;
					}
	
					((TextView) dialog.findViewById(R.id.tvBluetooth)).setText(getString(R.string.text_setting_off));
				}
	
				final boolean isDataEnabled = DeviceSetting.getMobileDataEnabledMethod(getActivity());
				// Mobile data is one-sided: only mode off with device data on adds 123 minutes,
				// and mode on never subtracts.
				if (TMode.isData(cursor)) {
					((TextView) dialog.findViewById(R.id.tvData)).setText(getString(R.string.text_setting_on));
				} else {
					if (isDataEnabled) {
						minuteOffset += 123;
					}
	
					((TextView) dialog.findViewById(R.id.tvData)).setText(getString(R.string.text_setting_off));
				}
	
				// Reads the device-wide auto-sync switch. A mismatch costs or gains 23 minutes,
				// the same way as Wi-Fi.
				final boolean devSyncOn = ContentResolver.getMasterSyncAutomatically();
				if (TMode.isAutoSync(cursor)){
					if (!devSyncOn){
						minuteOffset -= 23;
					}
					((TextView) dialog.findViewById(R.id.tvAutoSync)).setText(getString(R.string.text_setting_on));
				}
				else{
					if (devSyncOn){
						minuteOffset += 23;
					}
	
					((TextView) dialog.findViewById(R.id.tvAutoSync)).setText(getString(R.string.text_setting_off));
				}
	
				if (TMode.isTaskKill(cursor)){
					((TextView)	dialog.findViewById(R.id.tvTaskKill)).setText(getString(R.string.text_setting_on));
				} else{
					((TextView)	dialog.findViewById(R.id.tvTaskKill)).setText(getString(R.string.text_setting_off));
				}
	
				dialog.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
					// The mode tab's dialog applies the mode; this one hands over to it.
					@Override public void onClick(View v) {
						// The next dialog is shown before this one is dismissed, while
						// getFragmentManager still returns this fragment's manager.
						new FragmentDialogAdvancedSaving().showForMode(getFragmentManager(), modeId);
						dismiss();
					}
				});
				dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						dismiss();
					}
				});
	
				// A copy is used so the sign can be dropped for display after the fields are
				// colored. For example, -42 - 43 = -85 shows a pink "-", 1 hour and 25 minutes.
				int shownOffset = minuteOffset;
				if (shownOffset < 0){
					((TextView)	dialog.findViewById(R.id.tvPlusmainu)).setTextColor(getResources().getColor(R.color.text_color_pink));
					((TextView)	dialog.findViewById(R.id.tvPlusmainu)).setText("-");
					((TextView)	dialog.findViewById(R.id.tvAddHour)).setTextColor(getResources().getColor(R.color.text_color_pink));
					((TextView)	dialog.findViewById(R.id.tvHourText)).setTextColor(getResources().getColor(R.color.text_color_pink));
					((TextView)	dialog.findViewById(R.id.tvAddMinuits)).setTextColor(getResources().getColor(R.color.text_color_pink));
					((TextView)	dialog.findViewById(R.id.tvMinitusText)).setTextColor(getResources().getColor(R.color.text_color_pink));
					shownOffset *= -1;
				}
	
				((TextView) dialog.findViewById(R.id.tvAddHour)).setText(String.format("%d", (shownOffset / 60)));
				((TextView) dialog.findViewById(R.id.tvAddMinuits)).setText(String.format("%d", (shownOffset % 60)));
	
				// Closed after every read. The click handlers only use modeId, not the cursor.
				cursor.close();
			}
		}
		return dialog;
	}

}
