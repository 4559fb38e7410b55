/* Stand-in for Play services' deferred onStart step. */
package com.google.android.gms.dynamic;

class f implements h {
    private final zza<?> owner;

    f(zza<?> owner) {
        this.owner = owner;
    }

    public int a() {
        return 4;
    }

    public void b() {
        owner.delegate.a();
    }
}
