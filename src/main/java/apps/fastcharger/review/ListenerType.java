/*
 * Tells ListenerDialogFragment where to take its listener from: the host activity or the target
 * fragment.
 */
package apps.fastcharger.review;

enum ListenerType {
    ACTIVITY, FRAGMENT
}
