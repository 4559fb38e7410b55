/*
 * Lets callers forward lifecycle calls to a delegate of type T before that delegate is available.
 * Methods that build a task object pass it to runOrQueue, which either runs it on the existing
 * delegate or appends it to pendingTasks, merges the caller's bundle into savedState and hands
 * delegateCallback to the subclass's abstract a(zzf). Methods that forward without a task call the
 * delegate directly when it exists; otherwise most of them trim pendingTasks from the tail by
 * level, so a later call of that kind cancels queued work that never ran. b(Bundle) returns the
 * merged savedState while there is no delegate.
 */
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
 * Until the delegate exists, lifecycle calls are queued in pendingTasks and their saved-state
 * bundles are merged into savedState.
 */
public abstract class zza<T extends LifecycleDelegate> {
    /**
     * Each forwarding method branches on whether this is null; a() returns it as is.
     */
    T delegate;
    Bundle savedState;
    /**
     * Tasks are appended at the tail in call order, and dropTasksFrom removes them only from the
     * tail.
     */
    LinkedList<h> pendingTasks;
    private final zzf<T> delegateCallback = new a(this);

    /**
     * Builds a vertical layout with the message text and adds a button only when actionText is
     * non-null; every view uses wrap-content frame params.
     */
    protected void a(FrameLayout parent) {
        Context context = parent.getContext();
        int errorCode = GooglePlayServicesUtil.a(context);
        String errorMessage = com.google.android.gms.common.internal.zzf.a(context, errorCode, GooglePlayServicesUtil.f(context));
        String actionText = com.google.android.gms.common.internal.zzf.b(context, errorCode);
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(layout);
        TextView errorTextView = new TextView(parent.getContext());
        errorTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        errorTextView.setText(errorMessage);
        layout.addView(errorTextView);
        if (actionText != null) {
            Button button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            button.setText(actionText);
            layout.addView(button);
            button.setOnClickListener(new e(context, errorCode));
        }
    }

    // Drops queued tasks whose state is at or above the given one
    private void dropTasksFrom(int level) {
        // Scans from the tail and stops at the first task whose a() is below level, so a lower
        // task stays queued even with higher ones before it. Example: queued levels 1, 2, 5 with
        // level 2 leave only the level-1 task.
        while (!this.pendingTasks.isEmpty() && this.pendingTasks.getLast().a() >= level) {
            this.pendingTasks.removeLast();
        }
    }

    // Runs the task at once if the delegate exists; otherwise queues it and requests the delegate
    private void runOrQueue(Bundle savedInstanceState, h task) {
        if (this.delegate != null) {
            // With a delegate present the task runs at once, and neither pendingTasks nor
            // savedState is touched.
            task.b();
            return;
        }
        if (this.pendingTasks == null) {
            this.pendingTasks = new LinkedList<>();
        }
        this.pendingTasks.add(task);
        if (savedInstanceState != null) {
            if (this.savedState == null) {
                // The first bundle is cloned so the stored copy is separate from the caller's
                // object; later bundles are merged in with putAll, and later keys overwrite
                // earlier ones.
                this.savedState = (Bundle) savedInstanceState.clone();
            } else {
                this.savedState.putAll(savedInstanceState);
            }
        }
        // Reached for every queued task, not just the first, so the subclass gets delegateCallback
        // once per pending call.
        a(this.delegateCallback);
    }

    /**
     * Always returns a new FrameLayout, and the task object is built with this frame and the
     * inflater arguments.
     */
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        runOrQueue(savedInstanceState, new d(this, frameLayout, layoutInflater, viewGroup, savedInstanceState));
        // Re-checked after runOrQueue, so the fallback message views from a(FrameLayout) are added
        // only while no delegate exists.
        if (this.delegate == null) {
            a(frameLayout);
        }
        return frameLayout;
    }

    protected abstract void a(zzf<T> delegateCallback);

    public final T a() {
        return this.delegate;
    }

    public final void a(Bundle savedInstanceState) {
        runOrQueue(savedInstanceState, new c(this, savedInstanceState));
    }

    public final void g() {
        if (this.delegate != null) {
            this.delegate.f();
        } else {
            dropTasksFrom(1);
        }
    }

    public final void f() {
        if (this.delegate != null) {
            this.delegate.e();
        } else {
            dropTasksFrom(2);
        }
    }

    public final void a(Activity activity, Bundle attrs, Bundle savedInstanceState) {
        runOrQueue(savedInstanceState, new b(this, activity, attrs, savedInstanceState));
    }

    /**
     * Unlike the other forwarding methods without a task, nothing is removed from pendingTasks
     * when the delegate is null.
     */
    public final void h() {
        if (this.delegate != null) {
            this.delegate.g();
        }
    }

    public final void d() {
        if (this.delegate != null) {
            this.delegate.c();
        } else {
            dropTasksFrom(5);
        }
    }

    public final void c() {
        runOrQueue(null, new g(this));
    }

    public final void b(Bundle outState) {
        if (this.delegate != null) {
            this.delegate.b(outState);
        } else if (this.savedState != null) {
            // Bundles merged by runOrQueue are copied into outState, so state handed in before a
            // delegate existed is returned to the caller; with neither a delegate nor savedState,
            // outState is left untouched.
            outState.putAll(this.savedState);
        }
    }

    public final void b() {
        runOrQueue(null, new f(this));
    }

    public final void e() {
        if (this.delegate != null) {
            this.delegate.d();
        } else {
            dropTasksFrom(4);
        }
    }
}
