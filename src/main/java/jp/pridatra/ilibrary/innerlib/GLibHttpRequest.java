/*
 * Fetches server-side settings over HTTP GET for the other innerlib classes. All four public
 * fetchers ignore their Context and share requestGet, so they differ only in the URL they are
 * given.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import jp.pridatra.ilibrary.file.GFileOperator;
import jp.pridatra.ilibrary.http.GHttpRequest;

/**
 * Each fetcher GETs its URL and returns the body, or an empty string when no body was read, so the
 * JSON parser reports the failure. mnRequestStatus holds the HTTP status or a REQUEST_STATUS_ error.
 * The callers check the network before they fetch.
 */
public class GLibHttpRequest extends GHttpRequest {
    
    public String getAppInfo(Context csContext ,String strURL){
        return requestGet(strURL);
    }
    
    public String getAdInfo(Context _csContext ,String _strURL){
        return requestGet(_strURL);
    }
    
    public String getForceUpdateInfo(Context _csContext ,String _strURL){
        return requestGet(_strURL);
    }

    public String getLocalNotificationInfo(Context _csContext ,String _strURL){
        return requestGet(_strURL);
    }

    /* GET接続して本文を返す*/
    private String requestGet(String strURL){
        HttpURLConnection csConnection = null;
        try{
            csConnection = (HttpURLConnection) new URL(strURL).openConnection();
            // Connect and read timeouts are 10000 ms each; either one expiring raises
            // SocketTimeoutException.
            csConnection.setRequestMethod("GET");
            csConnection.setConnectTimeout(10000);
            csConnection.setReadTimeout(10000);
            mnRequestStatus = csConnection.getResponseCode();
            // Any answer other than 200, such as 404, returns an empty body at once, while
            // mnRequestStatus keeps the real code.
            if(mnRequestStatus != REQUEST_STATUS_OK){
                return "";
            }
            InputStream csIn = new BufferedInputStream(csConnection.getInputStream());
            ByteArrayOutputStream csBody = new ByteArrayOutputStream();
            GFileOperator.copyFile(csIn, csBody);
            GFileOperator.closeStreams(csIn);
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return csBody.toString("UTF-8");
        }catch(SocketTimeoutException e){
            mnRequestStatus = REQUEST_STATUS_CONNECT_TIMEOUT;
        }catch(UnsupportedEncodingException e){
            mnRequestStatus = REQUEST_STATUS_UNSUPPORT_ENCODING;
        }catch(IOException e){
            mnRequestStatus = REQUEST_STATUS_IOEXCEPTION;
        }finally{
            // Runs on every path, including the early return for a status other than 200.
            if(csConnection != null){
                csConnection.disconnect();
            }
        }
        return "";
    }
}
