/*
 * Previews one stored battery-saving mode, estimates how much it would change remaining battery
 * time, and applies it when Save is tapped. showForMode stores the mode id in the field and in the
 * arguments before showing. createModeDialog then reads that mode row from the content provider,
 * fills each setting's text view and compares the mode with the current device settings. Each
 * difference adds or subtracts a fixed number of minutes in mnAfterTime, and the total is shown as
 * hours and minutes, in pink with a minus sign when negative. Save queries the row again, writes
 * every setting to the device and makes this row the only selected mode. Cancel only dismisses.
 */
package apps.fastcharger.batterysaver.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.database.TMode;
import apps.fastcharger.batterysaver.utils.DeviceSetting;
import apps.fastcharger.batterysaver.utils.Utils;

import com.google.android.gms.analytics.HitBuilders;

/**
 * モードの設定変更による改善見込み予測
 */
public class FragmentDialogAdvancedSaving extends DialogFragment {
    /**
     * Set by showForMode before show. The dialog and the Save handler both query the mode row by
     * this id.
     */
    private long mlModeId = 0;
    /**
     * Estimated change in minutes, since the total is shown as /60 hours and %60 minutes. It
     * starts at 0 and createModeDialog only adds to it or subtracts from it.
     */
    private int mnAfterTime = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createModeDialog();
    }

    /**
     * モード変更確認ダイアログ表示
     */
    public void showForMode(FragmentManager fm, long lModeId) {
        // Must be stored before show(), since onCreateDialog reads it; a recreated dialog reads it
        // from the arguments.
        mlModeId = lModeId;
        // The "mode_id" key is read back in createModeDialog. That lets a fragment recreated by
        // the system, whose field is back to 0, find its row.
        Bundle args = new Bundle();
        args.putLong("mode_id", lModeId);
        setArguments(args);

        show(fm, "1.0");
    }

    /**
     * ダイアログ：デフォルト作成
     */
    private Dialog createModeDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);

        if (getActivity() == null) {
            return dialog;
        }
        // When arguments are present, their id replaces the field value.
        if (getArguments() != null) mlModeId = getArguments().getLong("mode_id");

        // Every TMode getter below reads from this one cursor for the selected mode row.
        Cursor cursor = getActivity().getContentResolver().query(
                TMode.getUriWithID(mlModeId), null, null, null, null);

        // When the query gives a null cursor, the plain dialog is returned with no layout and no
        // button handlers.
        if (cursor != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

            dialog.setContentView(R.layout.dialog_advanced_savings);

            // Only the layout's own background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Both the dialog and the fragment are made non-cancelable, so Back and outside
            // touches do nothing; only Save or Cancel close it.
            dialog.setCancelable(false);
            setCancelable(false);

            //モード名表示
            ((TextView) dialog.findViewById(R.id.tvModeName))
                    .setText(TMode.getModeName(cursor));

            // Converts the stored 0–255 level to a percentage with integer division; for example,
            // 128 * 100 / 255 = 12800 / 255 = 50, with the fraction dropped.
            int nSetPersent = (TMode.getBrightness(cursor) * 100) / 255;
            boolean bSetAuto;
            // AUTO_BRIGHTNESS is a special stored value meaning automatic brightness instead of a
            // fixed level.
            if (TMode.getBrightness(cursor) == DefBattery.AUTO_BRIGHTNESS) {
                bSetAuto = true;
            } else {
                bSetAuto = false;
            }

            // The bucket chooses the text shown below: 10, 20, 50 or 80 percent, or 100 for any
            // other bucket. The exact nSetPersent value is never shown.
            int nSetType = Utils.getBrightnessType(bSetAuto, nSetPersent);

            //明るさ設定表示
            boolean bCurAuto = DeviceSetting
                    .getBrightnessAutoEnabled(getActivity());
            // When the mode and the device differ on automatic brightness, the estimate changes by
            // 42: +42 for turning auto on, -42 for turning it off. When they match, the level
            // makes no difference to the estimate.
            if (bSetAuto) {
                //Auto
                if (!bCurAuto) {
                    mnAfterTime = mnAfterTime + 42;
                }
                ((TextView) dialog.findViewById(R.id.tvBrightness))
                        .setText(getString(R.string.text_auto));
            } else {
                if (bCurAuto) {
                    mnAfterTime = mnAfterTime - 42;
                }
                if (nSetType == DefBattery.BRIGHTNESS_TYPE_10) {
                    ((TextView) dialog.findViewById(R.id.tvBrightness))
                            .setText(String.format(
                                    getString(R.string.text_brightness_persent),
                                    10));
                } else if (nSetType == DefBattery.BRIGHTNESS_TYPE_20) {
                    ((TextView) dialog.findViewById(R.id.tvBrightness))
                            .setText(String.format(
                                    getString(R.string.text_brightness_persent),
                                    20));
                } else if (nSetType == DefBattery.BRIGHTNESS_TYPE_50) {
                    ((TextView) dialog.findViewById(R.id.tvBrightness))
                            .setText(String.format(
                                    getString(R.string.text_brightness_persent),
                                    50));
                } else if (nSetType == DefBattery.BRIGHTNESS_TYPE_80) {
                    ((TextView) dialog.findViewById(R.id.tvBrightness))
                            .setText(String.format(
                                    getString(R.string.text_brightness_persent),
                                    80));
                } else {
                    ((TextView) dialog.findViewById(R.id.tvBrightness))
                            .setText(String.format(
                                    getString(R.string.text_brightness_persent),
                                    100));
                }

            }

            //画面時間
            int lDeviceTimeout = DeviceSetting.getScreenTimeout(getActivity());
            if (lDeviceTimeout < TMode
                    .getScreenTimeout(cursor)) {
                // A device timeout shorter than the mode's subtracts 31, a longer one adds 31 and an
                // equal one changes nothing.
                mnAfterTime = mnAfterTime - 31;
            } else if (lDeviceTimeout > TMode.getScreenTimeout(cursor)) {
                mnAfterTime = mnAfterTime + 31;
            }
            // The timeout is in milliseconds. Values under 60000 are shown in seconds and longer
            // ones in whole minutes; for example, 30000 shows 30, 120000 shows 2 and 90000 shows
            // 1.
            if (TMode.getScreenTimeout(cursor) < 60000) {
                ((TextView) dialog.findViewById(R.id.tvScreenTimeOut))
                        .setText(String
                                .format(getString(R.string.text_format_second_short),
                                        TMode.getScreenTimeout(cursor) / 1000));
            } else {
                ((TextView) dialog.findViewById(R.id.tvScreenTimeOut))
                        .setText(String
                                .format(getString(R.string.text_format_minitu_short),
                                        TMode.getScreenTimeout(cursor) / 60000));
            }

            //バイブ
            if (TMode.isVibrate(cursor)) {
                ((TextView) dialog.findViewById(R.id.tvVibrate))
                        .setText(getString(R.string.text_setting_on));
            } else {
                ((TextView) dialog.findViewById(R.id.tvVibrate))
                        .setText(getString(R.string.text_setting_off));
            }

            //WiFi
            boolean bCurWifi = DeviceSetting.getWifiEnabled(getActivity());
            // Wi-Fi counts 43 minutes either way: -43 when the mode turns it on from off, +43 when
            // the mode turns it off from on, and nothing when the states match.
            if (TMode.isWifi(cursor)) {
                if (!bCurWifi) {
                    //WiFi：有効
                    mnAfterTime = mnAfterTime - 43;
                }
                ((TextView) dialog.findViewById(R.id.tvWifi))
                        .setText(getString(R.string.text_setting_on));
            } else {
                if (bCurWifi) {
                    //Wifi:有効を無効
                    mnAfterTime = mnAfterTime + 43;
                }
                //Wifi:無効
                ((TextView) dialog.findViewById(R.id.tvWifi))
                        .setText(getString(R.string.text_setting_off));
            }

            //Bluetooth
            boolean bBluetooth = DeviceSetting
                    .getBluetoothEnabled(getActivity());
            // Bluetooth uses the same 43-minute rule as Wi-Fi, based on the device's current
            // Bluetooth state.
            if (TMode.isBluetooth(cursor)) {
                if (!bBluetooth) {
                    //Bluetooth：無効を有効
                    mnAfterTime = mnAfterTime - 43;
                }
                ((TextView) dialog.findViewById(R.id.tvBluetooth))
                        .setText(getString(R.string.text_setting_on));
            } else {
                if (bBluetooth) {
                    //Bluetooth: 無効化
                    mnAfterTime = mnAfterTime + 43;
                }
                ((TextView) dialog.findViewById(R.id.tvBluetooth))
                        .setText(getString(R.string.text_setting_off));
            }

            //データ通信
            boolean bData = DeviceSetting
                    .getMobileDataEnabledMethod(getActivity());
            // Mobile data only adds to the estimate: +123 when the mode turns it off while it is
            // on. Turning it on costs nothing in the estimate.
            if (TMode.isData(cursor)) {
                ((TextView) dialog.findViewById(R.id.tvData))
                        .setText(getString(R.string.text_setting_on));
            } else {
                if (bData) {
                    mnAfterTime = mnAfterTime + 123;
                }
                ((TextView) dialog.findViewById(R.id.tvData))
                        .setText(getString(R.string.text_setting_off));
            }

            //自動同期
            boolean bSync = DeviceSetting
                    .getAsyncAutomaticallyEnabled(getActivity());
            // Auto sync counts 23 minutes: -23 for turning it on from off, +23 for turning it off
            // from on.
            if (TMode.isAutoSync(cursor)) {
                if (!bSync) {
                    // Sync無効を有効
                    mnAfterTime = mnAfterTime - 23;
                }
                ((TextView) dialog.findViewById(R.id.tvAutoSync))
                        .setText(getString(R.string.text_setting_on));
            } else {
                if (bSync) {
                    // Sync有効を無効化
                    mnAfterTime = mnAfterTime + 23;
                }
                //Sync無効
                ((TextView) dialog.findViewById(R.id.tvAutoSync))
                        .setText(getString(R.string.text_setting_off));
            }

            //タスクキラー
            if (TMode.isTaskKill(cursor)) {
                //タスクキラー有効
                ((TextView) dialog.findViewById(R.id.tvTaskKill))
                        .setText(getString(R.string.text_setting_on));
            } else {
                //タスクキラー無効
                ((TextView) dialog.findViewById(R.id.tvTaskKill))
                        .setText(getString(R.string.text_setting_off));
            }

            //設定
            dialog.findViewById(R.id.tvSave).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Queries the row again instead of reusing the outer cursor, which is
                            // closed at the end of createModeDialog before any tap can happen.
                            Cursor cursor = getActivity().getContentResolver()
                                    .query(TMode.getUriWithID(mlModeId), null,
                                            null, null, null);

                            // With a null cursor nothing is applied or marked selected, but the
                            // dialog is still dismissed below.
                            if (cursor != null) {
                                //GA
                                ((BatteryApplication) getActivity()
                                        .getApplication()).getTracker()
                                        .send(new HitBuilders.EventBuilder()
                                        .setCategory("Mode Select")
                                        .setAction(
                                                "\u30e2\u30fc\u30c9\u30bf\u30d6\u306e\u300cSET\u300d\u3092\u62bc\u3057\u3066\u30e2\u30fc\u30c9\u3092\u5909\u66f4\u3057\u305f\u56de\u6570")
                                        .setLabel("1.0").build());

                                //輝度
                                if (TMode.getBrightness(cursor) != DefBattery.AUTO_BRIGHTNESS) {
                                    // Any value but AUTO_BRIGHTNESS turns auto
                                    // off and applies the 0–255 value as a percentage, for example
                                    // 255 gives 100.
                                    DeviceSetting.setBrightnessAutoEnabled(
                                            getActivity(), false);
                                    DeviceSetting
                                            .setBrightnessPersent(
                                                    getActivity(),
                                                    (TMode
                                                            .getBrightness(cursor) * 100) / 255);
                                } else {
                                    // Selecting AUTO_BRIGHTNESS only turns auto on; the manual
                                    // brightness level is left as it was.
                                    DeviceSetting.setBrightnessAutoEnabled(
                                            getActivity(), true);
                                }

                                //スクリーンタイム
                                DeviceSetting.setScreenTimeout(getActivity(),
                                        TMode.getScreenTimeout(cursor));

                                //バイブ
                                DeviceSetting.setVibrateEnabled(getActivity(),
                                        TMode.isVibrate(cursor));

                                //Wifi
                                DeviceSetting.setWifiEnabled(getActivity(),
                                        TMode.isWifi(cursor));

                                //Bluetooth
                                DeviceSetting.setBluetoothEnabled(getActivity(),
                                        TMode.isBluetooth(cursor));

                                //Data
                                DeviceSetting.setMobileDataEnabledMethod(
                                        getActivity(), TMode.isData(cursor));

                                //Sync
                                DeviceSetting.setAsyncAutomaticallyEnabled(
                                        getActivity(), TMode.isAutoSync(cursor));

                                //選択中モードフラグ更新
                                TMode.Builder build = new TMode.Builder();

                                // Clears the selected flag on every mode row first, then sets it
                                // on this row. The reverse order would leave no mode selected.
                                build.setSelected(false);
                                getActivity()
                                        .getContentResolver()
                                        .update(TMode.getUri(),
                                                build.createValues(),
                                                null, null);

                                build.setSelected(true);
                                getActivity().getContentResolver().update(
                                        TMode.getUriWithID(mlModeId),
                                        build.createValues(), null, null);

                                // Closes the cursor after the last TMode read, including the one
                                // the selected-flag update depends on.
                                cursor.close();
                            }

                            dismiss();
                        }
                    });

            //キャンセル
            dialog.findViewById(R.id.tvCancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses without touching device settings or the selected flag.
                            dismiss();
                        }
                    });
            
            // Vibrate and task kill are only displayed and never change the estimate. For example,
            // a mode with auto brightness while the device is manual (+42), Wi-Fi off while on
            // (+43) and data off while on (+123) gives 208, shown as 3 hours 28 minutes.
            int nAfterTime = calcAfterRemaint();
            
            if( nAfterTime < 0 ){
                //マイナス赤色に設定
                ((TextView) dialog.findViewById(R.id.tvPlusmainu))
                .setTextColor(getResources().getColor(R.color.text_color_pink));
                ((TextView) dialog.findViewById(R.id.tvPlusmainu))
                .setText("-");
                ((TextView) dialog.findViewById(R.id.tvAddHour))
                .setTextColor(getResources().getColor(R.color.text_color_pink));
                ((TextView) dialog.findViewById(R.id.tvHourText))
                .setTextColor(getResources().getColor(R.color.text_color_pink));
                ((TextView) dialog.findViewById(R.id.tvAddMinuits))
                .setTextColor(getResources().getColor(R.color.text_color_pink));
                ((TextView) dialog.findViewById(R.id.tvMinitusText))
                .setTextColor(getResources().getColor(R.color.text_color_pink));

                // Formats from the absolute value because Java's % keeps the sign of the dividend.
                // For example, -66 would show minutes as -66 % 60 = -6; after negation, 66 shows
                // as 1 hour 6 minutes behind the pink "-".
                nAfterTime = nAfterTime * -1;
            }
            
            ((TextView) dialog.findViewById(R.id.tvAddHour))
            .setText(String.format("%d", nAfterTime / 60));
            ((TextView) dialog.findViewById(R.id.tvAddMinuits))
            .setText(String.format("%d", nAfterTime % 60));
            
            // Closed only after every TMode read for the display is done.
            cursor.close();
        }

        return dialog;
    }

    private int calcAfterRemaint() {
        // Returns the total built up while the dialog was filled.
        return mnAfterTime;
    }

}
