/*
 * Wraps one named SharedPreferences file, chosen at construction by name and mode, with typed
 * setters and getters. Each setter opens its own editor and commits at once, so the value is
 * written when the call returns.
 */
package jp.pridatra.ilibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GPreferences {
	private SharedPreferences m_csPref;

	public GPreferences(Activity csActivity, String strPreName, int nMode) {
		m_csPref = csActivity.getSharedPreferences(strPreName, nMode);
	}

	public GPreferences(Context csContext, String strPreName, int nMode) {
		m_csPref = csContext.getSharedPreferences(strPreName, nMode);
	}

	public void clear() {
		// Removes every key in this file, not just keys written through this class.
		m_csPref.edit().clear().commit();
	}

	public int setPreferencesStr(String strKey, String strData) {

		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putString(strKey, strData);
		csPreEditor.commit();

		// The commit result is not checked, so the return value is 0 either way.
		return 0;

	}

	public int setPreferencesInt(String strKey, int nData) {

		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putInt(strKey, nData);
		csPreEditor.commit();

		return 0;

	}

	public int setPreferencesLong(String strKey, long nData) {

		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putLong(strKey, nData);
		csPreEditor.commit();

		return 0;

	}

	public int setPreferencesBoolean(String strKey, boolean bData) {

		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putBoolean(strKey, bData);
		csPreEditor.commit();

		return 0;

	}

	public String getPreferencesStr(String strKey, String strDefault) {

		// Returns strDefault when the key is absent; a key stored under another type makes
		// SharedPreferences throw ClassCastException.
		return m_csPref.getString(strKey, strDefault);
	}

	public int getPreferencesInt(String strKey, int nDefault) {

		return m_csPref.getInt(strKey, nDefault);
	}

	public long getPreferencesLong(String strKey, long nDefault) {

		return m_csPref.getLong(strKey, nDefault);
	}

	public boolean getPreferencesBoolean(String strKey, boolean bDefault) {
		return m_csPref.getBoolean(strKey, bDefault);
	}

}
