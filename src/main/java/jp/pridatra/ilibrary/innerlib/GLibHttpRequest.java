package jp.pridatra.ilibrary.innerlib;

import android.content.Context;

import jp.pridatra.ilibrary.http.GHttpRequest;

/**
 * All four fetchers return null without using the URL, so callers must handle a null response.
 */
public class GLibHttpRequest extends GHttpRequest {
    
    public String getAppInfo(Context csContext ,String strURL){
        return null;
    }
    
    public String getAdInfo(Context _csContext ,String _strURL){
        return null;
    }
    
    public String getForceUpdateInfo(Context _csContext ,String _strURL){
        return null;
    }

    public String getLocalNotificationInfo(Context _csContext ,String _strURL){
        return null;
    }

    
}
