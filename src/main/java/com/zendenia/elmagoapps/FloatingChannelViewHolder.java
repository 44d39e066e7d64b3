/*
 * Row holder for the floating channel list. It keeps the owning FloatingChannelsAdapter and looks
 * up the icon, name and number views once. Its constructor installs click, focus and key listeners
 * on the row, passing the holder itself plus selector values of 2 for the click and 1 for focus
 * and key.
 */
package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FloatingChannelViewHolder
extends RecyclerView.ViewHolder {
    public final FloatingChannelsAdapter adapter;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;

    public FloatingChannelViewHolder(FloatingChannelsAdapter floatingChannelsAdapter, View view) {
        super(view);
        this.adapter = floatingChannelsAdapter;
        this.imageView = view.findViewById(R.id.floatingChannelIcon);
        this.titleView = view.findViewById(R.id.floatingChannelName);
        this.subtitleView = view.findViewById(R.id.floatingChannelNumber);
        view.setOnClickListener(new ClickDispatcher2(this, 2));
        view.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        view.setOnKeyListener(new KeyEventRouter(this, 1));
    }
}
