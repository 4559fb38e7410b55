/*
 * Empty abstract DialogFragment subclass that the callback dialog base extends.
 */
package apps.fastcharger.coreandroidamerica_review_dialog.controller.dialog;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment{
}
