/*
 * Field-only carrier for an HTTP request's settings; with no constructor, every field starts null
 * until the caller assigns it.
 */
package jp.pridatra.ilibrary.doc;

import android.content.Context;

import java.util.Map;

/**
 *  Httpリクエスト情報
 * 
 *
 */
public class GDocHttpRequest{
	public Context				mcsContext;				// コンテキスト
	public String				mstrUserAgent;			// ユーザエージェント
	public String				mstrCookie;				// クッキー
	public String				mstrRequestURL;			// リクエストURL
	public Map< String, String >	mhttpHeader;			// HTTPヘッダ
}
