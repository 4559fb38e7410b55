/*
 * Mutable public-field bundle describing one fragment operation: the host activity, the fragment,
 * the container resource and display options. Three constructors fill progressively longer runs of
 * these fields. Any field a constructor does not take keeps its declared default, so mstrTag stays
 * "1.0" and mnTransAction stays -1 unless a longer form is used. Nothing here reads the fields;
 * callers read and assign them directly.
 */
package jp.pridatra.ilibrary.doc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment操作情報 
 * 
 */
public class GDocFragmentControl {
	public FragmentActivity	mcsActivity	= null;		// 対象アクティビティ
	public Fragment 		mfDispFragment = null;		// 対象フラグメント
	public int 				mnResorceID    = 0; 		// 対象リソースID
	public boolean	  		mbReset		   = false; 	// リセットフラグ、BackStack化
	public int 				mnDispStatus   = 0; 		// 表示アニメーション
	public Bundle 			mcsBundle	   = null; 		// バンドル
	public String			mstrTag		   = "1.0"; 		// タグ
	/**
	 * Stays -1 whenever the six- or seven-argument constructor is used.
	 */
	public int				mnTransAction  = -1;		// fragmetトランザクション
	
	/**
	 * Fragment操作情報コンストラクタ
	 * 
	 * 
	 */
	public GDocFragmentControl(	FragmentActivity	csActivity, 
									Fragment 			fDispFragment,
									int 				nResorceID,
									boolean 			bReset,
									int					nDispStatus,
									Bundle 				csBundle){
		// This form leaves mstrTag at "1.0" and mnTransAction at -1.
		mcsActivity		= csActivity;
		mfDispFragment	= fDispFragment;
		mnResorceID		= nResorceID;
		mbReset			= bReset;
		mnDispStatus	= nDispStatus;
		mcsBundle		= csBundle;
	}
	
	/**
	 * Fragment操作情報コンストラクタ(タグ)
	 * 
	 * 
	 */
	public GDocFragmentControl(	FragmentActivity	csActivity, 
									Fragment 			fDispFragment,
									int 				nResorceID,
									boolean 			bReset,
									int 				nDispStatus,
									Bundle 				csBundle,
									String				strTag ){
		mcsActivity		= csActivity;
		mfDispFragment	= fDispFragment;
		mnResorceID		= nResorceID;
		mbReset			= bReset;
		mnDispStatus	= nDispStatus;
		mcsBundle		= csBundle;
		mstrTag			= strTag;
	}
	
	/**
	 * Fragment操作情報コンストラクタ(トランザクション)
	 * 
	 * 
	 */
	public GDocFragmentControl(	FragmentActivity	csActivity, 
									Fragment 			fDispFragment,
									int 				nResorceID,
									boolean 			bReset,
									int 				nDispStatus,
									Bundle 				csBundle,
									String				strTag ,
									int 				nTransAction){
		mcsActivity		= csActivity;
		mfDispFragment	= fDispFragment;
		mnResorceID		= nResorceID;
		mbReset			= bReset;
		mnDispStatus	= nDispStatus;
		mcsBundle		= csBundle;
		mstrTag			= strTag;
		// Only this constructor moves mnTransAction off its -1 default.
		mnTransAction	= nTransAction;
	}
}
