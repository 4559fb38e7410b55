/*
 * Hides a list's vertical scroll bar and attaches CancelTouchListener, which rewrites move events
 * as cancels so the list cannot be dragged.
 */
package apps.fastcharger.batterysaver.widget2;

import android.widget.ListView;

public final class ListScrollController {
	private String tag = "1.0";
	private ListView listView;

	public ListScrollController(ListView listView, String tag) {
		this.tag = tag;
		this.listView = listView;
		this.listView.setVerticalScrollBarEnabled(false);
		this.listView.setOnTouchListener(new CancelTouchListener(this));
	}
}
