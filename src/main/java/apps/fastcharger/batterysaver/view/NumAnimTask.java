/*
 * Timer tick for AnimNumTextView, run under the view's lock. With target 100 and step 6, it posts
 * 00, 06, …, 96. At 102 it calls stopAnimation, which shows "100", and then cancels itself.
 */
package apps.fastcharger.batterysaver.view;

import android.os.Message;

import java.util.TimerTask;

final class  NumAnimTask extends TimerTask {

    final AnimNumTextView view;

    NumAnimTask(final AnimNumTextView textView) {
        view = textView;
    }

    @Override
    public final void run() {
        synchronized (view.lock) {

            if (view.currentNum < view.targetNum) {
                Message msg = Message.obtain();
                msg.obj = String.format("%02d", view.currentNum);
                view.handler.sendMessage(msg);
            } else {

                view.stopAnimation();
                cancel();
            }
            view.currentNum += view.step;
        }
    }
};
