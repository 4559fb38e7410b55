/* Stand-in for Play services' deferred onCreate step. */
package com.google.android.gms.dynamic;

import android.os.Bundle;

class c implements h {
    private final zza<?> owner;
    private final Bundle savedInstanceState;

    c(zza<?> owner, Bundle savedInstanceState) {
        this.owner = owner;
        this.savedInstanceState = savedInstanceState;
    }

    public int a() {
        return 1;
    }

    public void b() {
        owner.delegate.a(savedInstanceState);
    }
}
