/*
 * Describes the app_info table for BatteryProvider: its column names, base SELECT, content URIs
 * and MIME types. Static readers pull one column from the cursor's current row, and a Builder
 * collects ContentValues for inserts and updates. The URI helpers produce exactly the paths
 * BatteryProvider registers under app_info, so the two must change together. Flag columns are
 * stored as integers: the Builder writes 1 or 0, and the readers return true only for 1.
 */
package apps.fastcharger.batterysaver.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class TAppInfo implements BaseColumns {

	/** The table name offered by this provider */
	public static final String 	TABLE_NAME = "app_info";
	
	/** 
	 * table column define
	 */
	public static final String 	COLUMN_PACKAGE_NAME = "package_name";
	public static final String 	COLUMN_APP_NAME = "app_name";
	public static final String 	COLUMN_PROCESS_ID = "process_id";
	public static final String 	COLUMN_CPU_TIME = "cpu_time";	
	public static final String 	COLUMN_CODE_MEMORY_SIZE = "code_memory_size";
	public static final String 	COLUMN_DATA_MEMORY_SIZE = "data_memory_size";
	public static final String 	COLUMN_CPU_COUNT = "cpu_count";
	public static final String 	COLUMN_BATTERY_CONSUME = "battery_consume";
	public static final String 	COLUMN_RUNNING = "running";
	public static final String 	COLUMN_WHITE_LIST = "white_list";
	public static final String 	COLUMN_TMP_WHITE_LIST = "tmp_white_list";

	
	/**
	 * Selects every column, so cursors from the provider carry all the names the readers below
	 * look up.
	 */
	public static final String 	BASE_SELECT_QUERY = "SELECT * FROM " + TAppInfo.TABLE_NAME;	
	
	/** The content:// style URL for this table. This is the folder
	 * of app info table.
	 */	
	public static final Uri	CONTENT_URI = Uri.parse("content://apps.fastcharger.batterysaver.database.batteryprovider/app_info");
	
	/** The MIME type of {@link #CONTENT_URI} providing a directory of app info rows. */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.gudon.app_info";
		
	/** The MIME type of a {@link #CONTENT_URI} sub-directory of a single app info row. */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gudon.app_info";	
	
	/**
	 * Each reader finds its column by name with getColumnIndex, so the cursor must contain that
	 * column and be positioned on a row.
	 */
	public static long getId(final Cursor c) {
		return c.getLong(c.getColumnIndex(BaseColumns._ID));
	}
	
	public static String getPackageName(final Cursor c) {
		return c.getString(c.getColumnIndex(COLUMN_PACKAGE_NAME));
	}
	
	public static int getProcessId(final Cursor c) {
		return c.getInt(c.getColumnIndex(COLUMN_PROCESS_ID));
	}	

	public static String getAppName(final Cursor c) {
		return c.getString(c.getColumnIndex(COLUMN_APP_NAME));
	}
	
	public static int getCodeMemory(final Cursor c) {
		return c.getInt(c.getColumnIndex(COLUMN_CODE_MEMORY_SIZE));
	}
	
	public static int getDataMemory(final Cursor c) {
		return c.getInt(c.getColumnIndex(COLUMN_DATA_MEMORY_SIZE));
	}
	
	public static long getCpuTime(final Cursor c) {
		return c.getLong(c.getColumnIndex(COLUMN_CPU_TIME));
	}
	
	public static int getCpuCount(final Cursor c) {
		return c.getInt(c.getColumnIndex(COLUMN_CPU_COUNT));
	}	
	
	public static int getBatteryConsume(final Cursor c) {
		return c.getInt(c.getColumnIndex(COLUMN_BATTERY_CONSUME));
	}
	
	public static boolean IsRunning(final Cursor c) {
		// Any stored value other than 1 reads as false.
		if(c.getInt(c.getColumnIndex(COLUMN_RUNNING)) == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean IsWhite(final Cursor c) {
		if(c.getInt(c.getColumnIndex(COLUMN_WHITE_LIST)) == 1) {
			return true;
		} else {
			return false;
		}
	}	
	
	public static boolean IsTmpWhite(final Cursor c) {
		if(c.getInt(c.getColumnIndex(COLUMN_TMP_WHITE_LIST)) == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public static Uri getUri() {
		return CONTENT_URI;
	}

	public static Uri getUriWithID(final long lID) {
		return ContentUris.withAppendedId(CONTENT_URI, lID);
	}

	public static Uri getUriWithPackageName(final String sPackageName) {
		// The name is appended as given and comes back to the provider as path segment 2; e.g.
		// "com.example.app" gives .../app_info/pname/com.example.app.
		return Uri.parse(String.format(CONTENT_URI + "/pname/%s", sPackageName));
	}	
	
	public static Uri getUriWithAllCpuTime() {
		// With no format arguments, String.format here only returns the concatenated text, since
		// CONTENT_URI contains no "%".
		return Uri.parse(String.format(CONTENT_URI + "/cputime"));
	}	
	
	public static Uri getUriWithRunning() {
		return Uri.parse(String.format(CONTENT_URI + "/running"));
	}	
	
	public static Uri getUriWithNoWhitelist() {
		return Uri.parse(String.format(CONTENT_URI + "/nowhitelist"));
	}
	
	public static Uri getUriWithWhitelist() {
		return Uri.parse(String.format(CONTENT_URI + "/whitelist"));
	}
	
	public static Uri getUriWithTmpWhitelist() {
		return Uri.parse(String.format(CONTENT_URI + "/tmpwhitelist"));
	}	
	
	
	
	/** The content provider uri's name of this table	 */
	public static final String CONTENT_NAME = "app_info";	

	/** The util class to create an item of this table */
	public static class Builder {
		/**
		 * A single map gathers every setter's value. createValues returns this same map rather
		 * than a copy, so setters called later still change values already handed out.
		 */
		private 	ContentValues	mcsValue = new ContentValues();

		public void setPackageName(final String sPackageName) { mcsValue.put(TAppInfo.COLUMN_PACKAGE_NAME, sPackageName); }		
		
		public void setAppName(final String sPackageName) { mcsValue.put(TAppInfo.COLUMN_APP_NAME, sPackageName); }	
		
		public void setProcessId(final int processID) { mcsValue.put(TAppInfo.COLUMN_PROCESS_ID, processID); }	

		public void setCpuTime(final long cpuTime) { mcsValue.put(TAppInfo.COLUMN_CPU_TIME, cpuTime); }		

		public void setCodeMemory(final long codeMemory) { mcsValue.put(TAppInfo.COLUMN_CODE_MEMORY_SIZE, codeMemory); }		
		
		public void setDataMemory(final long cpuTime) { mcsValue.put(TAppInfo.COLUMN_DATA_MEMORY_SIZE, cpuTime); }		

		public void setCpuCount(final int CpuCount) { mcsValue.put(TAppInfo.COLUMN_CPU_COUNT, CpuCount); }

		public void setBatteryConsume(final int BatteryConsume) { mcsValue.put(TAppInfo.COLUMN_BATTERY_CONSUME, BatteryConsume); }

		/**
		 * Stores 1 or 0, so the provider's "= 1" filters and IsRunning agree on the value.
		 */
		public void setRunning(final boolean bRunning) {
			if (bRunning) {
				mcsValue.put(TAppInfo.COLUMN_RUNNING, 1);
			} else {
				mcsValue.put(TAppInfo.COLUMN_RUNNING, 0);			
			}
		}

		public void setWhite(final boolean bRunning) {
			if (bRunning) {
				mcsValue.put(TAppInfo.COLUMN_WHITE_LIST, 1);
			} else {
				mcsValue.put(TAppInfo.COLUMN_WHITE_LIST, 0);			
			}
		}		
		
		/**
		 * A stored 0 is treated by the provider's nowhitelist query the same as a missing value.
		 */
		public void setTmpWhite(final boolean bRunning) {
			if (bRunning) {
				mcsValue.put(TAppInfo.COLUMN_TMP_WHITE_LIST, 1);
			} else {
				mcsValue.put(TAppInfo.COLUMN_TMP_WHITE_LIST, 0);			
			}
		}	
		
		public ContentValues createValues() { return mcsValue; }
	}
}
