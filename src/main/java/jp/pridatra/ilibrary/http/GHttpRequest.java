package jp.pridatra.ilibrary.http;

/**
 * URI接続再定義クラス
 */
public class GHttpRequest {
     
    /* POST接続*/   
    public final static int REQUEST_TYPE_POST   = 0;
    /* GET接続*/   
    public final static int REQUEST_TYPE_GET    = 1;
    /* PUT接続*/   
    public final static int REQUEST_TYPE_PUT    = 2;
    /* DELETE接続*/
    public final static int REQUEST_TYPE_DELETE = 3;

    /* ステータス HTTP 200*/
    public static int REQUEST_STATUS_OK             = 200;
    /* ステータス HTTP 401*/
    public static int REQUEST_STATUS_UNAUTHORIZED   = 401;
    /* ステータス HTTP 404*/
    public static int REQUEST_STATUS_UNKNOW_PAGE    = 404;

       // エラー系ステータス
    /* 接続タイムアウト*/
    public static int REQUEST_STATUS_CONNECT_TIMEOUT                = -9999;
    /* ソケットタイムアウト*/
    public static int REQUEST_STATUS_SOCKET_TIMEOUT                 = REQUEST_STATUS_CONNECT_TIMEOUT;
    /* 指定できないエンコード*/
    public static int REQUEST_STATUS_UNSUPPORT_ENCODING             = -9997;
    /* 予期せぬ例外*/
    public static int REQUEST_STATUS_IOEXCEPTION                    = -9996;
    /* ネットワークが切断されている*/
    public static int REQUEST_STATUS_NO_NETWORK                 = -9995;

    /* HTTPレスポンスステータス*/
    public int mnRequestStatus          = REQUEST_STATUS_IOEXCEPTION;


}
