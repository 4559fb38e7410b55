/* Stand-in for Play services' deferred onCreateView step: the delegate's view replaces the frame's content. */
package com.google.android.gms.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class d implements h {
    private final zza<?> owner;
    private final FrameLayout frame;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final Bundle savedInstanceState;

    d(zza<?> owner, FrameLayout frame, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.owner = owner;
        this.frame = frame;
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
    }

    public int a() {
        return 2;
    }

    public void b() {
        frame.removeAllViews();
        frame.addView(owner.delegate.a(inflater, container, savedInstanceState));
    }
}
