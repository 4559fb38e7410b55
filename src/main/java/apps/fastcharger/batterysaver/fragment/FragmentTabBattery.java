/*
 * Shows the battery tab: the charge percentage, the charging or remaining time, and a side panel
 * with a grid of enabled usage items loaded from a content URI by a CursorLoader. onCreate
 * prepares the preferences, the URI and an adapter with no cursor. onCreateView binds the views,
 * starts the loader and registers a service listener that calls changeBatteryInfo. onResume also
 * calls changeBatteryInfo, which reads the charge fields from the application object and switches
 * the layout between its charging and discharging forms. The mbFirst flag makes the first refresh
 * animate the numbers and later refreshes set them directly.
 */
package apps.fastcharger.batterysaver.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TBatteryItem;
import apps.fastcharger.batterysaver.service.BatteryService;
import apps.fastcharger.batterysaver.utils.BatteryCalc;
import apps.fastcharger.batterysaver.utils.RIntentManager;
import apps.fastcharger.batterysaver.utils.Utils;
import apps.fastcharger.batterysaver.view.AnimNumTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;

import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;
import jp.pridatra.ilibrary.utils.GPreferences;

public class FragmentTabBattery extends Fragment implements View.OnClickListener {
	// ** バッテリーアイテムレイアウト **//
	LinearLayout mllLeftLayout = null;
	// ** バッテリーアプリクラス **//
	private BatteryApplication mBatteryApp = null;
	// ** Prefreneces Rread **//
	private GPreferences mcsRPre = null;
	// ** アダプタ用Uri **//
	Uri mAdapterUri = null;
	// ** バッテリーアイテムView **//
	private GridView mgvPackage = null;
	// ** バッテリーアイテムAdapter **//
	BatteryItemAdapter madapBatteryItem = null;
	// ** アニメーションタイマー **//
	private Timer mcsAnimTimer = null;

	private TextView mStatusTextView;

	private LinearLayout mChargingTimeView = null;
	private LinearLayout mChagingBatteryInfoView = null;
	private LinearLayout mAnimView = null;

	private ImageView mShareImageView;

	private LinearLayout mChargingTyuView = null;

	private LinearLayout mNoChargingTyuView = null;

	private AnimNumTextView mBigBatteryPersent2TextView = null;
	private AnimNumTextView mCenterBatteryPersentTextView = null;

	private AnimNumTextView mHourNum2TextView = null;

	private AnimNumTextView mMinutesNum2TextView = null;

	/**
	 * False until the first changeBatteryInfo call finishes. While false the four number views
	 * animate to their values; after that they receive plain formatted text.
	 */
	private boolean mbFirst = false;

	private ImageView mChargingStatsImageView = null;

	private TextView mChargingTextView = null;

	private ImageView mBackgroundBatteryImageView = null;

	public static FragmentTabBattery newInstance() {
		return new FragmentTabBattery();
	}

