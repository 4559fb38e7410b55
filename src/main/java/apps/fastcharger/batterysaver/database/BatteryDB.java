/*
 * Defines the app's SQLite schema and its starting data. onCreate builds the app_info,
 * battery_info and mode tables, fills battery_info and mode through insertVersion1, then applies
 * updateVersion2, so a fresh database ends with the same columns as an upgraded one. onUpgrade
 * runs only that column step for a version 1 database. insertVersion1 reads the mode names through
 * the static context, so the constructor or setContext must set it before onCreate runs.
 */
package apps.fastcharger.batterysaver.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;

import jp.pridatra.ilibrary.base.GDBBase;

public class BatteryDB extends GDBBase {
	public static final String DB_NAME = "RcoreandroidBattery.db";
	/**
	 * Version 2 is the schema that onCreate produces after updateVersion2. Raising this value
	 * needs a matching case in onUpgrade, which handles only oldVersion 1.
	 */
	public static final int DB_VERSION = 2;
	/*
	 * Private
	 */
	private static Context mcsContext = null;

	/*
	 * Trigger
	 */
	public static final String TRIGGER_DEL_ALBUM = "triggerdelAlbum";

	/**
	 * The field is static, so this replaces the context for every instance; the last call, or the
	 * last constructor, wins.
	 */
	public static void setContext(Context csContext) {
		mcsContext = csContext;
	}

