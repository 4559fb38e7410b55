/*
 * Estimates battery times with simple arithmetic. A capacity chosen by SDK level is divided by a
 * per-activity weight, or by an hourly charge amount, and scaled by the current charge share to
 * give hours and minutes. The boot estimate also adds minutes from a stored preference and from a
 * score built from the current device settings, carrying whole hours. Results come back as
 * two-element {hours, minutes} arrays, as text set on a TextView, or as a Calendar moved forward
 * from now. It also sums a process's CPU times read from its /proc stat line.
 */
package apps.fastcharger.batterysaver.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TBatteryItem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import jp.pridatra.ilibrary.utils.GPreferences;

public class BatteryCalc {

	private static final int CALC_MODE_HOUR						= 0;
	private static final int CALC_MODE_TIME						= 1;

	/**
	 * Hourly charge divisors for getChargeRemaingTime: battery type 1 selects the larger one, and
	 * any other type selects the smaller.
	 */
	public static final int ONE_HOUR_CHARGIN_USB				= 700;
	public static final int ONE_HOUR_CHARGIN_AC					= 950;

	/**
	 * Capacities that getBaseBattery picks by SDK level; each estimate below divides or scales the
	 * one it returns.
	 */
	public static final int ANDROID_OS_2_2_BASE_BATTERY			= 1200;
	public static final int ANDROID_OS_2_3_BASE_BATTERY			= 1400;
	public static final int ANDROID_OS_3_0_BASE_BATTERY			= 2400;
	public static final int ANDROID_OS_4_0_BASE_BATTERY			= 1800;
	public static final int ANDROID_OS_4_1_BASE_BATTERY			= 2100;
	public static final int ANDROID_OS_4_2_BASE_BATTERY			= 2300;
	public static final int ANDROID_OS_4_3_BASE_BATTERY			= 2400;
	public static final int ANDROID_OS_4_4_BASE_BATTERY			= 2700;

	/**
	 * Sums the user and kernel time fields of the process's stat line. It returns 0 when the line
	 * can't be read, or when a token is missing or fails to parse.
	 */
	public static long getTick(int nPid, int nUid) {
		long lResult = 0;

		try {
			final String strStacFile = loadCpuStacFile(nPid, nUid);
			if (strStacFile == null)
				return 0;

			// Splits on runs of spaces, so indexes 13 and 14 are the fourteenth and fifteenth
			// fields of the line.
			final String[] strLoadStat = strStacFile.split(" +");
			long lUsage = 0;
			lUsage += Long.parseLong(strLoadStat[13]); /** user time */
			lUsage += Long.parseLong(strLoadStat[14]); /** kernel time */

			lResult = lUsage;
		} catch (Exception e) {
		}

		return lResult;
	}

	/**
	 * Returns the first line of /proc/<pid>/stat, or null when the file is empty, missing or
	 * unreadable.
	 */
	private static String loadCpuStacFile(int nPid, int nUid) {

		String strResult = null;

		try {
			String strPath = String.format("/proc/%d/stat", nPid);

			final BufferedReader csReader;
			final FileInputStream csInputStream = new FileInputStream(strPath);
			final InputStreamReader csInputStreamReader = new InputStreamReader(csInputStream);

			csReader = new BufferedReader(csInputStreamReader);

			strResult = csReader.readLine();

			csReader.close();

			if (strResult == null)
				return null;

		} catch (Exception e) {
			e.printStackTrace();
			strResult = null;
		}

		return strResult;
	}

	/**
	 * Time to charge from nCurPersent up to 100, as {hours, minutes}. Example with capacity 2700
	 * and type 1: remaining is (int)(2700 × 0.60) = 1620, hours are 1620 / 950 = 1, and minutes
	 * are (int)(60 × 670 / 950) = 42.
	 */
	public static Integer[] getChargeRemaingTime(int nBatteryType, int nCurPersent) {

		Integer[] integers = new Integer[2];

		int nBaseBattery = BatteryCalc.getBaseBattery();
		int nOneHourCharge = 0;
		if (nBatteryType == 1) {
			nOneHourCharge = ONE_HOUR_CHARGIN_AC;
		} else {
			nOneHourCharge = ONE_HOUR_CHARGIN_USB;
		}

		double fCurrentPersent = (float) (nCurPersent / 100.0f);
		int nRemaingBattery = (int) ((float) nBaseBattery * ((float) (100 - nCurPersent) / 100.0f));

		integers[0] = nRemaingBattery / nOneHourCharge;
		// Minutes come from the remainder of the whole-hour division, scaled to 60 and truncated,
		// so they stay within 0..59.
		integers[1] = (int) (60.0f * ((float) (nRemaingBattery % nOneHourCharge) / (float) nOneHourCharge));

		return integers;
	}

