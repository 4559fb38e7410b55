/*
 * Runs with no layout: the whole job happens in onCreate, which then finishes. It walks every app
 * row outside the white list. For each row with a recorded process, it kills that process and
 * marks the row as not running. It then notifies the app table once and stores the current time
 * under the task-kill key in the preBattery preferences.
 */
package apps.fastcharger.batterysaver.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import apps.fastcharger.batterysaver.database.TAppInfo;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * Optimize: stops the running apps that are not on the white list, the way the Apps tab's Stop
 * does, records the kill time and finishes.
 */
public class OptimizeCleanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Cursor cursor = getContentResolver().query(TAppInfo.getUriWithNoWhitelist(), null, null, null, null);
		if (cursor != null) {
			// The provider hands the cursor back on its first row.
			if (cursor.getCount() > 0) {
				do {
					// A process id of 0 means no recorded process, so that row is neither killed
					// nor changed.
					if (TAppInfo.getProcessId(cursor) != 0) {
						android.os.Process.killProcess(TAppInfo.getProcessId(cursor));
						// killProcess reaches only this app's own processes; other apps are stopped
						// through the activity manager.
						((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE)).killBackgroundProcesses(TAppInfo.getPackageName(cursor));
						TAppInfo.Builder cBuild = new TAppInfo.Builder();
						cBuild.setRunning(false);
						// Marks the row as not running, so lists built from the table stop showing
						// it as active.
						getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(cursor)), cBuild.createValues(), null, null);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Sent once after the loop, even when nothing was stopped, so observers reload a single
		// time.
		getContentResolver().notifyChange(TAppInfo.CONTENT_URI, null);
		new GPreferences(this, "preBattery", Context.MODE_PRIVATE).setPreferencesLong("pre_key_task_kill_time", System.currentTimeMillis());
		finish();
	}
}