	public FragmentTabBattery() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The same application object that changeBatteryInfo and the click handlers read shared
		// charge state from.
		mBatteryApp = (BatteryApplication) getActivity().getApplication();
		mcsRPre = new GPreferences(getActivity(), "preBattery",
				Context.MODE_PRIVATE);
		mAdapterUri = TBatteryItem.getUriWithEnable(true);
		// Starts with a null cursor, so the grid stays empty until onLoadFinished swaps in the
		// loaded cursor; the flag makes the adapter observe content changes on its cursor.
		madapBatteryItem = new BatteryItemAdapter(getActivity()
				.getApplicationContext(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab_battery,
				container, false);

		mllLeftLayout = (LinearLayout) rootView.findViewById(R.id.llLeftLayout);
		mgvPackage = (GridView) rootView.findViewById(R.id.gvBatteryItem);
		mgvPackage.setVerticalScrollBarEnabled(false);
		mgvPackage.setAdapter(madapBatteryItem);
		mStatusTextView = (TextView) rootView.findViewById(R.id.tvStatus);
		mChargingTimeView = (LinearLayout) rootView
				.findViewById(R.id.llChargingTime);
		mChagingBatteryInfoView = (LinearLayout) rootView
				.findViewById(R.id.llChagingBatteryInfo);
		mChargingTyuView = (LinearLayout) rootView
				.findViewById(R.id.llChargingTyu);
		mNoChargingTyuView = (LinearLayout) rootView
				.findViewById(R.id.llNoChargingTyu);

		mChargingTextView = (TextView) rootView.findViewById(R.id.tvCharging);

		mChargingStatsImageView = (ImageView) rootView
				.findViewById(R.id.ivChargingStatsImg);
		mBigBatteryPersent2TextView = (AnimNumTextView) rootView
				.findViewById(R.id.tvBigBatteryPersent2);
		mCenterBatteryPersentTextView = (AnimNumTextView) rootView
				.findViewById(R.id.tvCenterBatteryPersent);
		mHourNum2TextView = (AnimNumTextView) rootView
				.findViewById(R.id.tvHourNum2);
		mMinutesNum2TextView = (AnimNumTextView) rootView
				.findViewById(R.id.tvMinutesNum2);
		mBackgroundBatteryImageView = (ImageView) rootView
				.findViewById(R.id.ivBackgroundBattery);

		mAnimView = (LinearLayout) rootView.findViewById(R.id.llAnimView);
		mShareImageView = (ImageView) rootView.findViewById(R.id.ivShare);

		rootView.findViewById(R.id.ivOpenLeftLayout)
				.setOnClickListener(this);
		rootView.findViewById(R.id.ivClose)
				.setOnClickListener(this);

		rootView.findViewById(R.id.ivShare)
				.setOnClickListener(this);

		// INVISIBLE rather than GONE, so the hidden share button still takes up its space in the
		// layout.
		if (mcsRPre.getPreferencesBoolean(
				"per_key_ad_none_disp_flag", false) == true) {
			rootView.findViewById(R.id.ivShare)
					.setVisibility(View.INVISIBLE);
		}
		// The loader id must match the one destroyed in onDestroy; the callback builds the
		// CursorLoader and feeds its result to madapBatteryItem.
		getLoaderManager().initLoader(R.id.token_battery_item_list, null,
				new BatteryItemLoaderCallback(getActivity()));

		// Registered only if the service instance exists when the view is created; without it, the
		// display refreshes only in onResume. onDestroy clears the listener by passing null.
		if (BatteryService.getBatteryService() != null) {
			BatteryService.getBatteryService().onServiceBatteryEvenetListener(
					new BatteryService.ServiceBatteryEventListener() {
						@Override
						public void onBatteryChange() {
							GLog.e("battery saver world",
									"fragment tab battery onBatteryChange call");
							changeBatteryInfo();
						}
					});

		}

		// These listeners return true for every event, so the view's own touch handling, and with
		// it the click listeners set above, does not run for these two views. Pressing down closes
		// the panel and lifting up opens it.
		rootView.findViewById(R.id.ivOpenLeftLayout)
				.setOnTouchListener(new FlickTouchListener());
		rootView.findViewById(R.id.ivClose)
				.setOnTouchListener(new FlickTouchListener());

		// Moves the open button up by 20dp over 1000 ms and back again (REVERSE, INFINITE), so it
		// bobs for as long as the view lives.
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0,
				GDeviceManager.changeDip(getActivity(), 20) * -1);

		translate.setRepeatMode(Animation.REVERSE);
		translate.setRepeatCount(Animation.INFINITE);
		translate.setDuration(1000);
		rootView.findViewById(R.id.ivOpenLeftLayout)
				.startAnimation(translate);

