/*
 * Handler that, on each message, puts the message's String into the owner's textView while holding
 * the owner's lock.
 */
package apps.fastcharger.batterysaver.view;

import android.os.Handler;
import android.os.Message;

class AnimNumTextHandler1 extends Handler {

    final AnimNumTextView owner;

    AnimNumTextHandler1(final AnimNumTextView viewOwner) {
        owner = viewOwner;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (owner.lock) {
            owner.textView.setText((String) msg.obj);
        }
    }
};
