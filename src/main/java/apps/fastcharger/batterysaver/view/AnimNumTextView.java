package apps.fastcharger.batterysaver.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;

public class AnimNumTextView extends BTextView {

    private Timer timer = null;
    int currentNum = 0;
    int targetNum = 0;
    int step = 1;
    Object lock = new Object();
    TextView textView = null;
    Handler handler;

    public AnimNumTextView(final Context context) {
        super(context);
        handler = new NumTextHandler(this);
    }

    public AnimNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new AttrNumTextHandler(this);
    }

    /**
     * Steps by targetNum / 15 when the target exceeds 15, so 100 gives a step of 6, and by 1
     * otherwise. An earlier animation's timer is cancelled. The first tick comes after 500 ms, then
     * one every 70 ms.
     */
    public final void startAnimation(final int num) {
        textView = this;
        currentNum = 0;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        targetNum = num;
        step = 1;
        if (targetNum > 15) {
            step = targetNum / 15;
        }
        timer.schedule(new NumAnimTask(this), 500, 70);
    }

    /**
     * Shows the exact target, since stepping can stop short of it. "%02d" pads the number, so 7
     * becomes "07".
     */
    public final void stopAnimation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        currentNum = targetNum;
        Message msg = Message.obtain();
        msg.obj = String.format("%02d", currentNum);
        handler.sendMessage(msg);
    }

}