		return rootView;
	}

	/**
	 * Fills each grid cell from the item id in the current cursor row: the icon and name come from
	 * the two switch methods below, and the remaining-time text is set by BatteryCalc.
	 */
	public class BatteryItemAdapter extends CursorAdapter {

		private LayoutInflater mInflater = null;

		public BatteryItemAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public boolean isEnabled(int position) {
			// Every cell is disabled, so the grid items cannot be selected or clicked.
			return false;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// The holder is always present because newView attaches one to every row it inflates.
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.ivIcon.setImageResource(getBatteryItemIcon(TBatteryItem
					.getItemID(cursor)));
			holder.tvItemName.setText(getBatteryItemName(TBatteryItem
					.getItemID(cursor)));
			BatteryCalc.setTextLaterTime(getActivity(),
					TBatteryItem.getItemID(cursor), holder.tvRemingTime);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated with a null parent, so the root of the row layout gets no parent layout
			// parameters; the grid supplies its own.
			View view = mInflater.inflate(R.layout.row_battery_item, null);

			ViewHolder holder = new ViewHolder();
			holder.ivIcon = (ImageView) view
					.findViewById(R.id.ivBatteryItemIcon);
			holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
			holder.tvRemingTime = (TextView) view.findViewById(R.id.tvRemingTime);

			// The holder caches the three child views, so bindView skips findViewById when a row
			// is recycled.
			view.setTag(holder);
			return view;
		}

		private class ViewHolder {
			public ImageView ivIcon = null;
			public TextView tvItemName = null;
			public TextView tvRemingTime = null;
		}
	}

	class BatteryItemLoaderCallback implements
			LoaderCallbacks<android.database.Cursor> {
		public BatteryItemLoaderCallback(Context context) {
		}

		@Override
		public Loader<android.database.Cursor> onCreateLoader(int id,
				Bundle bundle) {
			CursorLoader cursorLoader = null;
			try {
				// Queries all columns of the enabled-items URI with no selection and no sort
				// order; if the constructor throws IllegalArgumentException, the method returns
				// null.
				cursorLoader = new CursorLoader(getActivity(), mAdapterUri,
						null, null, null, null);
			} catch (IllegalArgumentException shouldNeverHappen) {
			}
			return cursorLoader;
		}

		@Override
		public void onLoadFinished(Loader<android.database.Cursor> loader,
				android.database.Cursor cursor) {
			if (madapBatteryItem != null) {
				// swapCursor does not close the previous cursor; the loader that produced it
				// manages its lifetime.
				madapBatteryItem.swapCursor(cursor);
			}
		}

		@Override
		public void onLoaderReset(Loader<android.database.Cursor> loader) {

		}
	}

	/**
	 * Refreshes every number and status view from the shared application fields. Charging and
	 * discharging use different remaining-time calculations and layouts. cnRemaingTimes holds
	 * hours in [0] and minutes in [1].
	 */
	private void changeBatteryInfo() {
		
		// バッテリーアプリクラス情報が取得できなかった場合
		if (mBatteryApp == null) {
			return;
		}
		
		// バッテリーアプリクラス情報取得
		BatteryApplication csApp = (BatteryApplication) getActivity()
				.getApplication();
		// 現在のバッテリー％を取得
		Integer[] cnRemaingTimes = null;
		int nPersent = mBatteryApp.nParsent;
		// 充電中であれば
		if (mBatteryApp.nStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
			// While charging, the time left to full comes from the plug type and the current
			// percent.
			cnRemaingTimes = BatteryCalc.getChargeRemaingTime(
					mBatteryApp.nPlugged, mBatteryApp.nParsent);
			mStatusTextView.setText(getString(R.string.text_status_charging));

			LinearLayout.LayoutParams csLLParam = (LinearLayout.LayoutParams) mChargingTimeView
					.getLayoutParams();
			// The charging layout puts the time block flush with no margin, whereas the
			// discharging branch indents it 50dp on the left.
			csLLParam.setMargins(0, 0, 0, 0);
			mChargingTimeView.setLayoutParams(csLLParam);

			mChargingTimeView.setVisibility(View.VISIBLE);
			mChagingBatteryInfoView.setVisibility(View.VISIBLE);
			mChargingTyuView.setVisibility(View.VISIBLE);
			mNoChargingTyuView.setVisibility(View.GONE);
		} else {
			// 電池駆動時間を算出
			cnRemaingTimes = BatteryCalc.getBootRemaingTime(getActivity(),
					csApp.nLevel, csApp.nScale);
			mStatusTextView.setText(getString(R.string.text_status_remaing));
			
			LinearLayout.LayoutParams csLLParam = (LinearLayout.LayoutParams) mChargingTimeView
			.getLayoutParams();
			csLLParam.setMargins(
					GDeviceManager.changeDip(getActivity(), 50),
					0, 0, 0);
			
			mChargingTimeView.setLayoutParams(csLLParam);
			mChargingTimeView.setVisibility(View.VISIBLE);
			mChagingBatteryInfoView.setVisibility(View.GONE);
			mChargingTyuView.setVisibility(View.GONE);
			mNoChargingTyuView.setVisibility(View.VISIBLE);
		}
		mChargingTextView.setVisibility(View.VISIBLE);
		// 充電文言変更
		mChargingTextView.setText(DefBattery.getCharging(getActivity(),
				nPersent));

		// 充電状態変更
		mChargingStatsImageView.setImageResource(DefBattery
				.getChargingImg(nPersent));
		// Example: on the first call at 80 percent, the big and center views animate up to 80; a
		// later call at 81 sets the text "81" at once.
		if (mbFirst) {
			mBigBatteryPersent2TextView.setText(String.format("%d",
					mBatteryApp.nParsent));
		} else {
			mBigBatteryPersent2TextView.startAnimation(mBatteryApp.nParsent);
		}
		if (mbFirst) {
			mCenterBatteryPersentTextView.setText(String.format("%d",
					mBatteryApp.nParsent));
		} else {
			mCenterBatteryPersentTextView.startAnimation(mBatteryApp.nParsent);
		}

		if (mbFirst) {
			// %02d pads to two digits, so 5 hours shows as "05"; the minutes are formatted the
			// same way.
			mHourNum2TextView.setText(String.format("%02d",
					cnRemaingTimes[0]));
		} else {
			mHourNum2TextView.startAnimation((int) cnRemaingTimes[0]);
		}

		if (mbFirst) {
			mMinutesNum2TextView.setText(String.format("%02d",
					cnRemaingTimes[1]));
		} else {
			mMinutesNum2TextView.startAnimation((int) cnRemaingTimes[1]);
		}

		// Flipped only after all four views are updated, so every number animates exactly once, on
		// the first refresh.
		if (mbFirst == false) {
			mbFirst = true;
		}
	}

	/**
	 * アニメーションを起動する
	 */
	private void startAnimation() {
		// Runs on every onResume and attaches a new animation loaded from the anim resource to the
		// background image each time.
		mBackgroundBatteryImageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_circle));
	}

	/**
	 * アニメーションを一時停止させる
	 */
	private void stopAnimation() {
		// Cancels mcsAnimTimer and drops it when it is set; the animation attached in
		// startAnimation is left as is.
		if (mcsAnimTimer != null) {
			mcsAnimTimer.cancel();
			mcsAnimTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		// Stops the item loader and detaches this fragment's battery listener from the service so
		// that it no longer receives callbacks.
		getLoaderManager().destroyLoader(R.id.token_battery_item_list);
		if (BatteryService.getBatteryService() != null) {
			BatteryService.getBatteryService()
					.onServiceBatteryEvenetListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivShare:
			
			// Saves the app's current notify count. onResume shows btn_inbox_on only while the
			// saved value is below it. Example: saved 2 and app 3 gives the "on" icon; after this
			// tap saves 3, the next resume shows btn_inbox.
			mcsRPre.setPreferencesInt("pre_key_app_story_notify",
					mBatteryApp.nAppStoreNotifi);
			
			// Japan opens a promotion wall; any other locale logs an analytics event and then
			// opens a market activity.
			if (Utils.isJapan()) {
				Utils.execApplipromotionWallAd(getActivity());
			} else {
				/**
				 * GoogleAnalytics トラッキングコード
				 */
				setTrackCode();
				RIntentManager
						.execIntentcoreandroidAmericaMarketActivity(getActivity());
			}
			break;
		// Reached only if a click is delivered; the touch listener set on the same view consumes
		// its events.
		case R.id.ivOpenLeftLayout: // 左上の青いボタンを押した時のイベント
			openBatteryItems();
			break;
		case R.id.ivClose:
			closeBatteryItems();
			break;
		default:
			break;
		}
	}

	/**
	 * GoogleAnalytics トラッキングコード
	 */
	private void setTrackCode() {
		BatteryApplication batteryApp;
		batteryApp = (BatteryApplication) getActivity()
				.getApplication();
		
		Tracker tracker = batteryApp
				.getTracker();
		
		// Sends one event per share tap, with a fixed category, action and label.
		tracker.send(new HitBuilders.EventBuilder().setCategory("MoreApps In")
				.setAction("MoreAPPS画面を表示するためのボタンをタップした回数").setLabel("1.0")
				.build());
	}

	void openBatteryItems() {
		// The check makes a repeated open while the panel is showing do nothing, so the slide-in
		// does not restart and no second analytics event is sent.
		if (mllLeftLayout.getVisibility() == View.GONE) {
			
			/**
			 * GoogleAnalytics トラッキングコード
			 */
			setTrackCodeLeftPanel();
			
			mllLeftLayout.setVisibility(View.VISIBLE);

			// The slide-in runs on mAnimView, while visibility is toggled on the enclosing
			// mllLeftLayout.
			mAnimView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.battery_info_slide_in));
		}
	}
	
	/**
	 * GoogleAnalytics トラッキングコード
	 */
	private void setTrackCodeLeftPanel() {
		BatteryApplication batteryApp;
		batteryApp = (BatteryApplication) getActivity()
				.getApplication();
		
		Tracker tracker = batteryApp
				.getTracker();
		
		// Called only from openBatteryItems when the panel was hidden, so it counts opens and
		// never closes.
		tracker.send(new HitBuilders.EventBuilder().setCategory("Tracking View")
				.setAction("バッテリータブ左上の青いボタンをタップして開いた回数（閉じた時はカウントしていない）").setLabel("1.0")
				.build());
	}

	void closeBatteryItems() {
		// Unlike opening, this has no visibility check, so the slide-out plays even when the panel
		// is already hidden.
		Animation csAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.battery_info_slide_out);
		csAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the animation to end, so the panel stays visible while it
				// slides out.
				mllLeftLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mAnimView.startAnimation(csAnimation);
	}

	@Override
	public void onResume() {
		// Refreshes once on every resume, because service callbacks may not arrive while the tab
		// is off screen or if no service existed at creation.
		changeBatteryInfo();
		startAnimation();
		if (mcsRPre.getPreferencesInt("pre_key_app_story_notify", 0) < mBatteryApp.nAppStoreNotifi) {
			mShareImageView.setImageResource(R.drawable.btn_inbox_on);
		} else {
			mShareImageView.setImageResource(R.drawable.btn_inbox);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		stopAnimation();
		super.onPause();
	}

	/**
	 * Stays in step with getBatteryItemIcon. Any other ID keeps the text "1.0".
	 */
	String getBatteryItemName(int nID) {
		String strBatteryName = "1.0";
		// Each case maps one TBatteryItem id to its localized label.
		switch (nID) {
		case TBatteryItem.BATTERY_INFO_ID_STANDBY:
			strBatteryName = getString(R.string.text_battery_setting_standby);
			break;
		case TBatteryItem.BATTERY_INFO_ID_PHONE:
			strBatteryName = getString(R.string.text_battery_setting_phone);
			break;
		case TBatteryItem.BATTERY_INFO_ID_WIFI_INTERNET:
			strBatteryName = getString(R.string.text_battery_setting_wifi_internet);
			break;
		case TBatteryItem.BATTERY_INFO_ID_LTE_INTERNET:
			strBatteryName = getString(R.string.text_battery_setting_lte_internet);
			break;
		case TBatteryItem.BATTERY_INFO_ID_VIDEO:
			strBatteryName = getString(R.string.text_battery_setting_video);
			break;
		case TBatteryItem.BATTERY_INFO_ID_AUDIO:
			strBatteryName = getString(R.string.text_battery_setting_audio);
			break;
		case TBatteryItem.BATTERY_INFO_ID_2DGAME:
			strBatteryName = getString(R.string.text_battery_setting_2dgame);
			break;
		case TBatteryItem.BATTERY_INFO_ID_3DGAME:
			strBatteryName = getString(R.string.text_battery_setting_3dgame);
			break;
		case TBatteryItem.BATTERY_INFO_ID_READING:
			strBatteryName = getString(R.string.text_battery_setting_reading);
			break;
		case TBatteryItem.BATTERY_INFO_ID_GPS:
			strBatteryName = getString(R.string.text_battery_setting_gps);
			break;
		case TBatteryItem.BATTERY_INFO_ID_PHOTO_TAKING:
			strBatteryName = getString(R.string.text_battery_setting_photo_taking);
			break;
		case TBatteryItem.BATTERY_INFO_ID_VIDEO_RECORD:
			strBatteryName = getString(R.string.text_battery_setting_video_record);
			break;
		default:
			break;
		}
		return strBatteryName;
	}

	/**
	 * Returns the drawable for an item id, or 0 when the id matches none of the cases.
	 */
	int getBatteryItemIcon(int nID) {
		int icon = 0;
		switch (nID) {
		case TBatteryItem.BATTERY_INFO_ID_STANDBY:
			icon = R.drawable.icon_standby;
			break;
		case TBatteryItem.BATTERY_INFO_ID_PHONE:
			icon = R.drawable.icon_talk;
			break;
		case TBatteryItem.BATTERY_INFO_ID_WIFI_INTERNET:
			icon = R.drawable.icon_wifi;
			break;
		case TBatteryItem.BATTERY_INFO_ID_LTE_INTERNET:
			icon = R.drawable.icon_2g3g;
			break;
		case TBatteryItem.BATTERY_INFO_ID_VIDEO:
			icon = R.drawable.icon_video;
			break;
		case TBatteryItem.BATTERY_INFO_ID_AUDIO:
			icon = R.drawable.icon_audio;
			break;
		case TBatteryItem.BATTERY_INFO_ID_2DGAME:
			icon = R.drawable.icon_2d;
			break;
		case TBatteryItem.BATTERY_INFO_ID_3DGAME:
			icon = R.drawable.icon_3d;
			break;
		case TBatteryItem.BATTERY_INFO_ID_READING:
			icon = R.drawable.icon_read;
			break;
		case TBatteryItem.BATTERY_INFO_ID_GPS:
			icon = R.drawable.icon_gps;
			break;
		case TBatteryItem.BATTERY_INFO_ID_PHOTO_TAKING:
			icon = R.drawable.icon_photography;
			break;
		case TBatteryItem.BATTERY_INFO_ID_VIDEO_RECORD:
			icon = R.drawable.icon_vidrec;
			break;
		default:
			break;
		}
		return icon;
	}

	/**
	 * Flick gesture on the open and close buttons: ACTION_DOWN closes the panel and ACTION_UP
	 * opens it, so a full tap ends with the panel shown.
	 */
	private class FlickTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				closeBatteryItems();
				break;
			case MotionEvent.ACTION_UP:
				openBatteryItems();
				break;
			default:
				break;
			}
			// Returning true consumes every event, including moves and cancels, so the view's own
			// click handling never runs.
			return true;
		}

	}

}
