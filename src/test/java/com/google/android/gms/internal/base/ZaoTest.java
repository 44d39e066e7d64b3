/*
 * Sends a sticky broadcast, then registers a receiver through zao.zaa with a matching filter. The
 * call must return that sticky intent, and a later broadcast with the same action must reach the
 * receiver once the main looper runs.
 */
package com.google.android.gms.internal.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZaoTest {

    @Test
    public void registersTheReceiverAndReturnsTheStickyIntent() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent("demo.STATE").putExtra("n", 1));
        List<Integer> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getIntExtra("n", 0));
            }
        };
        Intent sticky = zao.zaa(context, receiver, new IntentFilter("demo.STATE"));
        assertEquals(1, sticky.getIntExtra("n", 0));
        context.sendBroadcast(new Intent("demo.STATE").putExtra("n", 2));
        // Broadcasts are delivered on the main looper, so the receiver sees the second intent only
        // after this idle; the last element is checked because the list may also hold the sticky
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), received.get(received.size() - 1));
    }
}
