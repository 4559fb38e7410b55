/* Stand-in for Play services' delegate callback of zza: keeps the delegate and runs the queued steps. */
package com.google.android.gms.dynamic;

class a<T extends LifecycleDelegate> implements zzf<T> {
    private final zza<T> owner;

    a(zza<T> owner) {
        this.owner = owner;
    }

    @Override
    public void a(T delegate) {
        owner.delegate = delegate;
        if (owner.pendingTasks != null) {
            while (!owner.pendingTasks.isEmpty()) {
                owner.pendingTasks.removeFirst().b();
            }
        }
        owner.savedState = null;
    }
}
