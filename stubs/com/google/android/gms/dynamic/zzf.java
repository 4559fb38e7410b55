/* Stand-in for Play services' delegate callback: told once the delegate exists. */
package com.google.android.gms.dynamic;

public interface zzf<T extends LifecycleDelegate> {
    void a(T delegate);
}
