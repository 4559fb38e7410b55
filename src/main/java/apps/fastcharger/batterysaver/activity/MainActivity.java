/*
 * Hosts the app's five tabs in a ViewPager driven both by swipes and by five footer buttons, with
 * selectTab keeping the pager page, footer icons and label colours in step. onCreate also starts
 * BatteryService and loads a banner and an interstitial. It shows the interstitial every
 * nInterstialCount launches, using a counter kept in the "preBattery" preferences, and asks the
 * review dialog to show if due on a fresh start. Between onResume and onPause a receiver listens
 * for charging changes and jumps to the battery tab once each time charging starts. onResume also
 * sets an optimize flag when enough time has passed since the stored task-kill time.
 */
package apps.fastcharger.batterysaver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.fragment.FragmentTabApps;
import apps.fastcharger.batterysaver.fragment.FragmentTabBattery;
import apps.fastcharger.batterysaver.fragment.FragmentTabMode;
import apps.fastcharger.batterysaver.fragment.FragmentTabOptimize;
import apps.fastcharger.batterysaver.fragment.FragmentTabSetting;
import apps.fastcharger.batterysaver.service.BatteryService;
import apps.fastcharger.review.ReviewDialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class MainActivity
  extends FragmentActivity
  implements ViewPager.OnPageChangeListener, android.view.View.OnClickListener
{
  /**
   * Built in onCreate; supplies one fragment per tab position.
   */
  SectionsPagerAdapter pagerAdapter;
  private ViewPager pager = null;
  private SharedPreferences prefs;
  
  @Override
  public final void onPageSelected(int position) {
    // Swipes reach selectTab through here; footer clicks call it directly and again here when the
    // page actually changes, so it must be safe to repeat.
    selectTab(position);
  }
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  /**
   * Starts true so the first charging signal after creation switches tabs; only
   * ACTION_POWER_DISCONNECTED sets it back.
   */
  boolean powerDisconnected = true;
  
  /**
   * Falls back to page 0 if the pager has not been set up yet.
   */
  public final int getCurrentPage() {
    if (this.pager != null) {
      return this.pager.getCurrentItem();
    }
    return 0;
  }
  
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // "preBattery" is the same file AlarmDialog reads its alarm path from.
    this.prefs = getSharedPreferences("preBattery", Context.MODE_PRIVATE);
    pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
    this.pager = (ViewPager)findViewById(R.id.pager);
    this.pager.setAdapter(pagerAdapter);
    this.pager.setOnPageChangeListener(this);
    // Needs the pager assigned above, since selectTab calls setCurrentItem on it; the app opens on
    // the optimize tab.
    selectTab(DefBattery.MENU_OPTIMEZE);

    findViewById(R.id.llOptimize).setOnClickListener(this);
    findViewById(R.id.llBattery).setOnClickListener(this);
    findViewById(R.id.llApps).setOnClickListener(this);
    findViewById(R.id.llMode).setOnClickListener(this);
    findViewById(R.id.llSetting).setOnClickListener(this);
    
    BatteryService.start(this);
    ((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

    this.interstitialAd = new InterstitialAd(this);
    this.interstitialAd.setAdUnitId(getResources().getString(R.string.big_ads));
    // Loads an interstitial now and the next one each time one is closed; one that is due shows
    // once it has loaded.
    this.interstitialAd.setAdListener(new AdListener() {
      public void onAdLoaded() {if (adDue) {adDue = false; interstitialAd.show();}}
      public void onAdClosed() {requestNewInterstitial();}});
    // First load; it comes after setAdListener so onAdLoaded sees it.
    requestNewInterstitial();

    // When the no-ads flag is set, the launch count is neither checked nor increased.
    if (!prefs.getBoolean("per_key_ad_none_disp_flag", false))
    {
      // The interval check keeps the modulo away from division by zero; with an interval of 0 or a
      // count of 0, the launch is only counted. With an interval of 3, counts 3, 6 and 9 reach the
      // show branch. Every launch is counted, so the next one moves past the show branch.
      int launchCount = prefs.getInt("pre_key_kidou_count", 0);
      // The cast requires the running Application to be a BatteryApplication, or it throws
      // ClassCastException.
      BatteryApplication application = (BatteryApplication)getApplication();
      
	// Show the interstitial every nInterstialCount launches, and count this launch
	if (application.nInterstialCount != 0 && launchCount != 0 && launchCount % application.nInterstialCount == 0) {
		if (this.interstitialAd.isLoaded()) {
			this.interstitialAd.show();
		} else {
			adDue = true;
		}
	}
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt("pre_key_kidou_count", launchCount + 1);
	// commit() writes synchronously, so the new count is stored before onCreate goes on.
	editor.commit();

      }
    // A null bundle means a fresh start, not a rotation or restore, so the review check runs once
    // per real launch.
    if (savedInstanceState == null) {
      ReviewDialogFragment.newInstance(getString(R.string.app_name)).showIfDue(this, getSupportFragmentManager(), "1.0");
    }
  }
  
  // Loads the next interstitial after the current one is closed
  private void requestNewInterstitial()
  {
    AdRequest request = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
    // Also called once from onCreate for the first ad; each call starts a new asynchronous load
    // whose result arrives in the AdListener.
    this.interstitialAd.loadAd(request);
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The settings item is consumed without further action; any other item goes to the default
    // handling.
    return item.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(item);
  }
  

 
  /**
   * For each of the five footer tabs, the one equal to position gets its on icon and light label
   * colour, and every other tab gets its off icon and footer colour. Example: position MENU_APPS
   * lights only the apps button. Each call rewrites all five, so the footer matches the pager
   * whatever it showed before.
   */
  final void selectTab(int position)
  {
    this.pager.setCurrentItem(position);
    if (position == DefBattery.MENU_OPTIMEZE) {
      ((ImageView)findViewById(R.id.ivOptimize)).setImageResource(R.drawable.btn_opt_on);
      ((TextView)findViewById(R.id.tvTabOptimize)).setTextColor(getResources().getColor(R.color.text_color_light_grya));
    } else {
      ((ImageView)findViewById(R.id.ivOptimize)).setImageResource(R.drawable.btn_opt_off);
      ((TextView)findViewById(R.id.tvTabOptimize)).setTextColor(getResources().getColor(R.color.text_color_footer));
    }
    
    if (position == DefBattery.MENU_BATTERY) {
      ((ImageView)findViewById(R.id.ivBattery)).setImageResource(R.drawable.btn_batt_on);
      ((TextView)findViewById(R.id.tvBattery)).setTextColor(getResources().getColor(R.color.text_color_light_grya));
    } else {
      ((ImageView)findViewById(R.id.ivBattery)).setImageResource(R.drawable.btn_batt_off);
      ((TextView)findViewById(R.id.tvBattery)).setTextColor(getResources().getColor(R.color.text_color_footer));
    }
    
    if (position == DefBattery.MENU_APPS) {
      ((ImageView)findViewById(R.id.ivApps)).setImageResource(R.drawable.btn_apps_on);
      ((TextView)findViewById(R.id.tvApps)).setTextColor(getResources().getColor(R.color.text_color_light_grya));
    } else {
      ((ImageView)findViewById(R.id.ivApps)).setImageResource(R.drawable.btn_apps_off);
      ((TextView)findViewById(R.id.tvApps)).setTextColor(getResources().getColor(R.color.text_color_footer));
    }
    
    if (position == DefBattery.MENU_MODES) {
      ((ImageView)findViewById(R.id.ivMode)).setImageResource(R.drawable.btn_mode_on);
      ((TextView)findViewById(R.id.tvMode)).setTextColor(getResources().getColor(R.color.text_color_light_grya));
    } else {
      ((ImageView)findViewById(R.id.ivMode)).setImageResource(R.drawable.btn_mode_off);
      ((TextView)findViewById(R.id.tvMode)).setTextColor(getResources().getColor(R.color.text_color_footer));
    }

    if (position == DefBattery.MENU_SETTINGS) {
      ((ImageView)findViewById(R.id.ivSetting)).setImageResource(R.drawable.btn_setting_on);
      ((TextView)findViewById(R.id.tvSetting)).setTextColor(getResources().getColor(R.color.text_color_light_grya));
    } else {
      ((ImageView)findViewById(R.id.ivSetting)).setImageResource(R.drawable.btn_setting_off);
      ((TextView)findViewById(R.id.tvSetting)).setTextColor(getResources().getColor(R.color.text_color_footer));
    }
    
  }
  
  /**
   * FragmentPagerAdapter calls getItem only when no fragment is kept for that position yet, so
   * newInstance is not run on every swipe.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {
	  public SectionsPagerAdapter(FragmentManager fm) {
		  super(fm);
	  }

	  /**
	   * Positions not matching a DefBattery tab constant return null.
	   */
	  public Fragment getItem(int position) {
		  switch (position) {
		  case DefBattery.MENU_OPTIMEZE:
			  return FragmentTabOptimize.newInstance();
		  case DefBattery.MENU_BATTERY:
			  return FragmentTabBattery.newInstance();
		  case DefBattery.MENU_APPS:
			  return FragmentTabApps.newInstance();
		  case DefBattery.MENU_MODES:
			  return FragmentTabMode.newInstance();
		  case DefBattery.MENU_SETTINGS:
			  return FragmentTabSetting.newInstance();
		  }
		  return null;
	  }
	  public CharSequence getPageTitle(int position) {
		  // Titles are upper-cased with the device's default locale rules.
		  Locale l = Locale.getDefault();
		  switch (position) {
		  case DefBattery.MENU_OPTIMEZE:
			  return getString(R.string.title_section1).toUpperCase(l);
		  case DefBattery.MENU_BATTERY:
			  return getString(R.string.title_section2).toUpperCase(l);
		  case DefBattery.MENU_APPS:
			  return getString(R.string.title_section3).toUpperCase(l);
		  case DefBattery.MENU_MODES:
			  return getString(R.string.title_section3).toUpperCase(l);
		  case DefBattery.MENU_SETTINGS:
			  return getString(R.string.title_section3).toUpperCase(l);
		  }
		  return null;
	  }
	  public int getCount() {
		  // Fixes the page count; getItem and selectTab cover five tab constants to match.
		  return 5;
	  }
	  

  }

@Override
public void onClick(View v) {
	// Maps each footer container to its tab; clicks from other views are ignored.
	switch (v.getId()) {
	case R.id.llOptimize:
		selectTab(DefBattery.MENU_OPTIMEZE);
		break;
	case R.id.llBattery:
		selectTab(DefBattery.MENU_BATTERY);
		break;
	case R.id.llApps:
		selectTab(DefBattery.MENU_APPS);
		break;
	case R.id.llMode:
		selectTab(DefBattery.MENU_MODES);
		break;
	case R.id.llSetting:
		selectTab(DefBattery.MENU_SETTINGS);
		break;

	default:
		break;
	}
	
}
/**
 * Registered in onResume and removed in onPause, so it only acts while the activity is in the
 * foreground.
 */
private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		// ACTION_BATTERY_CHANGED carries the status; intents without it count as not charging.
		final boolean isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING;
		// Trace: a BATTERY_CHANGED with status CHARGING while powerDisconnected is true switches
		// to the battery tab and clears the flag. Later charging updates do nothing until
		// ACTION_POWER_DISCONNECTED sets it again. A BATTERY_CHANGED that reports not charging
		// leaves the flag as it is.
		if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)
				|| isCharging) {
			// Switch to the battery tab once when charging starts
			if (powerDisconnected) {
				powerDisconnected = false;
				selectTab(DefBattery.MENU_BATTERY);
			}
		} else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
			powerDisconnected = true;
		}
	}
};

