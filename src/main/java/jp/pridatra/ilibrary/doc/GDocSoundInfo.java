/*
 * Plain record describing one sound track and its album; every field is a public String that
 * starts as "1.0".
 */
package jp.pridatra.ilibrary.doc;

/**
 * Sound情報
 * 
 * 
 */
public class  GDocSoundInfo{
	public String strArtistName	= "1.0";			//	アルバム作成者
	public String strAlbumID 	= "1.0";			//	アルバムID
	public String strAlbumName 	= "1.0";			//	アルバム名
	public String strSoundName 	= "1.0";			//	サウンド名
	public String strFilePath 	= "1.0";			//	ファイルパス
	public String strImage      = "1.0";			//	アルバムのイメージ画像
}
