/*
 * Schedules and cancels a service through AlarmManager, and computes the delay until a
 * notification's next run. execRService and cancelService build the PendingIntent from the same
 * intent, request code 0 and flags, which is how a cancel matches the alarm that was set. The next
 * run time is stored per resource ID in GLibPreferences, so repeated calls count down to one saved
 * moment.
 */
package jp.pridatra.ilibrary.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

import jp.pridatra.ilibrary.doc.GDocService;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;

public class GService {

	/**
	 * Serviceを実行する
	 * @param csContext コンテキスト
	 */
	public void execRService(Context csContext, GDocService dDoc)
	{
		long lCurrentTime = System.currentTimeMillis();

		AlarmManager csAlarm = (AlarmManager)csContext.getSystemService(Context.ALARM_SERVICE);
		// The delay is added to the current wall-clock time, so the alarm is given an absolute
		// trigger moment.
		csAlarm.set(
				dDoc.mnAlarmManagerType,
				dDoc.mnExecTime + lCurrentTime,
				PendingIntent.getService(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag)); // サービス呼び出し時のIntent
	}

	// Serviceをキャンセルする
	public void cancelService(Context csContext, GDocService dDoc)
	{
		AlarmManager csAlarm = (AlarmManager)csContext.getSystemService(Context.ALARM_SERVICE);

		// 登録されているサービスを解除する
		csAlarm.cancel(PendingIntent.getService(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag));
	}

	/**
	 * 次に実行するまでの処理時間の取得
	 */
	public static long getNextNotificationExecTime(
			Context csContext,
			int nResID, // 通知リソースID
			int nNotificationAfterDay, // 現在からの経過日数
			int nNotificationOfTimeHour) // 通知時刻（時）
	{
		long lNotiDiffTime = 0;

		GLibPreferences csRLibPre = new GLibPreferences(csContext);

		// 保存済みの通知日時の取得
		long lSetDate = csRLibPre.getPreNotificationSetDate(nResID);

		// 次の通知時間の設定
		if (lSetDate == -1 || lSetDate <= System.currentTimeMillis()) {
			Calendar csCalendar = Calendar.getInstance();
			csCalendar.setTimeInMillis(System.currentTimeMillis());
			// 指定日数後の指定時刻
			csCalendar.add(Calendar.DATE, nNotificationAfterDay);
			// Only the hour is replaced and minutes and seconds stay as now, so at 10:25 with one
			// day and hour 9 the target is tomorrow at 09:25, about 23 hours ahead.
			csCalendar.set(Calendar.HOUR_OF_DAY, nNotificationOfTimeHour);

			csRLibPre.setPreNotificationSetDate(nResID, csCalendar.getTimeInMillis());
			lNotiDiffTime = (csCalendar.getTimeInMillis() - System.currentTimeMillis());
		}
		else {
			// 次の通知までの残り時間
			lNotiDiffTime = lSetDate - System.currentTimeMillis();
		}

		return (lNotiDiffTime);
	}
}
