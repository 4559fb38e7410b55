/*
 * Routes content URIs under one authority to three SQLite tables (app info, battery items and
 * modes) through a static UriMatcher, then runs the matching SQL on the helper created in
 * onCreate. Queries build a raw SELECT from each table class's BASE_SELECT_QUERY, adding a WHERE
 * or ORDER BY chosen by the match code. Insert, update and delete call the writable database
 * directly. Each single change notifies observers of its URI, except inside applyBatch, which
 * wraps all operations in one helper transaction and notifies every operation's URI only after the
 * batch succeeds. A caller's sort order reaches SQL only after appInfoOrderBy has checked it
 * against a column whitelist.
 */
package apps.fastcharger.batterysaver.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class BatteryProvider extends ContentProvider {

	/**
	 * Must equal the authority inside each table class's CONTENT_URI, or the URIs built there
	 * match none of the patterns registered below.
	 */
	private static final String		AUTHORITY = "apps.fastcharger.batterysaver.database.batteryprovider";

	/**
	 * Match codes are grouped by table: app info in the 100s, battery items in the 200s and modes
	 * in the 300s. UriMatcher only needs them to be distinct.
	 */
	private static final int		APP_TABLE_BASE = 100;
	private static final int		BATTERY_APP_INFO_FOILDER = APP_TABLE_BASE;
	private static final int		BATTERY_APP_INFO_ITEM = APP_TABLE_BASE + 1;
	private static final int		BATTERY_APP_INFO_PACKAGE = APP_TABLE_BASE + 2;	
	private static final int		BATTERY_APP_INFO_RUNNING_FOILDER = APP_TABLE_BASE + 3;
	private static final int		BATTERY_APP_INFO_NO_WHITELIST_FOLDER = APP_TABLE_BASE + 4;
	private static final int		BATTERY_APP_INFO_CPU_TIME_FOLDER = APP_TABLE_BASE + 5;
	private static final int		BATTERY_APP_INFO_WHITELIST_FOLDER = APP_TABLE_BASE + 6;
	private static final int		BATTERY_APP_INFO_TMP_WHITELIST_FOLDER = APP_TABLE_BASE + 7;	
	
	private static final int		BATTERY_TABLE_BASE = 200;
	private static final int		BATTERY_ITEM_FOLDER = BATTERY_TABLE_BASE + 1;
	private static final int		BATTERY_ITEM_ID = BATTERY_TABLE_BASE + 2;
	private static final int		BATTERY_ITEM_ENABLE = BATTERY_TABLE_BASE + 3;
	
	private static final int		BATTERY_MODE_BASE = 300;
	private static final int		BATTERY_MODE_FOLDER = BATTERY_MODE_BASE;
	private static final int		BATTERY_MODE_ID = BATTERY_MODE_BASE + 1;
	private static final int		BATTERY_MODE_SELECTED = BATTERY_MODE_BASE + 2;
	private static final int		BATTERY_MODE_DELETABLE = BATTERY_MODE_BASE + 3;	

	/**
	 * Filled once in the static initializer and only read afterwards by every provider method.
	 */
	private static UriMatcher		uriMatcher = null;
	
    private BatteryDB 			databaseHelper = null;

    /** True while applyBatch runs; change notifications are sent once it has committed. */
    private boolean							inBatch = false;

    /** Columns of the app info table that a sort order may refer to. */
    private static final Set<String>		APP_INFO_SORT_COLUMNS = new HashSet<String>(Arrays.asList(
    		TAppInfo._ID,
    		TAppInfo.COLUMN_PACKAGE_NAME,
    		TAppInfo.COLUMN_APP_NAME,
    		TAppInfo.COLUMN_PROCESS_ID,
    		TAppInfo.COLUMN_CPU_TIME,
    		TAppInfo.COLUMN_CODE_MEMORY_SIZE,
    		TAppInfo.COLUMN_DATA_MEMORY_SIZE,
    		TAppInfo.COLUMN_CPU_COUNT,
    		TAppInfo.COLUMN_BATTERY_CONSUME,
    		TAppInfo.COLUMN_RUNNING,
    		TAppInfo.COLUMN_WHITE_LIST,
    		TAppInfo.COLUMN_TMP_WHITE_LIST));

    /**
     * Turns a caller's sort order into an " ORDER BY ..." suffix for app info queries. Each
     * comma-separated term must be a whitelisted column name, optionally followed by ASC or DESC;
     * any other shape throws IllegalArgumentException. Example: " order by cpu_time desc, app_name
     * " becomes " ORDER BY cpu_time DESC, app_name". Blank input, or "ORDER BY" alone, yields "".
     * Column names match case-sensitively, and sortOrder must be non-null, which both callers
     * check first.
     */
    private static String appInfoOrderBy(final String sortOrder) {
    	// Strips an optional leading "ORDER BY" in any case, so "cpu_time DESC" and "ORDER BY
    	// cpu_time DESC" give the same result. The (\\s+|$) group needs whitespace or the end of
    	// the text after BY, so "ORDER BYx" keeps its prefix and then fails the whitelist.
    	String clause = sortOrder.trim().replaceFirst("(?i)^ORDER\\s+BY(\\s+|$)", "").trim();
    	if (clause.isEmpty()) {
    		return "";
    	}
    	StringBuilder sb = new StringBuilder(" ORDER BY ");
    	String[] terms = clause.split(",");
    	for (int i = 0; i < terms.length; i++) {
    		// An empty middle term, as in "a,,b", splits to a single empty string and fails the
    		// whitelist check. More than two words in one term also throws.
    		String[] parts = terms[i].trim().split("\\s+");
    		if (parts.length > 2 || !APP_INFO_SORT_COLUMNS.contains(parts[0])
    				|| (parts.length == 2 && !parts[1].equalsIgnoreCase("ASC") && !parts[1].equalsIgnoreCase("DESC"))) {
    			throw new IllegalArgumentException("Invalid sort order " + sortOrder);
    		}
    		if (i > 0) {
    			sb.append(", ");
    		}
    		sb.append(parts[0]);
    		if (parts.length == 2) {
    			// The direction is written in upper case independent of the device locale.
    			sb.append(' ').append(parts[1].toUpperCase(Locale.ROOT));
    		}
    	}
    	return sb.toString();
    }
    
	
	static {
		// "#" matches one numeric segment and "*" matches any one segment. So "app_info/running"
		// gets its own code, while "app_info/7" maps to BATTERY_APP_INFO_ITEM.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME, BATTERY_APP_INFO_FOILDER);
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME + "/#", BATTERY_APP_INFO_ITEM);
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME + "/running", BATTERY_APP_INFO_RUNNING_FOILDER);
		// The package name is the third path segment (index 2); delete and update read it back
		// with getPathSegments().get(2).
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME + "/pname/*", BATTERY_APP_INFO_PACKAGE);
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME + "/nowhitelist", BATTERY_APP_INFO_NO_WHITELIST_FOLDER);
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME + "/cputime", BATTERY_APP_INFO_CPU_TIME_FOLDER);
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME + "/whitelist", BATTERY_APP_INFO_WHITELIST_FOLDER);
		uriMatcher.addURI(AUTHORITY, TAppInfo.CONTENT_NAME + "/tmpwhitelist", BATTERY_APP_INFO_TMP_WHITELIST_FOLDER);
		
		uriMatcher.addURI(AUTHORITY, TBatteryItem.CONTENT_NAME, BATTERY_ITEM_FOLDER);
		uriMatcher.addURI(AUTHORITY, TBatteryItem.CONTENT_NAME + "/#", BATTERY_ITEM_ID);
		// The numeric segment after "enable" is compared to the enable column in query;
		// TBatteryItem.getUriWithEnable builds it as 0 or 1.
		uriMatcher.addURI(AUTHORITY, TBatteryItem.CONTENT_NAME + "/enable/#", BATTERY_ITEM_ENABLE);
		
		uriMatcher.addURI(AUTHORITY, TMode.CONTENT_NAME, BATTERY_MODE_FOLDER);
		uriMatcher.addURI(AUTHORITY, TMode.CONTENT_NAME + "/#", BATTERY_MODE_ID);
		uriMatcher.addURI(AUTHORITY, TMode.CONTENT_NAME + "/selected", BATTERY_MODE_SELECTED);
		uriMatcher.addURI(AUTHORITY, TMode.CONTENT_NAME + "/deletable", BATTERY_MODE_DELETABLE);
	}

	
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {		
		BatteryDB.setContext(getContext());
		// Every CRUD method below dereferences databaseHelper, so all of them rely on this
		// assignment having run.
		databaseHelper = new BatteryDB(getContext(), BatteryDB.DB_NAME, BatteryDB.DB_VERSION);
		
		return false;
	}

	
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#applyBatch(java.util.ArrayList)
	 */
	@Override
	public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// One helper transaction spans the whole batch. super.applyBatch calls this provider's
		// insert, update or delete once per operation. An exception from any of them skips
		// setTransactionSuccessful, and endTransaction still runs in the finally block.
		databaseHelper.beginTransaction();
		try {
			// Set inside the try so the finally always clears it, even when an operation throws.
			// While it is set, insert, update and delete skip their own notifyChange.
			inBatch = true;
			final ContentProviderResult[] results = super.applyBatch(operations);
			databaseHelper.setTransactionSuccessful();
			// Runs after setTransactionSuccessful but before endTransaction, once per operation. A
			// batch touching one URI three times notifies it three times, and a batch that throws
			// notifies nothing.
			for (ContentProviderOperation operation : operations) {
				getContext().getContentResolver().notifyChange(operation.getUri(), null);
			}
			return results;
		} finally {
			inBatch = false;
			databaseHelper.endTransaction();
		}
	}
	
	
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String,
	 * java.lang.String[])
	 */
    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {    	
        // Only three URI shapes can delete: the whole app info table with the caller's selection,
        // one package's row by name, and one mode by numeric id. Every other URI throws.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        int match = uriMatcher.match(uri);
        int	rowsDeleted = 0;
        
        switch(match) {
        case BATTERY_APP_INFO_FOILDER:
        	rowsDeleted = db.delete(TAppInfo.TABLE_NAME, 
        			selection, 
        			selectionArgs);        	
			break;
        	
        case BATTERY_APP_INFO_PACKAGE:
        	// The package name is bound as an argument instead of being pasted into the SQL, so
        	// dots and quotes in it are matched literally.
        	String sPackageName = TAppInfo.COLUMN_PACKAGE_NAME + " = ?";
        	rowsDeleted = db.delete(TAppInfo.TABLE_NAME, 
        			sPackageName, 
        			new String[] { uri.getPathSegments().get(2) });
			break;
        	
        case BATTERY_MODE_ID:	
        	// The id is the second path segment (index 1). BATTERY_MODE_ID only matches a "#"
        	// segment, so only digits are concatenated here.
        	String sID = TMode._ID + " = " + uri.getPathSegments().get(1);
        	rowsDeleted = db.delete(TMode.TABLE_NAME, 
        			sID, 
        			selectionArgs);
			break;			
        	
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
		if (!inBatch) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
        
        // The count comes from SQLiteDatabase.delete. A selection that matches nothing returns 0,
        // and observers are still notified.
        return rowsDeleted;
    }

    
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		String strContentType;
		// Only app info and battery item URIs map to a MIME type. Every mode URI and the app info
		// filter paths fall to the default and throw IllegalArgumentException.
		switch (uriMatcher.match(uri)) {
		
		case BATTERY_APP_INFO_FOILDER:
			strContentType = TAppInfo.CONTENT_TYPE;
			break;
			
		case BATTERY_APP_INFO_ITEM:
			strContentType = TAppInfo.CONTENT_ITEM_TYPE;
			break;
			
		case BATTERY_ITEM_FOLDER:
			strContentType = TBatteryItem.CONTENT_TYPE;
			break;
			
		case BATTERY_ITEM_ID:
			strContentType = TBatteryItem.CONTENT_ITEM_TYPE;
			break;
			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return strContentType;
	}

	
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        Uri insertedRow = null;
        int match = uriMatcher.match(uri);

        // Only the three table folder URIs accept inserts. Any other URI leaves insertedRow null
        // and ends in the SQLException below.
        switch (match) {
        
        case BATTERY_APP_INFO_FOILDER:
            // db.insert returns the new rowid, or -1 on failure. Only a positive id yields a row
            // URI, e.g. id 7 gives .../app_info/7.
            long appinfo = db.insert(TAppInfo.TABLE_NAME, null, values);
            if (appinfo > 0) insertedRow = ContentUris.withAppendedId(TAppInfo.CONTENT_URI, appinfo);
        	break;
        	
        case BATTERY_ITEM_FOLDER:
        	long battery = db.insert(TBatteryItem.TABLE_NAME, null, values);
            if (battery > 0) insertedRow = ContentUris.withAppendedId(TBatteryItem.CONTENT_URI, battery);
        	break;        	
        	
        case BATTERY_MODE_FOLDER:
        	long mode = db.insert(TMode.TABLE_NAME, null, values);
            if (mode > 0) insertedRow = ContentUris.withAppendedId(TMode.CONTENT_URI, mode);
        	break;
        }

        // Reached for failed inserts and unmatched URIs alike, so callers never receive null.
        if (insertedRow == null) {
            throw new SQLException("Failed to insert row into " + uri);
        }

		if (!inBatch) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		
        return insertedRow;
    }
    
    
    
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[],
	 * java.lang.String, java.lang.String[], java.lang.String)
	 */
    @Override
    public Cursor query(final Uri uri, 
    		final String[] projection, 
    		final String selection,
    		final String[] selectionArgs, 
    		final String sortOrder) {    	
    	Cursor c;
    	
    	int match = uriMatcher.match(uri);

        String sqlString;
    	
        // Each case only chooses the SQL text. The caller's projection, selection and
        // selectionArgs are not read, and sortOrder is read only on the running and cputime paths.
        switch (match) {
        case BATTERY_APP_INFO_FOILDER:
        	sqlString = TAppInfo.BASE_SELECT_QUERY;
            break;
            
        case BATTERY_APP_INFO_ITEM:
        	sqlString = TAppInfo.BASE_SELECT_QUERY 
        			+ " WHERE "
        			+ TAppInfo._ID + " = " + uri.getPathSegments().get(1);
        	break;	
        	
        case BATTERY_APP_INFO_RUNNING_FOILDER:
        	// With no sort order, running apps come back highest CPU time first. A given order
        	// replaces that default and must pass appInfoOrderBy; e.g. "app_name" gives " ORDER BY
        	// app_name".
        	if (sortOrder == null) {
            	sqlString = TAppInfo.BASE_SELECT_QUERY 
            			+ " WHERE "
            			+ TAppInfo.COLUMN_RUNNING + " = 1 "
            			+ " ORDER BY " + TAppInfo.COLUMN_CPU_TIME + " DESC ";
        	} else {
            	sqlString = TAppInfo.BASE_SELECT_QUERY 
            			+ " WHERE "
            			+ TAppInfo.COLUMN_RUNNING + " = 1  "
            			+ appInfoOrderBy(sortOrder);        		
        	}
        	break;
        	
        case BATTERY_APP_INFO_NO_WHITELIST_FOLDER:
        	// A null tmp_white_list counts as not whitelisted, so rows stored without that column
        	// still appear in this list.
        	sqlString = TAppInfo.BASE_SELECT_QUERY 
        			+ " WHERE "
        			+ TAppInfo.COLUMN_RUNNING + " = 1 and (" 
        			+ TAppInfo.COLUMN_TMP_WHITE_LIST + " is null or " 
        			+ TAppInfo.COLUMN_TMP_WHITE_LIST + " = 0)";        			
        	break;
        	
        case BATTERY_APP_INFO_CPU_TIME_FOLDER:
        	if ((sortOrder == null) ) {
        		sqlString = TAppInfo.BASE_SELECT_QUERY                 			     			
        				+ " ORDER BY " + TAppInfo.COLUMN_CPU_TIME + " DESC ";
        	} else {
        		sqlString = TAppInfo.BASE_SELECT_QUERY 
                			+ appInfoOrderBy(sortOrder);        		
        	}
        	break;
        	
        case BATTERY_APP_INFO_WHITELIST_FOLDER:
        	sqlString = TAppInfo.BASE_SELECT_QUERY 
        			+ " WHERE "
        			+ TAppInfo.COLUMN_WHITE_LIST + " = 1"; 
        	break;
        	
        case BATTERY_APP_INFO_TMP_WHITELIST_FOLDER:
        	sqlString = TAppInfo.BASE_SELECT_QUERY 
        			+ " WHERE "
        			+ TAppInfo.COLUMN_TMP_WHITE_LIST + " = 1"; 
        	break;        	

        case BATTERY_ITEM_FOLDER:
            sqlString = TBatteryItem.BASE_SELECT_QUERY 
            	+ " ORDER BY " + TBatteryItem.COLUMN_INFO_ID;
        	break;
        	
        case BATTERY_ITEM_ID:
            sqlString = TBatteryItem.BASE_SELECT_QUERY 
            	+ " WHERE " 
            	+ TBatteryItem._ID + " = " + uri.getPathSegments().get(1) 
            	+ " ORDER BY " + TBatteryItem.COLUMN_INFO_ID;
        	break;
        	
        case BATTERY_ITEM_ENABLE:
            sqlString = TBatteryItem.BASE_SELECT_QUERY 
            	+ " WHERE " 
            	+ TBatteryItem.COLUMN_ENABLE + " = " + uri.getPathSegments().get(2) 
            	+ " ORDER BY " + TBatteryItem.COLUMN_INFO_ID;
        	break;
        	
        case BATTERY_MODE_FOLDER:
            sqlString = TMode.BASE_SELECT_QUERY 
            	+ " ORDER BY " + TMode.COLUMN_ORDER; 
        	break;
        	
        case BATTERY_MODE_ID:
            sqlString = TMode.BASE_SELECT_QUERY 
            	+ " WHERE " 
            	+ TMode._ID + " = " + uri.getPathSegments().get(1);
        	break;
        	
        case BATTERY_MODE_SELECTED:
            sqlString = TMode.BASE_SELECT_QUERY 
            	+ " WHERE " 
            	+ TMode.COLUMN_SELECTED + " = 1";
        	break;

        case BATTERY_MODE_DELETABLE:
            sqlString = TMode.BASE_SELECT_QUERY 
            	+ " WHERE " 
            	+ TMode.COLUMN_MODE_TYPE + " != " + TMode.MODE_ADD;
        	break;        	
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The cursor is moved to its first row before it is returned, so callers reading columns
        // at once see row one. An empty result leaves the cursor with no current row.
        c = databaseHelper.readDB(sqlString);
        c.moveToFirst();

        if (c != null) {
            // Ties the cursor to the requested URI, so a notifyChange on that URI from insert,
            // update, delete or applyBatch tells its observers to requery.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        
        return c;
    }
    
    
    
	@Override
	public int update(final Uri uri, 
    		final ContentValues values, 
    		final String selection, 
    		final String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int updates = 0;

        String packageName;        
        
        int match = uriMatcher.match(uri);        
        switch (match) {
        // The folder URI applies values to every app info row; the selection arguments are not
        // used.
        case BATTERY_APP_INFO_FOILDER:
        	updates = db.update(TAppInfo.TABLE_NAME, 
        			values, 
        			null, 
        			null);
        	break;
        	
        case BATTERY_APP_INFO_ITEM:
        	String sID = TAppInfo._ID + " = " + uri.getPathSegments().get(1);
        	updates = db.update(TAppInfo.TABLE_NAME, 
        			values, 
        			sID, 
        			selectionArgs);
        	break;
        	
        case BATTERY_APP_INFO_PACKAGE:
        	// Matches the package name as a bound argument, taken from path segment 2, as in
        	// delete.
        	packageName = TAppInfo.COLUMN_PACKAGE_NAME + " = ?";
        	updates = db.update(TAppInfo.TABLE_NAME, 
        			values, 
        			packageName, 
        			new String[] { uri.getPathSegments().get(2) });
        	// no row for this package yet: insert it instead
        	if(updates == 0){
        		// The inserted row holds only what values contains, because the package name from
        		// the URI is not added to it. The method still returns 0 after this insert.
        		db.insert(TAppInfo.TABLE_NAME, null, values);
        	}
        	
        	break;

        case BATTERY_MODE_FOLDER:
        	// Applies values to every mode row.
        	updates = db.update(TMode.TABLE_NAME, 
        			values, 
        			null, 
        			null);
        	break;
        	
        case BATTERY_MODE_ID:
        	// Reuses sID, which is declared in the app info case; all cases of a Java switch share
        	// one scope.
        	sID = TMode._ID + " = " + uri.getPathSegments().get(1);
        	updates = db.update(TMode.TABLE_NAME, 
        			values, 
        			sID, 
        			null);
        	break;        	
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

		if (!inBatch) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

        return updates;
    }	
}
