/*
 * Defines the key names of the library's preference store and typed getters and setters over them,
 * all going through GPreferences with the store name "preiLibrary". GLibJSONParser fills the
 * leading, promotion, review and ad-rating keys from server JSON, and GCamouflage writes the
 * camouflage flag. Keys built with String.format keep one value per notification index or
 * promotion ID.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;

import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * ColleLibrary用共有プリファレンス定義クラス
 */
public class GLibPreferences extends GPreferences{

	/**
     * プリファレンス保存キーの定義
     * 
     */
    public static final String      PRE_KEY_COREANDROID_CAMOUFLAGE_FLAG="pre_key_coreandroid_camouflage_flag";

    /**
     * %d takes a notification index: index 2 gives pre_key_format_pre_notification_set_date_2.
     */
    public static final String      PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE="pre_key_format_pre_notification_set_date_%d";

	// リーディングアップリローディング強制アップフラグ
    public static final String      PRE_KEY_LEADING_FORCE_FLAG="pre_key_leading_force";
    // リーディングアップリローディングURL
    public static final String      PRE_KEY_LEADING_URL="pre_key_leading_url";
    // リーディングアップリローディングタイトル
    public static final String      PRE_KEY_LEADING_TITLE="pre_key_leading_title";
    // リーディングアップリローディングメッセージ
    public static final String      PRE_KEY_LEADING_MESSAGE="pre_key_leading_message";
    // リーディングアップリローディング新バージョン
    public static final String      PRE_KEY_LEADING_NEW_VERSION="pre_key_leading_new_version";
    // 説明ダイアログ表示フラグの保存キー
    public static final String      PRE_KEY_INFO_DIALOG_DISP_FLAG       ="pre_key_info_dialog_disp_flag";
    
    
    /*--- プロモーションエリア画像表示情報関連定義 --------------------------------------------*/
    // プロモーションID
    public static final String      PRE_KEY_PROMOTION_ID="pre_key_promotion_id";
    // プロモーションラベル
    public static final String      PRE_KEY_PROMOTION_LABEL="pre_key_promotion_label";
    // プロモーションICON URL
    public static final String      PRE_KEY_PROMOTION_ICON_URL="pre_key_promotion_image_url";
    // プロモーションURL
    public static final String      PRE_KEY_PROMOTION_URL="pre_key_promotion_url";
    // プロモーションメッセージ
    public static final String      PRE_KEY_PROMOTION_MESSAGE="pre_key_promotion_message";
    
    /**
     * レビューお願い画面.
     */
    public static final String      PRE_KEY_REVIEW_MESSAGE="pre_key_review_please_message";


	/** 表示終了プロモーション参照キー */
	public static final String		PRE_KEY_PROMOTION_DISP_END = "pre_key_promotion_disp_end";
	
    /*--- ウォール型広告表示料率定義 --------------------------------------------*/
	public static final String		PRE_KEY_WALLAD_AMOAD_RATING         = "pre_key_wallad_amoad_rating";
	/**
	 * The PRE_KEY_WALLAD_ keys hold the amoad and gamefeat values of the wall_ad object in the ad
	 * JSON.
	 */
	public static final String		PRE_KEY_WALLAD_GAMEFEAT_RATING      = "pre_key_wallad_gamefeat_rating";
	/* defualt value 0*/
	public static final String		PRE_KEY_ENDAD_WEBVIEW_RATING        = "pre_key_endad_webview_rating";
	/**
	 * Filled from end_ad.webview and end_ad.metaps, which the ad JSON must contain for the parse
	 * to return true.
	 */
	public static final String		PRE_KEY_ENDAD_METAPS_RATING         = "pre_key_endad_metaps_rating";
	/**
	 * Filled from end_ad.directtap and end_ad.imobile, which are optional in the ad JSON.
	 */
	public static final String		PRE_KEY_ENDAD_DIRECTTAP_RATING      = "pre_key_endad_directtap_rating";
	public static final String      PRE_KEY_ENDAD_IMOBILE_RATING        = "pre_key_endad_imobile_rating";

