package jp.pridatra.ilibrary.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import apps.fastcharger.batterysaver.R;

/**
 * This instance is never shown itself. Each method builds and shows a separate AlertDialog through
 * a Builder, and the instance only supplies the cancelable setting. OnClickListener and
 * OnCancelListener here are the DialogInterface types inherited through AlertDialog.
 */
public class GAlertDialog extends AlertDialog {

    /// ボタンなし アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_NONE = 0;

    /// ＯＫ アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_OK = 1;

    /// ＣＡＮＣＥＬ アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_CANCEL = 2;

    /// ＯＫとキャンセル アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_OK_CANSEL = 3;

    /// ＯＫとキャンセルとリトライ アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_OK_CANSEL_RETRY = 4;

    /// YESとNO アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_YES_NO = 5;

    /// 削除とキャンセル アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_DELETE_CANCEL = 6;

    /// アプリ終了とキャンセル アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_APP_END = 7;

    /// ＯＫのみ アラートタイプ
    public static int G_ALERT_MSG_SEL_TYPE_ALL_SIMPLE_OK = 8;

    /// キャンセル可否
    private boolean mbCancelable = true;

    /**
     * コンストラクタ
     *
     * @param csContext コンテキスト
     */
    public GAlertDialog(Context csContext) {
        // Dialogs made through this constructor are cancelable.
        super(csContext);
    }

    /**
     * ライブラリ用コンストラクタ
     *
     * @param csContext コンテキスト
     * @param bCancelable true=キャンセル可
     */
    public GAlertDialog(Context csContext, boolean bCancelable) {
        super(csContext);
        // When false, the back button does not close the dialog, and the cancel listener is never
        // called from it.
        mbCancelable = bCancelable;
    }

    ///////////////////////////////////////////////////////////////
    //    メッセージボックス関係
    ///////////////////////////////////////////////////////////////
    /**
     * メッセージボックス
     *
     * @param csContext コンテキスト
     * @param strMsg メッセージ
     */
    public Dialog messageBox(Context csContext, String strMsg) {
        // The short forms give a single OK button with no title or icon.
        return dispMessageBox(csContext, strMsg, null, G_ALERT_MSG_SEL_TYPE_OK, 0, null);
    }

    /**
     * メッセージボックス
     *
     * @param csContext コンテキスト
     * @param strMsg メッセージ
     * @param strTitle タイトル
     */
    public Dialog messageBox(Context csContext, String strMsg, String strTitle) {
        return dispMessageBox(csContext, strMsg, strTitle, G_ALERT_MSG_SEL_TYPE_OK, 0, null);
    }

    /**
     * メッセージボックス
     *
     * @param csContext コンテキスト
     * @param strMsg メッセージ
     * @param strTitle タイトル
     * @param nIconResID アイコンリソースID
     */
    public Dialog messageBox(Context csContext, String strMsg, String strTitle, int nIconResID) {
        return dispMessageBox(csContext, strMsg, strTitle, G_ALERT_MSG_SEL_TYPE_OK, nIconResID, null);
    }

    /**
     * メッセージボックス
     *
     * @param csContext コンテキスト
     * @param strMsg メッセージ
     * @param nSelType 表示種別
     */
    public Dialog messageBox(Context csContext, String strMsg, int nSelType) {
        // With G_ALERT_MSG_SEL_TYPE_NONE no button is added. If the instance is not cancelable,
        // such a dialog can only be closed in code through the returned Dialog.
        return dispMessageBox(csContext, strMsg, null, nSelType, 0, null);
    }

    /**
     * メッセージボックス
     *
     * @param csContext コンテキスト
     * @param strMsg メッセージ
     * @param strTitle タイトル
     * @param nSelType 表示種別
     * @param onClickEvent ボタン押下イベントリスナ
     */
    public Dialog messageBox(Context csContext, String strMsg, String strTitle, int nSelType, OnClickListener onClickEvent) {
        return dispMessageBox(csContext, strMsg, strTitle, nSelType, 0, onClickEvent);
    }

