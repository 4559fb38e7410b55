package apps.fastcharger.batterysaver.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import apps.fastcharger.batterysaver.activity.AlarmDialog;
import apps.fastcharger.batterysaver.activity.MainActivity;
import apps.fastcharger.batterysaver.activity.ModeEditActivity;
import apps.fastcharger.batterysaver.activity.OptimizeCleanActivity;
import apps.fastcharger.batterysaver.activity.SettingChargeNotificationActivity;
import apps.fastcharger.batterysaver.activity.SettingEditDialog;
import apps.fastcharger.batterysaver.activity.StopRunningActivity;
import apps.fastcharger.batterysaver.activity.WhiteListActivity;
import apps.fastcharger.batterysaver.recommend.RecommendAppActivity;
import jp.pridatra.ilibrary.utils.GDeviceManager;

/**
 * Static helpers that start the app's screens. Each returns 0 on success, or -1 when the system
 * reports ActivityNotFoundException.
 */
public final class ActivityLauncher {
    /**
     * Start Main Activity
     * 
     * @param csActivity
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startMainActivity(Activity csActivity) {
        int nResult = -1;
        try {
            Intent selfIntent = new Intent(csActivity, MainActivity.class);
            csActivity.startActivity(selfIntent);
            nResult = 0;
        } catch (android.content.ActivityNotFoundException e) {
        }
        return nResult;
    }
    /**
     * Show alarm dialog
     *
     * @param csContext
     * @param point battery charge percent
     * @return 0 on success, -1 if the activity was not found
     */
    public static int showAlarmDialog(Context csContext, int point) {
        // Unlike the Activity-based helpers, this one starts at 0 and switches to -1 only in the
        // catch. The return contract is the same.
        int nResult = 0;
        // The wake lock is taken and the screen unlocked before the start, so the dialog can
        // appear on a sleeping or locked device.
        GDeviceManager.wakeUpCpuWakeLock(csContext);
        GDeviceManager.disableKeyGuard(csContext);
        try {
            Intent intent = new Intent(csContext, AlarmDialog.class);
            intent.putExtra("intent_extra_battery_chage_persent", point);
            // FLAG_ACTIVITY_NEW_TASK is required because the caller may be a plain Context rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            csContext.startActivity(intent);

        } catch (android.content.ActivityNotFoundException e) {
            nResult = -1;
        }
        // The catch does not return, so the wake lock is released on both the success path and the
        // not-found path.
        GDeviceManager.releaseCpuLock();
        return nResult;
    }

    /**
     * Start PlugInOut Activity
     *
     * @param csContext
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startPlugInOutActivity(Context csContext, int point, boolean plugIn) {
        int nResult = 0;
        GDeviceManager.wakeUpCpuWakeLock(csContext);
        GDeviceManager.disableKeyGuard(csContext);
        try {
            // The target is named by a string built from the package name, not by a class literal.
            // Renaming or moving PlugInOutActivity shows up only at runtime, as -1.
            Intent selfIntent  = new Intent(Intent.ACTION_VIEW);
            // Both extra keys are plain strings. The receiving screen must read them with exactly
            // this spelling, including "chage_persent".
            selfIntent.putExtra("intent_extra_plug_in_flag", plugIn);
            selfIntent.putExtra("intent_extra_battery_chage_persent", point);
            selfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            selfIntent.setClassName(csContext.getPackageName(), csContext.getPackageName() + ".activity.PlugInOutActivity");
            csContext.startActivity(selfIntent);
        } catch (android.content.ActivityNotFoundException e) {
            nResult = -1;
        }
        GDeviceManager.releaseCpuLock();
        return nResult;
    }

    /**
     * Start mode edit Activity
     * 
     * @param csActivity
     * @param modeId
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startModeEditActivity(Activity csActivity, Fragment fragment, long modeId, int type) {
        int nResult = -1;
        try {
            Intent selfIntent = new Intent(csActivity, ModeEditActivity.class);
            selfIntent.putExtra("intent_extra_mode_id", modeId);
            // The intent is started through the fragment so the result goes to the fragment's
            // onActivityResult, with type as the request code.
            fragment.startActivityForResult(selfIntent, type);
            nResult = 0;
        } catch (ActivityNotFoundException e) {
        }
        return nResult;
    }

    /**
     * Start Optimize Clean Activity
     * 
     * @param csActivity
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startOptimizeCleanActivity(Activity csActivity) {
        int nResult = -1;
        try {
            Intent selfIntent = new Intent(csActivity, OptimizeCleanActivity.class);
            csActivity.startActivity(selfIntent);
            nResult = 0;
        } catch (ActivityNotFoundException e) {
        }
        return nResult;
    }

    /**
     * Start White List Activity
     * 
     * @param csActivity
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startWhiteListActivity(Activity csActivity) {
        int nResult = -1;
        try {
            Intent selfIntent = new Intent(csActivity, WhiteListActivity.class);
            csActivity.startActivity(selfIntent);
            nResult = 0;
        } catch (ActivityNotFoundException e) {
        }
        return nResult;
    }

    /**
     * Start Setting Edit Dialog
     * 
     * @param csActivity
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startSettingEditDialog(Activity csActivity, int type, int value, long id, int requestCode) {
        int nResult = -1;
        try {
            Intent intent = new Intent(csActivity, SettingEditDialog.class);
            intent.putExtra("intent_extra_mode_id", id);
            intent.putExtra("intent_extra_setting_type", type);
            intent.putExtra("intent_extra_setting_value", value);
            // The result comes back to csActivity.onActivityResult with requestCode. The mode id,
            // setting type and value travel as extras.
            csActivity.startActivityForResult(intent, requestCode);
            nResult = 0;
        } catch (ActivityNotFoundException e) {
        }
        return nResult;
    }

    /**
     * Start Stop Running Activity
     * 
     * @param csActivity
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startStopRunningActivity(Activity csActivity) {
        int nResult = -1;
        try {
            Intent selfIntent = new Intent(csActivity, StopRunningActivity.class);
            csActivity.startActivity(selfIntent);
            nResult = 0;
        } catch (ActivityNotFoundException e) {
        }
        return nResult;
    }
    
    /**
     * Start Recommend App Activity
     * 
     * @param csActivity
     * @return 0 on success, -1 if the activity was not found
     */
    public static int startRecommendAppActivity(Activity csActivity) {
        int nResult = -1;
        try {
            Intent selfIntent = new Intent(csActivity, RecommendAppActivity.class);
            csActivity.startActivity(selfIntent);
            nResult = 0;
        } catch (ActivityNotFoundException e) {
        }
        return nResult;
    }
    
    public static int startSettingChargeNotificationActivity(Activity csActivity) {
        int nResult = -1;
        try {
            Intent selfIntent = new Intent(csActivity, SettingChargeNotificationActivity.class);
            csActivity.startActivity(selfIntent);
            nResult = 0;
        } catch (ActivityNotFoundException e) {
        }
        return nResult;
    }

}
