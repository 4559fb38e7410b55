/* Stand-in for Play services' deferred onResume step. */
package com.google.android.gms.dynamic;

class g implements h {
    private final zza<?> owner;

    g(zza<?> owner) {
        this.owner = owner;
    }

    public int a() {
        return 5;
    }

    public void b() {
        owner.delegate.b();
    }
}
