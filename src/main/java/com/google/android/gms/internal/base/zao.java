/*
 * Registers a broadcast receiver, passing an extra flags argument only when zan.zaa() returns
 * true.
 */
package com.google.android.gms.internal.base;

import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class zao extends ContextCompat {
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (!zan.zaa()) {
            // The two-argument overload returns the first matching sticky broadcast Intent, or
            // null if there is none.
            return context.registerReceiver(broadcastReceiver, intentFilter);
        }
        // zan.zaa() is called again here; RECEIVER_EXPORTED lets broadcasts from other apps reach
        // the receiver, while 0 passes no export flag.
        int flags = zan.zaa() ? Context.RECEIVER_EXPORTED : 0;
        return context.registerReceiver(broadcastReceiver, intentFilter, flags);
    }
}
