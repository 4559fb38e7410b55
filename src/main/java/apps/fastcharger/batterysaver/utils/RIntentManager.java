/*
 * Starts the app's screens. Each static method builds an explicit Intent for one activity and
 * returns 0 on success, or -1 when ActivityNotFoundException is thrown; other exceptions
 * propagate. The alarm and plug-in/out launchers take a plain Context, so they use
 * FLAG_ACTIVITY_NEW_TASK, and they wrap the start between taking a CPU wake lock with the keyguard
 * disabled and releasing the lock. The result-returning launchers pass a request code and put
 * their extras under fixed key strings.
 */
package apps.fastcharger.batterysaver.utils;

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

public class RIntentManager {

	public static int execIntentMainActivity(Activity csActivity)
	{
		int nRt = 0;
		
		try {
			csActivity.startActivity(new Intent(csActivity, MainActivity.class));
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		
		return nRt;
	}
	
	/**
	 * @brief 充電アラームの起動
	 * @param csContext			StartContext
	 */
	public static int execIntentAlarmDialog(Context csContext,int nPersent)
	{
		int nRt = 0;
		
		// The CPU is kept awake and the keyguard is lifted so the alarm screen can appear over a
		// locked device. The lock is released once startActivity returns, whether or not the
		// activity was found.
		GDeviceManager.wakeUpCpuWakeLock(csContext);
		GDeviceManager.disableKeyGuard(csContext);
		
		try {
			Intent csIntent = new Intent(csContext, AlarmDialog.class);
			// This key string is shared with execIntentPlugInOut and must match the key the
			// started activity reads.
			csIntent.putExtra("intent_extra_battery_chage_persent", nPersent);
			csIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			csContext.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		
		GDeviceManager.releaseCpuLock();
		
		return nRt;
	}
	
	public static int execIntentPlugInOut(Context csContext,int nPersent,boolean bPlugIn)
	{
		int nRt = 0;
		
		GDeviceManager.wakeUpCpuWakeLock(csContext);
		GDeviceManager.disableKeyGuard(csContext);
		
		try {
			Intent csIntent = new Intent(Intent.ACTION_VIEW);
			csIntent.putExtra("intent_extra_plug_in_flag", bPlugIn);
			csIntent.putExtra("intent_extra_battery_chage_persent", nPersent);
			csIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			// The target is named by a string, the package name plus
			// ".activity.PlugInOutActivity". Renaming or moving that class therefore fails only at
			// run time, and the method then returns -1.
			csIntent.setClassName(csContext.getPackageName(), csContext.getPackageName() + ".activity.PlugInOutActivity");
			csContext.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		
		GDeviceManager.releaseCpuLock();
		
		return nRt;
	}
	
	public static int execIntentModeEditActivityForFragment(Activity csActivity,Fragment csFragment,long lModeId,int nRequestCode)
	{
		int nRt = 0;
		
		try {
			Intent csIntent = new Intent(csActivity,ModeEditActivity.class);
			csIntent.putExtra("intent_extra_mode_id", lModeId);
			// The activity is started through the fragment, so the result is delivered to
			// csFragment's onActivityResult with nRequestCode.
			csFragment.startActivityForResult(csIntent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		
		return nRt;
	}
	
	public static int execIntentOptimize(Activity csActivity)
	{
		int nRt = 0;
		
		try {
			csActivity.startActivity(new Intent(csActivity, OptimizeCleanActivity.class));
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		
		return nRt;
	}
	
	/**
	 * Opens the same WhiteListActivity as execIntentWhiteListActivity.
	 */
	public static int execIntentSettingTaskKill(Activity csActivity){
		int nRt = 0;
		
		try {
			csActivity.startActivity(new Intent(csActivity, WhiteListActivity.class));
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
	
		return nRt;
	}
	
	public static int execIntentWhiteListActivity(Activity csActivity){
		int nRt = 0;
		
		try {
			csActivity.startActivity(new Intent(csActivity, WhiteListActivity.class));
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
	
		return nRt;
	}
	
	/**
	 * @brief 設定補正ダイアログ設定用
	 * @param csActivity		StartActivity
	 * @param nSettingType		タイミングのタイプ
	 * @param nValue			タイミング設定値
	 * @param lId				モードID
	 * @param nRequestCode		ダイアログ設定終了後に帰ってくるRequestCode
	 * @return					0:成功 -1:失敗
	 */
	public static int execIntentSettingDialogForResult(Activity csActivity,int nSettingType,int nValue,long lId,int nRequestCode)
	{
		int nRt = 0;
		
		try {
			Intent csIntent = new Intent(csActivity,SettingEditDialog.class);
			csIntent.putExtra("intent_extra_mode_id", lId);
			csIntent.putExtra("intent_extra_setting_type", nSettingType);
			csIntent.putExtra("intent_extra_setting_value", nValue);
			// The result comes back to csActivity's onActivityResult under nRequestCode. The three
			// extras carry the mode id, the setting type and the current value.
			csActivity.startActivityForResult(csIntent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		
		return nRt;
	}
	
	public static int execIntentStopRunningActivity(Activity csActivity)
	{
		int nRt = 0;
		
		try {
			csActivity.startActivity(new Intent(csActivity,StopRunningActivity.class));
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		
		return nRt;
	}
	/**
	 * Opens RecommendAppActivity.
	 */
	public static int execIntentcoreandroidAmericaMarketActivity(Activity csActivity)
	{
		int nRt = 0;
		
		try {
			csActivity.startActivity(new Intent(csActivity,RecommendAppActivity.class));
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}
	
	public static int execIntentSettingChargeNotificationActivity(Activity csActivity)
	{
		int nRt = 0;
		try {
			csActivity.startActivity(new Intent(csActivity,SettingChargeNotificationActivity.class));
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}
}
