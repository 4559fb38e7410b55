/*
 * Pairs a Context with the URL a response belongs to; the one constructor sets both fields and
 * nothing else is held.
 */
package jp.pridatra.ilibrary.doc;

import android.content.Context;

/**
 *  Httpレスポンス情報
 * 
 *
 */
public class GDocHttpResponse {
	public Context 		mcsContext		=null;		// コンテキスト
	public String		mstrRequestURL;				// リクエストURL

	/**
	 * Httpレスポンス情報コンストラクター
	 * 
	 * 
	 */
	public GDocHttpResponse( Context csContext, String strRequestURL ){
		mcsContext		= csContext;
		mstrRequestURL	= strRequestURL;
	}
}
