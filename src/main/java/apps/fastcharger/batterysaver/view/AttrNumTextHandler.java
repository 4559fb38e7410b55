/*
 * Handler used by the attribute-set constructor of AnimNumTextView. It applies each posted String
 * to the view's textView under the view's lock.
 */
package apps.fastcharger.batterysaver.view;

import android.os.Handler;
import android.os.Message;

final class AttrNumTextHandler extends Handler {

    final AnimNumTextView view;

    AttrNumTextHandler(final AnimNumTextView textView) {
        view = textView;
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized (view.lock) {
            view.textView.setText((String) msg.obj);
        }
    }
};
