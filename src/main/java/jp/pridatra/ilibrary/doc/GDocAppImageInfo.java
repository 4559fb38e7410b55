/*
 * Plain holder of public fields for one app's image entry; both ints start at 0 and every String
 * field starts as "1.0".
 */
package jp.pridatra.ilibrary.doc;

/**
 * アプリ画像情報
 *
 */
public class GDocAppImageInfo{
	public int	mnID				= 0;
	public int	mnVersion			= 0;
	public String	mstrTitle		= "1.0";
	public String	mstrDiscription	= "1.0";
	public String	mstrPackageName	= "1.0";
	public String	mstrURL			= "1.0";
	
	public String	mstrImageON		= "1.0";
	public String	mstrImageOFF	= "1.0";
	public String	mstrImageNEW	= "1.0";
}
