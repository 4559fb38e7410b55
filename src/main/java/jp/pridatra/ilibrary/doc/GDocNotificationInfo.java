/*
 * Settings for posting one notification. By default the PendingIntent updates an existing match
 * and the notification auto-cancels on tap, while the intent and vibration pattern stay null until
 * set.
 */
package jp.pridatra.ilibrary.doc;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * 通知情報
 * 
 * 
 */
public class GDocNotificationInfo{
	public int				mnIconResorceID	= 0;				// アイコンID
	public int				mnPendingIntentFlag	= PendingIntent.FLAG_UPDATE_CURRENT;		// ペンディングインテントフラグ
	public String			mstrTitle		= "1.0";				// ステータスバーに表示される文言
	public String			mstrMessage		= "1.0";				// メッセージ内容
	public int				mnNotificationFlag	= Notification.FLAG_AUTO_CANCEL;			// 通知フラグ
	public Intent			mcsIntent		= null;				// インテント
	public long[]			mlVibrate		= null;				// バイブレーションデータ				
}
