/*
 * A settings tab that copies values from the "preBattery" shared preferences into toggles and
 * labels and writes changes back. dispSetting runs on every onResume and after every toggle
 * change, and reads those preferences plus a whitelist row count from a content provider. Row taps
 * go through onClick to other screens, store or share intents, or a feedback mail. Toggle changes
 * go through onCheckedChanged, which commits the preference; for two of the toggles it also starts
 * or stops a service or its foreground notification.
 */
package apps.fastcharger.batterysaver.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.service.BatteryService;
import apps.fastcharger.batterysaver.service.WatchMemoryService;
import apps.fastcharger.batterysaver.utils.RIntentManager;
import apps.fastcharger.batterysaver.utils.Utils;

import com.google.android.gms.analytics.HitBuilders;

import jp.pridatra.ilibrary.utils.GOtherIntent;

public class FragmentTabSetting extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Assigned in onCreateView, so dispSetting and onCheckedChanged can run only after the view is
	 * created.
	 */
	private SharedPreferences mPref;
	
	private LinearLayout mRateUsView;
	private LinearLayout mFeedbackView;
	private LinearLayout mShareThisAppView;
	private LinearLayout mMoreAppsView;
	
	private TextView mChargeNotificationTextView;
	private TextView mChargeNotificationStatusTextView;
	
	private TextView mWhiteListCountTextView;
	
	private ToggleButton mShowOnStatusBarToggleButton;
	private ToggleButton mPlugInOutToggleButton;
	private ToggleButton mBatteryDorainNotifyToggleButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public static FragmentTabSetting newInstance() {
		return new FragmentTabSetting();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab_setting, container, false);
	
		mPref = getActivity().getSharedPreferences("preBattery", Context.MODE_PRIVATE);
		
		LinearLayout llTaskKillView = (LinearLayout)rootView.findViewById(R.id.llTaskKill);
		llTaskKillView.setOnClickListener(this);
		
		LinearLayout llChargeNotificationView = (LinearLayout)rootView.findViewById(R.id.llChargeNotification);
		llChargeNotificationView.setOnClickListener(this);
		
		LinearLayout llRateUsView = (LinearLayout)rootView.findViewById(R.id.llRateUs);
		llRateUsView.setOnClickListener(this);
		
		LinearLayout llFeedbackView = (LinearLayout)rootView.findViewById(R.id.llFeedback);
		llFeedbackView.setOnClickListener(this);
		
		LinearLayout llShareThisAppView = (LinearLayout)rootView.findViewById(R.id.llShareThisApp);
		llShareThisAppView.setOnClickListener(this);
		
		LinearLayout llMoreAppsView = (LinearLayout)rootView.findViewById(R.id.llMoreApps);
		llMoreAppsView.setOnClickListener(this);
		
		mShowOnStatusBarToggleButton = (ToggleButton)rootView.findViewById(R.id.tbShowOnStatusBar);
		// Listeners are attached before onResume's dispSetting sets the states, so those
		// setChecked calls fire onCheckedChanged whenever a stored value differs from the button's
		// current state.
		mShowOnStatusBarToggleButton.setOnCheckedChangeListener(this);
		mPlugInOutToggleButton = (ToggleButton)rootView.findViewById(R.id.tbPlugInOut);
		mPlugInOutToggleButton.setOnCheckedChangeListener(this);
		mBatteryDorainNotifyToggleButton = (ToggleButton)rootView.findViewById(R.id.tbBatteryDorain);
		mBatteryDorainNotifyToggleButton.setOnCheckedChangeListener(this);
		
		mChargeNotificationTextView = (TextView)rootView.findViewById(R.id.tvChargeNotification);
		mChargeNotificationStatusTextView = (TextView)rootView.findViewById(R.id.tvChargeNotificationStatus);
		
		mWhiteListCountTextView = (TextView)rootView.findViewById(R.id.tvWhiteListCount);
		
		mRateUsView = (LinearLayout)rootView.findViewById(R.id.llRateUs);
		mFeedbackView = (LinearLayout)rootView.findViewById(R.id.llFeedback);
		mShareThisAppView = (LinearLayout)rootView.findViewById(R.id.llShareThisApp);
		mMoreAppsView = (LinearLayout)rootView.findViewById(R.id.llMoreApps);
		
			
		return rootView;
		
	}
	
	private void dispSetting(){
		// An unset key counts as true, so all three toggles show on for a fresh install.
		mShowOnStatusBarToggleButton.setChecked(mPref.getBoolean("pre_key_setting_show_on_status_bar", true));
		mPlugInOutToggleButton.setChecked(mPref.getBoolean("pre_key_setting_pulg_in_out_notification", true));
		mBatteryDorainNotifyToggleButton.setChecked(mPref.getBoolean("pref_key_key_battery_dorain", true));
		
		// Built as the prefix " - " plus one entry per enabled threshold; 100% and 20% count as
		// enabled when their keys are unset.
		String strChargePer = " - ";
		
		if ( mPref.getBoolean("intent_extra_charge_battery_30", false) == true ) 		strChargePer += "30%";
		if ( mPref.getBoolean("intent_extra_charge_battery_50", false) == true ) {
			// The prefix is never empty, so a space is added before each entry after the first
			// check.
			if (strChargePer.length() > 0)		strChargePer += " ";
			strChargePer += "50%";
		}
		if ( mPref.getBoolean("intent_extra_charge_battery_70", false) == true ) {
			if (strChargePer.length() > 0)		strChargePer += " ";
			strChargePer += "70%";
		}
		if ( mPref.getBoolean("intent_extra_charge_battery_100", true) == true ) {
			if (strChargePer.length() > 0)		strChargePer += " ";
			strChargePer += "100%";
		}
		
		if ( mPref.getBoolean("intent_extra_low_battery_20", true) == true ) {
			if (strChargePer.length() > 0)		strChargePer += " ";
			strChargePer += "20%";
		}
		if ( mPref.getBoolean("intent_extra_low_battery_10", false) == true ) {
			if (strChargePer.length() > 0)		strChargePer += " ";
			strChargePer += "10%";
		}
		
		// The bare prefix is 3 characters, so any enabled threshold passes. With only 30% the text
		// is " - 30%" (length 6); with none enabled it stays at 3 and the off state is shown.
		if(strChargePer.length() > 4 ) {
			mChargeNotificationTextView.setText(getString(R.string.text_setting_on));
			mChargeNotificationStatusTextView.setText(strChargePer);
			mChargeNotificationTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
			mChargeNotificationStatusTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
		} else {
			mChargeNotificationTextView.setText(getString(R.string.text_setting_off));
			mChargeNotificationTextView.setTextColor(getResources().getColor(R.color.text_color_light_grya));
			mChargeNotificationStatusTextView.setTextColor(getResources().getColor(R.color.text_color_light_grya));
			mChargeNotificationStatusTextView.setText("1.0");			
		}
		
		// With no selection, the count covers every row the whitelist URI yields.
		Cursor cursor = getActivity().getContentResolver().query(TAppInfo.getUriWithWhitelist(), null, null, null, null);
		if(cursor != null) {
						
			int nCount = cursor.getCount();
				
			// nCount fills the format resource's placeholder, and a trailing space is appended.
			mWhiteListCountTextView.setText(String.format(getString(R.string.text_format_whitelist_count2) + " ", nCount));

			// Closed right after counting, since the cursor is used only for its size.
			cursor.close();
		}

	}
	
	@Override
	public void onResume() {
		// Refreshes before resuming, so changes made in the whitelist or notification screens show
		// on return.
		dispSetting();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		
		// These views are re-registered with the same listener on every click before the click is
		// dispatched.
		mRateUsView.setOnClickListener(this);
		mFeedbackView.setOnClickListener(this);
		mShareThisAppView.setOnClickListener(this);
		mMoreAppsView.setOnClickListener(this);
		
		switch(v.getId()) {
		case R.id.llTaskKill:
			RIntentManager.execIntentWhiteListActivity(getActivity());
			break;
		case R.id.llChargeNotification:
			RIntentManager.execIntentSettingChargeNotificationActivity(getActivity());
			break;
		case R.id.llRateUs:
			// The market URI opens the store listing for this app's own package.
			GOtherIntent.execIntentBrowser(getActivity(), "market://details?id=" + getActivity().getPackageName());
			break;
		case R.id.llFeedback:
			shareMail(getString(R.string.text_feedback_title));
			break;
		case R.id.llShareThisApp:
			// No format arguments are passed, so the share text is the resource text followed by
			// the store URI.
			String text = String.format(getString(R.string.text_share_apps) + "market://details?id=" + getActivity().getPackageName());
			GOtherIntent.execIntentShareApp(getActivity(), text);
			
			break;
		case R.id.llMoreApps:
			// The region check picks between two more-apps paths; the other path sends an
			// analytics event before opening the store screen.
			if(Utils.isJapan()) {
				//apps-wall-ad SDKをオープンします
				Utils.execApplipromotionWallAd(getActivity());
			} else {
				((BatteryApplication)getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder()
				.setCategory("MoreApps In")
				.setAction("MoreAPPS画面を表示するためのボタンをタップした回数")
				.setLabel("1.0") // Event label
				.build());
		
				RIntentManager.execIntentcoreandroidAmericaMarketActivity(getActivity());
			}
			break;
		default:
			break;
		}
	}
	
	public void shareMail(String strTitle) {
		try {
			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_SENDTO);
			// mailto: limits the handlers to email apps
			intent.setData(Uri.parse("mailto:feedback@mail.example?"
					+ "subject=" + strTitle));
			// If no app can handle the mail intent, the exception is swallowed and nothing is
			// shown.
			startActivity(intent);
			
		} catch (ActivityNotFoundException ex) {
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// One editor serves each change. The branches only stage values and the commit at the end
		// writes them, except the status-bar branch, which also commits early.
		SharedPreferences.Editor editor = mPref.edit();
		
		switch(buttonView.getId()) {
		case R.id.tbBatteryDorain:
			editor.putBoolean("pref_key_key_battery_dorain", isChecked);
			
			// Stop and start use the same explicit intent, so the toggle state decides whether the
			// service runs.
			Intent intent = new Intent(getActivity(), WatchMemoryService.class);
			if(!isChecked) {
				getActivity().stopService(intent);
			} else {
				getActivity().startService(intent);
			}
			
			break;
		case R.id.tbPlugInOut:
			editor.putBoolean("pre_key_setting_pulg_in_out_notification", isChecked);
			break;
		case R.id.tbShowOnStatusBar:
			// startForegroundBattery reads this key back, so it is written before the service is told.
			editor.putBoolean("pre_key_setting_show_on_status_bar", isChecked).commit();
			if(isChecked == false)
			{
				// The service instance comes from a static getter and may be null; in that case
				// only the preference changes.
				if(BatteryService.getBatteryService() != null) BatteryService.getBatteryService().stopForegroundBattery();
			}
			else
			{
				if(BatteryService.getBatteryService() != null) BatteryService.getBatteryService().startForegroundBattery();
			}
			
			break;
		}
		
		editor.commit();
		
		// Redraws the labels. The setChecked calls there match the value just stored, so they do
		// not fire this method again.
		dispSetting();
		
	}
	
}