	/**
	 * Boot-time runtime estimate: capacity over the weight for ID 12, scaled by nCurrent/nScale.
	 * It is then extended by the stored optimize bonus and the settings bonus, both counted in
	 * minutes.
	 */
	public static Integer[] getBootRemaingTime(Context csContext, int nCurrent, int nScale) {
		// runtime = base Battery / totalWeight * nCurrent/nScale

		Integer[] integers = new Integer[2];
		GPreferences preferences = new GPreferences(csContext, "preBattery", Activity.MODE_PRIVATE);

		int nBaseBattery = BatteryCalc.getBaseBattery();
		int nTotalWeight = BatteryCalc.getProcessWeight(12);
		int nOptimizedAddRemaing = preferences.getPreferencesInt("pre_key_optimize_add_remaing", 1);
		float fObjectTime = (float) nBaseBattery / (float) nTotalWeight * ((float) nCurrent / (float) nScale);

		integers[0] = (int) fObjectTime;
		// The optimize bonus is in minutes, but only its whole hours are added, by integer
		// division. The minutes below use only the fraction of fObjectTime, because integers[0] is
		// subtracted back out.
		integers[0] = integers[0] + nOptimizedAddRemaing / 60;

		integers[1] = (int) (60.0f * (fObjectTime + (nOptimizedAddRemaing / 60) - integers[0]));

		// setting
		int nSettingAddRemaing = getSettingRemaingTime(csContext);

		// Adds the settings bonus with carry. Example: 50 minutes plus a 130-minute bonus adds 2
		// hours; then 50 + 10 reaches 60, so one more hour is added and minutes become 0.
		integers[0] = integers[0] + (nSettingAddRemaing / 60);
		int nSettingMinitu = nSettingAddRemaing % 60;
		if (integers[1] + nSettingMinitu >= 60) {
			integers[0] = integers[0] + 1;
			integers[1] = integers[1] + nSettingMinitu - 60;
		} else {
			integers[1] = integers[1] + nSettingMinitu;
		}

		return integers;
	}

	/**
	 * Scores the current device settings as bonus minutes. Each feature whose getter returns false
	 * adds its amount, airplane mode adds one of two amounts either way, and brightness and screen
	 * timeout each add one tier. Example: every flag false, brightness type 5 and a 30000 ms
	 * timeout give 21+244+112+15+120+18+25+15+38 = 608.
	 */
	private static int getSettingRemaingTime(Context csContext) {

		int nResult = 0;
		final boolean bWifi = DeviceSetting.getWifiEnabled(csContext); // 21
		final boolean bMobile = DeviceSetting.getMobileDataEnabledMethod(csContext); // 244
		final boolean bGPS = DeviceSetting.getGpsEnabled(csContext); // 112
		final boolean bSync = DeviceSetting.getAsyncAutomaticallyEnabled(csContext); // 15
		final boolean bAirplain = DeviceSetting.getPlaneEnabled(csContext); // 300
		final boolean bOrientation = DeviceSetting.getOriantationEnabled(csContext); // 18
		final boolean bBT = DeviceSetting.getBluetoothEnabled(csContext); // 25
		final int nBrightness = DeviceSetting.getBrightnessPersent(csContext); // auto = 15, otherwise 37, 29, 21, 10 or 5 by level
		final boolean bBrightAuto = DeviceSetting.getBrightnessAutoEnabled(csContext); // auto = 15
		final int nSleep = DeviceSetting.getScreenTimeout(csContext); // 15 ~ = 41, 45 ~ = 38, 85 ~ = 31, 350 ~ = 26, 1800 ~ = 10, 30m~ = 2
		if (!bWifi) {
			nResult = nResult + 21;
		}
		if (!bMobile) {
			nResult = nResult + 244;
		}
		if (!bGPS) {
			nResult = nResult + 112;
		}
		if (!bSync) {
			nResult = nResult + 15;
		}
		if (!bAirplain) {
			nResult = nResult + 120; // default...
		} else {
			nResult += 300;
		}
		if (!bOrientation) {
			nResult = nResult + 18;
		}
		if (!bBT) {
			nResult += 25;
		}

		// Utils.getBrightnessType combines the auto flag and the percentage into a type; any type
		// other than 0 to 3 or 5 falls to the smallest amount.
		int nBrightnessType = Utils.getBrightnessType(bBrightAuto, nBrightness);
		if (nBrightnessType == 5) {
			nResult += 15;
		} else if (nBrightnessType == 0) {
			nResult += 37;
		} else if (nBrightnessType == 1) {
			nResult += 29;
		} else if (nBrightnessType == 2) {
			nResult += 21;
		} else if (nBrightnessType == 3) {
			nResult += 10;
		} else {
			nResult += 5;
		}

		// The timeout is read in milliseconds and truncated to seconds. The ranges cover every
		// value from 0 up, and a negative value adds nothing.
		int nSleepSec = nSleep / 1000;
		if ((0 <= nSleepSec) && (nSleepSec <= 15)) {
			nResult += 41;
		} else if ((16 <= nSleepSec) && (nSleepSec <= 45)) {
			nResult += 38;
		} else if ((46 <= nSleepSec) && (nSleepSec <= 85)) {
			nResult += 31;
		} else if ((86 <= nSleepSec) && (nSleepSec <= 350)) {
			nResult += 26;
		} else if ((351 <= nSleepSec) && (nSleepSec <= (60 * 30) - 1)) {
			nResult += 10;
		} else if ((nSleepSec >= (60 * 30))) {
			nResult += 2;
		}

		return nResult;
	}

