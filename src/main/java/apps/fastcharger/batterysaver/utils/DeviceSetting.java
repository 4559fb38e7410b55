/*
 * Reads and changes device settings through static helpers grouped by feature: airplane mode, GPS,
 * Bluetooth, master sync, auto-rotation, Wi-Fi, screen timeout, brightness, mobile data and ringer
 * mode. Most features have three helpers: a get method for the current state, a set method that
 * applies a new one, and a check method that tells whether the feature can be read on this device.
 * Values come from the Settings tables and system services, and for mobile data from hidden
 * ConnectivityManager methods reached by reflection. No state is kept between calls. Many failures
 * are printed and turned into false, zero or no change.
 */
package apps.fastcharger.batterysaver.utils;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.pridatra.ilibrary.utils.GOtherIntent;

/**
 * @brief マイデバイスの設定を取得/変更
 */
public class DeviceSetting {

	/**
	 * @brief 機内モード設定状態の確認を取得します
	 * @return true:機内モード ON /false:機内モードOFF
	 */
	public static boolean getPlaneEnabled(Context csContext) {
		boolean isPlaneMode = false;
		
		// Airplane state is stored in Settings.Global from API 17, so newer devices read it there
		// and older ones read Settings.System. A missing value defaults to 0, which means off.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
			if (Settings.Global.getInt(csContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
				isPlaneMode =false;
			} else {
				isPlaneMode =true;
			}
		}else{
			if (Settings.System.getInt(csContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0) {
				isPlaneMode =false;
			} else {
				isPlaneMode =true;
			}
		}
		
		return isPlaneMode;
	}

	public static void setPlaneEnabled(Context csContext,boolean value){
		// Below API 17 the value is written directly, and ACTION_AIRPLANE_MODE_CHANGED is
		// broadcast with a "state" extra so listeners see the change. On newer devices the
		// wireless settings screen opens instead and the value argument is not applied.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, value? 1 : 0);
			Intent intent=new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", value);
			csContext.sendBroadcast(intent);
		} else {
			Intent wirelessSettingsActivity=new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			// NEW_TASK is needed because csContext may not be an Activity.
			wirelessSettingsActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			csContext.startActivity(wirelessSettingsActivity);
		}
	}

	/**
	 * Returns true only when the System table holds an airplane value, because the getInt overload
	 * without a default throws SettingNotFoundException when the value is absent. It reads
	 * Settings.System even on API 17 and above.
	 */
	public static boolean checkPlaneExsit(Context csContext) {
		boolean isExsit = false;

		try {
			Settings.System.getInt(csContext.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON);

			isExsit = true;
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}

		return isExsit;
	}

