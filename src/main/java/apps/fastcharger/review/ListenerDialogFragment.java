/*
 * Resolves an event listener when the fragment attaches, taking it from the host activity or from
 * the target fragment. The choice follows the ListenerType stored under "listenerType" in the
 * arguments, and subclasses read the listener through getListener.
 */
package apps.fastcharger.review;

import android.app.Activity;

public abstract class ListenerDialogFragment<Interface> extends BaseDialogFragment {
	/**
	 * Listener to get events.
	 */
	private Interface listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// If the key is missing, type is null and the listener stays null.
		ListenerType type = (ListenerType) getArguments().getSerializable("listenerType");

		if (type == ListenerType.ACTIVITY) {
			listener = (Interface) activity;

		} else if (type == ListenerType.FRAGMENT) {
			listener = (Interface) getTargetFragment();
		}
	}

	public final Interface getListener() {
		return listener;
	}

}