	/**
	 * Every instance passes the same store name and mode to GPreferences, so instances made
	 * anywhere, such as the parser's download thread, address the same store.
	 */
	public GLibPreferences(Context csContext){
		super(csContext, "preiLibrary", 0);
	}

	public void setCamouflageFlag(boolean bflag){
		setPreferencesBoolean(PRE_KEY_COREANDROID_CAMOUFLAGE_FLAG, bflag);
	}

	/**
	 * Reads false until a check has stored a result.
	 */
	public boolean getCamouflageFlag( ){
		return getPreferencesBoolean(PRE_KEY_COREANDROID_CAMOUFLAGE_FLAG, false);
	}


	public void setPreNotificationSetDate(int nCount,long lDate){
		String	strKey=String.format(PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE,nCount);
		setPreferencesLong(strKey, lDate);
	}

	/**
	 * -1 marks an index for which no date has been stored.
	 */
	public long getPreNotificationSetDate(int nCount){
		String	strKey=String.format(PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE,nCount);
		return getPreferencesLong(strKey, -1l);
	}

	/**
	 * 説明ダイアログの表示フラグセット
	 * 
	 * */
	public void setInfoDialogDispFlag(boolean _bDisp){
		setPreferencesBoolean(PRE_KEY_INFO_DIALOG_DISP_FLAG,_bDisp);
	};
	/**
	 * 説明ダイアログの表示フラグを取得
	 * 
	 * */
	public boolean getInfoDialogDispFlag( ){
		// Reads false until setInfoDialogDispFlag(true) has been called.
		return getPreferencesBoolean(PRE_KEY_INFO_DIALOG_DISP_FLAG, false);
	}

	public void setDipsEndPromotionID(int _nID,boolean _bDisp){
		// The ID is appended to the base key, so ID 7 uses pre_key_promotion_disp_end_7 and each
		// promotion keeps its own flag.
		setPreferencesBoolean(PRE_KEY_PROMOTION_DISP_END + String.format("_%d",_nID),_bDisp);
	}

	public boolean getDipsEndPromotionID(int _nID){
		// An ID that was never marked reads as false.
		return getPreferencesBoolean(PRE_KEY_PROMOTION_DISP_END + String.format("_%d",_nID), false);
	}

	public void setWallAdAmoadRating(int nRating){
		setPreferencesInt(PRE_KEY_WALLAD_AMOAD_RATING, nRating);
	}
	public int getWallAdAmoadRating(){
		// Every rating getter answers 0 for a key never written, the same value the parser stores
		// when directtap or imobile is missing.
		return getPreferencesInt(PRE_KEY_WALLAD_AMOAD_RATING, 0);
	}

	public void setWallAdGamefeatRating(int nRating){
		setPreferencesInt(PRE_KEY_WALLAD_GAMEFEAT_RATING, nRating);
	}
	public int getWallAdGamefeatRating(){
		return getPreferencesInt(PRE_KEY_WALLAD_GAMEFEAT_RATING, 0);
	}

	public void setEndAdWebviewRating(int nRating){
		setPreferencesInt(PRE_KEY_ENDAD_WEBVIEW_RATING, nRating);
	}
	public int getEndAdWebviewRating(){
		return getPreferencesInt(PRE_KEY_ENDAD_WEBVIEW_RATING, 0);
	}

	public void setEndAdMetapsRating(int nRating){
		setPreferencesInt(PRE_KEY_ENDAD_METAPS_RATING, nRating);
	}
	public int getEndAdMetapsRating(){
		return getPreferencesInt(PRE_KEY_ENDAD_METAPS_RATING, 0);
	}

	public void setEndAdDirectTapRating(int nRating){
		setPreferencesInt(PRE_KEY_ENDAD_DIRECTTAP_RATING, nRating);
	}
	public int getEndAdDirectTapRating(){
		return getPreferencesInt(PRE_KEY_ENDAD_DIRECTTAP_RATING, 0);
	}

	public void setEndAdImobileRating(int nRating){
		setPreferencesInt(PRE_KEY_ENDAD_IMOBILE_RATING, nRating);
	}
	public int getEndAdImobileRating(){
		return getPreferencesInt(PRE_KEY_ENDAD_IMOBILE_RATING, 0);
	}
}
