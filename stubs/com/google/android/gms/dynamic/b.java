/* Stand-in for Play services' deferred onInflate step. */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;

class b implements h {
    private final zza<?> owner;
    private final Activity activity;
    private final Bundle attrs;
    private final Bundle savedInstanceState;

    b(zza<?> owner, Activity activity, Bundle attrs, Bundle savedInstanceState) {
        this.owner = owner;
        this.activity = activity;
        this.attrs = attrs;
        this.savedInstanceState = savedInstanceState;
    }

    public int a() {
        return 0;
    }

    public void b() {
        owner.delegate.a(activity, attrs, savedInstanceState);
    }
}
