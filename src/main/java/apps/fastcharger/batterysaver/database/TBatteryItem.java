/*
 * Describes the battery_info table for BatteryProvider, whose rows pair an info_id (one of the
 * BATTERY_INFO_ID constants) with an enable flag. Static readers take values from a positioned
 * cursor. The URI helpers build the folder, single-row and enable-filter paths that the provider
 * matches, and a Builder gathers ContentValues for inserts.
 */
package apps.fastcharger.batterysaver.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class TBatteryItem implements BaseColumns {

	/** The table name offered by this provider */
	public static final String 	TABLE_NAME = "battery_info";
	
	/** 
	 * table column define
	 */
	public static final String 	COLUMN_INFO_ID = "info_id";
	public static final String 	COLUMN_ENABLE = "enable";
	
	/**
	 * Lists the three columns explicitly; _id must stay in the list for getId to find it.
	 */
	public static final String 	BASE_SELECT_QUERY = "SELECT _id, info_id, enable FROM " + TBatteryItem.TABLE_NAME;	
	
	/** The content:// style URL for this table. This is the folder
	 * of battery table.
	 */
	public static final Uri	CONTENT_URI = Uri.parse("content://apps.fastcharger.batterysaver.database.batteryprovider/battery");
	
	/** The MIME type of {@link #CONTENT_URI} providing a directory of battery items. */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.gudon.battery";
		
	/** The MIME type of a {@link #CONTENT_URI} sub-directory of a single battery item. */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gudon.battery";	

	public static long getId(final Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
	}
	
	/**
	 * Values stored in info_id. The provider orders every battery query by this column, so rows
	 * come back in this numeric order.
	 */
	public static final int	BATTERY_INFO_ID_STANDBY = 0;
	public static final int	BATTERY_INFO_ID_PHONE = 1;	
	public static final int	BATTERY_INFO_ID_WIFI_INTERNET = 2;
	public static final int	BATTERY_INFO_ID_LTE_INTERNET = 3;
	public static final int	BATTERY_INFO_ID_VIDEO = 4;
	public static final int	BATTERY_INFO_ID_AUDIO = 5;
	public static final int	BATTERY_INFO_ID_2DGAME = 6;
	public static final int	BATTERY_INFO_ID_3DGAME = 7;
	public static final int	BATTERY_INFO_ID_READING = 8;
	public static final int	BATTERY_INFO_ID_GPS = 9;
	public static final int	BATTERY_INFO_ID_PHOTO_TAKING = 10;
	public static final int	BATTERY_INFO_ID_VIDEO_RECORD = 11;	
	public static final int	BATTERY_INFO_ID_BOOT_REMAIND = 12;
		
	public static int getItemID(final Cursor c) {
		return c.getInt(c.getColumnIndex(COLUMN_INFO_ID));
	}
	
	
	public static boolean isEnable(final Cursor c) {
		// Only a stored 1 reads as enabled.
		if (c.getInt(c.getColumnIndex(COLUMN_ENABLE)) == 1) {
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

	/**
	 * Produces .../battery/enable/1 or .../battery/enable/0. The provider's enable/# pattern
	 * matches these, and the last segment becomes the value compared in its WHERE clause.
	 */
	public static Uri getUriWithEnable(final boolean bEnable) {
		if (bEnable) {
			return Uri.parse(String.format(CONTENT_URI + "/enable/1"));	
		} else {
			return Uri.parse(String.format(CONTENT_URI + "/enable/0"));	
		}
	}
		
	/** The content provider uri's name of this table	 */
	public static final String CONTENT_NAME = "battery";	

	/** The util class to create an item of this table */
	public static class Builder {
		/**
		 * createValues returns this map itself, so later setter calls alter values already handed
		 * out.
		 */
		private 	ContentValues	mcsValue = new ContentValues();

		public void setItemID(final int nItemID) { mcsValue.put(TBatteryItem.COLUMN_INFO_ID, nItemID); }	
		
		/**
		 * Unlike the other Builders' flag setters, this puts the Boolean directly instead of
		 * writing 1 or 0.
		 */
		public void setEnable(final boolean bEnable) { mcsValue.put(TBatteryItem.COLUMN_ENABLE, bEnable); }
		
		public ContentValues createValues() { return mcsValue; }
	}
}
