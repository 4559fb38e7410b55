package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.LinkedList;

/**
 * Until delegate a exists, lifecycle calls are queued in c and their saved-state bundles are
 * merged into b_3.
 */
public abstract class zza<T extends LifecycleDelegate> {
    T a;
    Bundle b_3;
    LinkedList<h> c;
    private final zzf<T> d = new a(this);

    protected void a(FrameLayout parent) {
        Context context = parent.getContext();
        int errorCode = GooglePlayServicesUtil.a(context);
        String errorMessage = com.google.android.gms.common.internal.zzf.a(context, errorCode, GooglePlayServicesUtil.f(context));
        String actionText = com.google.android.gms.common.internal.zzf.b(context, errorCode);
        LinearLayout layout = new LinearLayout(parent.getContext());
        // 1 is LinearLayout.VERTICAL and -2 is WRAP_CONTENT.
        layout.setOrientation(1);
        layout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        parent.addView(layout);
        TextView errorTextView = new TextView(parent.getContext());
        errorTextView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        errorTextView.setText(errorMessage);
        layout.addView(errorTextView);
        if (actionText != null) {
            Button button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(actionText);
            layout.addView(button);
            // The click listener gets the same error code that produced the message and action
            // text.
            button.setOnClickListener(new e(context, errorCode));
        }
    }

    // Drops queued tasks whose state is at or above the given one
    private void a(int level) {
        while (!this.c.isEmpty() && this.c.getLast().a() >= level) {
            this.c.removeLast();
        }
    }

    // Runs the task at once if the delegate exists; otherwise queues it and requests the delegate
    private void a(Bundle savedInstanceState, h task) {
        if (this.a != null) {
            task.b();
            return;
        }
        if (this.c == null) {
            this.c = new LinkedList<>();
        }
        this.c.add(task);
        if (savedInstanceState != null) {
            if (this.b_3 == null) {
                // The first bundle is cloned, so later putAll calls leave the caller's bundle
                // untouched. Later bundles overwrite keys that match.
                this.b_3 = (Bundle) savedInstanceState.clone();
            } else {
                this.b_3.putAll(savedInstanceState);
            }
        }
        // Every queued call asks the subclass for the delegate again through the abstract hook.
        a(this.d);
    }

    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        a(savedInstanceState, new d(this, frameLayout, layoutInflater, viewGroup, savedInstanceState));
        // The frame is returned at once. While no delegate exists, it shows the Play services
        // error message and, when one is given, an action button.
        if (this.a == null) {
            a(frameLayout);
        }
        return frameLayout;
    }

    protected abstract void a(zzf<T> delegateCallback);

    public final T a() {
        return this.a;
    }

    public final void a(Bundle savedInstanceState) {
        a(savedInstanceState, new c(this, savedInstanceState));
    }

    public final void g() {
        if (this.a != null) {
            this.a.f();
        } else {
            a(1);
        }
    }

    public final void f() {
        if (this.a != null) {
            this.a.e();
        } else {
            a(2);
        }
    }

    public final void a(Activity activity, Bundle attrs, Bundle savedInstanceState) {
        a(savedInstanceState, new b(this, activity, attrs, savedInstanceState));
    }

    public final void h() {
        if (this.a != null) {
            this.a.g();
        }
    }

    public final void d() {
        if (this.a != null) {
            this.a.c();
        } else {
            a(5);
        }
    }

    public final void c() {
        a(null, new g(this));
    }

    public final void b(Bundle outState) {
        if (this.a != null) {
            this.a.b(outState);
        } else if (this.b_3 != null) {
            outState.putAll(this.b_3);
        }
    }

    public final void b() {
        a(null, new f(this));
    }

    public final void e() {
        if (this.a != null) {
            this.a.d();
        } else {
            a(4);
        }
    }
}
