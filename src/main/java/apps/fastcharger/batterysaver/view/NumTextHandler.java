/*
 * Handler used by the one-argument AnimNumTextView constructor. It sets each posted String on the
 * view's textView under the shared lock.
 */
package apps.fastcharger.batterysaver.view;

import android.os.Handler;
import android.os.Message;

final class NumTextHandler extends Handler {

    final AnimNumTextView view;

    NumTextHandler(final AnimNumTextView textView) {
       view = textView;
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized (view.lock) { view.textView.setText((String) msg.obj);}
    }
};
