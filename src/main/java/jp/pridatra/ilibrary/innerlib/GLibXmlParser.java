/*
 * Reads a UTF-8 XML stream into a list of GDocAppImageInfo records, one per ITEM element. The pull
 * parser is built once in the constructor and kept in a field, and getAppInfoXmlData resets its
 * input on each call. It walks events until the document ends and hands each ITEM start tag to
 * perserAppInfoXmlData. That helper consumes events up to the matching ITEM end tag, fills one
 * record from known child tags and appends it, so the outer loop resumes just past the item.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.pridatra.ilibrary.doc.GDocAppImageInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GLibXmlParser {

	/***********************************************************************
	 * パラメータ関係
	 ***********************************************************************/
	/** XMLPullParser */
	private XmlPullParser m_XmlPullParser=null;		/// XMLPullParser


	/***********************************************************************
	 * メソッド関係
	 ***********************************************************************/
	/**
	 * コンストラクタ
	 * @param csContext コンテキスト
	 */
	public GLibXmlParser(Context csContext)
	{
		m_XmlPullParser = Xml.newPullParser(); // XMLPullParserインスタンスを取得
	}

	/**
	 * XMLファイルからAppImageデータを取得する
	 * @param csContext コンテキスト
	 * @param is XMLファイルのInputStream
	 * @param aryDocRanking 取得したデータの格納先リスト
	 * @return   0:取得成功
	 * 			 0以外:取得失敗
	 */
	public int getAppInfoXmlData(Context csContext, InputStream is, ArrayList<GDocAppImageInfo> aryDocRanking)
	{
		// Stays -1 unless the whole document is read; records appended before a parser or I/O
		// error remain in the caller's list.
		int nRet		= -1;
		try {
			m_XmlPullParser.setInput(is, "UTF-8");

			int eventType = m_XmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
	          if (eventType == XmlPullParser.START_TAG
	        		  && m_XmlPullParser.getName().equals("ITEM")) {
					perserAppInfoXmlData(aryDocRanking);
	          }
			// After an item is read the parser sits on the ITEM end tag, so this step moves past
			// it rather than reading the item again.
			eventType = m_XmlPullParser.next();
			}

			nRet = 0;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return(nRet);
	}

	/**
	 * XMLPullParserからImageInfoデータを取得する
	 * @param aryDocRanking 取得したデータの格納先リスト
	 */
	private void perserAppInfoXmlData(ArrayList<GDocAppImageInfo> aryDocRanking)
			throws XmlPullParserException, IOException
	{
		// A fresh record is made for each item; a child tag that is absent leaves its field as the
		// new object holds it, and a repeated child tag overwrites the earlier value.
		GDocAppImageInfo dDocRanking = new GDocAppImageInfo();
		// An exception ends this item unread and is passed on, so the parse reports a failure.
		for (;;) {
			try {
				for (;;) {
					int eventType = m_XmlPullParser.next();
					// ITEM の END_TAG で終了
					if (eventType == XmlPullParser.END_TAG
							&& m_XmlPullParser.getName().equals("ITEM"))
							break;

					// nextText reads the element's text and leaves the parser on that element's
					// end tag, so the next pass continues after the child; tags not matched here
					// are passed over.
					if (eventType == XmlPullParser.START_TAG
							&& m_XmlPullParser.getName().equals("ITEM_ID")) {
						try{
							dDocRanking.mnID = Integer.parseInt(m_XmlPullParser.nextText());
						}
						catch (NumberFormatException e) {
							// A non-numeric ID such as "abc" is stored as 0 instead of ending the
							// parse.
							dDocRanking.mnID = 0;
						}
					}
					if (eventType == XmlPullParser.START_TAG
							&& m_XmlPullParser.getName().equals("ITEM_NAME")) {
						dDocRanking.mstrTitle = m_XmlPullParser.nextText();
					}
					if (eventType == XmlPullParser.START_TAG
							&& m_XmlPullParser.getName().equals("ITEM_DISCRIPTION")) {
						dDocRanking.mstrDiscription = m_XmlPullParser.nextText();
					}
					if (eventType == XmlPullParser.START_TAG
							&& m_XmlPullParser.getName().equals("ITEM_PACKAGE_NAME")) {
						dDocRanking.mstrPackageName = m_XmlPullParser.nextText();
					}
					if (eventType == XmlPullParser.START_TAG
							&& m_XmlPullParser.getName().equals("ITEM_URL")) {
						dDocRanking.mstrURL= m_XmlPullParser.nextText();
					}
					if (eventType == XmlPullParser.START_TAG
							&& m_XmlPullParser.getName().equals("ITEM_IMAGE_FILE_PATH")) {
						dDocRanking.mstrImageON = m_XmlPullParser.nextText();
					}
				}
				break;

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

		// 取得した情報をリストデータへ追加
		aryDocRanking.add(dDocRanking);
	}
}
