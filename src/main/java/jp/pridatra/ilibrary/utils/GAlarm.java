/*
 * Sounds an alarm by playing a supplied MediaPlayer and vibrating, after waking the CPU and
 * dismissing the key guard through GDeviceManager. callAlarm keeps the player, the vibrator and a
 * stop timer in fields. stopAlarm, called directly or by the timer, releases all three and
 * restores the lock state. For this reason callAlarm first stops any alarm that is still running.
 */
package jp.pridatra.ilibrary.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * アラームを発生させる
 */
public class GAlarm {

	/** バイブレータ */
	private Vibrator m_csVib = null;

	/** コンテキスト */
	private Context m_csContext = null;

	/** Vibのパターン */
	private long[] aryVibPattern = {1000, 2000, 1000, 2000, 1000, 2000};

	/** SE */
	private MediaPlayer m_mpSound = null;

	/** アラーム停止時間用タイマー */
	private Timer m_csTimer = null;

	/**
	 * コンストラクタ
	 */
	public GAlarm(Context csContext)
	{
		m_csContext = csContext;
	}

	/**
	 * アラーム関連処理
	 * @param bSound サウンドをならすか : true    ならさない：false
	 * @param bVib バイブするか          バイブ：true     しない：false
	 * @return 常に0
	 */
	public int callAlarm(
			MediaPlayer mpSound,
			boolean bSound,
			boolean bVib,
			boolean bRepeatFlag)
	{
		if (m_mpSound != null || m_csVib != null || m_csTimer != null)
			stopAlarm();

		// The player now belongs to this object: stopAlarm stops and releases it, so the caller
		// cannot reuse it afterwards.
		m_mpSound = mpSound;

		// スリープ状態の解除
		GDeviceManager.wakeUpCpuWakeLock(m_csContext);

		// キーロックを解除する
		GDeviceManager.disableKeyGuard(m_csContext);

		// サウンドを鳴らす
		if (bSound && m_mpSound != null) {
			m_mpSound.setLooping(bRepeatFlag);
			m_mpSound.start();
		}

		// バイブ実行
		if (bVib) {
			m_csVib = (Vibrator) m_csContext.getSystemService(Context.VIBRATOR_SERVICE);
		    // Repeat index 0 loops the pattern from its start, alternating a 1000 ms pause and
		    // 2000 ms of vibration until cancel is called.
		    if(m_csVib != null) { m_csVib.vibrate( aryVibPattern, 0 ); }
		}

		// 5分後、サウンド、バイブレーションを停止させるタイマー設定
		m_csTimer = new Timer(false);
		// Fires after 300 seconds (five minutes) on the timer's own thread, so stopAlarm then runs
		// off the caller's thread.
		m_csTimer.schedule(new TimerTask()
		{
			public void run()
			{
				stopAlarm();
				if (m_csTimer!=null) m_csTimer.cancel();

			}
		}, TimeUnit.SECONDS.toMillis(300));

		return (0);
	}

	/**
	 * アラームを止める
	 */
	public int stopAlarm() {

		// 破棄
		if (m_csTimer!=null)
		{
			m_csTimer.cancel();
			m_csTimer = null;
		}

		// サウンド終了処理
		if(m_mpSound != null) {
			m_mpSound.stop();
			m_mpSound.release();
			m_mpSound = null;
		}

		// バイブ終了処理
		if(m_csVib != null) {
			m_csVib.cancel();
			m_csVib = null;
		}

		// CPUロック解除
		releaseCpuLock();

		// キーロックの状態を復旧させる
		GDeviceManager.reEnableKeyGuard(m_csContext);

		return (0);
	}

	/**
	 * CPUロック解除
	 */
	private void releaseCpuLock() {
		GDeviceManager.releaseCpuLock();
	}

}
