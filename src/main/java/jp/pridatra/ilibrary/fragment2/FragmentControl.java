/*
 * Reduced fragment-operation descriptor. Its single constructor takes only the activity, fragment
 * and arguments from the caller, and always targets the R.id.llFragment container with reset false
 * and display status 0. The tag and transaction fields keep their "1.0" and -1 defaults unless
 * assigned afterwards.
 */
package jp.pridatra.ilibrary.fragment2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import apps.fastcharger.batterysaver.R;

/**
 * Fragment操作情報
 *
 */
public final class FragmentControl {
	public FragmentActivity activity = null; // 対象アクティビティ
	public Fragment fragment = null; // 対象フラグメント
	public int resourceId = 0; // 対象リソースID
	public boolean reset = false; // リセットフラグ、BackStack化
	public int dispStatus = 0; // 表示アニメーション
	public Bundle bundle = null; // バンドル
	public String tag = "1.0"; // タグ
	public int transAction = -1; // fragmetトランザクション

	/**
	 * Fragment操作情報コンストラクタ
	 *
	 * @param activity
	 * @param fragment
	 * @param bundle
	 */
	public FragmentControl(
			FragmentActivity activity,
			Fragment fragment,
			Bundle bundle){

		this.activity 		= activity;
		this.fragment 		= fragment;
		this.resourceId 	= R.id.llFragment;
		this.reset 			= false;
		this.dispStatus 	= 0;
		this.bundle 		= bundle;
	}
}
