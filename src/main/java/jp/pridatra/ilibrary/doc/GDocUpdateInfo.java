/*
 * Holds update-check settings as public fields and renders them as a multi-line log message.
 */
package jp.pridatra.ilibrary.doc;

/**
 * アップデート情報
 *
 */
public class GDocUpdateInfo{
	/**
	 * Not part of the toString output, so logs never show whether the update is enabled.
	 */
	public boolean	mbEnable				= false;
	public String	mstrUpdateType			= "1.0";
	public String	mstrDispType			= "1.0";
	public String	mstrNewVersion			= "1.0";
	public String	mstrMessage				= "1.0";
	public String	mstrURL					= "1.0";
	public String	mstrForceLeadingDayBase	= "1.0";
	public int		mnForceLeadingDay		= 0;
	
	/**
	 * コンストラクタ
	 * 
	 */
	public GDocUpdateInfo() {
		
	}
	
	/**
	 * 全メンバのログメッセージ
	 * 
	 * 
	 */
	public String toString(){
		// Each line has the form "Label: value\n". The update type is labelled ForceType, so a
		// default object's text begins "ForceType: 1.0\n" and ends "ForceLeadingDay: 0\n".
		StringBuilder sbRet = new StringBuilder();
		sbRet.append( "ForceType: " + mstrUpdateType + "\n");
		sbRet.append( "DispType: " + mstrDispType + "\n");
		sbRet.append( "NewVersion: " + mstrNewVersion + "\n");
		sbRet.append( "Message: " + mstrMessage + "\n");
		sbRet.append( "URL: " + mstrURL + "\n");
		sbRet.append( "ForceLeadingDayBase: " + mstrForceLeadingDayBase + "\n");
		sbRet.append( "ForceLeadingDay: " + mnForceLeadingDay + "\n");
		
		return sbRet.toString();
	}
}
