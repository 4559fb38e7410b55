/* Stand-in for Play services' lifecycle delegate: the object whose lifecycle zza forwards or defers. */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LifecycleDelegate {
    void a(Activity activity, Bundle attrs, Bundle savedInstanceState);
    void a(Bundle savedInstanceState);
    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    void a();
    void b();
    /** onSaveInstanceState */
    void b(Bundle outState);
    /** onPause */
    void c();
    /** onStop */
    void d();
    /** onDestroyView */
    void e();
    /** onDestroy */
    void f();
    /** onLowMemory */
    void g();
}
