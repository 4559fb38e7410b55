/*
 * Static helpers with no state of their own. getBrightnessType buckets a brightness setting into
 * the DefBattery type constants, which the widget uses to pick an icon and the next level.
 * calcAfterPlusTime adds fixed increments for each chosen setting that is currently on. The rest
 * map mode types to sort values, copy whitelist flags into the temporary column through the
 * content resolver, format byte counts with unit names from string resources, check for a Japanese
 * default locale and read the package version name.
 */
package apps.fastcharger.batterysaver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.database.TMode;

import java.util.Locale;

public class Utils {

    /**
     * Calc Brightness Type
     *
     * @param bAuto Auto Brightness
     * @param persent brightness level
     *
     * @return int Brightness Type
     */
    public static int getBrightnessType(final boolean bAuto, final int persent) {

        // The 100 type is the fallback, returned for manual levels outside 0–90, such as 95 or a
        // negative value.
        int nBrightnessType = DefBattery.BRIGHTNESS_TYPE_100;

        // Auto brightness gives the auto type whatever the level.
        if (bAuto)
        {
            nBrightnessType = DefBattery.BRIGHTNESS_TYPE_AUTO;

        } else if(0 <= persent && persent <= 10) {
            nBrightnessType = DefBattery.BRIGHTNESS_TYPE_10;

        } else if (11 <= persent && persent <= 30) {
            nBrightnessType = DefBattery.BRIGHTNESS_TYPE_20;

        } else if (31 <= persent && persent <= 60) {
            nBrightnessType = DefBattery.BRIGHTNESS_TYPE_50;

        } else if (61 <= persent && persent <= 90) {
            nBrightnessType = DefBattery.BRIGHTNESS_TYPE_80;
        }

        return nBrightnessType;
    }

    /**
     * Adds a fixed amount for each flag that is true and whose setting is on now. Brightness
     * counts whenever its flag is set; Wi-Fi, Bluetooth and mobile data count only when enabled;
     * the screen timeout counts only when it is longer than 45 seconds. With every flag set, all
     * three radios on and a 60 s timeout, the total is 42+43+31+43+123 = 282. With all flags false
     * it is 0.
     */
    public static int calcAfterPlusTime(final Context context, final boolean bright,
                                        final boolean wifi, final boolean scTimeOut,
                                        final boolean bluetooth, final boolean data) {
        int nAfterTime = 0;

        final int brightPlusTime = 42;
        final int wifiPlusTime = 43;
        final int appPlusTime = 31;
        final int bluetoothPlusTime = 43;
        final int dataPlusTime = 123;

        //Bright
        if(bright) {
            nAfterTime += brightPlusTime;
        }

        //Wifi
        if(wifi) {
            if(DeviceSetting.getWifiEnabled(context)) {
                nAfterTime += wifiPlusTime;
            }
        }

        //Screen TimeOuet
        if(scTimeOut) {
            // The timeout is compared in milliseconds, so exactly 45000 adds nothing.
            if(DeviceSetting.getScreenTimeout(context) > 45*1000) { //45sec
                nAfterTime += appPlusTime;
            }
        }

        //Bluetooth
        if(bluetooth) {
            if(DeviceSetting.getBluetoothEnabled(context)) {
                nAfterTime += bluetoothPlusTime;
            }
        }

        //Data
        if(data) {
            if(DeviceSetting.getMobileDataEnabledMethod(context)) {
                nAfterTime += dataPlusTime;
            }
        }

        return nAfterTime;
    }

    /**
     * Compares the whole default locale string, so only exactly "ja" or "ja_JP" match; any longer
     * form returns false.
     */
    public static boolean isJapan() {
        final String DefaultLocaleCur = Locale.getDefault().toString();
        if (DefaultLocaleCur.equals("ja") || DefaultLocaleCur.equals("ja_JP")) {
            return true;
        }

        return false;
    }

    public static void execApplipromotionWallAd(Activity csActivity) {
    }

    /**
     * Maps a mode type to an ordering value: add gives 5000, my 4000, normal 3000, smart 2000 and
     * advance 1000. Any other type returns lId unchanged.
     */
    public static int getModeOrder(int lId, final int nModeType) {
        if(nModeType == TMode.MODE_MY) {
            lId = 4000;

        } else if(nModeType == TMode.MODE_NORMAL) {
            lId = 3000;

        } else if(nModeType == TMode.MODE_SMART) {
            lId = 2000;

        } else if(nModeType == TMode.MODE_ADVANCE) {
            lId = 1000;

        } else if(nModeType == TMode.MODE_ADD) {
            lId = 5000;
        }

        return lId;
    }

    /**
     * Clears the temporary white flag on every app row, then sets it on each whitelist row that
     * reports white, updating that row by its id. Nothing happens when the query returns null, and
     * the cursor is closed after the loop.
     */
    public static void copyWhiteListToTmp(final Context context) {
        final Cursor csWhiteList = context.getContentResolver().query(TAppInfo.getUriWithWhitelist(), null, null, null, null);
        if(csWhiteList != null) {
            TAppInfo.Builder buidler = new TAppInfo.Builder();
            {
                // An update with no selection applies to all rows of TAppInfo.getUri(), so rows
                // that are not in the whitelist end up false.
                buidler.setTmpWhite(false);
                context.getContentResolver().update(TAppInfo.getUri(), buidler.createValues(), null, null);
            }
            if(csWhiteList.getCount() > 0) {
                do{
                    if(TAppInfo.IsWhite(csWhiteList)) {
                        buidler.setTmpWhite(TAppInfo.IsWhite(csWhiteList));
                        context.getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(csWhiteList)), buidler.createValues(), null, null);
                    }
                }while(csWhiteList.moveToNext());
            }
            csWhiteList.close();
        }
    }

    public static String formatFileSize(final Context context, long number) {
        return formatFileSize(context, number, false);
    }

    public static String formatShortFileSize(final Context context, long number) {
        return formatFileSize(context, number, true);
    }

    /**
     * Divides by 1024 each time the value exceeds 900, so the unit changes before 1024 is reached:
     * 1000 bytes becomes 0.98 kilobytes. Decimals depend on size and the shorter flag: below 1,
     * two; below 10, one when short and two when long; below 100, none when short and two when
     * long; otherwise none. For example, 5 MiB gives "5.0" short and "5.00" long. String.format
     * uses the default locale, so the decimal mark can be a comma.
     */
    private static String formatFileSize(final Context context, long number, final boolean shorter) {
        // Without a context no resources can be read, so a fixed string is returned.
        if (context == null) {
            return "1.0";
        }

        float result = number;
        int suffix = R.string.byteShort;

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
        if (result < 1) {
            value = String.format("%.2f", result);
        } else if (result < 10) {
            if (shorter) {
                value = String.format("%.1f", result);
            } else {
                value = String.format("%.2f", result);
            }
        } else if (result < 100) {
            if (shorter) {
                value = String.format("%.0f", result);
            } else {
                value = String.format("%.2f", result);
            }
        } else {
            value = String.format("%.0f", result);
        }

        // The fileSizeSuffix resource joins the number and the unit name and decides their order.
        return context.getResources().getString(R.string.fileSizeSuffix,
                value, context.getString(suffix));
    }

    /**
     * Reads the versionName of this app's own package; the checked exception comes from
     * getPackageInfo.
     */
    public static String getVersionName(Context context)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
    }
}
