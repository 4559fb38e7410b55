package jp.pridatra.ilibrary.innerlib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import jp.pridatra.ilibrary.http.GHttpRequest;
import jp.pridatra.ilibrary.utils.GDeviceManager;

/**
 * Each fetcher GETs its URL and returns the body, or an empty string when no body was read, so the
 * JSON parser reports the failure. mnRequestStatus holds the HTTP status or a REQUEST_STATUS_ error.
 */
public class GLibHttpRequest extends GHttpRequest {
    
    public String getAppInfo(Context csContext ,String strURL){
        return requestGet(csContext, strURL);
    }
    
    public String getAdInfo(Context _csContext ,String _strURL){
        return requestGet(_csContext, _strURL);
    }
    
    public String getForceUpdateInfo(Context _csContext ,String _strURL){
        return requestGet(_csContext, _strURL);
    }

    public String getLocalNotificationInfo(Context _csContext ,String _strURL){
        return requestGet(_csContext, _strURL);
    }

    /* GET接続して本文を返す*/
    private String requestGet(Context csContext, String strURL){
        if(!GDeviceManager.isNetWorkConnected(csContext)){
            mnRequestStatus = REQUEST_STATUS_NO_NETWORK;
            return "";
        }
        HttpURLConnection csConnection = null;
        try{
            csConnection = (HttpURLConnection) new URL(strURL).openConnection();
            csConnection.setRequestMethod("GET");
            csConnection.setConnectTimeout(10000);
            csConnection.setReadTimeout(10000);
            mnRequestStatus = csConnection.getResponseCode();
            if(mnRequestStatus != REQUEST_STATUS_OK){
                return "";
            }
            InputStream csIn = csConnection.getInputStream();
            ByteArrayOutputStream csBody = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for(int n; (n = csIn.read(buf)) != -1; ){
                csBody.write(buf, 0, n);
            }
            csIn.close();
            return csBody.toString("UTF-8");
        }catch(SocketTimeoutException e){
            mnRequestStatus = REQUEST_STATUS_CONNECT_TIMEOUT;
        }catch(UnsupportedEncodingException e){
            mnRequestStatus = REQUEST_STATUS_UNSUPPORT_ENCODING;
        }catch(IOException e){
            mnRequestStatus = REQUEST_STATUS_IOEXCEPTION;
        }finally{
            if(csConnection != null){
                csConnection.disconnect();
            }
        }
        return "";
    }
}
