/*
 * Hides the battery tab's left layout with GONE once the listened animation ends, so it stops
 * taking space. Start and repeat events do nothing.
 */
package apps.fastcharger.batterysaver.fragment;

import android.view.View;
import android.view.animation.Animation;

final class AnimationHideListener implements Animation.AnimationListener {
	AnimationHideListener(FragmentTabBattery f) { this.f = f; }
	final FragmentTabBattery f;
	@Override public final void onAnimationEnd(final Animation animation){
		f.mllLeftLayout.setVisibility(View.GONE);
	}
	@Override public final void onAnimationRepeat(final Animation animation){}
	@Override public final void onAnimationStart(final Animation animation){}
}
