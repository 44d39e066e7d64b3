/*
 * Wraps one on-screen keyboard key. MovieAdapter assigns titleView and iconView right after
 * constructing it.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class KeyboardKeyHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public KeyboardKeyHolder(View view) {
        super(view);
    }
}