	/**
	 * Picks a capacity by SDK_INT: level 16 gives 2100, and anything from 19 up gives 2700. Every
	 * branch replaces the initial value.
	 */
	public static int getBaseBattery() {
		int nResult = ANDROID_OS_3_0_BASE_BATTERY;
		int nSDKVersion = android.os.Build.VERSION.SDK_INT;

		if (nSDKVersion <= 8) // 2.2
		{
			nResult = ANDROID_OS_2_2_BASE_BATTERY;
		} else if ((9 <= nSDKVersion) && (nSDKVersion <= 10)) // 2.3
		{
			nResult = ANDROID_OS_2_3_BASE_BATTERY;
		} else if ((11 <= nSDKVersion) && (nSDKVersion <= 13)) // 3.0
		{
			nResult = ANDROID_OS_3_0_BASE_BATTERY;
		} else if ((14 <= nSDKVersion) && (nSDKVersion <= 15)) // 4.0
		{
			nResult = ANDROID_OS_4_0_BASE_BATTERY;
		} else if (nSDKVersion == 16) // 4.1
		{
			nResult = ANDROID_OS_4_1_BASE_BATTERY;
		} else if (nSDKVersion == 17) // 4.2
		{
			nResult = ANDROID_OS_4_2_BASE_BATTERY;
		} else if (nSDKVersion == 18) // 4.3
		{
			nResult = ANDROID_OS_4_3_BASE_BATTERY;
		} else { // upper 4.4
			nResult = ANDROID_OS_4_4_BASE_BATTERY;
		}

		return nResult;
	}

	/**
	 * Weight for a TBatteryItem info ID; two IDs share 310, and an ID not listed gives 0.
	 */
	public static int getProcessWeight(int nInfoID) {
		int nResult = 0;

		switch (nInfoID) {
			case TBatteryItem.BATTERY_INFO_ID_STANDBY:
				nResult = 31;
				break;
			case TBatteryItem.BATTERY_INFO_ID_PHONE:
				nResult = 420;
				break;
			case TBatteryItem.BATTERY_INFO_ID_WIFI_INTERNET:
				nResult = 350;
				break;
			case TBatteryItem.BATTERY_INFO_ID_LTE_INTERNET:
			case TBatteryItem.BATTERY_INFO_ID_AUDIO:
				nResult = 310;
				break;
			case TBatteryItem.BATTERY_INFO_ID_VIDEO:
				nResult = 450;
				break;
			case TBatteryItem.BATTERY_INFO_ID_2DGAME:
				nResult = 490;
				break;
			case TBatteryItem.BATTERY_INFO_ID_3DGAME:
				nResult = 650;
				break;
			case TBatteryItem.BATTERY_INFO_ID_READING:
				nResult = 260;
				break;
			case TBatteryItem.BATTERY_INFO_ID_GPS:
				nResult = 290;
				break;
			case TBatteryItem.BATTERY_INFO_ID_PHOTO_TAKING:
				nResult = 430;
				break;
			case TBatteryItem.BATTERY_INFO_ID_VIDEO_RECORD:
				nResult = 690;
				break;
			case TBatteryItem.BATTERY_INFO_ID_BOOT_REMAIND:
				nResult = 132;
				break;
		}

		return nResult;
	}

