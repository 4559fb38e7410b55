package apps.fastcharger.batterysaver.widget2;

import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener implements View.OnTouchListener {
	final ListScrollController controller;

	CancelTouchListener(ListScrollController listScrollController) {
		this.controller = listScrollController;
	}

	// Turns move events into cancel events so the list does not scroll
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean bool = false;
		// Returning true consumes the move, and the rewritten cancel is delivered directly to the
		// view instead.
		if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
			bool = false;
		} else {
			bool = true;
			motionEvent.setAction(MotionEvent.ACTION_CANCEL);
			view.onTouchEvent(motionEvent);
		}
		return bool;
	}
}
