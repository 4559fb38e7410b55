/*
 * Gathers app-wide constants: a content provider authority, a log tag, integer codes for setting
 * types, request codes, app sort orders, brightness steps and menu entries, intent extra names,
 * shared preference keys and their default values. Two static helpers turn a battery percentage
 * into a charging-stage label and a matching drawable, using the same percentage bands. Every
 * member is static, so callers never need an instance.
 */
package apps.fastcharger.batterysaver;

import android.content.Context;

public class DefBattery {

	public static final String AUTHORITY = "apps.fastcharger.batterysaver.database.batteryprovider";
	public static final String TAG = "battery saver world";

	/**
	 * Setting type codes run from 0 to 3 and overlap the request codes and sort codes below, so a
	 * value only has meaning together with the extra or field that carries it.
	 */
	public final static int SETTING_TYPE_SCREEN_TIMEOUT = 0;
	public final static int SETTING_TYPE_BRIGHTNESS = 1;
	public final static int SETTING_TYPE_LOW_POWER_NOTIFICATION = 2;
	public final static int SETTING_TYPE_SORT_APPS = 3;
	
	public static final int REQUEST_SCRENN_TIMEOUT_SETTING = 0;
	public static final int REQUEST_SCRENN_BRIGHTNESS_SETTING = 1;
	public static final int REQUEST_ADVANCED_SAVINGS = 2;
	
	public static final int SORT_APPS_BATTERY = 0;
	public static final int SORT_APPS_NAME = 1;
	public static final int SORT_APPS_SIZE = 2;
	

	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	public static final long TASK_KILL_INTERBAL = 5 * 60 * 1000;

	/**
	 * Extra names are plain strings, so the sender and the receiver of an intent must use these
	 * same constants for the values to match.
	 */
	public static final String INTENT_EXTRA_MODE_ID = "intent_extra_mode_id";
	public static final String INTENT_EXTRA_PLUG_IN_FLAG = "intent_extra_plug_in_flag";
	public static final String INTENT_EXTRA_SCREEN_TIME_OUT_MILL = "intent_extra_screen_time_out_mill";
	public static final String INTENT_EXTRA_BRIGNTNESS_PERSENT = "intent_extra_brightness_persent";
	public static final String INTENT_EXTRA_LOW_POWER_PERSENT = "intent_extra_low_power_persent";
	public static final String INTENT_EXTRA_SETTING_TYPE = "intent_extra_setting_type";
	public static final String INTENT_EXTRA_SETTING_VALUE = "intent_extra_setting_value";

	public static final String INTENT_EXTRA_BATTERY_CHAGE_PERSENT = "intent_extra_battery_chage_persent";

	public static final String PRE_KEY_SELECT_ALARM_FILE_PATH = "pre_key_select_alarm_file_path";
	public static final String PRE_KEY_SELECT_ALARM_FILE_NAME = "pre_key_select_alarm_file_name";

	/**
	 * Brightness choices are indexes from 0 to 5, so the number in each name is not the value
	 * stored.
	 */
	public final static int BRIGHTNESS_TYPE_10 = 0;
	public final static int BRIGHTNESS_TYPE_20 = 1;
	public final static int BRIGHTNESS_TYPE_50 = 2;
	public final static int BRIGHTNESS_TYPE_80 = 3;
	public final static int BRIGHTNESS_TYPE_100 = 4;
	public final static int BRIGHTNESS_TYPE_AUTO = 5;
	
	public final static int MENU_OPTIMEZE = 0;
	public final static int MENU_BATTERY = 1;
	public final static int MENU_APPS = 2;
	public final static int MENU_MODES = 3;
	public final static int MENU_SETTINGS = 4;
	

	/**
	 * Kept apart from BRIGHTNESS_TYPE_AUTO, which is 5, so the two auto values are not
	 * interchangeable.
	 */
	public static final int AUTO_BRIGHTNESS = 9999;

	/**
	 * Name of the shared preference file; the key strings below must stay unchanged, or values
	 * already saved under the old strings will no longer be read.
	 */
	public static final String PRE_NAME = "preBattery";
	public static final String PRE_KEY_FIRST_KIDOU = "pre_key_first_kidou";
	public static final String PRE_KEY_DISP_BATTERY_CHAGEING_ALARM = "pre_key_disp_battery_chageing_alarm";

	/**
	 * Although these constants are named PRE_KEY, their values begin with "intent_extra_", and the
	 * string value, not the constant name, identifies the stored entry.
	 */
	public static final String PRE_KEY_SETTING_CHARGE_BATTERY_30 = "intent_extra_charge_battery_30";
	public static final String PRE_KEY_SETTING_CHARGE_BATTERY_50 = "intent_extra_charge_battery_50";
	public static final String PRE_KEY_SETTING_CHARGE_BATTERY_70 = "intent_extra_charge_battery_70";
	public static final String PRE_KEY_SETTING_CHARGE_BATTERY_100 = "intent_extra_charge_battery_100";
	public static final String PRE_KEY_SETTING_CHARGE_BATTERY_ENABLE = "intent_extra_charge_battery_enable";