	/**
	 * Formats the hours and minutes of the runtime estimate for nInfoID, at the application's
	 * current level and scale, into tvBattLaterTime. Example: capacity 2700, weight 31 and level
	 * 50 of 100 give 2700 / 31 × 0.5 ≈ 43.55, so 43 hours and 32 minutes.
	 */
	public static void setTextLaterTime(Activity csActivity, int nInfoID, TextView tvBattLaterTime) {

		BatteryApplication csApp = (BatteryApplication) csActivity.getApplication();

		/** Point1. Set later time text*/
		float fObjectTime = (float) BatteryCalc.getBaseBattery() / (float) BatteryCalc.getProcessWeight(nInfoID) * ((float) csApp.nLevel / (float) csApp.nScale);

		int nHour = (int) fObjectTime;
		int nMinitu = (int) (60.0f * (fObjectTime - (int) fObjectTime));

		Calendar csCal = BatteryCalc.getCalendarLaterTime(nInfoID, csApp.nLevel, csApp.nScale);
		Calendar csCurrentCal = Calendar.getInstance();
		csCurrentCal.setTimeInMillis(System.currentTimeMillis());

		tvBattLaterTime.setText(String.format(csActivity.getString(R.string.text_battery_later_time), nHour, nMinitu));
		if (csCurrentCal.get(Calendar.DAY_OF_MONTH) != csCal.get(Calendar.DAY_OF_MONTH)) {
		}
	}

	/**
	 * Maps a zero-based Calendar month (0 is January) to its string resource; values outside 0..11
	 * keep the initial string.
	 */
	private static String getTextMonth(Activity csActivity, int nMonth) {
		String strResult = "1.0";

		switch (nMonth) {
			case 0:
				strResult = csActivity.getString(R.string.text_battery_remaing_month1);
				break;
			case 1:
				strResult = csActivity.getString(R.string.text_battery_remaing_month2);
				break;
			case 2:
				strResult = csActivity.getString(R.string.text_battery_remaing_month3);
				break;
			case 3:
				strResult = csActivity.getString(R.string.text_battery_remaing_month4);
				break;
			case 4:
				strResult = csActivity.getString(R.string.text_battery_remaing_month5);
				break;
			case 5:
				strResult = csActivity.getString(R.string.text_battery_remaing_month6);
				break;
			case 6:
				strResult = csActivity.getString(R.string.text_battery_remaing_month7);
				break;
			case 7:
				strResult = csActivity.getString(R.string.text_battery_remaing_month8);
				break;
			case 8:
				strResult = csActivity.getString(R.string.text_battery_remaing_month9);
				break;
			case 9:
				strResult = csActivity.getString(R.string.text_battery_remaing_month10);
				break;
			case 10:
				strResult = csActivity.getString(R.string.text_battery_remaing_month11);
				break;
			case 11:
				strResult = csActivity.getString(R.string.text_battery_remaing_month12);
				break;
		}

		return strResult;
	}

	/**
	 * Returns the current time moved forward by the same hours and minutes as setTextLaterTime's
	 * estimate; Calendar.add carries past midnight into the next day or month.
	 */
	private static Calendar getCalendarLaterTime(int nInfoID, float fCurrent, float fScale) {
		float fCurrentPersent = (float) (fCurrent / fScale);
		int nHour = 0;
		int nMinitu = 0;

		Calendar csCurrentCalendar = Calendar.getInstance();
		csCurrentCalendar.setTimeInMillis(System.currentTimeMillis());

		float fObjectTime = (float) BatteryCalc.getBaseBattery() / (float) BatteryCalc.getProcessWeight(nInfoID) * fCurrentPersent;
		nHour = (int) fObjectTime;
		nMinitu = (int) (60.0f * (fObjectTime - nHour));

		Calendar csLaterCal = Calendar.getInstance();
		csLaterCal.setTimeInMillis(System.currentTimeMillis());
		csLaterCal.add(Calendar.HOUR_OF_DAY, nHour);
		csLaterCal.add(Calendar.MINUTE, nMinitu);

		return csLaterCal;
	}

}
