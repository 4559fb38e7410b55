package jp.pridatra.ilibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Static helpers that start other apps' Activities. Each one catches only
 * ActivityNotFoundException; any other exception from startActivity reaches the caller.
 */
public class GOtherIntent {
	// Activity起動失敗
	public final static int GLIB_NOT_ACTIVITY_ERROR = -2;
	// メール
	public final static int GLIB_REQUEST_CODE_MAIL = 1;
	// カメラ
	public final static int GLIB_REQUEST_CODE_CAMERA = 2;
	// ギャラリー
	public final static int GLIB_REQUEST_CODE_GALLERY = 3;
	// 画像トリミング
	public final static int GLIB_REQUEST_CODE_TRRIMING = 4;
	// 音声・通知音選択
	public final static int GLIB_REQUEST_CODE_SOUND_RINGTONE = 5;
	// 音声・マイファイル選択
	public final static int GLIB_REQUEST_CODE_SOUND_MYFILE = 6;
	// GPS設定
	public final static int GLIB_REQUEST_CODE_GPS_SETTING = 7;
	// アプリシェア
	public final static int GLIB_REQUEST_CODE_SHARE_APP = 8;
	// LINEシェア
	public final static int GLIB_REQUEST_CODE_SHARE_LINE = 9;

	// 通知音タイプ
	public final static int GLIB_RINGTONE_TYPE_ALL = 0;
	public final static int GLIB_RINGTONE_TYPE_ALARM = 1;
	public final static int GLIB_RINGTONE_TYPE_NOTIFICATION = 2;
	public final static int GLIB_RINGTONE_TYPE_RINGTONE = 3;

