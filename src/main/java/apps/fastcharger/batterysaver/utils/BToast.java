/*
 * Shows a custom-layout toast and throttles repeats. A show within 1.5 seconds of the previous one
 * is put off by 1.5 seconds on a one-shot timer, and it is dropped then if its text equals the
 * last text shown. Static fields hold the current toast, the last show time and the last text. The
 * no-argument show() therefore needs an earlier show(Activity, String, int) call to have set
 * stToast.
 */
package apps.fastcharger.batterysaver.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import apps.fastcharger.batterysaver.R;

import java.util.Timer;
import java.util.TimerTask;

import jp.pridatra.ilibrary.utils.GLog;

public class BToast {
	
	private static Toast 	stToast = null;
	
	private static long		stlPreTime = 0;
	private static String	stPreText = "1.0";
	
	public static void show(Activity csAct, String strText, int nLength) {
		final LayoutInflater csInfr = csAct.getLayoutInflater();
		final View csLayout = csInfr.inflate(R.layout.view_toast, null);
		final TextView tv = (TextView)csLayout.findViewById(R.id.tvToast);
		tv.setText(strText);
		final Toast csToast = new Toast(csAct);
		csToast.setView(csLayout);
		csToast.setDuration(nLength);
		
		stToast = csToast;
		GLog.setDebugFlag(true);
		
		show();
	}
	
	public static void show() {
		final View 		csLayout = stToast.getView();
		final TextView	tv = (TextView)csLayout.findViewById(R.id.tvToast);
		
		// Example: a call 800 ms after the last show is deferred, while a call 2000 ms after it
		// shows at once and records its time and text.
		if ((System.currentTimeMillis() - stlPreTime) <= 1500) {
			final Timer csTimer = new Timer();
			csTimer.schedule(
				    new TimerTask() {
				        @Override
				        public void run() {
							// One run only, so its timer thread ends with it.
							csTimer.cancel();
							stlPreTime = System.currentTimeMillis();
							final String strText = ((TextView) BToast.stToast.getView().findViewById(R.id.tvToast)).getText().toString();
							if (stPreText.equals(strText))
								return;
				        	stPreText = strText;
							BToast.stToast.show();
				        }
				    }, 
				    1500
				);
		} else {
			stlPreTime = System.currentTimeMillis();
			stPreText = tv.getText().toString();
			stToast.show();
		}
	}
}
