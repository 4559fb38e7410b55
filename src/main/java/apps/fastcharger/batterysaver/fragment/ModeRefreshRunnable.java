/*
 * Posted by ModeListFragment.onResume. When the fragment's selectedMode is set, it takes a local
 * reference to it.
 */
package apps.fastcharger.batterysaver.fragment;

import apps.fastcharger.batterysaver.widget2.ListScrollController;

final class ModeRefreshRunnable implements Runnable {

	final ModeListFragment f;

	public ModeRefreshRunnable(final ModeListFragment f) { this.f = f; }

	@Override
	public final void run()
	{
		if (f.selectedMode != null) {
			ListScrollController scrollController = f.selectedMode;
		}
	}
}
