/* Stand-in for Play services' deferred lifecycle step: its state level, and the step itself. */
package com.google.android.gms.dynamic;

interface h {
    int a();
    void b();
}
