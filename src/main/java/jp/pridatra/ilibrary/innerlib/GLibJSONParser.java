/*
 * Turns server JSON into stored settings or value objects. The two Perser methods write the
 * leading, promotion, review and ad-rating sections into GLibPreferences and return whether the
 * expected fields were present; the parser methods return a GDocUpdateInfo or single notification
 * values. Missing fields fall back to the string "1.0", false, 0 or 3 instead of failing. The
 * empty string that GLibHttpRequest returns on error fails to parse: the parser methods answer it
 * with fallbacks, and the Perser methods with false and no writes.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.dialog.GImageInfoDialog;
import jp.pridatra.ilibrary.doc.GDocUpdateInfo;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * !!!注意 ローカル通知JSONのフォーマットを変更する場合は修正が必要。<br>
 * ColleLibrary用JSONPerserクラス
 */
public class GLibJSONParser {

	/**
	 * SharedPreferenceに書き込み
	 * */
	public static boolean PerserAppInfoToPreference(final Context	csContext,String strJson){
		JSONObject csObject = null;
		boolean bRt=true;
		// Invalid JSON, including an empty string, returns false before any preference is written.
		try{
			csObject           =new JSONObject(strJson);
		}catch(JSONException e){
			bRt=false;
			e.printStackTrace();return bRt;
		}

		String      strVal;
		int         nValue;
		boolean     bValue;
		JSONObject  csObject_child;
		GLibPreferences     csGlibPre = new GLibPreferences(csContext);

		try{
			// リーディングアップリローディング情報.
			csObject_child   = csObject.getJSONObject("leading");
			// force, msg and url are kept as a group: if any is missing, the catch resets all
			// three, so {"leading":{"force":true}} still stores force false and "1.0" for msg and
			// url, and returns false.
			try{
				bValue       = csObject_child.getBoolean("force");
				csGlibPre.setPreferencesBoolean(GLibPreferences.PRE_KEY_LEADING_FORCE_FLAG, bValue);
				strVal       = csObject_child.getString("msg");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_MESSAGE, strVal);
				strVal       = csObject_child.getString("url");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_URL, strVal);

				strVal       = csObject_child.getString("msg");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_MESSAGE, strVal);
				strVal       = csObject_child.getString("url");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_URL, strVal);
			}catch(JSONException e){
				bRt=false;
				csGlibPre.setPreferencesBoolean(GLibPreferences.PRE_KEY_LEADING_FORCE_FLAG, false);
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_MESSAGE, "1.0");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_URL, "1.0");
			}
			// version is optional: when it is absent, "1.0" is stored and the result stays true.
			try{
				//新バージョン情報が取得して、保存
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_NEW_VERSION, csObject_child.getString("version"));
			}catch(JSONException e){
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_NEW_VERSION, "1.0");
			}
		}catch(JSONException e){
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_NEW_VERSION, "1.0");
			csGlibPre.setPreferencesBoolean(GLibPreferences.PRE_KEY_LEADING_FORCE_FLAG, false);
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_MESSAGE, "1.0");
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_TITLE, "1.0");
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_LEADING_URL, "1.0");
		}

		try{
			// プロモーション
			csObject_child   = csObject.getJSONObject("promotion");
			try{
				// The promotion ID is read from the key "0". If it or a later field is missing,
				// the catch resets the label and both URLs but leaves any stored ID unchanged.
				nValue        = csObject_child.getInt("0");
				csGlibPre.setPreferencesInt(GLibPreferences.PRE_KEY_PROMOTION_ID, nValue);

				strVal       = csObject_child.getString("label");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_LABEL, strVal);
				strVal       = csObject_child.getString("image_url");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_ICON_URL, strVal);
				strVal       = csObject_child.getString("url");

				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_URL, strVal);
				
				// Started only after all four promotion fields are stored, so the thread reads
				// back the icon URL just saved. It downloads into the info-image directory only
				// when the network is up and no cached copy exists there; parsing returns without
				// waiting for it.
				new Thread(new Runnable() {
					public void run() {
						// バックグランドで画像をダウンロード
						GLibPreferences csGlibPre = new GLibPreferences(csContext);
						String	strImageUrl = csGlibPre.getPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_ICON_URL, "1.0");
						GImageDownloader csDownload = new GImageDownloader(csContext ,null , GImageDownloader.CACHE_MODE_FILE, strImageUrl);
						if(GDeviceManager.isNetWorkConnected(csContext)){
							if(!GImageDownloader.IsCacheExist(csContext, strImageUrl, GImageDownloader.CACHE_MODE_FILE, false, GImageInfoDialog.getInfoImagePath(csContext)))
							{
								csDownload.SetRegDirPath(GImageInfoDialog.getInfoImagePath(csContext));
								csDownload.GetImageServer(csContext, strImageUrl, GImageDownloader.CACHE_MODE_FILE, false, -1);
							}
						}
					}
				}).start();
			}catch(JSONException e){
				bRt=false;
				GLog.v("iLibrary", "promotion perser error");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_LABEL, "1.0");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_ICON_URL, "1.0");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_URL, "1.0");
			}
			// msg is read even when the fields above failed, and its absence does not change the
			// result.
			try{
				strVal = csObject_child.getString("msg");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_MESSAGE, strVal);
			}catch(JSONException e){
				GLog.v("iLibrary", "promotion perser error");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_MESSAGE, "1.0");
			}
		}catch(JSONException e){
			// A missing promotion object writes fallbacks for everything except the ID and leaves
			// the result true.
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_MESSAGE, "1.0");
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_LABEL, "1.0");
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_ICON_URL, "1.0");
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_PROMOTION_URL, "1.0");
		}

		try{

			// レビューお願い画面.
			csObject_child   = csObject.getJSONObject("review");
			try{
				strVal = csObject_child.getString("msg");
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_REVIEW_MESSAGE, strVal);
			}catch(JSONException e){
				csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_REVIEW_MESSAGE, "1.0");
				GLog.v("iLibrary", "review perser error");
				bRt=false;
			}
		}catch(JSONException e){
			// Here a missing review object, and not only a missing msg, makes the result false.
			bRt=false;
			csGlibPre.setPreferencesStr(GLibPreferences.PRE_KEY_REVIEW_MESSAGE, "1.0");
			GLog.v("iLibrary", "review perser error");
		}
		return bRt;
	}
	/**
	 * SharedPreferenceに書き込み
	 * */
	public static boolean PerserAdInfoToPreference(final Context	csContext,String strJson){
		boolean bRt=true;
		JSONObject csObject=null;
		// One try covers the whole method. A missing wall_ad or end_ad object, or a missing amoad,
		// gamefeat, webview or metaps value, returns false but keeps the ratings already written,
		// so JSON with wall_ad but no end_ad stores both wall ratings and still returns false.
		try{
			csObject = new JSONObject(strJson);
			GLibPreferences	csGlibPre = new GLibPreferences(csContext);

			JSONObject csObject_child;
			// ウォール型

			csObject_child   = csObject.getJSONObject("wall_ad");
			csGlibPre.setWallAdAmoadRating(csObject_child.getInt("amoad"));
			csGlibPre.setWallAdGamefeatRating(csObject_child.getInt("gamefeat"));

			// エンドカード用広告
			csObject_child   = csObject.getJSONObject("end_ad");
			csGlibPre.setEndAdWebviewRating(csObject_child.getInt("webview"));
			csGlibPre.setEndAdMetapsRating(csObject_child.getInt("metaps"));
			// directtap and imobile are optional and default to 0, the same default the
			// GLibPreferences getters use.
			try{
				csGlibPre.setEndAdDirectTapRating(csObject_child.getInt("directtap"));
			}catch(JSONException e){
				csGlibPre.setEndAdDirectTapRating(0);
			}
			try{
				csGlibPre.setEndAdImobileRating(csObject_child.getInt("imobile"));
			}catch(JSONException e){
				csGlibPre.setEndAdImobileRating(0);
			}
		}catch(JSONException e){
			bRt=false;
			e.printStackTrace();return bRt;
		}
			return bRt;
	}

	   /**
     * アプリのアップデート情報を取得
     * */
    public static GDocUpdateInfo parserUpdateInfo(String _strJson){
        JSONObject csJSONObject = null;
        GDocUpdateInfo  csUpdateInfo = new GDocUpdateInfo();

        // A missing required field, or unparsable input, ends parsing at that point and returns
        // the object with the fields set so far. The optional fields below are then not filled
        // either, so they keep GDocUpdateInfo's own defaults.
        try {
            csJSONObject = new JSONObject(_strJson);
            JSONObject csUpdateInfoObject = csJSONObject.getJSONObject("versionup");

            csUpdateInfo.mbEnable         = csUpdateInfoObject.getBoolean("enable");
            csUpdateInfo.mstrUpdateType   = csUpdateInfoObject.getString("versionup_type");
            csUpdateInfo.mstrDispType     = csUpdateInfoObject.getString("disp_type");
            csUpdateInfo.mstrMessage      = csUpdateInfoObject.getString("msg");
            csUpdateInfo.mstrURL          = csUpdateInfoObject.getString("url");

            try{
                csUpdateInfo.mstrNewVersion = csUpdateInfoObject.getString("new_version");
            }catch (JSONException e){
                csUpdateInfo.mstrNewVersion = "1.0";
            }

            try{
            	csUpdateInfo.mstrForceLeadingDayBase = csUpdateInfoObject.getString("force_leading_day_base");
            }catch (JSONException e){
            	csUpdateInfo.mstrForceLeadingDayBase = "1.0";
            }

            try{
            	csUpdateInfo.mnForceLeadingDay = csUpdateInfoObject.getInt("force_leading_day");
            }catch (JSONException e){
            	// 3 is used when force_leading_day is absent or not an integer.
            	csUpdateInfo.mnForceLeadingDay = 3;
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return csUpdateInfo;
    }
    
    /**
     * ローカル通知がイネーブルかどうかをフラグを取得
     * */
    public static boolean parserLocalNotificationEnable(String strJson){
        // Each notification parser reparses the whole string on its own; any failure gives false
        // here, and "1.0" from the message and URL parsers.
        boolean bEnabelFlag = false;
        JSONObject csJson;
        try {
            csJson = new JSONObject(strJson);
            JSONObject csNotification = csJson.getJSONObject("notification");
            bEnabelFlag = csNotification.getBoolean("enable");
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return bEnabelFlag;
    }
    
    /**
     * ローカル通知のメッセージを取得。
     * */
    public static String parserLocalNotificationMessage(String strJson){
        String strMessage = "1.0";
        JSONObject csJson;
        try {
            csJson = new JSONObject(strJson);
            JSONObject csNotification = csJson.getJSONObject("notification");
            strMessage = csNotification.getString("msg");
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return strMessage;
    }
    
    /**
     * お知らせのURLを取得。
     * */
    public static String parserLocalNotificationURL(String strJson){
        String strURL = "1.0";
        JSONObject csJson;
        try {
            csJson = new JSONObject(strJson);
            JSONObject csNotification = csJson.getJSONObject("notification");
            strURL = csNotification.getString("url");
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return strURL;
    }
}