@Override
protected void onResume() {
	super.onResume();
	
	// A missing kill time defaults to 1 ms after the epoch, so the elapsed time is always large
	// and the flag gets set.
	long sinceKill = System.currentTimeMillis() - prefs.getLong("pre_key_task_kill_time", 1);
	// The optimize flag is written only when the stored kill time is more than TASK_KILL_INTERBAL
	// milliseconds old.
	if (sinceKill > DefBattery.TASK_KILL_INTERBAL) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pre_key_optimize_add_remaing", 1);
		editor.commit();
	}
	
	IntentFilter filter = new IntentFilter();
	// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at once
	// and the tab switch can happen right on resume.
	filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	filter.addAction(Intent.ACTION_POWER_CONNECTED);
	filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

	// Runs on every resume, so the battery state is checked again each time the activity returns
	// to the foreground; onPause releases it again.
	registerReceiver(batteryReceiver, filter);
}
/**
 * Created in onCreate; the ad listener and the launch check both use it.
 */
InterstitialAd interstitialAd = null;

/** Set when this launch is due an interstitial that has not loaded yet. */
private boolean adDue = false;

private boolean adDisplayed = false;
@Override
protected void onPause() {
	// Undoes the registration from onResume; each resume registers again, so the two must stay
	// paired.
	unregisterReceiver(batteryReceiver);
	super.onPause();
}
}