	/*
	 * 電話発信 引数：activity … Activityクラス strTelNumber … String ゼロ始まりの電話番号 （"tel：
	 * ＋内容"） 戻値：int …0: 正常終了 ‐2：失敗
	 */
	public static int execIntentCall(Activity csActivity, String strTelNumber) {
		// Starts at the failure code and becomes 0 only after startActivity returns, so a missing
		// handler yields -2.
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {
			// ACTION_CALL places the call at once, while execIntentDial only opens the dialer. The
			// number is appended as written, so "0312345678" gives "tel:0312345678".
			csActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + strTelNumber)));
			nRet = 0;
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/*
	 * ダイヤル画面 引数：activity … Activityクラス strTelNumber … String ゼロ始まりの電話番号 （"tel：
	 * ＋内容"） 戻値：int …0: 正常終了 ‐2：失敗
	 */
	public static int execIntentDial(Activity csActivity, String strTelNumber) {
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {
			csActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("tel:" + strTelNumber)));
			nRet = 0;

		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/*
	 * ブラウザ起動 引数：activity … Activityクラス strURL … String URL 戻値：int …0: 正常終了 ‐2：失敗
	 */
	public static int execIntentBrowser(Activity csActivity, String strURL) {
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {
			csActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(strURL)));
			nRet = 0;

		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as a Service or the Application,
	 * start the browser.
	 */
	public static int execIntentBrowser(Context csContext, String strURL) {
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
			csIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			csContext.startActivity(csIntent);
			nRet = 0;

		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/*
	 * 連絡先起動 引数：activity … Activityクラス 戻値：int …0: 正常終了 ‐2：失敗
	 */
	public static int execIntentContact(Activity csActivity) {
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {

			// Always opens the fixed contacts entry with ID 1. The caller cannot choose the
			// contact.
			csActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("content://contacts/people/1")));
			nRet = 0;

		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/*
	 * メール起動 引数：activity … Activityクラス strMailAddress … String 宛先[To] strTitle …
	 * String 件名[Subject] strBodyText … String 本文[Message] 戻値：int …0: 正常終了 ‐2：失敗
	 */
	public static int execIntentMail(Activity csActivity, String strMailAddress,
			String strTitle, String strBodyText) {
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {

			Intent csIntent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("mailto:" + strMailAddress));
			csIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
			csIntent.putExtra(Intent.EXTRA_TEXT, strBodyText);
			csIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			csActivity.startActivity(csIntent);
			nRet = 0;

		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/**
	 * Builds the Intent of execIntentMail, in the caller's task, and starts it with nRequestCode, so
	 * the outcome is routed to csActivity's onActivityResult.
	 */
	public static int execIntentMailForResult(Activity csActivity,
			String strMailAddress, String strTitle, String strBodyText,
			int nRequestCode) {
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {
			// インテントの生成
			Intent csIntent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("mailto:" + strMailAddress));

			csIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
			csIntent.putExtra(Intent.EXTRA_TEXT, strBodyText);
			// No new task: a result is only returned to an activity in the same task.
			// インテント発行
			csActivity.startActivityForResult(csIntent, nRequestCode);
			nRet = 0;

		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/*
	 * カメラ画像 引数：activity … Activityクラス imageUri … Uri 保存先パス nRequestCode … int
	 * 呼び出し時コード 戻値：int …0: 正常終了 -1：失敗
	 */
	public static int execIntentCameraForResult(Activity csActivity,
			Uri imageUri, int nRequestCode) {
		// The camera, gallery and ringtone helpers return -1 on failure instead of
		// GLIB_NOT_ACTIVITY_ERROR. Callers should test for a nonzero value rather than for -2.
		int nRet = 0;
		try {
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// EXTRA_OUTPUT asks the camera app to write the picture to imageUri.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			csActivity.startActivityForResult(intent, nRequestCode);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
			nRet = -1;
		}
		return nRet;
	}

	/*
	 * ギャラリー 引数：activity … Activityクラス nRequestCode … int 呼び出し時コード
	 * 戻値：int …0: 正常終了 -1：失敗
	 */
	public static int execIntentGalleryForResult(Activity csActivity,
			int nRequestCode) {
		int nRet = 0;
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			csActivity.startActivityForResult(intent, nRequestCode);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
			nRet = -1;

		}
		return nRet;
	}

	/**
	 * nRingtoneType values outside 0 to 3 add no EXTRA_RINGTONE_TYPE, which leaves the type to the
	 * picker.
	 */
	public static int execIntentSoundSelectRingtoneForResult(
			Activity csActivity, int nRingtoneType, String strToneSelectName,
			int nRequestCode) {
		int nRet = 0;
		try {
			// The picker shows no "Default" choice and uses strToneSelectName as its title.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

			// ダイアログのタイトル文字列を設定
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					strToneSelectName);
			// デフォルトの選択肢の表示
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			if (nRingtoneType == GLIB_RINGTONE_TYPE_ALL) {
				intent
						.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
								RingtoneManager.TYPE_ALL);
			} else if (nRingtoneType == GLIB_RINGTONE_TYPE_ALARM) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_ALARM);
			} else if (nRingtoneType == GLIB_RINGTONE_TYPE_NOTIFICATION) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
			} else if (nRingtoneType == GLIB_RINGTONE_TYPE_RINGTONE) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_RINGTONE);
			}

			// Intent(アクション：RINGTONE_PICKER)の開始
			csActivity.startActivityForResult(intent, nRequestCode);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
			nRet = -1;

		}
		return nRet;
	}

	public static int execIntentSoundSelectMyFileForResult(Activity csActivity,
			int nRequestCode) {
		// Starts at -1 and is set to 0 only on a successful start, so failure returns -1 here as
		// well.
		int nRet = -1;
		try {

			// インテントの生成
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

			// インテント発行
			csActivity.startActivityForResult(intent, nRequestCode);
			nRet = 0;

		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

    /*
	 * 画像トリミング 引数：activity … Activityクラス csBmpUri … Uri 画像ファイルパス nTrimX … int トリミングX
	 * nTrimY … int トリミングY nRequestCode … int 呼び出し時コード
	 * 戻値：int…0：成功 ‐2：失敗
	 */
	public static int execIntentTrimingForResult(Activity csActivity,
			Uri csBmpUri, int nTrimX, int nTrimY, int nRequestCode) {
		// The CROP action is not a public platform action. When no installed app handles it, this
		// method returns -2.
		int nRet = GLIB_NOT_ACTIVITY_ERROR;
		try {
			// インテントの生成
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setData(csBmpUri);
			// トリミングの設定
			intent.putExtra("outputX", nTrimX);
			intent.putExtra("outputY", nTrimY);
			intent.putExtra("scale", true);
			// outputX and outputY give the requested size. return-data asks for the cropped image
			// inside the result Intent.
			intent.putExtra("return-data", true);

			// インテント発行
			csActivity.startActivityForResult(intent, nRequestCode);
			nRet = 0;
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}

		return nRet;
	}

	/**
	 * The launch class is the full name of the first declared activity, such as
	 * "com.example.ui.MainActivity". With no activities, the class is "1.0". activities must be
	 * non-null, which PackageInfo only fills when fetched with GET_ACTIVITIES.
	 */
	public static void execIntentOtherApp(Activity csActivity,
			PackageInfo csPackageInfo) {
		try {
			String strMainClassName = "1.0";
			if (csPackageInfo.activities.length > 0) {
				strMainClassName = csPackageInfo.activities[0].name;
			}

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName(csPackageInfo.packageName, strMainClassName);
			csActivity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	/**
	 * Launches the first declared activity by its full name. A null csPackageInfo does nothing. An
	 * empty activities array throws ArrayIndexOutOfBoundsException, which is not caught.
	 */
	public static void execIntentOtherApp(Context csContext,
			PackageInfo csPackageInfo) {
		if (csPackageInfo != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName(csPackageInfo.packageName,
						csPackageInfo.activities[0].name);
				csContext.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// Activityが起動できない場合
			}
		}
	}

	public static void execIntentShareApp(Context csContext, String strMsg) {

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, strMsg);
			// A Service or Application context needs a new task to start an activity.
			if (!(csContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// No chooser is wrapped around the Intent, so the system resolves it or asks the user.
			csContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	/**
	 * The request code is fixed at GLIB_REQUEST_CODE_SHARE_APP (8). The result arrives in
	 * csActivity's onActivityResult under that code.
	 */
	public static void execIntentShareAppForResult(FragmentActivity csActivity,
			String strMsg) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, strMsg);

			csActivity.startActivityForResult(intent,
					GLIB_REQUEST_CODE_SHARE_APP);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	public static void execIntentShareLine(FragmentActivity csActivity,
			String strMsg) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			// setPackage limits the share to the LINE app. If that app is absent, the exception is
			// swallowed and nothing is shown.
			intent.setPackage("jp.naver.line.android");
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, strMsg);
			csActivity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	public static void execIntentShareLineForResult(FragmentActivity csActivity,
			String strMsg) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("jp.naver.line.android");
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, strMsg);
			csActivity.startActivityForResult(intent,
					GLIB_REQUEST_CODE_SHARE_LINE);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	public static void execIntentAndroidMarket(Activity csActivity,
			String strPakageName) {
		try {
			// Opens a store search by package name. execIntentAndroidMarketDetail opens the
			// listing page instead.
			csActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pname:" + strPakageName)));
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	public static void execIntentAndroidMarketDetail(Activity csActivity,
			String strPakageName) {
		// マーケットで参照(ID指定)
		try {
			csActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + strPakageName)));
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	public static void execIntentGPSSettingForResult(Fragment fragment,
			FragmentActivity csActivity, int nRequestCode) {
		try {
			// startActivityFromFragment routes the result to fragment.onActivityResult. The
			// support library packs the fragment index into the upper bits, so nRequestCode must
			// fit in the lower 16 bits.
			csActivity.startActivityFromFragment(fragment, new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS), nRequestCode);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

	public static void execIntentGPSSettingForResult(
			FragmentActivity csActivity, int nRequestCode) {
		try {
			csActivity.startActivityForResult(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS), nRequestCode);
		} catch (ActivityNotFoundException ex) {
			// Activityが起動できない場合
		}
	}

}
