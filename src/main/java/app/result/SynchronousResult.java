/*
 * Wraps a value object. The one-argument constructor stores the given value. The no-argument one
 * makes a fresh Object and builds a main-looper Handler with a SynchronizeCallback. synchronize
 * briefly takes the value's monitor and blocks while another thread holds it.
 */
package app.result;

import callback.SynchronizeCallback;

import android.os.Handler;
import android.os.Looper;

public final class SynchronousResult {
    public static SynchronousResult cached;
    public final Object value;

    public SynchronousResult() {
        this.value = new Object();
        new Handler(Looper.getMainLooper(), new SynchronizeCallback(this, 1));
    }

    public final void synchronize() {
        synchronized (this.value) {
        }
    }

    public SynchronousResult(Object value) {
        this.value = value;
    }
}
