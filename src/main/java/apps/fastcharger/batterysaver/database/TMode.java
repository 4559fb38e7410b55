/*
 * Describes the mode table. Each row holds a mode name, brightness, screen timeout, a mode type, a
 * display order, a selected flag, and on/off flags for vibrate, bluetooth, wifi, data, auto sync,
 * screen off control and task kill. Using the URIs built here, BatteryProvider lists modes by
 * mode_order, finds selected rows with selected = 1, and finds deletable ones with mode_type !=
 * MODE_ADD. Readers take one column from the cursor's current row and treat only 1 as true for
 * flags. The Builder writes flags as 1 or 0 into one shared ContentValues.
 */
package apps.fastcharger.batterysaver.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class TMode implements BaseColumns {

	/** The table name offered by this provider */
	public static final String 	TABLE_NAME = "mode";
	
	/** 
	 * table column define
	 */

	public static final String 	COLUMN_MODE_NAME = "mode_name";
    public static final String 	COLUMN_BRIGHTNESS = "brightness";
    public static final String 	COLUMN_SCREEN_TIMEOUT = "screen_timeout";
    public static final String 	COLUMN_MODE_TYPE = "mode_type";	
	public static final String 	COLUMN_ORDER = "mode_order";
	public static final String 	COLUMN_SELECTED = "selected";
    public static final String 	COLUMN_VIBRATE = "vibrate";
    public static final String 	COLUMN_BLUETOOTH = "bluetooth";
    public static final String 	COLUMN_WIFI = "wifi";
    public static final String 	COLUMN_DATA = "data";
    public static final String 	COLUMN_AUTO_SYNC = "auto_sync";
    public static final String 	COLUMN_SCREEN_OFF_CONTROL = "screen_off_control";
    public static final String 	COLUMN_TASK_KILL = "task_kill";
	
	/** Mode types */
	public static final int	MODE_MY = 0;
	public static final int	MODE_NORMAL = 1;
	public static final int	MODE_SMART = 2;
	public static final int	MODE_ADVANCE = 3;
	public static final int	MODE_COUSTOM = 4;	
	/**
	 * The provider's deletable query excludes this type, so rows of type MODE_ADD never appear in
	 * that list.
	 */
	public static final int	MODE_ADD = 5;	

	/**
	 * Selects all columns, so each reader below can find its column by name.
	 */
	public static final String 	BASE_SELECT_QUERY = "SELECT * FROM " + TMode.TABLE_NAME;	
	/**
	 * The "mode" path must equal CONTENT_NAME, and the authority must equal BatteryProvider's
	 * AUTHORITY.
	 */
	public static final Uri	CONTENT_URI = Uri.parse("content://apps.fastcharger.batterysaver.database.batteryprovider/mode");
	/** The MIME type of {@link #CONTENT_URI} providing a directory of modes. */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.gudon.mode";
		
	/** The MIME type of a {@link #CONTENT_URI} sub-directory of a single mode. */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gudon.mode";	
	
	public static long getId(final Cursor cursor) {
		// The id is read with getInt and widened to long, so only values in int range come back
		// unchanged.
		return cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
	}
	
	public static String getModeName(final Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_MODE_NAME));
	}
	
	public static int getModeType(final Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(COLUMN_MODE_TYPE));
	}
	
	public static int getBrightness(final Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(COLUMN_BRIGHTNESS));
	}
	
	public static int getScreenTimeout(final Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(COLUMN_SCREEN_TIMEOUT));
	}
	
	
	public static boolean isSelected(final Cursor cursor) {
		// Flag readers return true only for a stored 1; 0 or any other number reads as false.
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_SELECTED)) == 1) {
			return true;
		} else {
			return false;
		}
	}	

	public static boolean isVibrate(final Cursor cursor) {
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_VIBRATE)) == 1) {
			return true;
		} else {
			return false;
		}
	}	

	public static boolean isWifi(final Cursor cursor) {
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_WIFI)) == 1) {
			return true;
		} else {
			return false;
		}
	}	

	public static boolean isBluetooth(final Cursor cursor) {
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_BLUETOOTH)) == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isData(final Cursor cursor) {
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_DATA)) == 1) {
			return true;
		} else {
			return false;
		}
	}

	
	public static boolean isAutoSync(final Cursor cursor) {
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_AUTO_SYNC)) == 1) {
			return true;
		} else {
			return false;
		}
	}


	public static boolean isScreenOffControl(final Cursor cursor) {
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_SCREEN_OFF_CONTROL)) == 1) {
			return true;
		} else {
			return false;
		}
	}	

	public static boolean isTaskKill(final Cursor cursor) {
		if(cursor.getInt(cursor.getColumnIndex(COLUMN_TASK_KILL)) == 1) {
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

	public static Uri getUriWithSelected() {
		// Matches the provider's mode/selected path, which returns every row with selected = 1.
		// Several rows come back if more than one is marked.
		return Uri.parse(String.format(CONTENT_URI + "/selected"));
	}
	
	public static Uri getUriWithDeletable() {
		// Matches mode/deletable, which returns every mode whose type is not MODE_ADD.
		return Uri.parse(String.format(CONTENT_URI + "/deletable"));
	}	
	
	
	
	/** The content provider uri's name of this table	 */
	public static final String CONTENT_NAME = "mode";	

	/** The util class to create an item of this table */
	public static class Builder {
		/**
		 * createValues hands out this map itself, so setters called after it still change the
		 * returned values.
		 */
		private 	ContentValues	mcsValue = new ContentValues();

		public void setModeName(final String sModeName) { mcsValue.put(TMode.COLUMN_MODE_NAME, sModeName); }		
			
		public void setBrightness(final int nBrightbess) { mcsValue.put(TMode.COLUMN_BRIGHTNESS, nBrightbess); }		

		public void setScreenTimeout(final int nScreenTimeout) { mcsValue.put(TMode.COLUMN_SCREEN_TIMEOUT, nScreenTimeout); }	

		/**
		 * Expected to be one of the MODE_ constants above; the deletable query compares this
		 * column to MODE_ADD.
		 */
		public void setModeType(final int nModeType) { mcsValue.put(TMode.COLUMN_MODE_TYPE, nModeType); }
		
		/**
		 * Stored in mode_order, the column the provider sorts the mode folder by.
		 */
		public void setOrder(final int nOrder) { mcsValue.put(TMode.COLUMN_ORDER, nOrder); }		
	
		/**
		 * Writes 1 or 0, so the provider's "selected = 1" query and isSelected agree on the value.
		 */
		public void setSelected(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_SELECTED, 1);
			} else {
				mcsValue.put(TMode.COLUMN_SELECTED, 0);
			}
		}
		
		public void setVibrate(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_VIBRATE, 1);
			} else {
				mcsValue.put(TMode.COLUMN_VIBRATE, 0);
			}
		}		

		public void setBluetooth(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_BLUETOOTH, 1);
			} else {
				mcsValue.put(TMode.COLUMN_BLUETOOTH, 0);
			}
		}	

		public void setData(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_DATA, 1);
			} else {
				mcsValue.put(TMode.COLUMN_DATA, 0);
			}
		}
		
		public void setWifi(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_WIFI, 1);
			} else {
				mcsValue.put(TMode.COLUMN_WIFI, 0);
			}
		}	

		public void setAutoSync(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_AUTO_SYNC, 1);
			} else {
				mcsValue.put(TMode.COLUMN_AUTO_SYNC, 0);
			}
		}
		
		public void setScreenOffControl(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_SCREEN_OFF_CONTROL, 1);
			} else {
				mcsValue.put(TMode.COLUMN_SCREEN_OFF_CONTROL, 0);
			}
		}		

		public void setTaskKill(final boolean bSelected) { 
			if (bSelected) {
				mcsValue.put(TMode.COLUMN_TASK_KILL, 1);
			} else {
				mcsValue.put(TMode.COLUMN_TASK_KILL, 0);
			}
		}			
		
		public ContentValues createValues() { return mcsValue; }
	}
}
