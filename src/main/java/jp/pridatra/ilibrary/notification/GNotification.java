/*
 * Builds and posts a status-bar notification from a GDocNotificationInfo, and cancels one by ID.
 * dispNotification fills the icon, ticker text, optional vibration pattern and an activity
 * PendingIntent, then hands the notification to NotificationManager under the caller's ID.
 * cancelNotification must be given that same ID to remove it.
 */
package jp.pridatra.ilibrary.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.pridatra.ilibrary.doc.GDocNotificationInfo;

/**
 * 端末への通知を行うクラス
 */
public class GNotification {

	/***********************************************************************
	 * メソッド関係
	 ***********************************************************************/

	/**
	 * 端末上に通知する
	 * @param csContext コンテキスト
	 * @param nNotificationID 通知ID
	 * @param dDoc 通知するデータ
	 */
	public void dispNotification(Context csContext, int nNotificationID, GDocNotificationInfo dDoc)
	{
		// 通知の作成
		Notification csNotification = new Notification();
		csNotification.icon = dDoc.mnIconResorceID; // アイコン
		csNotification.tickerText = dDoc.mstrMessage; // 文字
		// With auto-cancel the notification is removed once the user taps it.
		csNotification.flags = Notification.FLAG_AUTO_CANCEL; // 自動的に消える

		// 振動をさせるかどうか
		if(dDoc.mlVibrate!=null) { csNotification.vibrate = dDoc.mlVibrate; }

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");


			// The timestamp comes from parsing a fixed date string rather than from the clock; the
			// current time is used only if parsing throws.
			Date tempDate = sdf.parse("2010/5/20");
			csNotification.when = tempDate.getTime();
		} catch(Exception e) {
			csNotification.when = System.currentTimeMillis();
		}

		// 通知時に起動するアクティビティを設定
		csNotification.setLatestEventInfo(csContext.getApplicationContext(), dDoc.mstrTitle, dDoc.mstrMessage,
				PendingIntent.getActivity(csContext, 0, dDoc.mcsIntent, dDoc.mnPendingIntentFlag));

		//// 通知の表示
		NotificationManager notificationManager =
			(NotificationManager)csContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with an ID that is already shown replaces that notification instead of
		// adding a second one.
		notificationManager.notify(nNotificationID, csNotification);
	}


	/**
	 * 通知をキャンセルする
	 * @param csContext コンテキスト
	 * @param nNotificationID 通知ID
	 */
	public static void cancelNotification(Context csContext, int nNotificationID)
	{
		NotificationManager notificationManager =
			(NotificationManager)csContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(nNotificationID);
	}
}
