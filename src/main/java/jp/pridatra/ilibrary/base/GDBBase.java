/*
 * Base SQLiteOpenHelper that keeps one writable database in a static field and offers thin insert,
 * update, delete, raw-query and transaction wrappers over it. The constructor opens the database
 * at once, and openDB also starts a background thread that runs VACUUM at most every ten days,
 * tracked by a timestamp in preferences. Because the connection is static, every instance shares
 * it, and the first successful openDB decides which database file they all use. The read and write
 * helpers do nothing when the connection is null and swallow SQLiteException, so failures show up
 * only as unchanged data or a null cursor.
 */
package jp.pridatra.ilibrary.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * <pre>
 * DBアクセスの基本クラス
 *
 * </pre>
 */
public abstract class GDBBase extends SQLiteOpenHelper {
	/**
	 * Shared by every instance; closeDB resets it to null so that the next openDB opens a new
	 * connection.
	 */
	static private SQLiteDatabase m_csDB = null;
	public Context m_csContext = null;
	private GPreferences m_csRPre = null;

	/**
	 * コンストラクタ
	 *
	 * @param csAppContext
	 * @param strDBName
	 * @param nDBVersion
	 */
	public GDBBase(Context csAppContext, String strDBName, int nDBVersion) {
		super(csAppContext, strDBName, null, nDBVersion);

		// Contextのセット
		this.m_csContext = csAppContext;
		m_csRPre = new GPreferences(csAppContext, "preiLibrary", Context.MODE_PRIVATE);

		// データベース設定
		openDB(strDBName, nDBVersion);
	}

	public abstract void onCreate(SQLiteDatabase db);
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	public abstract Object setContentValueFromObject(Object cursor, int nTableType);
	public abstract Object setObjectFromCursor(Cursor cursor, int nTableType);

	/**
	 * データベースを作成する
	 *
	 * @param strDBName
	 * @param nDBVersion
	 * @return
	 */
	public boolean openDB(String strDBName, int nDBVersion){
		boolean bResult = true;

		try {
			// When a connection already exists, the method returns true without opening anything,
			// even if strDBName or nDBVersion differ.
			if (m_csDB == null) {
				closeDB();
				m_csDB = getWritableDatabase();

				if (m_csDB != null) {
					// 一定期間ごとにVacuumをかける
					new Thread(new Runnable(){
						public void run() {
							try {
								// しばらくDBを使用していなければデータベースの最適化を行う。
								long lCurrenteDBDate = System.currentTimeMillis();
								long lPreDBVacumeDate = m_csRPre.getPreferencesLong(
									"pre_key_pre_db_vacume_date", lCurrenteDBDate);
								// 10日に一度のみ実行（初回も実行）
								if ((lCurrenteDBDate - lPreDBVacumeDate) > 864000000L || (lPreDBVacumeDate == lCurrenteDBDate)) {
									// The timestamp is saved before VACUUM runs, so a VACUUM that
									// fails is not tried again until the next ten-day window.
									m_csRPre.setPreferencesLong("pre_key_pre_db_vacume_date", lCurrenteDBDate);
									if (m_csDB != null) {
										m_csDB.execSQL("vacuum");
									}
								}
							} catch (NullPointerException e) {
								e.printStackTrace();
							} catch (SQLiteException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

				} else {
					bResult = false;
				}
			}
		} catch (SQLiteException e) {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * トランザクションを開始する
	 */
	public void beginTransaction() {
		// Needs an open connection; after closeDB or a failed openDB, these transaction methods
		// throw NullPointerException.
		m_csDB.beginTransaction();
	}

	/**
	 * トランザクションを正常完了する
	 */
	public void setTransactionSuccessful() {
		m_csDB.setTransactionSuccessful();
	}

	/**
	 * トランザクションを終了する
	 */
	public void endTransaction() {
		m_csDB.endTransaction();
	}

	/**
	 * データベースをクローズする
	 */
	public void closeDB() {
		if (m_csDB != null) {
			close();
			m_csDB = null;
		}
	}

	/**
	 * データベースをクローズする
	 */
	public synchronized void close(){
		if (m_csDB != null) {
			// Closes the cached handle first and then the helper's own reference, which is the one
			// getWritableDatabase handed out.
			m_csDB.close();
			super.close();
		}
	}

	/**
	 * データベースアップデートをする
	 *
	 * @param strDBTableName
	 * @param values
	 * @param StrWhere
	 */
	public void updateDB(String strDBTableName, ContentValues values, String StrWhere){
		if (m_csDB != null) {
			try {
				m_csDB.update(strDBTableName, values, StrWhere, null);
			} catch (SQLiteException e) {
			}
		}
	}

	/**
	 * データベースインサートをする
	 *
	 * @param strDBTableName
	 * @param values
	 */
	public void insertDB(String strDBTableName, ContentValues values){
		if (m_csDB != null) {
			try {
				m_csDB.insert(strDBTableName, null, values);
			} catch (SQLiteException e) {
			}
		}
	}

	/**
	 * データベースにライトする（アップデート）
	 *
	 * @param strDBTableName
	 * @param values
	 * @param StrWhere
	 */
	public void writeDB(String strDBTableName, ContentValues values, String StrWhere){
		long lRecNum = 0;
		if (m_csDB != null) {
			try {
				lRecNum = m_csDB.update(strDBTableName, values, StrWhere, null);
			} catch (SQLiteException e) {
			}
		}
	}

	/**
	 * データベースリードをする
	 *
	 * @param strSQL
	 * @return
	 */
	public Cursor readDB(String strSQL){
		Cursor cur = null;
		if (m_csDB != null) {
			try {
				cur = m_csDB.rawQuery(strSQL, null);
			} catch (SQLiteException e) {
			}
		}
		// Null when there is no connection or the query failed; a non-null cursor belongs to the
		// caller, who must close it.
		return cur;
	}

	/**
	 * データベースデリートをする
	 *
	 * @param strDBTableName
	 * @param StrWhere
	 */
	public void deleteDB(String strDBTableName, String StrWhere){
		if (m_csDB != null) {
			try {
				m_csDB.delete(strDBTableName, StrWhere, null);
			} catch (SQLiteException e) {
			}
		}
	}

}
