/*
 * Keeps a dialog's callback listener and records in the arguments Bundle whether it is an Activity
 * or a target Fragment, so onAttach can find the listener again after the dialog is recreated.
 * setCallbackListener writes into the Bundle from getArguments(), so arguments must already be set
 * before it is called.
 */
package apps.fastcharger.coreandroidamerica_review_dialog.controller.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Base class for dialogs with interface callbacks.  It can be either an Activity
 * or a Fragment.
 * @param <Interface> Type of the Activity or Fragment callback
 */
public abstract class BaseCallbackDialog<Interface> extends BaseDialog {
  private static final String ARG_LISTENER_TYPE = "listenerType";
  private Interface mListener;

  private enum ListenerType {
    ACTIVITY,
    FRAGMENT
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reads the type saved by setCallbackListener. A null type, meaning no listener or a cleared
    // one, leaves mListener unassigned.
    ListenerType listenerType = (ListenerType) getArguments().getSerializable(ARG_LISTENER_TYPE);
    if (listenerType == ListenerType.ACTIVITY) {
      mListener = (Interface) activity;
    } else if (listenerType == ListenerType.FRAGMENT) {
      mListener = (Interface) getTargetFragment();
    }
  }

  public Interface getCallbackListener() {
    return mListener;
  }

  /**
   * Only Activity and Fragment listeners can be found again in onAttach, so any other type is
   * rejected.
   */
  public void setCallbackListener(Interface listener) {
    mListener = listener;
    ListenerType listenerType;
    if (listener == null) {
      listenerType = null;
      setTargetFragment(null, 0);
    } else if (listener instanceof Activity) {
      listenerType = ListenerType.ACTIVITY;
      setTargetFragment(null, 0);
    } else if (listener instanceof Fragment) {
      listenerType = ListenerType.FRAGMENT;
      setTargetFragment((Fragment) listener, 0);
    } else {
      throw new IllegalArgumentException(String.valueOf(listener.getClass()) + " must be either an Activity or a Fragment");
    }
    Bundle b = getArguments();
    b.putSerializable(ARG_LISTENER_TYPE, listenerType);
    setArguments(b);
  }
}