	public BatteryDB(Context csAppContext, String strDBName, int nDBVersion) {
		super(csAppContext, strDBName, nDBVersion);
		// insertVersion1 resolves the localized mode names through this context when the database
		// is first created.
		mcsContext = csAppContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The three tables, the seed rows and the version 2 columns commit as one unit. An
			// exception from execSQL or getString skips setTransactionSuccessful, and
			// endTransaction then rolls everything back. db.insert reports a failure by returning
			// -1 rather than throwing, so a rejected seed row does not undo the rest.
			db.beginTransaction();
			StringBuilder csBuffer = new StringBuilder();	
			// app_info
			csBuffer.append("create table app_info (");
			csBuffer.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			csBuffer.append("package_name TEXT,");
			csBuffer.append("app_name TEXT,");
			// Columns with DEFAULT 0 read 0 for any row inserted without them.
			csBuffer.append("process_id INTEGER DEFAULT 0,");
			csBuffer.append("running INTEGER DEFAULT 0,");
			csBuffer.append("white_list INTEGER DEFAULT 0,");
			csBuffer.append("cpu_time INTEGER DEFAULT 0,");
			csBuffer.append("cpu_count INTEGER DEFAULT 0,");
			csBuffer.append("code_memory_size INTEGER DEFAULT 0,");
			csBuffer.append("data_memory_size INTEGER DEFAULT 0,");
			// battery_consume has no default, so it stays NULL when an insert leaves it out.
			csBuffer.append("battery_consume INTEGER");	
			csBuffer.append(")");
			db.execSQL(csBuffer.toString());
			csBuffer = new StringBuilder();

			// battery_info
			csBuffer.append("create table battery_info (");
			// On a fresh table AUTOINCREMENT numbers the seed rows from 1, in the order
			// insertVersion1 adds them.
			csBuffer.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			csBuffer.append("info_id INTEGER,");
			csBuffer.append("enable INTEGER");
			csBuffer.append(")");
			db.execSQL(csBuffer.toString());
			csBuffer = new StringBuilder();

			// mode
			csBuffer.append("create table mode (");
			csBuffer.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			csBuffer.append("mode_name TEXT,");
			csBuffer.append("mode_type INTEGER,");
			csBuffer.append("selected INTEGER,");
			csBuffer.append("brightness INTEGER,");
			csBuffer.append("screen_timeout INTEGER,");
			csBuffer.append("vibrate INTEGER,");
			csBuffer.append("wifi INTEGER,");
			csBuffer.append("bluetooth INTEGER,");
			csBuffer.append("data INTEGER,");
			csBuffer.append("auto_sync INTEGER,");
			csBuffer.append("screen_off_control INTEGER,");
			csBuffer.append("task_kill INTEGER");
			csBuffer.append(")");
			db.execSQL(csBuffer.toString());

			
			// updateVersion2 opens its own transaction, which nests inside this one and is
			// committed only when this outer transaction succeeds.
			insertVersion1(db);
			updateVersion2(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
		// The cases have no break. A case added below case 1 for a later version would run after
		// updateVersion2, so older databases apply every step in order. A database already at
		// version 2 matches no case.
		switch (oldVersion)
		{
		case 1:
			// Running this step a second time would fail, because adding a column that already
			// exists raises an error. The oldVersion check keeps it to databases created at
			// version 1.
			updateVersion2(db);
		}

	}
	
	/**
	 * Seeds battery_info with twelve enabled entries and mode with its presets. Each row uses a
	 * fresh builder, so no setting carries over from the row before. The tables must already exist
	 * and mcsContext must be set, since the mode names come from string resources.
	 */
	private void insertVersion1(SQLiteDatabase db){
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_STANDBY);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_PHONE);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_WIFI_INTERNET);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_LTE_INTERNET);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_VIDEO);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_AUDIO);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_2DGAME);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_3DGAME);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_READING);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_GPS);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_PHOTO_TAKING);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}
		{
			TBatteryItem.Builder builder = new TBatteryItem.Builder();
			builder.setItemID(TBatteryItem.BATTERY_INFO_ID_VIDEO_RECORD);
			builder.setEnable(true);
			db.insert("battery_info", null, builder.createValues());
		}

		// default mode
		{
			// Four default modes are inserted, all unselected: normal, smart, advance and add.
			// Their mode_order is 0 until updateVersion2's column exists and is set elsewhere.
			TMode.Builder ModeBuilder = new TMode.Builder();
			ModeBuilder.setModeName(mcsContext.getString(R.string.text_mode_normal));
			ModeBuilder.setModeType(TMode.MODE_NORMAL);
			ModeBuilder.setSelected(false);
			ModeBuilder.setBrightness(255); // Max
			ModeBuilder.setScreenTimeout(600000); // 10 min
			ModeBuilder.setVibrate(true);
			ModeBuilder.setWifi(true);
			ModeBuilder.setBluetooth(false);
			ModeBuilder.setData(true);
			ModeBuilder.setAutoSync(true);
			ModeBuilder.setScreenOffControl(false);
			ModeBuilder.setTaskKill(true);
			db.insert("mode", null, ModeBuilder.createValues());
		}
		{
			TMode.Builder ModeBuilder = new TMode.Builder();
			ModeBuilder.setModeName(mcsContext.getString(R.string.text_mode_save));
			ModeBuilder.setModeType(TMode.MODE_SMART);
			ModeBuilder.setSelected(false);
			// AUTO_BRIGHTNESS takes the place of a fixed level here, unlike the 255 and 25 used by
			// the other presets.
			ModeBuilder.setBrightness(DefBattery.AUTO_BRIGHTNESS);
			ModeBuilder.setScreenTimeout(60000); // 1 min
			ModeBuilder.setVibrate(true);
			ModeBuilder.setWifi(false);
			ModeBuilder.setBluetooth(false);
			ModeBuilder.setData(true);
			ModeBuilder.setAutoSync(false);
			ModeBuilder.setScreenOffControl(false);
			ModeBuilder.setTaskKill(true);
			db.insert("mode", null, ModeBuilder.createValues());
		}
		{
			TMode.Builder ModeBuilder = new TMode.Builder();
			ModeBuilder.setModeName(mcsContext.getString(R.string.text_mode_super_save));
			ModeBuilder.setModeType(TMode.MODE_ADVANCE);
			ModeBuilder.setSelected(false);
			// 25 of the 255 maximum, about a tenth of full brightness.
			ModeBuilder.setBrightness(25);
			ModeBuilder.setScreenTimeout(15000); // 15sec
			ModeBuilder.setVibrate(false);
			ModeBuilder.setWifi(false);
			ModeBuilder.setBluetooth(false);
			ModeBuilder.setData(false);
			ModeBuilder.setAutoSync(false);
			ModeBuilder.setScreenOffControl(false);
			ModeBuilder.setTaskKill(true);
			db.insert("mode", null, ModeBuilder.createValues());
		}
		{
			TMode.Builder ModeBuilder = new TMode.Builder();
			ModeBuilder.setModeName(mcsContext.getString(R.string.text_mode_add));
			ModeBuilder.setModeType(TMode.MODE_ADD);
			ModeBuilder.setSelected(false);
			ModeBuilder.setBrightness(DefBattery.AUTO_BRIGHTNESS);
			ModeBuilder.setScreenTimeout(15000); // 15sec
			ModeBuilder.setVibrate(true);
			ModeBuilder.setWifi(true);
			ModeBuilder.setBluetooth(false);
			ModeBuilder.setData(false);
			ModeBuilder.setAutoSync(true);
			ModeBuilder.setScreenOffControl(false);
			ModeBuilder.setTaskKill(true);
			db.insert("mode", null, ModeBuilder.createValues());
		}
	}
	
	/**
	 * Adds both version 2 columns with DEFAULT 0, so rows already present read 0 in each. Called
	 * from onCreate, it nests in that outer transaction; otherwise it commits on its own, unless
	 * its caller holds a transaction.
	 */
	private void updateVersion2(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			StringBuilder csBuffer = new StringBuilder();
			// The resulting SQL is ALTER TABLE app_info ADD tmp_white_list INTEGER DEFAULT 0;
			// SQLite ignores the extra spaces the concatenation leaves.
			csBuffer.append("ALTER TABLE app_info ADD tmp_white_list" + "  INTEGER DEFAULT 0 ");
			db.execSQL(csBuffer.toString());
			
			csBuffer = new StringBuilder();
			csBuffer.append("ALTER TABLE mode ADD mode_order" + "  INTEGER DEFAULT 0 ");
			db.execSQL(csBuffer.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}
	
	private void updateVersion3(SQLiteDatabase db) {
		try {
			db.beginTransaction();
				
				db.setTransactionSuccessful();
		}finally {
			db.endTransaction();
		}
			
	}

	@Override
	public Object setObjectFromCursor(Cursor csCursor, int nObjectType) {
		return null;
	}

	@Override
	public Object setContentValueFromObject(Object csObject, int nObjectType) {
		return null;
	}

}
