/*
 * Timer tick for the count-up animation, run under the owner's lock. While below the target it
 * posts the current number, padded to two digits ("5" becomes "05"), to the owner's handler. Once
 * the target is reached it calls stopAnimation and cancels itself; each tick then advances by
 * step.
 */
package apps.fastcharger.batterysaver.view;

import android.os.Message;

import java.util.TimerTask;

class  AnimNumTextTask extends TimerTask {

    final AnimNumTextView owner;

    AnimNumTextTask(final AnimNumTextView viewOwner) {
        owner = viewOwner;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {

            if (owner.currentNum < owner.targetNum) {
                Message msg = Message.obtain();
                msg.obj = String.format("%02d", owner.currentNum);
                owner.handler.sendMessage(msg);
            } else {

                owner.stopAnimation();
                cancel();
            }
            owner.currentNum += owner.step;
        }
    }
};
