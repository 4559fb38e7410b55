/*
 * Empty abstract base that ties the review dialogs to the support DialogFragment.
 */
package apps.fastcharger.review;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
}