    /**
     * メッセージボックス
     *
     * @param csContext コンテキスト
     * @param strMsg メッセージ
     * @param strTitle タイトル
     * @param nSelType 表示種別
     * @param nIconResID アイコンリソースID
     * @param onClickEvent ボタン押下イベントリスナ
     */
    public Dialog messageBox(Context csContext, String strMsg, String strTitle, int nSelType,int nIconResID, OnClickListener onClickEvent) {
        return dispMessageBox(csContext, strMsg, strTitle, nSelType, nIconResID, onClickEvent);
    }

    ///////////////////////////////////////////////////////////////
    //    選択肢ボックス
    ///////////////////////////////////////////////////////////////
    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param strList 表示項目
     * @param strTitle  タイトル
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, String[] strList, String strTitle, OnClickListener onClickEvent) {
        // Item taps go to onClickEvent with the item index and close the dialog. This form adds no
        // buttons.
        return dispSingleChoiceDialog(csContext, strList, strTitle, 0, onClickEvent);

    }

    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param strList 表示項目
     * @param strTitle  タイトル
     * @param nResorceID 表示アイコンリソースID
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, String[] strList, String strTitle, int nResorceID, OnClickListener onClickEvent) {
        return dispSingleChoiceDialog(csContext, strList, strTitle, nResorceID, onClickEvent);

    }

    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param strList 表示項目
     * @param strTitle  タイトル
     * @param nSelType 表示種別
     * @param nDefaultSelIndex デフォルトの選択インデックス
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, String[] strList, String strTitle, int nSelType, int nDefaultSelIndex, OnClickListener onClickEvent) {
        // The icon is fixed to 0, which means no icon.
        return dispSingleChoiceDialog(csContext, strList, strTitle, nSelType, 0, nDefaultSelIndex, onClickEvent);

    }

    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param strList 表示項目
     * @param strTitle  タイトル
     * @param nResorceID 表示アイコンリソースID
     * @param nSelType 表示種別
     * @param nDefaultSelIndex デフォルトの選択インデックス
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, String[] strList, String strTitle, int nResorceID, int nSelType, int nDefaultSelIndex,OnClickListener onClickEvent) {
        // The public order is icon then type, while the private method takes type then icon, so
        // the arguments are reordered here.
        return dispSingleChoiceDialog(csContext, strList, strTitle, nSelType, nResorceID, nDefaultSelIndex, onClickEvent);

    }

    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param nArrayID 表示項目ID
     * @param strTitle  タイトル
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, int nArrayID, String strTitle, OnClickListener onClickEvent) {
        return dispSingleChoiceDialog(csContext, nArrayID, strTitle, 0, onClickEvent);

    }

    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param nArrayID 表示項目ID
     * @param strTitle  タイトル
     * @param nResorceID 表示アイコンリソースID
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, int nArrayID, String strTitle, int nResorceID, OnClickListener onClickEvent) {
        return dispSingleChoiceDialog(csContext, nArrayID, strTitle, nResorceID, onClickEvent);

    }

    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param nArrayID 表示項目ID
     * @param strTitle  タイトル
     * @param nSelType 表示種別
     * @param nDefaultSelIndex デフォルトの選択インデックス
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, int nArrayID, String strTitle, int nSelType, int nDefaultSelIndex, OnClickListener onClickEvent) {
        // Same as the string-array form, with the items loaded from the array resource nArrayID.
        return dispSingleChoiceDialog(csContext, nArrayID, strTitle, nSelType, 0, nDefaultSelIndex, onClickEvent);

    }

    /**
     * 選択肢ボックス 表示
     *
     * @param csContext コンテキスト
     * @param nArrayID 表示項目ID
     * @param strTitle  タイトル
     * @param nResorceID 表示アイコンリソースID
     * @param nSelType 表示種別
     * @param nDefaultSelIndex デフォルトの選択インデックス
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog choiceDialog(Context csContext, int nArrayID, String strTitle, int nResorceID, int nSelType, int nDefaultSelIndex,OnClickListener onClickEvent) {
        return dispSingleChoiceDialog(csContext, nArrayID, strTitle, nSelType, nResorceID, nDefaultSelIndex, onClickEvent);

    }

    ///////////////////////////////////////////////////////////////
    //    キャンセルイベント設定付き選択肢ボックス
    ///////////////////////////////////////////////////////////////
    public Dialog choiceDialog(Context csContext, String[] strItem, String strTitle, OnClickListener onClickEvent, OnCancelListener onCancel)
    {
        // The cancel listener is called on back or outside tap only while the dialog is
        // cancelable.
        return dispSingleChoiceDialog(csContext, strItem, strTitle, onClickEvent, onCancel);
    }

    ///////////////////////////////////////////////////////////////
    //    編集ボックス
    ///////////////////////////////////////////////////////////////
    /**
     * 編集用ダイアログボックス 表示
     *
     * @param csContext コンテキスト
     * @param strTitle  タイトル
     * @param csEditView 編集view
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog editViewDialog(Context csContext, String strTitle, int nIconResID, int nSelType, View csEditView, OnClickListener onClickEvent) {
        // Buttons follow nSelType. Reading values out of csEditView is left to onClickEvent.
        return dispEditViewDialog(csContext, strTitle, nIconResID, nSelType, csEditView, onClickEvent);

    }

    /**
     * 編集用ダイアログボックス 表示
     *
     * @param csContext コンテキスト
     * @param strTitle  タイトル
     * @param csEditView 編集view
     * @param onClickEvent ボタン押下イベント
     */
    public Dialog editViewDialog(Context csContext, String strTitle, int nSelType, View csEditView, OnClickListener onClickEvent) {
        return dispEditViewDialog(csContext, strTitle, 0, nSelType, csEditView, onClickEvent);

    }

    /**
     * メッセージボックス
     *
     * @param csContext コンテキスト
     * @param strMsg メッセージ
     * @param strTitle タイトル
     * @param nIconResID アイコンリソースID
     * @param onClickEvent ボタン押下イベント
     */
    private Dialog dispMessageBox(Context csContext, String strMsg, String strTitle, int nSelType, int nIconResID, OnClickListener onClickEvent) {
        AlertDialog.Builder alert = new AlertDialog.Builder(csContext);

        // A null message, a null title or an icon of 0 leaves that part out.
        if(strMsg!=null)                 alert.setMessage(strMsg);             // メッセージ
        if(strTitle!=null)               alert.setTitle(strTitle);             // タイトル
        if(nIconResID!=0)                alert.setIcon(nIconResID);            // アイコン
        alert.setCancelable(mbCancelable); // 横の「戻る」ボタンに反応させるか？
        setAlertButton(csContext, alert, nSelType, onClickEvent);              // 押下ボタン設定

        // show() builds and displays in one step. The returned Dialog lets the caller dismiss it.
        return alert.show();
    }

    /**
     * 選択肢ボックス
     *
     * @param csContext コンテキスト
     * @param strList 表示項目
     * @param strTitle  タイトル
     * @param nIconResID アイコンリソースID
     * @param onClickEvent ボタン押下イベント
     */
    private Dialog dispSingleChoiceDialog(Context csContext, String[] strList, String strTitle, int nIconResID, OnClickListener onClickEvent) {
        AlertDialog.Builder alert = new AlertDialog.Builder(csContext);

        alert.setTitle(strTitle);             // タイトル
        alert.setIcon(nIconResID);
        alert.setItems(strList, onClickEvent); // 選択肢
        alert.setCancelable(mbCancelable);    // 横の「戻る」ボタンに反応させるか？

        return alert.show();
    }

    /**
     * 選択肢ボックス
     *
     * @param csContext コンテキスト
     * @param nArrayID 表示項目
     * @param strTitle  タイトル
     * @param nIconResID アイコンリソースID
     * @param onClickEvent ボタン押下イベント
     */
    private Dialog dispSingleChoiceDialog(Context csContext, int nArrayID, String strTitle, int nIconResID, OnClickListener onClickEvent) {
        AlertDialog.Builder alert = new AlertDialog.Builder(csContext);

        alert.setTitle(strTitle);             // タイトル
        alert.setIcon(nIconResID);
        alert.setItems(nArrayID, onClickEvent); // 選択肢
        alert.setCancelable(mbCancelable);    // 横の「戻る」ボタンに反応させるか？

        return alert.show();
    }

    /**
     * 選択肢ボックス
     *
     * @param csContext コンテキスト
     * @param strList 表示項目
     * @param strTitle  タイトル
     * @param onClickEvent ボタン押下イベント
     * @param onCancel キャンセルイベント
     */
    private Dialog dispSingleChoiceDialog(Context csContext, String[] strList, String strTitle, OnClickListener onClickEvent, OnCancelListener onCancel) {
        AlertDialog.Builder alert = new AlertDialog.Builder(csContext);

        alert.setTitle(strTitle);             // タイトル
        alert.setItems(strList, onClickEvent); // 選択肢

        if(onCancel!=null)                 alert.setOnCancelListener(onCancel);  // キャンセルイベント

        alert.setCancelable(mbCancelable);     // 横の「戻る」ボタンに反応させるか？

        return alert.show();
    }

    /**
     * 単一選択肢ボックス
     *
     * @param csContext コンテキスト
     * @param strList 表示項目
     * @param strTitle  タイトル
     * @param nSelType 表示種別
     * @param nIconResID アイコンリソースID
     * @param nDefaultSelIndex デフォルトの選択インデックス
     * @param onClickEvent ボタン押下イベント
     */
    private Dialog dispSingleChoiceDialog(Context csContext, String[] strList, String strTitle, int nSelType, int nIconResID, int nDefaultSelIndex, OnClickListener onClickEvent) {
        AlertDialog.Builder alert = new AlertDialog.Builder(csContext);

        // タイトル
        if(strTitle!=null) {
            alert.setTitle(strTitle);
        }
        if(nIconResID!=0) {
            // アイコン
            alert.setIcon(nIconResID);
        }

        // A tap here only checks the item and does not close the dialog. The same listener gets
        // item indexes (0 or more) and button presses (negative BUTTON_ constants), so it must
        // tell them apart by the which value. An nDefaultSelIndex of -1 checks nothing.
        alert.setSingleChoiceItems(strList, nDefaultSelIndex, onClickEvent); // 単一選択肢
        alert.setCancelable(mbCancelable);                      // 横の「戻る」ボタンに反応させるか？

        // 押下ボタン設定
        setAlertButton(csContext, alert, nSelType, onClickEvent);

        return alert.show(); // 表示
    }

    /**
     * 単一選択肢ボックス
     *
     * @param csContext コンテキスト
     * @param nArrayID 表示項目ID
     * @param strTitle  タイトル
     * @param nSelType 表示種別
     * @param nIconResID アイコンリソースID
     * @param nDefaultSelIndex デフォルトの選択インデックス
     * @param onClickEvent ボタン押下イベント
     */
    private Dialog dispSingleChoiceDialog(Context csContext, int nArrayID, String strTitle, int nSelType, int nIconResID, int nDefaultSelIndex, OnClickListener onClickEvent) {
        AlertDialog.Builder alert = new AlertDialog.Builder(csContext);

        // タイトル
        if(strTitle!=null) {
            alert.setTitle(strTitle);
        }
        if(nIconResID!=0) {
            // アイコン
            alert.setIcon(nIconResID);
        }

        alert.setSingleChoiceItems(nArrayID, nDefaultSelIndex, onClickEvent); // 単一選択肢
        alert.setCancelable(mbCancelable);                      // 横の「戻る」ボタンに反応させるか？

        // 押下ボタン設定
        setAlertButton(csContext, alert, nSelType, onClickEvent);

        return alert.show(); // 表示
    }

    /**
     * 編集用のダイアログ表示
     *
     * @param csContext コンテキスト
     * @param strTitle  タイトル
     * @param nIconResID アイコンリソースID
     * @param nSelType 表示種別
     * @param csEditView  編集view
     * @param onClickEvent ボタン押下イベント
     */
    private Dialog dispEditViewDialog(Context csContext, String strTitle, int nIconResID, int nSelType, View csEditView, OnClickListener onClickEvent) {
        // Icon, title and view are each optional: 0 or null leaves them out, giving a dialog with
        // only the parts that are set.
        AlertDialog.Builder alert = new AlertDialog.Builder(csContext);

        // アイコン
        if(nIconResID!=0) alert.setIcon(nIconResID);

        // タイトル
        if(strTitle!=null) alert.setTitle(strTitle);

        // 編集view
        if(csEditView!=null) alert.setView(csEditView);

        alert.setCancelable(mbCancelable); // 横の「戻る」ボタンに反応させるか？

        // 押下ボタン設定
        setAlertButton(csContext, alert, nSelType, onClickEvent);

        return alert.show();
    }

    /**
     * メッセージボックスの押下ボタンの設定を行う
     *
     * @param csContext コンテキスト
     * @param alert アラートのBuilder
     * @param nSelType 表示の種類
     */
    private void setAlertButton(Context csContext,
            AlertDialog.Builder alert,
            int nSelType,
            OnClickListener onClickEvent) {
        /// ＯＫ
        if (nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_OK) {
            // All buttons report to the one onClickEvent, and the which argument tells them apart.
            // G_ALERT_MSG_SEL_TYPE_OK and G_ALERT_MSG_SEL_TYPE_ALL_SIMPLE_OK both add a single
            // positive button and differ only in the label resource. Types not listed here, NONE
            // included, add no button.
            alert.setPositiveButton(csContext.getString(R.string.rlib_str_kakunin), onClickEvent);
        } else if (nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_CANCEL) {
            // ＣＡＮＣＥＬ
            alert.setNegativeButton(csContext.getString(R.string.rlib_str_cancel), onClickEvent);
        } else if (nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_OK_CANSEL) {
            // ＯＫ／ＣＡＮＣＥＬ
            alert.setPositiveButton(csContext.getString(R.string.rlib_str_kakunin), onClickEvent);
            alert.setNegativeButton(csContext.getString(R.string.rlib_str_cancel), onClickEvent);
        } else if (nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_OK_CANSEL_RETRY) {
            // ＯＫ／ＣＡＮＣＥＬ／ＲＥＴＲＹ
            alert.setPositiveButton(csContext.getString(R.string.rlib_str_kakunin), onClickEvent);
            alert.setNegativeButton(csContext.getString(R.string.rlib_str_cancel), onClickEvent);
            alert.setNeutralButton(csContext.getString(R.string.rlib_str_retry), onClickEvent);
        } else if (nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_YES_NO) {
            // ＹＥＳ／ＮＯ
            alert.setPositiveButton(csContext.getString(R.string.rlib_str_yes), onClickEvent);
            alert.setNegativeButton(csContext.getString(R.string.rlib_str_no), onClickEvent);
        } else if (nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_DELETE_CANCEL) {
            // 削除／ＣＡＮＣＥＬ
            alert.setPositiveButton(csContext.getString(R.string.rlib_str_delete), onClickEvent);
            alert.setNegativeButton(csContext.getString(R.string.rlib_str_cancel), onClickEvent);
        } else if (nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_APP_END) {
            // アプリ終了／ＣＡＮＣＥＬ
            alert.setPositiveButton(csContext.getString(R.string.rlib_str_app_end), onClickEvent);
            alert.setNegativeButton(csContext.getString(R.string.rlib_str_cancel), onClickEvent);
        } else if(nSelType == GAlertDialog.G_ALERT_MSG_SEL_TYPE_ALL_SIMPLE_OK) {
            /// ＯＫ
            alert.setPositiveButton(csContext.getString(R.string.rlib_str_ok), onClickEvent);
        }
    }
}