	public static final String PRE_KEY_SETTING_LOW_BATTERY_20 = "intent_extra_low_battery_20";
	public static final String PRE_KEY_SETTING_LOW_BATTERY_10 = "intent_extra_low_battery_10";
	public static final String PRE_KEY_SETTING_LOW_BATTERY_ENABLE = "intent_extra_low_battery_enable";
	
	public static final String PRE_KEY_KIDOU_COUNT = "pre_key_kidou_count";
	public static final String PRE_KEY_OPTIMIZE_ADD_REMAING = "pre_key_optimize_add_remaing";
	
	public static final String PRE_KEY_SETTING_SHOW_ON_STATUS_BAR = "pre_key_setting_show_on_status_bar";
	public static final String PRE_KEY_SETTING_TRACKING_DISPLAY = "pre_key_setting_tracking_display";
	public static final String PRE_KEY_SETTING_LOW_CHARGE_NOTIFICATION= "pre_key_setting_low_charge_notification";
	public static final String PRE_KEY_SETTING_LOW_CHARGE_BATTERY_PERSENT= "pre_key_setting_low_charge_battery_persent";
	public static final String PRE_KEY_SETTING_FULL_CHARGE_NOTIFICATION= "pre_key_setting_full_charge_notification";

	public static final String PRE_KEY_SETTING_LOCK_SCREEN= "pre_key_setting_lock_screen";
	public static final String PRE_KEY_SETTING_NOTIFICATION_SOUND= "pre_key_setting_notification_sound";

	public static final String PRE_KEY_SETTING_PULG_IN_OUT_NOTIFICATION = "pre_key_setting_pulg_in_out_notification";
	public static final String PRE_KEY_SETTING_TASK_KILL = "pre_key_setting_task_kill";
	
	public static final String PRE_KEY_VER2_KIDOU_FLAG = "pre_key_ver2_kidou_flag"; 
	public static final String PRE_KEY_PRE_TASK_KILL_TIME = "pre_key_task_kill_time";
	
	
	/**
	 * This string and the one at PRE_KEY_AD_NONE_DISP_FLAG begin with "per_key", so code that
	 * reads them must use the constants rather than retyping the key.
	 */
	public static final String PRE_KEY_SETTING_APP_SORT = "per_key_setting_app_sort";
	public static final String PRE_KEY_APP_STORE_NOTIFY = "pre_key_app_story_notify"; 
	
	public static final String PRE_KEY_AD_NONE_DISP_FLAG = "per_key_ad_none_disp_flag";

	/**
	 * Default values for the preference keys above; DEFAULT_SETTING_LOW_CHARGE_PERSENT is an int
	 * of 20, while the rest are booleans.
	 */
	public final static boolean DEFAULT_SETTING_TRACKING_DISPLAY = false;
	public static final boolean DEFAULT_SETTING_REMAINDER = true;
	public final static boolean DEFAULT_SETTING_LOW_CHARGE_NOTIFICATION = true;
	public final static boolean DEFAULT_SETTING_FULL_CHARGE_NOTIFICATION = true;
	public static final int DEFAULT_SETTING_LOW_CHARGE_PERSENT = 20;
	public static final boolean DEFAULT_SETTING_LOCK_SCREEN = false;
	public static final boolean DEFAULT_SETTING_NOTIFICATION_SOUND = true;
	public static final boolean DEFAULT_SETTING_SHOW_ON_STATUS_BAR = true;
	public static final boolean DEFAULT_SETTING_TASK_KILL = true;
	
	public static final String PREF_KEY_LANGUAGE = "pref_key_language";
	
	public static final String  PREF_KEY_BATTERY_DORAIN = "pref_key_key_battery_dorain";
	public static final String  PREF_KEY_BATTERY_DORAIN_TITLE = "pref_key_battery_dorain_title";
	
	public static final String PRE_KEY_SETTING_PULL_DWON_MENU = "pre_key_setting_pull_down_menu";
	
	private static final String BASE_DOMAIN = "";
	
	public static String getJsonUrl(){
		return "";
	}
	
	public static String getIconAdUrl(){
		return "";
	}
	
	/**
	 * Picks one of three string resources by band: a percent of at most 20 gives the first, 21 to
	 * 90 the second, and above 90 the third. For example, 20 gives text_battery_charging_speed and
	 * 91 gives text_battery_charging_trickle. Values below 0 fall into the first band.
	 */
	public static String getCharging(Context con, int percent){
		if(percent <= 20)
			return con.getString(R.string.text_battery_charging_speed);
		else if(percent <= 90)
			return con.getString(R.string.text_battery_charging_full);
		else
			return con.getString(R.string.text_battery_charging_trickle);
	}
	/**
	 * Uses the same limits of 20 and 90 as getCharging, so the label and the image stay matched;
	 * for example, 50 gives img_stage_2. Changing the limits in only one method would make them
	 * disagree.
	 */
	public static int getChargingImg(int percent){
		if(percent <= 20)
			return R.drawable.img_stage_1;
		else if(percent <= 90)
			return R.drawable.img_stage_2;
		else
			return R.drawable.img_stage_3;
	}
}
