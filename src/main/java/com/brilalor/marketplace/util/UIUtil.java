package com.brilalor.marketplace.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

/**
 * NewApi lint is off for the whole class, so every call above the minimum SDK needs its own
 * version check, as the background setter has.
 */
@SuppressLint("NewApi")
public class UIUtil {
	//////////////////////////////////////////////////////////////////////////////////
	//                          Constructor
	//////////////////////////////////////////////////////////////////////////////////
	private UIUtil() {}

	//////////////////////////////////////////////////////////////////////////////////
	//                          Other methods
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * Determines whether the device is a tablet.
	 *
	 * @param context Context
	 * @return {@code true} if the device is a tablet; {@code false} otherwise
	 */
	public static boolean isTablet(Context context) {
		// Size buckets are ordered, so both LARGE and XLARGE count as a tablet. An undefined size
		// (0) does not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Sets the matrix supplied by the user so that it fits the bitmap <b>as large as possible</b>
	 * within the given boundaries. If the given boundaries have a different aspect ratio than the bitmap,
	 * then the bitmap will be scaled until it "overflows" one of the boundary dimensions; the overflowing
	 * dimension will then be cropped such that the final dimensions fill <b>all</b> the supplied boundaries.
	 * <br><br>
	 * If the supplied matrix is {@code null}, a new matrix will be created.
	 *
	 * @param src          Bitmap containing the transformation source dimensions
	 * @param maxWidth     The max width to fit
	 * @param maxHeight    The max height to fit
	 * @param matrixResult Matrix that is to be set; if {@code null}, a new matrix will be created
	 * @return Matrix
	 */
	public static Matrix scaleToFit(@NonNull Bitmap src, int maxWidth, int maxHeight, Matrix matrixResult) {
		if (matrixResult == null) {
			matrixResult = new Matrix();
		} else {
			// postScale and postTranslate add to whatever the matrix already holds, so a reused
			// matrix must be reset first.
			matrixResult.reset();
		}

		final int srcWidth = src.getWidth();
		final int srcHeight = src.getHeight();

		// Center-crop picks the larger of the two axis scales so both bounds are covered. Example:
		// a 200x100 bitmap into 300x300 gives 1.5, but 100 * 1.5 = 150 < 300, so the scale becomes
		// 3.
		float scale = (float) maxWidth / srcWidth;
		if (srcHeight * scale < maxHeight) {
			scale = (float) maxHeight / srcHeight;
		}

		// The translation is posted after the scale, so the offsets are in scaled pixels.
		matrixResult.postScale(scale, scale);
		// The sizes are truncated to int before the overflow is measured.
		int scaledWidth = (int) (srcWidth * scale);
		int scaledHeight = (int) (srcHeight * scale);
		float translateX = 0;
		float translateY = 0;
		// Continuing the example, the scaled size is 600x300, so translateX = -150 and translateY
		// = 0. That crops 150 px from each side.
		if (scaledWidth > maxWidth) {
			translateX = -(scaledWidth - maxWidth) / 2.0f;
		}
		if (scaledHeight > maxHeight) {
			translateY = -(scaledHeight - maxHeight) / 2.0f;
		}
		matrixResult.postTranslate(translateX, translateY);
		return matrixResult;
	}

	/**
	 * Sets the pressed state on a view's backgrounds; the original drawable returned by
	 * {@code view.getBackground().getCurrent()} remains unchanged, but when the view is pressed,
	 * the new "filter color" is applied to that same drawable.
	 * <br><br>
	 * <b>IMPORTANT</b>: make sure you do not call this method on a view more than once!
	 *
	 * @param view The view to which the pressed state will be applied
	 */
	public static void setPressedState(View view) {
		setPressedState(view, null);
	}

	/**
	 * Sets the pressed state on a view's background by creating a new StateListDrawable and applying the
	 * end result as the the view's background.
	 * <br><br>
	 * <b>IMPORTANT</b>: make sure you do not call this method on a drawable more than once!
	 *
	 * @param view                    The view to which the new pressed state will be applied
	 * @param newPressedStateDrawable A separate drawable to be used as the pressed state drawable
	 */
	public static void setPressedState(View view, Drawable newPressedStateDrawable) {
		if (view != null) {
			// With no background, getStateListDrawable returns null and the view is left with no
			// background.
			Drawable drawable = getStateListDrawable(view.getBackground(), newPressedStateDrawable);
			// setBackground exists only from API 16.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(drawable);
			} else {
				//noinspection deprecation
				view.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * Sets the pressed state on a view's drawable; the original drawable returned by {@code ImageView.getDrawable()}
	 * remains unchanged, but when the ImageView is pressed, the new "filter color" is applied to that same drawable.
	 * <br><br>
	 * <b>IMPORTANT</b>: make sure you do not call this method on a drawable more than once!
	 *
	 * @param view The ImageView to which the pressed state will be applied
	 */
	public static void setPressedState(ImageView view) {
		setPressedState(view, null);
	}

	/**
	 * Sets the pressed state on a view's image drawable by creating a new StateListDrawable and applying it
	 * to the ImageView.
	 * <br><br>
	 * <b>IMPORTANT</b>: make sure you do not call this method on a drawable more than once!
	 *
	 * @param view                    The image view to which the pressed state will be applied
	 * @param newPressedStateDrawable A separate drawable to be used as the pressed state drawable
	 */
	public static void setPressedState(ImageView view, Drawable newPressedStateDrawable) {
		if (view != null) {
			view.setImageDrawable(getStateListDrawable(view.getDrawable(), newPressedStateDrawable));
		}
	}

	private static StateListDrawable getStateListDrawable(Drawable currentDrawable, Drawable newPressedStateDrawable) {
		StateListDrawable drawable = null;
		if (currentDrawable != null) {
			// getCurrent reduces a container to the frame it is showing now. Only that frame is
			// kept as the default state.
			currentDrawable = currentDrawable.getCurrent();
			if (newPressedStateDrawable != null) {
				drawable = new StateListDrawable();
				// StateListDrawable uses the first entry that matches, so the pressed entry must
				// go in before the catch-all empty state set.
				drawable.addState(new int[]{android.R.attr.state_pressed}, newPressedStateDrawable);
			} else {
				drawable = new StateDrawable();
			}
			// A fresh instance is built from the constant state instead of reusing the drawable
			// the view still holds.
			drawable.addState(new int[]{}, currentDrawable.getConstantState().newDrawable());
		}
		return drawable;
	}

	/////////////////////////////////////////////////////////////////////////////////
	//                       Private classes
	/////////////////////////////////////////////////////////////////////////////////
	private static class StateDrawable extends StateListDrawable {
		/**
		 * This is black at alpha 0x55 (85/255, about a third). SRC_ATOP tints only the drawable's
		 * non-transparent pixels.
		 */
		public static final int STATE_PRESSED_FILTER_COLOR = Color.parseColor("#55000000");

		@Override
		protected boolean onStateChange(int[] stateSet) {
			// The filter is set once state_pressed is found. Any state listed before it clears the
			// filter first.
			for (int state : stateSet) {
				if (state == android.R.attr.state_pressed) {
					super.setColorFilter(STATE_PRESSED_FILTER_COLOR, PorterDuff.Mode.SRC_ATOP);
					break;
				} else {
					super.clearColorFilter();
				}
			}
			return super.onStateChange(stateSet);
		}

		/**
		 * The drawable reports itself as stateful so the view keeps passing state changes to
		 * onStateChange.
		 */
		@Override
		public boolean isStateful() {
			return true;
		}
	}
}