	public static boolean getGpsEnabled(Context csContext)
	{
		boolean isEanbleGPS = false;
		// getSystemService may return null, and in that case GPS is reported as off.
		LocationManager mLocationManager = (LocationManager) csContext.getSystemService(Context.LOCATION_SERVICE);
		
		if(mLocationManager != null)
		{
			isEanbleGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		
		return isEanbleGPS;
	}
	/**
	 * Hands the fragment, the activity and the GPS request code to the library launcher. It does
	 * not turn GPS on by itself, and any exception is printed and swallowed.
	 */
	public static void setGpsEnabled(FragmentActivity csActivity,Fragment csFragment){
		try {
			GOtherIntent.execIntentGPSSettingForResult(csFragment, csActivity, GOtherIntent.GLIB_REQUEST_CODE_GPS_SETTING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setGpsEnabled(FragmentActivity csActivity){
		try {
			GOtherIntent.execIntentGPSSettingForResult(csActivity, GOtherIntent.GLIB_REQUEST_CODE_GPS_SETTING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reports only whether the location service exists, not whether a GPS provider is present.
	 */
	public static boolean checkGpsExsit(Context csContext)
	{
		boolean isExsit= false;
		
		LocationManager mLocationManager = (LocationManager) csContext.getSystemService(Context.LOCATION_SERVICE);
		if(mLocationManager != null)
			isExsit = true;

		return isExsit;
	}
	
	public static boolean getBluetoothEnabled(Context csContext)
	{
		boolean isEanbleBluetooth = false;
		
		// getDefaultAdapter returns null on devices without Bluetooth, and that case reads as
		// disabled.
		BluetoothAdapter baBluetooth = BluetoothAdapter.getDefaultAdapter();
		if(baBluetooth != null)
			isEanbleBluetooth = baBluetooth.isEnabled();
		
		return isEanbleBluetooth;
	}
	/**
	 * Does nothing when the device has no adapter. enable and disable only start the change, so a
	 * get call right afterwards may still show the old state.
	 */
	public static void setBluetoothEnabled(Context csContext,boolean bBluetooth){
		BluetoothAdapter baBluetooth = BluetoothAdapter.getDefaultAdapter();
		if(baBluetooth != null)
		{
			if(bBluetooth)
			{
				baBluetooth.enable();
			}
			else
			{
				baBluetooth.disable();
			}
		}
	}
	public static boolean checkBluetoothExsit(Context csContext)
	{
		boolean isExsit = false;
		
		BluetoothAdapter baBluetooth = BluetoothAdapter.getDefaultAdapter();
		if(baBluetooth != null)
			isExsit = true;
		
		return isExsit;
	}
	
	/**
	 * @brief 	同期の設定
	 * @return	true:ON/false:OFF
	 */
	public static boolean getAsyncAutomaticallyEnabled(Context csContext)
	{
		boolean isEanbleAsync = false;
		
		// Reads the global master sync flag; csContext is not used.
		isEanbleAsync = ContentResolver.getMasterSyncAutomatically();
		
		return isEanbleAsync;
	}
	
	public static void setAsyncAutomaticallyEnabled(Context csContext,boolean bBluetooth)
	{
		// Sets the global master auto-sync flag for all accounts; csContext is not used.
		ContentResolver.setMasterSyncAutomatically(bBluetooth);
	}
		
	public static boolean checkAsyncAutomaticallyExsit(Context csContext)
	{
		boolean isExsit = true;
		
		//TODO isExsitは未作成
		
		return isExsit;
	}
	
	public static boolean getOriantationEnabled(Context csContext)
	{
		boolean isEnable = false;
		
		try {
			// A value of 1 means auto-rotate is on. Any other value, or a missing setting, gives
			// false.
			int isOriantation = Settings.System.getInt(csContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			if(isOriantation == 1)
				isEnable = true;
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		
		return isEnable;
	}
	
	public static void setOriantationEnabled(Context csContext,boolean bOriantation)
	{
		if(bOriantation)
		{
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		}
		else
		{
			Settings.System.putInt(csContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		}
	}
	
	/**
	 * Uses the same existence test as checkPlaneExsit, applied to the auto-rotate setting.
	 */
	public static boolean checkOriantationExsit(Context csContext)
	{
		boolean isExsit = false;

		try {
			Settings.System.getInt(csContext.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);

			isExsit = true;
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}

		return isExsit;
	}
	
	
	public static boolean getWifiEnabled(Context csContext)
	{
		boolean isWifiEnable = false;
		
		// A null WifiManager is reported as Wi-Fi off.
		WifiManager mWifiManager = (WifiManager)csContext.getSystemService(Context.WIFI_SERVICE);
		if(mWifiManager != null)
			isWifiEnable = mWifiManager.isWifiEnabled();
		
		return isWifiEnable;
	}
	
	public static void setWifiEnabled(Context csContext,boolean bWifi)
	{
		WifiManager mWifiManager = (WifiManager)csContext.getSystemService(Context.WIFI_SERVICE);
		// Does nothing when there is no WifiManager, and the boolean result of setWifiEnabled is
		// ignored.
		if(mWifiManager != null)
			mWifiManager.setWifiEnabled(bWifi);
	}
	
	public static boolean checkWifiExsit(Context csContext)
	{
		boolean isExsitWifi = false;
		
		WifiManager mWifiManager = (WifiManager)csContext.getSystemService(Context.WIFI_SERVICE);
		if(mWifiManager != null)
			isExsitWifi = true;
			
		return isExsitWifi;
	}
	
	/**
	 * Returns the screen-off timeout in milliseconds, or 0 when the setting cannot be read.
	 */
	public static int getScreenTimeout(Context csContext)
	{
		int nScreenOut = 0;
		try {
			nScreenOut  = Settings.System.getInt(csContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nScreenOut;
	}
	
	public static void setScreenTimeout(Context csContext,int nMillSecond)
	{
		try {
			// The value is stored as given, with no range check; for example, 30000 means 30
			// seconds.
			Settings.System.putInt(csContext.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT,nMillSecond);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getScreenTimeoutExsit(Context csContext)
	{
		boolean isExsit = false;
		try {
			// Unlike the other check methods, a missing value here is swallowed without printing.
			Settings.System.getInt(csContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT);
			isExsit = true;
		} catch (SettingNotFoundException e) {}
		return isExsit;
	}
	
	public static boolean getBrightnessAutoEnabled(Context csContext)
	{
		boolean isAuto = false;
		
		try {
			// Only SCREEN_BRIGHTNESS_MODE_AUTOMATIC counts as auto, and any read failure yields
			// false.
			if (android.provider.Settings.System.getInt(
					csContext.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				isAuto = true;
			} else {
				isAuto = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			isAuto = false;
		}
		
		
		return isAuto;
	}

	/**
	 * @brief 	自動明るさの変更
	 * @param 	csContext
	 * @param 	value
	 */
	public static void setBrightnessAutoEnabled(Context csContext,boolean value)
	{
		if(value)
			Settings.System.putInt(csContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		else 
			Settings.System.putInt(csContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}


	/**
	 * @brief 	画面の明るさを取得(%)
	 * @param 	csContext
	 */
	public static int getBrightnessPersent(Context csContext)
	{
		int nLight = 0;

		try {
			int nSysLight = Settings.System.getInt(csContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			// Converts the 0 to 255 system brightness into a percentage using integer division,
			// which truncates. For example, 128 gives 12800 / 255 = 50, and 255 gives 100.
			nLight = nSysLight * 100 / 255;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return nLight;
	}

	/**
	 * @brief 	明るさを変更(%) 0～255
	 * @param 	csContext
	 */
	public static void setBrightnessPersent(Context csContext,int nProgress)
	{
		ContentResolver contentResolver = csContext.getContentResolver();
		// Maps a percentage back to the 0 to 255 range and truncates. For example, 50 gives 127.5,
		// which is stored as 127, and getBrightnessPersent then reads that as 49. Input is not
		// clamped, so values outside 0 to 100 are written after scaling.
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS,
				(int) (255.0f * ((float) nProgress / (float) 100.0f)));
	}

	public static boolean checkLightExsit(Context csContext)
	{
		boolean isExsit = false;
		
		// One device, identified by its product and brand strings, is reported as lacking
		// brightness control without the setting being read.
		if (android.os.Build.PRODUCT.equals("tg03") && android.os.Build.BRAND.equals("KDDI")) {
		} else {
			try {
				int isScreen = android.provider.Settings.System
						.getInt(csContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
				// On other devices the feature exists only if the brightness mode reads as
				// automatic or manual; an unreadable mode gives false.
				if (isScreen == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
						|| isScreen == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
					isExsit = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
				
		return isExsit;
	}
	
	
	/**
	 * @brief 	モバイル通信の設定値を取得
	 * @param 	csContext
	 * @return 	値
	 */
	public static boolean getMobileDataEnabledMethod(Context csContext)
	{
		boolean isEnable = false;
		
		final ConnectivityManager conman = (ConnectivityManager) csContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class mConnectivityManagerClass;
		try {
			// Reflection path: first the private mService field of the ConnectivityManager, then
			// the hidden getMobileDataEnabled method on that service object.
			mConnectivityManagerClass = Class.forName(conman.getClass().getName());
			Field iConnectivityManagerField = mConnectivityManagerClass.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(conman);
			Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			Method getMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);
			isEnable = (Boolean) getMobileDataEnabledMethod.invoke(iConnectivityManager);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		
		return isEnable;
	}

	/**
	 * @brief 	モバイル通信の設定値を変更
	 * @param csContext
	 * @param bNetwork 値
	 */
	public static void setMobileDataEnabledMethod(Context csContext,boolean bNetwork)
	{
		final ConnectivityManager conman = (ConnectivityManager) csContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class mConnectivityManagerClass;
		try {
			mConnectivityManagerClass = Class.forName(conman.getClass().getName());
			Field iConnectivityManagerField = mConnectivityManagerClass.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(conman);
			Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			// Looks up the hidden setter that takes a primitive boolean and invokes it on the same
			// service object the getter uses. Listed failures are printed and change nothing.
			Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled",Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, bNetwork);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @brief 	モバイル通信が使用可能か
	 * @param 	 csContext
	 * @return	true:使用可 / false:使用不可
	 */
	public static boolean checkMobileDataExsit(Context csContext)
	{
		boolean isExsit = false;
		
		final ConnectivityManager conman = (ConnectivityManager) csContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Only tests that the connectivity service exists; it does not check for a SIM card or a
		// mobile radio.
		if(conman != null)
			isExsit = true;
		
		return isExsit;
	}
	
	public static boolean getVibrateEnabled(Context csContext){
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		// Returns true only in vibrate mode; normal and silent both give false.
		boolean isEnable = am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
		return isEnable;
	}
	/**
	 * @brief 	バイブレーションの状態変更
	 * @param csContext
	 * @param value
	 */
	public static void setVibrateEnabled(Context csContext,boolean value)
	{
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		if(value)
		{
			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}
		else
		{
			// Turning vibrate off switches the ringer to silent, not to normal ringing.
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}

	/**
	 * @brief 	バイブレーションの確認
	 * @param  csContext
	 * @return true:使用可 / false:使用不可
	 */
	public static boolean checkVibrateExsit(Context csContext)
	{
        //TODO 未作成
		boolean isExsit = true;
		return isExsit;
	}
	
	public static boolean getSilenceEnabled(Context csContext){
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		boolean isEnable = am.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
		return isEnable;
	}
	
	/**
	 * @brief 	サイレント状態変更
	 * @param csContext
	 * @param value
	 */
	public static void setSilenceEnabled(Context csContext,boolean value)
	{
		AudioManager am = (AudioManager) csContext.getSystemService(Context.AUDIO_SERVICE);
		if(value)
		{
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
		else
		{
			// When value is false, the current mode is checked first: vibrate stays vibrate, and
			// silent or normal becomes normal.
			if(DeviceSetting.getVibrateEnabled(csContext))
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			else
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}
	
	/**
	 * @brief 	サイレントがあるか
	 * @param csContext
	 */
	public static boolean checkSilenceExsit(Context csContext)
	{
        //TODO 未作成
		boolean isExsit = true;
		return isExsit;
	}
}
