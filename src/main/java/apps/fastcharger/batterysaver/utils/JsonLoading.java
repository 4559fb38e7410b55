/*
 * Starts a background task for ad and notice information, and can copy two integer settings from a
 * JSON string into the BatteryApplication object. loadingAdInfo must run first, because it stores
 * the application object that perserUpdateData writes to. The task only checks network
 * connectivity in the background and then reports false; its pre and post steps do nothing.
 */
package apps.fastcharger.batterysaver.utils;

import android.app.Activity;
import android.content.Context;

import apps.fastcharger.batterysaver.BatteryApplication;

import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.http.GHttpRequest;
import jp.pridatra.ilibrary.utils.GDeviceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoading {
	
	private Context mcsContext = null;
	private BatteryApplication mBatteryApp = null;
	public void loadingAdInfo(Activity csActivity){
		mcsContext = csActivity;
		mBatteryApp = (BatteryApplication) csActivity.getApplication();
		new GAsyncGetAdInfo(csActivity).execute();
	}
	
	private void perserUpdateData(String strJson){
		JSONObject csObject = null;
		try {
			csObject = new JSONObject(strJson);
			// The fields are written in order. If "interstitial_count" is missing or is not an
			// int, nAppStoreNotifi keeps its new value and the exception is printed.
			mBatteryApp.nAppStoreNotifi = csObject.getInt("appstore_notify");
			mBatteryApp.nInterstialCount = csObject.getInt("interstitial_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @brief 広告、通知情報のロード用タスク（現在はネットワーク接続の確認のみ）
	 *
	 */
	private class GAsyncGetAdInfo extends GAsyncTask<String, Void, Boolean>{
		/**
		 * Shadows the outer mcsContext; both receive the same activity.
		 */
		private Context mcsContext = null;
		public GAsyncGetAdInfo(Context csContext) {
			super();
			mcsContext = csContext;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// 接続状態を確認するだけで、結果は常に失敗
			GDeviceManager.isNetWorkConnected(mcsContext);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}


	}
	
	/**
	 * @brief アプリ情報取得用のリクエストクラス
	 *
	 */
	private class BatteryHttpRequest extends GHttpRequest{
		public String getAppInfo(Context csContext,String strURL){
			return null;
		}
	}
}
