/*
 * Fills the overlay's channel column from a list that updateList replaces as a whole when another
 * category is chosen. Each row shows the name, the global number and the icon. The view holder
 * gets this adapter and reaches the click callback through getClickListener, and getItem gives
 * position lookups with a bounds check.
 */
package com.zendenia.elmagoapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Channel column of PlayerActivity's overlay: the channels of the chosen category.
 */
public class FloatingChannelsAdapter extends RecyclerView.Adapter<FloatingChannelViewHolder> {

    private ArrayList<ChannelItem> channels;
    private final ItemCallback clickListener;

    public FloatingChannelsAdapter(ArrayList<ChannelItem> channels, ItemCallback clickListener) {
        this.channels = channels;
        this.clickListener = clickListener;
    }

    public static ItemCallback getClickListener(FloatingChannelsAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * The new list is kept by reference, not copied, so later edits to newChannels show only after
     * another notify.
     */
    public void updateList(ArrayList<ChannelItem> newChannels) {
        channels = newChannels;
        // Every row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position outside the list.
     */
    public ChannelItem getItem(int position) {
        // With three channels, getItem(3) and getItem(-1) return null, while binding those
        // positions would throw.
        if (position < 0 || position >= channels.size()) return null;
        return channels.get(position);
    }

    @Override
    public FloatingChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_floating_channel, parent, false);
        return new FloatingChannelViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FloatingChannelViewHolder holder, int position) {
        ChannelItem item = channels.get(position);
        holder.titleView.setText(item.getName());
        // The subtitle is the global number, the same one that opens PlayerActivity from
        // favorites.
        holder.subtitleView.setText(String.valueOf(item.getGlobalIndex()));
        // The gallery placeholder shows while the icon loads.
        Glide.with(holder.itemView.getContext())
                .load(item.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
