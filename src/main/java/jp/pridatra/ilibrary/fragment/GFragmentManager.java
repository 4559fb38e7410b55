/*
 * Runs the fragment screen changes described by a GDocFragmentControl on its activity's support
 * FragmentManager. startFragment keeps a fixed order: preProcess may clear the back stack and then
 * opens a transaction, the bundle is attached as arguments, transActionFragment adds a replace or
 * add step chosen by mnDispStatus, and afterProcess sets the transition and commits. popFragment
 * and trancelationFragment remove back-stack entries outside that flow; trancelationFragment finds
 * entries by the tag that mode RFRAGMENT_DISP_STATUS_ADD gives them.
 */
package jp.pridatra.ilibrary.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;

import jp.pridatra.ilibrary.doc.GDocFragmentControl;

/**
 * FragmentManagerのラッパー
 */
public class GFragmentManager {

	/**
	 * replaceメソッドにより画面遷移を行う。<br>
	 * Fragmentスタックには登録しない。<br>
	 * */
	public static final int RFRAGMENT_DISP_STATUS_REPLACE           = 0x0000;

	/**
	 * replaceメソッドにより画面遷移を行う。<br>
	 * Fragmentスタックに登録します。<br>
	 * */
	public static final int RFRAGMENT_DISP_STATUS_ADD               = 0x0001;

	/**
	 * addメソッドにより画面遷移を行う。<br>
	 * */
	public static final int RFRAGMENT_DISP_STATUS_ADD_2             = 0x0002;

	/**
	 * 画面遷移を行う。
	 * 
	 * */
	public static void startFragment(GDocFragmentControl csControl){
		FragmentTransaction csFragment = preProcess(csControl, csControl.mcsActivity.getSupportFragmentManager());
		try{
			if(csControl.mcsBundle != null)
				csControl.mfDispFragment.setArguments(csControl.mcsBundle);
		}catch(IllegalStateException e){
			// If setArguments refuses, for example because the fragment is already added, the
			// error is only printed and the screen change still goes ahead with whatever arguments
			// the fragment already had.
			e.printStackTrace();
		}
		transActionFragment(csFragment, csControl);
		afterProcess(csControl, csFragment);
	}

	public static void startFragmentForResult(GDocFragmentControl csControl){

	}

	private static void transActionFragment(FragmentTransaction csFragment, GDocFragmentControl csControl){
		// An mnDispStatus that matches no case leaves the transaction empty; afterProcess still
		// commits it, so nothing changes on screen.
		switch(csControl.mnDispStatus){
			case RFRAGMENT_DISP_STATUS_REPLACE:
			{
				csFragment.replace(csControl.mnResorceID, csControl.mfDispFragment, csControl.mstrTag);
				break;
			}
	
			case RFRAGMENT_DISP_STATUS_ADD:
			{
				csFragment.addToBackStack(csControl.mstrTag);
				csFragment.replace(csControl.mnResorceID, csControl.mfDispFragment, csControl.mstrTag);
				break;
			}
	
			case RFRAGMENT_DISP_STATUS_ADD_2:
			{
				// Unlike the other two modes, this step passes no tag and puts nothing on the back
				// stack.
				csFragment.add(csControl.mnResorceID, csControl.mfDispFragment);
				break;
			}
		}
	}

	/**
	 * Fragmentスタックを一つ削除する。
	 * 
	 * */
	public static void popFragment(FragmentActivity csActivity){
		FragmentManager csManager = csActivity.getSupportFragmentManager();
		csManager.popBackStack();
	}

	public static void trancelationFragment(GDocFragmentControl csControl, FragmentManager csFragmentManager){
		int nCount = csFragmentManager.getBackStackEntryCount();
		if(nCount > 0){
			// Scans from the bottom of the stack (index 0) and stops at the first entry named
			// mstrTag; popping it inclusive also removes every entry above it. A null tag or an
			// empty stack pops nothing.
			for (int nIndex = 0; nIndex < nCount; nIndex++) {
				BackStackEntry csEntry = csFragmentManager.getBackStackEntryAt(nIndex);
				// Each entry is named after the tag of the fragment it added.
				if(csControl.mstrTag != null && csControl.mstrTag.equals(csEntry.getName())){
					csFragmentManager.popBackStack(csEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					break;
				}
			}
		}
	}

	private static void resetAllFragment(GDocFragmentControl csControl, FragmentManager csFragmentManager){
		if(!csControl.mbReset)
			return;
		if(csFragmentManager.getBackStackEntryCount() > 0){
			// Entry 0 is the oldest, so popping it inclusive empties the whole back stack before
			// the new screen is added.
			BackStackEntry csEntry = csFragmentManager.getBackStackEntryAt(0);
			if(csEntry != null)
				csFragmentManager.popBackStack(csEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private static FragmentTransaction preProcess(GDocFragmentControl csControl,FragmentManager csFragmentManager) {
		resetAllFragment(csControl, csFragmentManager);
		return csFragmentManager.beginTransaction();
	}
	/**
	 * Fragment画面遷移後処理 
	 */
	private static void afterProcess(GDocFragmentControl csControl, FragmentTransaction csFragmentTransation) {
		try{
			// An mnTransAction of -1 means no animation; any other value is passed to
			// setTransition as it is.
			if(csControl.mnTransAction !=-1)
				csFragmentTransation.setTransition(csControl.mnTransAction);
			else
				csFragmentTransation.setTransition(FragmentTransaction.TRANSIT_NONE);
			// If commit throws IllegalStateException, the trace is printed and the screen change
			// is dropped without telling the caller.
			csFragmentTransation.commit();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
	}
}
