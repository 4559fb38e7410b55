/*
 * Static helpers for the battery screens. They map a charge level to a display bucket, add up a
 * settings score from live device state, detect a Japanese default locale, copy whitelist flags
 * into the temporary white flag through the app info provider, and format byte counts with a
 * localized unit. The methods share no state.
 */
package apps.fastcharger.batterysaver.helper;

import android.content.Context;
import android.database.Cursor;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.utils.DeviceSetting;

import java.util.Locale;

public final class BatteryHelper {
    /**
     * Get BatteryLevelBucket by status and level
     * 
     * @param isCharging
     * @param level
     * @return bucket index (5 while charging)
     */
    public static int getBatteryLevelBucket(final boolean isCharging, final int level) {
        // Charging gives bucket 5 whatever the level. Otherwise a level of 45 falls in 31–60 and
        // gives 2. Any level above 90, and any negative level, reaches the final else and gives 4.
        if (isCharging) {
            return 5;
        } else if (0 <= level && level <= 10) {
            return 0;
        } else if (11 <= level && level <= 30) {
            return 1;
        } else if (31 <= level && level <= 60) {
            return 2;
        } else if (61 <= level && level <= 90) {
            return 3;
        } else {
            return 4;
        }
    }


    /**
     * Each flag decides whether its check counts; all but config also need the live device setting
     * to agree. The weights add up to at most 282. With config and wifi true and Wi-Fi on, the
     * score is 85. The timeout counts only above 45000 ms, so exactly 45 seconds adds nothing.
     */
    public static int calculateScore(Context context, boolean config, boolean wifi, boolean screenTimeout, boolean bluetooth, boolean mobileData) {
        int score = 0;
        if (config) {
        	score += 42;
        }
        if (wifi && DeviceSetting.getWifiEnabled(context)) {
        	score += 43;
        }
        if (screenTimeout && DeviceSetting.getScreenTimeout(context)>45000) {
        	score += 31;
        }
        if (bluetooth && DeviceSetting.getBluetoothEnabled(context)) {
           	score += 43;
        }
        if (mobileData && DeviceSetting.getMobileDataEnabledMethod(context)) {
        	score += 123;
        }
        return score;
    }
      
    public static boolean isJapaneseLocale(){
    	
    	Locale locale = Locale.getDefault();
		String localstring = locale.toString();

		// Only the exact strings ja and ja_JP match; a locale string with a script or variant
		// suffix returns false.
		if (localstring.equals("ja") || localstring.equals("ja_JP")){
			return true;
		}
		
		return false;
    }
    
    public static void updateBatteryItems(final Context context) {
        // read base data
        Cursor cur = context.getContentResolver().query(TAppInfo.getUriWithWhitelist(), null, null, null, null);
        if (cur != null) {
            TAppInfo.Builder values = new TAppInfo.Builder();

            // disable all items first, then re-enable the enabled ones
            values.setTmpWhite(false);
            // This update has a null selection, so it clears the temporary white flag on every
            // app_info row before the whitelisted rows are set again; rows that have left the
            // whitelist end up false. When the query returns null, nothing is reset.
            context.getContentResolver().update(TAppInfo.getUri(), values.createValues(), null, null);

            if (cur.getCount() > 0) {
                do {
                	if(TAppInfo.IsWhite(cur)){
                		values.setTmpWhite(TAppInfo.IsWhite(cur));
                		 context.getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(cur)), values.createValues(), null, null);
                		}
                } while (cur.moveToNext());
                
            }
            cur.close();
        }
    }

    /**
     * Formats a file size with a unit suffix.
     * 
     * @param context
     *            - used to load the unit strings
     * @param sizeBytes
     *            - the size in bytes.
     * @return the formatted size, or "1.0" without a context
     */
    public static String formatFileSize(Context context, long sizeBytes) {
        // Without a context no resources are available
        if (context == null) {
            return "1.0";
        }

        float result = sizeBytes;
        int suffix = R.string.byteShort;
        // Each step divides by 1024 while the value is above 900, so the unit changes before the
        // value reaches 1024. For example, 1000 bytes becomes 0.98 kilobytes, and 2000000 bytes
        // becomes 1953.1 KB and then 1.91 MB.
        if (result > 900) {
            suffix = R.string.kilobyteShort;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.megabyteShort;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.gigabyteShort;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.terabyteShort;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.petabyteShort;
            result = result / 1024;
        }
        String value;
        // Values under 100 keep two decimals and larger ones keep none, so 500 bytes gives 500.
        // String.format uses the default locale, so the decimal mark can be a comma.
        if (result < 1) {
            value = String.format("%.2f", Float.valueOf(result));
        } else if (result < 10) {
            value = String.format("%.2f", Float.valueOf(result));
        } else if (result < 100) {
            value = String.format("%.2f", Float.valueOf(result));
        } else {
            value = String.format("%.0f", Float.valueOf(result));
        }
        return context.getResources().getString(R.string.fileSizeSuffix, value, context.getString(suffix));
    }
}
