/*
 * Plain data holder: four public mutable fields that default to zero or null, filled in by the
 * caller one field at a time.
 */
package jp.pridatra.ilibrary.doc;

import android.content.Intent;

/**
 * What GService schedules: the alarm type, the delay from now, the service intent and its
 * PendingIntent flags.
 */
public class GDocService {
	public int mnAlarmManagerType = 0;
	public long mnExecTime = 0;
	public Intent mcsIntent = null;
	public int mnPendingIntentFlag = 0;
}
